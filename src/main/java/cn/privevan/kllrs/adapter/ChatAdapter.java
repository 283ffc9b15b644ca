/*
 * Shows a one-to-one chat as a RecyclerView with three row kinds: the user's own messages, the
 * other party's messages, and gift notices. getItemViewType reads the first element of each
 * TIMMessage to pick the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder walks every element of the message to fill text, avatars and gift details.
 * Adapter positions run opposite to msgList indices, and getItemViewType, onBindViewHolder and
 * showTime all share that mapping. Custom elements carry comma-separated text whose first field is
 * either invite or gift.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * The list is kept by reference, so the caller's later changes to it show up once the adapter
     * is notified. Position p reads index size - p - 1.
     */
    private List<TIMMessage> msgList;
    private TIMUserProfile selfUserProfile;
    private TIMUserProfile anotherUserProfile;

    /**
     * A short clock format for recent messages and a full date for older ones, both used by
     * parseTime.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");

    private ApiManager apiManager;

    public static final int TYPE_SELF = 1;

    public static final int TYPE_ANOTHER = 2;

    public static final int TYPE_GIFT = 3;

    public ChatAdapter(Context context,List<TIMMessage> msgList,TIMUserProfile selfUserProfile,TIMUserProfile anotherUserProfile) {
        this.context = context;
        this.msgList = msgList;
        this.selfUserProfile = selfUserProfile;
        this.anotherUserProfile = anotherUserProfile;

        // One ApiManager is fetched at construction and reused by every invite click.
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if(viewType == TYPE_SELF){
            // Inflating against parent with attachToRoot false keeps the row root's layout params
            // without adding the view, which RecyclerView does itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_self,parent,false);
            viewHolder = new SelfChatViewHolder(view);
        }else if(viewType == TYPE_ANOTHER){
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_other,parent,false);
            viewHolder = new OtherChatViewHolder(view);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_gift,parent,false);
            viewHolder = new GiftViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reversed lookup: with five messages, position 0 shows msgList[4] and position 4 shows
        // msgList[0].
        TIMMessage message = msgList.get(getItemCount()-position-1);
        if(getItemViewType(position) == TYPE_ANOTHER){
            OtherChatViewHolder otherViewHolder = (OtherChatViewHolder)holder;

            Glide.with(context).load(anotherUserProfile.getFaceUrl()).centerCrop().
                    placeholder(R.mipmap.avatar_example2).into(otherViewHolder.ivChatAvatar);
            // A recycled holder may have shown an invite: back to the plain colour, no click.
            otherViewHolder.tvText.setTextColor(context.getResources().getColor(R.color.text_dark));
            otherViewHolder.itemView.setOnClickListener(null);

            // Elements are applied in order, so when a message holds several text or invite
            // elements, the last one decides what tvText shows.
            for(int i = 0 ; i < message.getElementCount() ; i++){
                TIMElem elem = message.getElement(i);
                TIMElemType elemType = elem.getType();
                if(elemType == TIMElemType.Text){
                    otherViewHolder.tvText.setText(((TIMTextElem)elem).getText());
                }else if(elemType == TIMElemType.Custom){
                    //解析自定义消息
                    String[] datas = new String(((TIMCustomElem)elem).getData()).split(",");
                    // Invite data has the form invite,roomId. Fewer than two fields, or another
                    // first field, leaves the text and click handling as reset above.
                    if(datas.length > 1 && "invite".equals(datas[0])) {
                        otherViewHolder.tvText.setText("邀您一起游戏，房间号:" + datas[1] + " [点击此消息加入游戏房间]");
                        otherViewHolder.tvText.setTextColor(Color.rgb(117, 177, 209));
                        otherViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // processResult is handed the joinRoomById request for the room id
                                // taken from the message, and onResult handles the returned
                                // RoomBean.
                                new ResponseProcess<RoomBean>(context) {
                                    @Override
                                    public void onResult(RoomBean o) {
                                        // A null id means the room is no longer joinable, so a
                                        // toast is shown instead of navigating. Otherwise
                                        // battle_id, tim_room_id, room_id and room_type carry the
                                        // room into GameRoomActivity.
                                        if (o.getId() != null) {
                                            //加入房间
                                            Intent intent = new Intent(context, GameRoomActivity.class);
                                            intent.putExtra("battle_id", o.getBattle_id());
                                            intent.putExtra("tim_room_id", o.getTenim_group_id());
                                            intent.putExtra("room_id", o.getId());
                                            intent.putExtra("room_type", o.getType());
                                            context.startActivity(intent);
                                        } else {
                                            ShowToast.shortTime("该房间已失效", MyToast.ToastType.ERROR);
                                        }
                                    }
                                }.processResult(apiManager.joinRoomById(datas[1]));
                            }
                        });
                    }
                }
            }
            showTime(otherViewHolder.tvTime,position);
        }else if(getItemViewType(position) == TYPE_SELF){
            SelfChatViewHolder selfViewHolder = (SelfChatViewHolder)holder;
            // Own rows use selfUserProfile's face and set no click listener, so an own invite only
            // shows its room number.
            Glide.with(context).load(selfUserProfile.getFaceUrl()).centerCrop().
                    placeholder(R.mipmap.avatar_example2).into(selfViewHolder.ivChatAvatar);

            for(int i = 0 ; i < message.getElementCount() ; i++){
                TIMElem elem = message.getElement(i);
                TIMElemType elemType = elem.getType();
                if(elemType == TIMElemType.Text){
                    selfViewHolder.tvText.setText(((TIMTextElem)elem).getText());
                }else if(elemType == TIMElemType.Custom){
                    String[] datas = new String(((TIMCustomElem)elem).getData()).split(",");
                    if(datas.length > 1 && "invite".equals(datas[0])){
                        selfViewHolder.tvText.setText("邀您一起游戏，房间号:"+datas[1]);
                    }
                }
            }
            showTime(selfViewHolder.tvTime,position);
        }else {
            GiftViewHolder giftViewHolder = (GiftViewHolder)holder;
            for(int i = 0 ; i < message.getElementCount() ; i++){
                TIMElem elem = message.getElement(i);
                TIMElemType elemType = elem.getType();
                if(elemType == TIMElemType.Custom){
                    String[] datas = new String(((TIMCustomElem)elem).getData()).split(",");
                    // Gift data needs at least five fields: gift, image URL, count, sender
                    // nickname, and other name. Example gift,u,3,A,B: if the own nickname is A the
                    // label reads A送给B, otherwise it reads A送给 followed by the own nickname. With
                    // fewer fields, this binding sets none of the holder's views.
                    if(datas.length>4&&"gift".equals(datas[0])){
                        Glide.with(context).load(datas[1]).fitCenter().into(giftViewHolder.ivGift);
                        giftViewHolder.tvGiftNum.setText(datas[2]);
                        if(selfUserProfile.getNickName().equals(datas[3])){
                            giftViewHolder.tvGiftFrom.setText(selfUserProfile.getNickName()+"送给"+datas[4]);
                        }else {
                            giftViewHolder.tvGiftFrom.setText(datas[3]+"送给"+selfUserProfile.getNickName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a time label on the first row and on any row more than two minutes after the row above
     * it, and hides it otherwise. Indices size - position and size - position - 1 hold the
     * messages at positions position - 1 and position. Timestamps are multiplied by 1000 first.
     * Example: the row above at 100 and this row at 250 differ by 150000 ms, which exceeds 120000,
     * so the label appears; at 200, the 100000 ms gap hides it.
     */
    public void showTime(TextView target,int position){
        if(position == 0){
            target.setVisibility(View.VISIBLE);
            target.setText(parseTime(msgList.get(msgList.size()-1).timestamp()*1000));
        }else {
            long preTime = msgList.get(msgList.size()-position).timestamp()*1000;
            long thisTime = msgList.get(msgList.size()-position-1).timestamp()*1000;
            if(thisTime-preTime>120*1000){
                //2分钟后显示时间
                target.setVisibility(View.VISIBLE);
                target.setText(parseTime(thisTime));
            }else {
                // Both VISIBLE and GONE are set explicitly because the holder may be recycled from
                // a row that showed its time.
                target.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats by age measured from now. An age under 86400000 ms gives HH:mm, under 604800000 ms
     * gives whole days with the remainder dropped (an age of 3.5 days gives 3天前), and anything
     * older gives yyyy/MM/dd. Both limits fit in int, so the products do not overflow. A timestamp
     * in the future gives a negative age and takes the HH:mm branch.
     */
    public String parseTime(long timestamp){
        long tmp = new Date().getTime() - timestamp;
        if(tmp<24*3600*1000){
            //如果时间差小于24小时，显示时间如 13:24
            return sdf1.format(new Date(timestamp));
        }else if(tmp<7*24*3600*1000){
            //如果时间差大于24小时，小于一周，显示如  2天前
            return tmp/(24*3600*1000)+"天前";
        }else {
            //此时显示具体日期，格式 yyyy/MM/dd
            return sdf2.format(new Date(timestamp));
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * Decides the row kind from element 0 only. A custom element whose first comma field is gift
     * becomes TYPE_GIFT whichever side sent it; everything else splits on isSelf. Example: custom
     * data gift,u,3,A,B is a gift row, while invite,r falls through to own or other by sender.
     */
    @Override
    public int getItemViewType(int position) {
        if(msgList.get(msgList.size()-position-1).getElement(0).getType() == TIMElemType.Custom){
            String[] datas = new String(((TIMCustomElem)msgList.get(msgList.size()-position-1).getElement(0)).getData()).split(",");
            if(datas.length > 0 && "gift".equals(datas[0])){
                return TYPE_GIFT;
            }
        }
        return msgList.get(msgList.size()-position-1).isSelf()?TYPE_SELF:TYPE_ANOTHER;
    }

    /**
     * Field types must match the layout's views, since the binder casts each found view to its
     * field's type.
     */
    public class SelfChatViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.tv_time)
        TextView tvTime;

        @Bind(R.id.iv_chat_avatar)
        RoundImgView ivChatAvatar;

        @Bind(R.id.tv_text)
        TextView tvText;

        public SelfChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public class OtherChatViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.tv_time)
        TextView tvTime;

        @Bind(R.id.iv_chat_avatar)
        RoundImgView ivChatAvatar;

        @Bind(R.id.tv_text)
        TextView tvText;

        public OtherChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Gift rows bind the image, sender line and count. The holder has no time label, so showTime
     * is not called for these rows.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_gift)
        ImageView ivGift;

        @Bind(R.id.tv_gift_from)
        TextView tvGiftFrom;

        @Bind(R.id.tv_gift_num)
        TextView tvGiftNum;

        public GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


}
