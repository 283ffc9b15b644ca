/*
 * Lists one-to-one chats, one row per ConversationBean. Each row shows the user's avatar,
 * nickname, unread count, and the time and text of the latest message, all read through
 * TIMManager. The latest message arrives in an asynchronous callback, and the row's tag is checked
 * before anything is written, so a recycled row is not filled with another chat's message. Tapping
 * a row marks the chat read and opens ChatActivity with the peer id. A long press asks for
 * confirmation, then deletes the chat and its local messages from the IM store and removes it from
 * the list. setTime turns a millisecond timestamp into a clock time, a days-ago label or a date.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.ConversationBean;
import cn.privevan.kllrs.ui.ChatActivity;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StrangerConversAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    /**
     * "HH" is the 24-hour clock, so 1 pm shows as 13.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    /**
     * setTime uses this pattern for messages seven days old or more.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * The list is kept by reference, so the removal in the delete handler also shrinks the
     * caller's list.
     */
    List<ConversationBean> listReuslt;
    LayoutInflater layoutInflater;
    Context context;

    public StrangerConversAdapter(List<ConversationBean> peers, Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.listReuslt = peers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHItem(layoutInflater.inflate(R.layout.item_msg_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final VHItem msgViewHolder = (VHItem) holder;
        final ConversationBean conversationBean = listReuslt.get(position);
        // The avatar placeholder shows while the face url loads.
        Glide.with(context).load(conversationBean.getUserProfile().getFaceUrl()).centerCrop().placeholder(R.mipmap.avatar_example2).into(msgViewHolder.ivAvatar);


        msgViewHolder.tvNick.setText(conversationBean.getUserProfile().getNickName());

        // The conversation is fetched on every bind by the peer's identifier. The same object then
        // serves the unread badge, the latest-message query and the click handler.
        final TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationBean.getUserProfile().getIdentifier());          //获取用户的会话
        // For example, 5 unread shows 5, 150 shows 99+, and 0 hides the badge.
        if(conversation.getUnreadMessageNum()>0){
            msgViewHolder.tvUnread2.setVisibility(View.VISIBLE);
            if(conversation.getUnreadMessageNum()>99){
                msgViewHolder.tvUnread2.setText("99+");

            }else{
                msgViewHolder.tvUnread2.setText(conversation.getUnreadMessageNum()+"");
            }
        }else{
            msgViewHolder.tvUnread2.setVisibility(View.GONE);
        }
        // The callback may arrive after the holder has been recycled for another row: the tag
        // tells it which conversation the row shows now.
        msgViewHolder.itemView.setTag(conversationBean.getUserProfile().getIdentifier());
        // Requests a single local message and treats element 0 of the result as the newest.
        conversation.getLocalMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {//获取当前会话最新一条消息
            @Override
            public void onError(int i, String s) {
                // A failure only shows a toast; the row keeps whatever time and text it had.
                ShowToast.shortTime("获取会话最新消息失败", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // The callback writes only when something came back and the row's tag still names
                // this bean's user. Otherwise the time and text are left as they are.
                if(timMessages.size()>0 && conversationBean.getUserProfile().getIdentifier().equals(msgViewHolder.itemView.getTag())){
                    // The timestamp is multiplied by 1000 to get milliseconds; the L suffix keeps
                    // the product a long.
                    setTime(msgViewHolder.tvTime, timMessages.get(0).timestamp()*1000L);

                    // Each text or custom element overwrites tvMsg, so with several elements the
                    // last one wins. Other element types are skipped.
                    for(int i = 0; i<timMessages.get(0).getElementCount(); i++){ //遍历最新消息的元素
                        TIMElem elem = timMessages.get(0).getElement(i);
                        TIMElemType elemType = elem.getType();
                        if (elemType == TIMElemType.Text) {                             //文本类型
                            //显示消息
                            msgViewHolder.tvMsg.setText(((TIMTextElem) elem).getText());
                        } else if (elemType == TIMElemType.Custom) {                    //自定义类型
                            msgViewHolder.tvMsg.setText(((TIMCustomElem) elem).getDesc());
                        }
                    }
                }
            }
        });


        msgViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                               //点击进入会话
                conversation.setReadMessage();                //进入会话，该会话的消息全部标为已读
                Intent intent = new Intent(context, ChatActivity.class);
                // The peer id passed to the chat screen is the same identifier used to fetch the
                // conversation.
                intent.putExtra("peer", conversationBean.getUserProfile().getIdentifier());   //传入会话用户id
                context.startActivity(intent);

            }
        });
        // Marks the row as reacting to long presses before the listener is attached.
        msgViewHolder.itemView.setLongClickable(true);
        msgViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("确定删除此会话吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ShowToast.shortTime("已删除", MyToast.ToastType.SUCCESS);
                        // 绑定时的 position 在删除其他项后可能已过期，按当前下标删除
                        int index = listReuslt.indexOf(conversationBean);
                        if (index >= 0) {
                            // The chat is deleted from the IM store first, using the peer from the
                            // bean's stored conversation, and only then removed from the list.
                            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, listReuslt.get(index).getConversation().getPeer());
                            listReuslt.remove(conversationBean);
                            // The index found above is used here, so the removal animation targets
                            // the row's current place, not the position captured at bind time.
                            notifyItemRemoved(index);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();


                // Consumes the long press, so the row's click does not also open the chat.
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        return listReuslt.size();
    }

    //设置时间
    public void setTime(TextView target, long time0) {
        // Example: a message 3.5 days old gives time2 / 86,400,000 = 3, shown as 3天前. Anything
        // under 24 hours old shows its clock time. A timestamp in the future makes time2 negative
        // and also shows its clock time.
        long time1 = new Date().getTime();
        long time2 = time1 - time0;
        if (time2 < (long) 24 * 3600 * 1000) {
            target.setText(sdf1.format(new Date(time0)));
        } else if (time2 < (long) 7 * 24 * 3600 * 1000) {
            // Integer division rounds down, so 1.9 days shows 1天前. This branch never gives 0,
            // because anything under a day is caught above.
            target.setText(time2 / (24 * 3600 * 1000) + "天前");
        } else {

            target.setText(sdf2.format(new Date(time0)));
        }

    }


    /**
     * Row holder for item_msg_msg; ButterKnife fills its fields when the holder is created.
     */
    class VHItem extends RecyclerView.ViewHolder {

        @Bind(R.id.rootView)
        RelativeLayout rootView;
        @Bind(R.id.iv_avatar)
        RoundImgView ivAvatar;
        @Bind(R.id.ll_main)
        LinearLayout llMain;
        @Bind(R.id.iv_line)
        ImageView ivLine;
        @Bind(R.id.tv_unread1)
        TextView tvUnread1;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_unread2)
        TextView tvUnread2;
        @Bind(R.id.tv_msg)
        TextView tvMsg;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
