/*
 * Backs a RecyclerView of backpack rows with two layouts, gift rows and privileged rows.
 * onCreateViewHolder picks the layout from the view type, and each holder's constructor has
 * ButterKnife fill its annotated fields from the inflated row. The adapter holds no data list, and
 * getItemCount reports a fixed count.
 */
package cn.privevan.kllrs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class BackpackListAdapter extends RecyclerView.Adapter {

    public static final int TYPE_GIFT = 1;

    public static final int TYPE_PRIVILEGED = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only TYPE_GIFT gets the gift layout. Any other value, including RecyclerView's default
        // type of 0, falls through to the privileged layout.
        if(viewType == TYPE_GIFT){
            // Inflating with a null root drops the layout_ attributes of the item's root view, so
            // the row gets the default layout params that RecyclerView assigns.
            View view = View.inflate(parent.getContext(), R.layout.item_backpack_gift, null);
            viewHolder = new GiftViewHolder(view);
        }else {
            View view = View.inflate(parent.getContext(), R.layout.item_backpack_privileged, null);
            viewHolder = new PrivilegedViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_GIFT){
            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
        }else {
            PrivilegedViewHolder privilegedViewHolder = (PrivilegedViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        return 100;
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_gift_icon)
        ImageView ivGiftIcon;

        @Bind(R.id.tv_gift_name)
        TextView tvGiftName;

        @Bind(R.id.tv_gold_num)
        TextView tvGoldNum;

        @Bind(R.id.tv_time)
        TextView tvTime;

        public GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class PrivilegedViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_privileged_icon)
        ImageView ivPrivilegedIcon;

        @Bind(R.id.tv_privileged_name)
        TextView tvPrivilegedName;

        @Bind(R.id.tv_privileged_time)
        TextView tvPrivilegedTime;

        @Bind(R.id.tv_use)
        TextView tvUse;

        @Bind(R.id.iv_privileged_use)
        ImageView ivPrivilegedUse;

        public PrivilegedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
