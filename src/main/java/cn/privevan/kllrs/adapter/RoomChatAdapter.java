/*
 * Shows a room's chat stream in a RecyclerView, turning each RoomMessageBean into one of four row
 * layouts: conversation, hint, judge or gift. getItemViewType maps the message's type and subtype
 * numbers onto the five TYPE_ constants, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder switches on the same mapping to cast the holder and fill it from the bean at
 * that position. The list given to the constructor is read on every call, so rows follow whatever
 * the caller puts in it.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.RoomMessageBean;
import cn.privevan.kllrs.utils.ImageUtil;
import cn.privevan.kllrs.utils.SwitchUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 房间聊天消息adapter
 */
public class RoomChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * These are view-type values, not message types: getItemViewType converts the bean's numbers
     * into them, and TYPE_SELF_CONVERSATION is 5 so it differs from the other four.
     */
    public static final int TYPE_CONVERSATION=1;
    public static final int TYPE_HINT =2;
    public static final int TYPE_SELF_CONVERSATION=5;
    public static final int TYPE_JUDGE=3;
    public static final int TYPE_GIFT=4;
    /**
     * Used only by setAchievementCircle to put a level ring image into an ImageView.
     */
    private final ImageUtil imageUtil;
    private Context context;
    private List<RoomMessageBean> roomMessageBeanList;
    private RoomInfoBean roomInfoBean;
    public RoomChatAdapter(Context context,List<RoomMessageBean> list){
        this.context=context;
        roomMessageBeanList=list;
        imageUtil = new ImageUtil();

    }

    @Override
    public int getItemViewType(int position){
        // Checks run in order: message type 2 is a hint, type 3 a judge message, type 1 with
        // subtype 0 the player's own line, and type 1 with subtype 1 another player's line. Every
        // remaining combination is a gift, so type 1 with subtype 2 becomes TYPE_GIFT, as does
        // type 4; only these five values are ever returned.
        return roomMessageBeanList.get(position).getType()==2? TYPE_HINT
                : roomMessageBeanList.get(position).getType()==3
                ? TYPE_JUDGE ://法官消息
                roomMessageBeanList.get(position).getType()==1
                        &&roomMessageBeanList.get(position).getSubtype()==0? TYPE_SELF_CONVERSATION:
                roomMessageBeanList.get(position).getType()==1
                        &&roomMessageBeanList.get(position).getSubtype()==1?TYPE_CONVERSATION:TYPE_GIFT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The player's own conversation lines use the conversation layout too.
        RecyclerView.ViewHolder holder=null;
        // The chain covers every value getItemViewType can return, so each row gets a holder whose
        // class matches the cast in onBindViewHolder.
        if(viewType==TYPE_CONVERSATION||viewType==TYPE_SELF_CONVERSATION){
            //对话
            View view= LayoutInflater.from(context).inflate(R.layout.item_chat_conversation,parent,false);
            holder= new ConversationViewHolder(view);
        }else  if(viewType==TYPE_HINT){
            //提示
            View view= LayoutInflater.from(context).inflate(R.layout.item_chat_hint,parent,false);
            holder= new HintViewHolder(view);
        }else  if(viewType==TYPE_JUDGE){
            //法官消息
            View view= LayoutInflater.from(context).inflate(R.layout.item_chat_judge,parent,false);
            holder= new JudgeViewHolder(view);
        }else if(viewType==TYPE_GIFT){
            //礼物消息
            View view= LayoutInflater.from(context).inflate(R.layout.item_room_gift,parent,false);
            holder= new GiftViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_SELF_CONVERSATION:
            case TYPE_CONVERSATION:
                ConversationViewHolder conversationViewHolder= (ConversationViewHolder) holder;
                conversationViewHolder.tvNick.setText(roomMessageBeanList.get(position).getNick());
                conversationViewHolder.tvContext.setText(roomMessageBeanList.get(position).getContext());
                // The seat number is turned into text by concatenation, because setText with a
                // bare int would be read as a string resource id.
                conversationViewHolder.tvSeat.setText(""+roomMessageBeanList.get(position).getSeat());
                // When the privilege switch is on, a userType of 1, 2 or 3, compared as strings,
                // picks one of three bubble backgrounds; any other value, or the switch being off,
                // falls back to bg_chat_game. Every path sets a background, so a reused holder
                // never keeps the previous row's bubble.
                if(SwitchUtil.canPrivilegeShow()){
                    if(roomMessageBeanList.get(position).getUserType().equals("1")){
                        conversationViewHolder.tvContext.setBackgroundResource(R.mipmap.chat_stage_01);
                    }else if(roomMessageBeanList.get(position).getUserType().equals("2")){
                        conversationViewHolder.tvContext.setBackgroundResource(R.mipmap.chat_stage_02);
                    }else if(roomMessageBeanList.get(position).getUserType().equals("3")){
                        conversationViewHolder.tvContext.setBackgroundResource(R.mipmap.chat_stage_03);
                    }else{
                        conversationViewHolder.tvContext.setBackgroundResource(R.drawable.bg_chat_game);
                    }
                }else {
                    conversationViewHolder.tvContext.setBackgroundResource(R.drawable.bg_chat_game);
                }
                break;
            case TYPE_JUDGE:
                JudgeViewHolder judgeViewHolder = (JudgeViewHolder)  holder;
                String info = roomMessageBeanList.get(position).getContext();
                // A judge message containing the marker ONLYOU| gets the private title, and every
                // occurrence of the marker is removed; replaceAll takes a regex, so the pipe is
                // escaped. For example, ONLYOU|abc shows as abc.
                if (info.contains("ONLYOU|")){
                    judgeViewHolder.tvTitle.setText("法官(仅自己可见)");
                    judgeViewHolder.tvInfo.setText(info.replaceAll("ONLYOU\\|", ""));
                }else {
                    judgeViewHolder.tvTitle.setText("法官");
                    judgeViewHolder.tvInfo.setText(info);
                }
                break;
            case TYPE_HINT:
                HintViewHolder hintViewHolder= (HintViewHolder) holder;
                // Subtypes 0 and 1 build the text from the nickname plus the enter or leave
                // phrase, and subtype 2 shows the message context as sent; any other subtype sets
                // no text, so tvHint keeps what it last held.
                if(roomMessageBeanList.get(position).getSubtype()==0){
                    hintViewHolder.tvHint.setText(roomMessageBeanList.get(position).getNick()+"  进入房间");
                }else if(roomMessageBeanList.get(position).getSubtype()==1){
                    hintViewHolder.tvHint.setText(roomMessageBeanList.get(position).getNick()+"  退出房间");
                }else if(roomMessageBeanList.get(position).getSubtype()==2){
                    hintViewHolder.tvHint.setText(roomMessageBeanList.get(position).getContext());
                }
                break;
            case TYPE_GIFT:
                GiftViewHolder giftViewHolder= (GiftViewHolder) holder;
                // Gift rows put the context text in tvGiftFrom and the count in tvGiftNum, and
                // Glide loads the bean's avatar fitted inside ivGift.
                giftViewHolder.tvGiftFrom.setText(roomMessageBeanList.get(position).getContext());
                giftViewHolder.tvGiftNum.setText(roomMessageBeanList.get(position).getNum()+"");
                Glide.with(context).load(roomMessageBeanList.get(position).getAvatar()).fitCenter().into(giftViewHolder.ivGift);
                break;
        }
    }
    /**
     * Maps achievement levels 1 to 5 to the matching ring image; any other level leaves the
     * ImageView's current image in place.
     */
    private void setAchievementCircle(ImageView ivAchievementCircle, int currentLevel) {
        switch (currentLevel) {
            case 1:
                imageUtil.setImage(context, ivAchievementCircle, R.mipmap.achievement_circle_level1);
                break;
            case 2:
                imageUtil.setImage(context, ivAchievementCircle, R.mipmap.achievement_circle_level2);
                break;
            case 3:
                imageUtil.setImage(context, ivAchievementCircle, R.mipmap.achievement_circle_level3);
                break;
            case 4:
                imageUtil.setImage(context, ivAchievementCircle, R.mipmap.achievement_circle_level4);
                break;
            case 5:
                imageUtil.setImage(context, ivAchievementCircle, R.mipmap.achievement_circle_level5);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return roomMessageBeanList.size();
    }
    /**
     * Used for both TYPE_CONVERSATION and TYPE_SELF_CONVERSATION rows.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_seat)
        TextView tvSeat;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.tv_context)
        TextView tvContext;
        @Bind(R.id.rl_context)
        RelativeLayout rlContext;
        public ConversationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public class HintViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_hint)
        TextView tvHint;
        @Bind(R.id.rl_player_achievement)
        RelativeLayout rlPlayerAchievement;
        @Bind(R.id.iv_achievement_circle)
        ImageView ivAchievementCircle;
        @Bind(R.id.iv_achievement_icon)
        ImageView ivAchievementIcon;
        public HintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }

    /**
     * Holder for item_chat_judge rows: tvTitle carries the public or private title chosen in
     * onBindViewHolder, and tvInfo carries the message text.
     */
    public class JudgeViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_info)
        TextView tvInfo;
        public JudgeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_gift_from)
        TextView tvGiftFrom;
        @Bind(R.id.tv_gift_num)
        TextView tvGiftNum;
        @Bind(R.id.iv_gift)
        ImageView ivGift;
        public GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
