/*
 * Backs the gift grid of the gift panel, where each cell shows a gift's icon (loaded with Glide),
 * its name and its gold price. Selection lives in the public currentIndex. A tap stores the tapped
 * position there and calls notifyDataSetChanged, and each following getView call repaints the
 * selected and unselected backgrounds from that field. Cells are recycled through a ViewHolder
 * kept in the view's tag.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.GiftBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 送礼面板的礼物格子：点一个格子就选中它，GiftDialog 从 currentIndex 取选中的礼物。
 */
public class GiftAdapter extends BaseAdapter {
    private Context context;
    private List<GiftBean> giftList;
    private LayoutInflater layoutInflater;

    /**
     * 选中的礼物在 giftList 里的下标，-1 表示还没有选
     */
    public int currentIndex = -1;

    public GiftAdapter(List<GiftBean> giftList, Context context) {
        this.giftList = giftList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its holder in its tag, so inflating and binding happen
        // only for new views.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_gift, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GiftBean giftBean = giftList.get(position);
        Glide.with(context).load(giftBean.getIcon()).into(viewHolder.ivGiftIcon);
        viewHolder.tvGiftName.setText(giftBean.getName());
        // Appending an empty string turns the gold number into text, because setText with a plain
        // int would be read as a string resource id.
        viewHolder.tvGiftGold.setText(giftBean.getGold() + "");
        // 选中的格子换底色；复用的格子也要按当前下标重设
        if (position == currentIndex) {
            convertView.setBackgroundResource(R.color.gift_selected_bg);
        } else {
            convertView.setBackgroundResource(R.color.transparent);
        }
        // 点击在格子上处理，GiftDialog 不给礼物格子设 OnItemClickListener
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_gift_icon)
        ImageView ivGiftIcon;
        @Bind(R.id.tv_gift_name)
        TextView tvGiftName;
        @Bind(R.id.tv_gift_gold)
        TextView tvGiftGold;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
