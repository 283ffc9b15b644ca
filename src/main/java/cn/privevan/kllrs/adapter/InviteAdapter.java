/*
 * Lists friends as chat user profiles so the player can invite them into a game room. Each profile
 * is joined with a stats and status record, looked up in the map by the identifier with its "tls_"
 * prefix removed. A row shows the avatar, nickname, total count, rate and one of three panels:
 * offline, online or in a game. Tapping invite marks the button as invited and sends that friend a
 * custom one-to-one message carrying "invite,roomId,roomType", with the send result reported by
 * toast.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.FriendinfoBean;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Map;

public class InviteAdapter extends BaseAdapter {
    private Context context;
    private List<TIMUserProfile> userList;
    private LayoutInflater layoutInflater;
    /**
     * Keyed by the identifier without "tls_". Every listed user needs an entry, because getView
     * reads it without a null check.
     */
    private Map<String, FriendinfoBean> map;
    private String roomId;
    private int roomType;

    public InviteAdapter(List<TIMUserProfile> userList, Context context, Map<String, FriendinfoBean> map, String roomId, int roomType) {
        this.roomId = roomId;
        this.context = context;
        this.userList = userList;
        this.map = map;
        this.roomType=roomType;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered, and its holder is kept
            // as the view's tag for later reuse.
            convertView = layoutInflater.inflate(R.layout.item_invite, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(userList.get(position).getFaceUrl()).centerCrop().into(viewHolder.headImg);
        // Every "tls_" in the identifier is removed to form the map key, so "tls_123" becomes
        // "123".
        String id = userList.get(position).getIdentifier().replace("tls_", "");
        viewHolder.nickName.setText(userList.get(position).getNickName());
        viewHolder.tvZongjushu.setText(map.get(id).getTotal_count() + "");
        viewHolder.tvShengchang.setText(map.get(id).getRate() + "%");
        // A recycled row may hold another friend's "in game" or "invited" button.
        viewHolder.btnInvite.setEnabled(true);
        viewHolder.btnInvite.setText("邀请");
        // Each branch sets all three panels, so a recycled row never keeps a stale panel. Offline
        // takes priority over the game status.
        if (map.get(id).isOnline_status()) {
            // Game status 1 means the friend is in a game: that branch disables the button.
            if (map.get(id).getGame_status() == 1) {
                viewHolder.llGame.setVisibility(View.VISIBLE);
                viewHolder.llOffline.setVisibility(View.GONE);
                viewHolder.llOnline.setVisibility(View.GONE);
                viewHolder.btnInvite.setEnabled(false);
                viewHolder.btnInvite.setText("游戏中");
            } else {
                viewHolder.llGame.setVisibility(View.GONE);
                viewHolder.llOffline.setVisibility(View.GONE);
                viewHolder.llOnline.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.llOnline.setVisibility(View.GONE);
            viewHolder.llOffline.setVisibility(View.VISIBLE);
            viewHolder.llGame.setVisibility(View.GONE);
        }

        viewHolder.btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setText("已邀请");
                // Disabling the button right away blocks a repeat send from this row. It stays
                // disabled even if sending fails, until the row is rebound and the reset above
                // enables it again.
                v.setEnabled(false);
                TIMConversation conversation;
                // The conversation uses the full identifier, including the "tls_" prefix, unlike
                // the map key.
                conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userList.get(position).getIdentifier());
                TIMMessage message = new TIMMessage();
                // With roomId "88" and roomType 1, the payload is "invite,88,1", turned into bytes
                // with the platform default charset.
                String data = "invite," + roomId + "," + roomType;
                TIMCustomElem customElem = new TIMCustomElem();
                customElem.setData(data.getBytes());
                customElem.setDesc("邀您一起游戏");
                // A nonzero result from addElement is treated as failure, so no message is sent
                // and an error toast asks the user to try again.
                if (message.addElement(customElem) != 0) {
                    ShowToast.shortTime("邀请失败,请重新尝试", MyToast.ToastType.ERROR);

                } else {
                    // Sending is asynchronous: onError shows the description the SDK supplies, and
                    // onSuccess shows a success toast.
                    conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                        @Override
                        public void onError(int code, String desc) {//发送消息失败
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            //错误码code含义请参见错误码表
                            ShowToast.shortTime(desc, MyToast.ToastType.ERROR);
                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {//发送消息成功
                            ShowToast.shortTime("邀请成功", MyToast.ToastType.SUCCESS);
                        }
                    });
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's bound views so a recycled row does not look them up again.
     */
    static class ViewHolder {
        @Bind(R.id.headImg)
        RoundImgView headImg;
        @Bind(R.id.nickName)
        TextView nickName;
        @Bind(R.id.llOnline)
        LinearLayout llOnline;
        @Bind(R.id.llOffline)
        LinearLayout llOffline;
        @Bind(R.id.llGameing)
        LinearLayout llGame;
        @Bind(R.id.btn_invite)
        TextView btnInvite;
        @Bind(R.id.tv_zongjushu)
        TextView tvZongjushu;
        @Bind(R.id.tv_shengchang)
        TextView tvShengchang;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
