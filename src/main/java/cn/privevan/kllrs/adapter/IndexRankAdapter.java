/*
 * Shows a row of avatars loaded from address strings and marks the first three with first-,
 * second- and third-place badges. Each bind loads the avatar through Glide with a placeholder and
 * a center crop, then sets the badge for that position. A tap on any avatar opens the full ranking
 * screen, without passing which one was tapped.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.ui.RankActivity;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;

import java.util.List;

public class IndexRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Each entry is an image address handed to Glide. List order is the rank order, so position 0
     * gets the first-place badge.
     */
    private List<String> headerList;

    public IndexRankAdapter(Context context, List<String> headerList){
        this.context = context;
        this.headerList = headerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.item_index_rank, parent, false);
        return new IndexRankViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // While Glide loads, the placeholder image is shown, and the image is center-cropped into
        // the round avatar view.
        IndexRankViewHolder rankViewHolder = (IndexRankViewHolder) holder;
        //加载头像
        Glide.with(context).load(headerList.get(position)).placeholder(R.mipmap.avatar_example2).centerCrop().into(rankViewHolder.ivAvatar);
        //排名图标
        if(position == 0){
            // The badge is made visible again for positions 0 to 2 because a recycled holder may
            // have been hidden by the else branch. For example, a view hidden at position 5 and
            // reused at position 1 must show its badge again.
            rankViewHolder.ivRankIcon.setVisibility(View.VISIBLE);
            rankViewHolder.ivRankIcon.setImageResource(R.mipmap.icon_index_rank_first);
        }else if(position == 1){
            rankViewHolder.ivRankIcon.setVisibility(View.VISIBLE);
            rankViewHolder.ivRankIcon.setImageResource(R.mipmap.icon_index_rank_second);
        }else if(position == 2){
            rankViewHolder.ivRankIcon.setVisibility(View.VISIBLE);
            rankViewHolder.ivRankIcon.setImageResource(R.mipmap.icon_index_rank_third);
        }else{
            // Positions 3 and beyond carry no badge at all.
            rankViewHolder.ivRankIcon.setVisibility(View.GONE);
        }
        //条目点击事件
        rankViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row opens the same screen with no extras, so the ranking screen cannot
                // tell which avatar was tapped.
                Intent intent = new Intent(context, RankActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return headerList.size();
    }

    public class IndexRankViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_avatar) RoundImgView ivAvatar;
        @Bind(R.id.iv_rank_icon) ImageView ivRankIcon;

        public IndexRankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
