/*
 * Fills the seat picker of the gift panel with twelve seat-number images. Seats below playerCount
 * use the alive image and the rest use the dead one. playerCount is fixed at construction. getItem
 * gives the 1-based seat number, so position 4 is seat 5.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/**
 * 送礼时选座位的格子：总是显示 12 个座位号，超出本局人数的座位用灰色号码（GiftDialog 拒绝选它们）。
 */
public class GiftPlayerSitAdapter extends BaseAdapter {
    /**
     * Both arrays are indexed by the 0-based seat position and hold twelve entries. Their length
     * also sets getCount, so every position stays inside them.
     */
    private static final int[] SEAT_ALIVE = {R.mipmap.num_alive1, R.mipmap.num_alive2, R.mipmap.num_alive3,
            R.mipmap.num_alive4, R.mipmap.num_alive5, R.mipmap.num_alive6, R.mipmap.num_alive7, R.mipmap.num_alive8,
            R.mipmap.num_alive9, R.mipmap.num_alive10, R.mipmap.num_alive11, R.mipmap.num_alive12};
    private static final int[] SEAT_DEAD = {R.mipmap.num_dead1, R.mipmap.num_dead2, R.mipmap.num_dead3,
            R.mipmap.num_dead4, R.mipmap.num_dead5, R.mipmap.num_dead6, R.mipmap.num_dead7, R.mipmap.num_dead8,
            R.mipmap.num_dead9, R.mipmap.num_dead10, R.mipmap.num_dead11, R.mipmap.num_dead12};

    private LayoutInflater layoutInflater;
    private int playerCount;

    public GiftPlayerSitAdapter(Context context, int playerCount) {
        layoutInflater = LayoutInflater.from(context);
        this.playerCount = playerCount;
    }

    @Override
    public int getCount() {
        // The grid always has twelve cells, whatever playerCount is.
        return SEAT_ALIVE.length;
    }

    @Override
    public Object getItem(int position) {
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_gift_sit, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position 是从 0 开始的座位下标，座位号是 position + 1
        if (position < playerCount) {
            viewHolder.ivSeat.setImageResource(SEAT_ALIVE[position]);
        } else {
            viewHolder.ivSeat.setImageResource(SEAT_DEAD[position]);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_seat)
        ImageView ivSeat;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
