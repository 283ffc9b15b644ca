/*
 * Renders ranking rows from RankBean items into item_rank layouts, and one adapter instance shows
 * a single ranking kind chosen at construction. That kind constant doubles as the view type, and
 * onBindViewHolder switches on it to pick the icon and the statistic shown for the row. Every row
 * also loads the avatar with Glide, showing avatar_example2 until it arrives. It shows a level
 * title and a zero-padded rank, and a tap on the avatar opens PersonalSpaceActivity for that user.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.RankResultBean;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.GameResultUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.RankNumUtils;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 排行榜适配器
 */
public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type values; the constructor's type should be one of these, because the bind switch
     * handles only these three.
     */
    public static final int TYPE_CAIFU=1;
    public static final int TYPE_RENQI=2;
    public static final int TYPE_LEVEL=3;
    private Context context;
    private List<RankResultBean.RankBean> rankList;
    private int type;
    private GameResultUtil gameResultUtil=new GameResultUtil();
    public RankListAdapter(Context context,int type,List<RankResultBean.RankBean> rankList){
        this.context=context;
        this.rankList=rankList;
        this.type=type;
    }
    /**
     * Returns the constructor's type for every position, so all rows of one adapter share a view
     * type and any recycled holder comes from the same ranking kind.
     */
    @Override
    public int getItemViewType(int position){
        return type;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_rank,parent,false);
        RankViewHolder holder=new RankViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankResultBean.RankBean item=rankList.get(position);
        RankViewHolder rankViewHolder= (RankViewHolder) holder;
        //用glide加载圆角头像
        Glide.with(context) //上下文
                .load(item.getHeader())
                .placeholder(R.mipmap.avatar_example2)
                .centerCrop()
                .into(rankViewHolder.avatarItem);
        //级别称号
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/HYQuHeiW.ttf");
        // The font file is read from the app assets on each bind and applied before the title is
        // set; the title is the level number, then 级, then the name GameResultUtil gives for that
        // level.
        rankViewHolder.tvItemGrade.setTypeface(fontFace);
        rankViewHolder.tvItemGrade.setText(item.getLevel()+"级"+ gameResultUtil.getUserLevelnameByLevel(item.getLevel()));

        rankViewHolder.tvItemNick.setText(item.getNickname());
        // Ranks below 10 get a leading zero so they take two characters: rank 7 shows 07, while
        // rank 12 shows 12.
        if(item.getRank()<10){
            rankViewHolder.tvItemRank.setText("0"+item.getRank()+"") ;
        }else{
            rankViewHolder.tvItemRank.setText(item.getRank()+"") ;
        }

        // Tapping the avatar logs the 榜单_点击头像 event, then opens the personal space page with this
        // row's user_id under the extra key userId.
        rankViewHolder.avatarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, BuriedPointUtil.榜单_点击头像);
                Intent intent = new Intent(context, PersonalSpaceActivity.class);
                intent.putExtra("userId", item.getUser_id());
                context.startActivity(intent);
            }
        });
        // TYPE_CAIFU and TYPE_RENQI show the icon with their own image and format caifu_month or
        // renqi_month, while TYPE_LEVEL hides the icon and formats win_rate; any other type leaves
        // the icon and tvItemContext as they were.
        switch (getItemViewType(position)){
            case TYPE_CAIFU:
                rankViewHolder.itemCaifuIcon.setVisibility(View.VISIBLE);
                rankViewHolder.itemCaifuIcon.setImageResource(R.mipmap.icon_rank_caifu);

                rankViewHolder.tvItemContext.setText(RankNumUtils.getCaifuNumString(item.getCaifu_month()));
                break;
            case TYPE_RENQI:
                rankViewHolder.itemCaifuIcon.setVisibility(View.VISIBLE);
                rankViewHolder.itemCaifuIcon.setImageResource(R.mipmap.icon_rank_renqi);
                rankViewHolder.tvItemContext.setText(RankNumUtils.getRenqiNumString(item.getRenqi_month()));
                break;

            case TYPE_LEVEL:
                rankViewHolder.itemCaifuIcon.setVisibility(View.GONE);
                rankViewHolder.tvItemContext.setText(RankNumUtils.getLevelNumString(item.getWin_rate()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    public class RankViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_item_nick)
        TextView tvItemNick;
        @Bind(R.id.tv_item_grade)
        TextView tvItemGrade;
        @Bind(R.id.tv_item_context)
        TextView tvItemContext;
        @Bind(R.id.tv_item_rank)
        TextView tvItemRank;
        @Bind(R.id.item_caifu_icon)
        ImageView itemCaifuIcon;
        @Bind(R.id.avatar_item)
        RoundImgView avatarItem;

        public RankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
