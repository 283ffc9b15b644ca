/*
 * Shows the gift records of a personal space in a RecyclerView. Each row loads the sender's avatar
 * and the gift icon through Glide and writes one sentence with the sender, the space owner as
 * receiver, the gift and the count, plus the record time. The list is the caller's own and is read
 * at each bind and count. The receiver nickname is fixed at construction.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.GiftRecordBean;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 个人空间的收礼记录：每行是“送礼人 送给 空间主人 礼物×数量”和时间。
 */
public class GiftRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GiftRecordBean> giftRecordList;
    /**
     * 空间主人的昵称，即收礼人
     */
    private String nickname;

    public GiftRecordAdapter(Context context, List<GiftRecordBean> giftRecordList, String nickname) {
        this.context = context;
        this.giftRecordList = giftRecordList;
        this.nickname = nickname;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_record, parent, false);
        return new GiftRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftRecordViewHolder viewHolder = (GiftRecordViewHolder) holder;
        GiftRecordBean item = giftRecordList.get(position);
        // centerCrop fills the round avatar view, and the placeholder shows until the sender's
        // picture is loaded.
        Glide.with(context).load(item.getSender_header()).centerCrop().placeholder(R.mipmap.avatar_example2).into(viewHolder.ivAvatar);
        Glide.with(context).load(item.getGift_icon()).into(viewHolder.ivGiftIcon);
        // For sender A, owner B, gift name G and count 3, the text reads "A 送给 B G×3".
        viewHolder.tvContent.setText(item.getSender_nickname() + " 送给 " + nickname + " " + item.getGift_name() + "×" + item.getCount());
        // 时间形如 "2017-08-01T12:00:00"，去掉中间的 T
        viewHolder.tvTime.setText(item.getTs() == null ? "" : item.getTs().replace("T", " "));
    }

    @Override
    public int getItemCount() {
        return giftRecordList.size();
    }

    /**
     * The holder binds its four views once, when it is created, and onBindViewHolder only fills
     * them.
     */
    public class GiftRecordViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        RoundImgView ivAvatar;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_gift_icon)
        ImageView ivGiftIcon;

        public GiftRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
