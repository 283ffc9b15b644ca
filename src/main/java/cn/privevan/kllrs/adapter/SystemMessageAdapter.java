/*
 * Lists system messages from the IM SDK. Each row shows a read or unread mailbox icon with a red
 * dot, a time label, and text taken from the description of the message's first element. Tapping
 * the row or its text marks that message read, switches the row to the read icons and opens
 * SystemMessageDetailsActivity with the time label and text. A long press on the text copies it to
 * the clipboard, shows a toast and vibrates for 100 ms.
 */
package cn.privevan.kllrs.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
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
import cn.privevan.kllrs.ui.SystemMessageDetailsActivity;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<TIMMessage> listReuslt;
    Context context;
    LayoutInflater layoutInflater;
    Vibrator mVibrator;    //震动
    ClipboardManager clip; //剪切板
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
    public SystemMessageAdapter(List<TIMMessage> messages, Context context) {
        this.listReuslt = messages;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // The vibrator comes from the application context and the clipboard from the given
        // context. Both are fetched once and shared by every row.
        mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);   //震动初始化
        clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);//剪切板

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHItem(layoutInflater.inflate(R.layout.adapter_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TIMMessage message = listReuslt.get(position);
        // Both branches set all three icons, so a recycled row never mixes read and unread states.
        boolean isRead = message.isRead();                                                           //判断是否已读
        if(isRead){
            ((VHItem)holder).ivRed.setVisibility(View.GONE);
            ((VHItem)holder).ivHasReadMailBox.setVisibility(View.VISIBLE);                          //显示已读图标
            ((VHItem)holder).ivUnReadMailBox.setVisibility(View.GONE);                              //隐藏未读图标
        }else{
            ((VHItem)holder).ivRed.setVisibility(View.VISIBLE);
            ((VHItem)holder).ivHasReadMailBox.setVisibility(View.GONE);                             //隐藏已读图标
            ((VHItem)holder).ivUnReadMailBox.setVisibility(View.VISIBLE);                           //显示未读图标
        }
        // The cast expects element 0 to be a custom element; any other type throws
        // ClassCastException during bind.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        final String text = elem.getDesc();       //消息内容

        ((VHItem)holder).time.setText(setTime(message.timestamp()*1000));      //时间
        ((VHItem)holder).text.setText(text);      //内容

        ((VHItem)holder).text.setLongClickable(true);
        ((VHItem)holder).text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clip.setText(text);     //内容存入剪切板
                ShowToast.shortTime("内容已复制到粘贴板",MyToast.ToastType.SUCCESS);
                // Vibrates for 100 ms as tactile feedback, which requires the platform's VIBRATE
                // permission.
                mVibrator.vibrate(100);
                // Consumes the long press, so the text view's click does not also open the
                // message.
                return true;
            }
        });

        ((VHItem)holder).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is read again by the position captured at bind time instead of
                // reusing the bound one.
                TIMMessage message = listReuslt.get(position);
                TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
                String text = elem.getDesc();       //消息内容
                // Reports the message as read to its conversation. The icons below are then
                // switched by hand, because the list is not rebound.
                message.getConversation().setReadMessage(message);
                ((VHItem)holder).ivRed.setVisibility(View.GONE);
                ((VHItem)holder).ivHasReadMailBox.setVisibility(View.VISIBLE);                          //显示已读图标
                ((VHItem)holder).ivUnReadMailBox.setVisibility(View.GONE);                              //隐藏未读图标
                Intent i = new Intent(context,SystemMessageDetailsActivity.class);
                // The time label is computed again at tap time, so it can differ from the row's
                // label if the message has since crossed a threshold.
                i.putExtra("time",setTime(message.timestamp()*1000));
                i.putExtra("text",text);
                context.startActivity(i);

            }
        });
        ((VHItem)holder).text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TIMMessage message = listReuslt.get(position);
                TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
                String text = elem.getDesc();       //消息内容
                message.getConversation().setReadMessage(message);
                ((VHItem)holder).ivRed.setVisibility(View.GONE);
                ((VHItem)holder).ivHasReadMailBox.setVisibility(View.VISIBLE);                          //显示已读图标
                ((VHItem)holder).ivUnReadMailBox.setVisibility(View.GONE);                              //隐藏未读图标
                Intent i = new Intent(context,SystemMessageDetailsActivity.class);
                i.putExtra("time",setTime(message.timestamp()*1000));
                i.putExtra("text",text);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listReuslt.size();
    }


    //设置时间
    public String setTime(long time0){
        long time1 = new Date().getTime();
        long time2 = time1 - time0;
        if(time2<(long)24*3600*1000){
            return sdf1.format(new Date(time0));
        } else if(time2<(long)7*24*3600*1000){
            return time2/(24*3600*1000)+"天前";
        }
        return sdf2.format(new Date(time0));
    }

    /**
     * Row holder for adapter_system_message; ButterKnife fills its fields when the holder is
     * created.
     */
    class VHItem extends RecyclerView.ViewHolder {
        @Bind(R.id.rootView)
        RelativeLayout rootView;
        @Bind(R.id.iv_red)
        ImageView ivRed;
        @Bind(R.id.iv_hasread)
        ImageView ivHasReadMailBox;
        @Bind(R.id.iv_unread)
        ImageView ivUnReadMailBox;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.text)
        TextView text;


        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
