/*
 * Lists the gift counts a sender can pick, with one row more than countArray. Row 0 is the
 * free-entry "other amount" row and row n shows countArray[n-1]. getItem matches this: it returns
 * null for row 0 and the boxed count otherwise, so row 3 gives countArray[2], which is 66.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/**
 * 送礼数量列表：第 0 行是“其他数量”（自己输入），第 n 行是 countArray[n-1]。
 */
public class GiftCountAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;

    /**
     * 可选的送礼数量，GiftDialog 按行号减一取值
     */
    public int[] countArray = {1, 10, 66, 99, 188, 520, 1314};

    public GiftCountAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The extra row is the free-entry row at position 0, so the default seven counts give
        // eight rows.
        return countArray.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : countArray[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_gift_count, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each row sets its text in both branches, so a recycled row never keeps the other kind of
        // label.
        if (position == 0) {
            viewHolder.tvCount.setText("其他数量");
        } else {
            // Row n maps to countArray[n-1], so with the default array row 1 shows 1 and row 7
            // shows 1314.
            viewHolder.tvCount.setText(countArray[position - 1] + "");
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_count)
        TextView tvCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
