package cn.privevan.kllrs.ui;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.RoomChatAdapter;
import cn.privevan.kllrs.bean.GiftTimBean;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.RoomMessageBean;
import cn.privevan.kllrs.tmg.AVManager;
import cn.privevan.kllrs.utils.GameRoomInfoUtil;
import cn.privevan.kllrs.utils.RankNumUtils;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.AvatarLayout;
import cn.privevan.kllrs.view.MyToast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

public class GameRoomActivity extends BaseActivity implements Observer {
    private String roomId = "";
    @Bind(R.id.iv_gift_bg)
    ImageView ivGiftBg;
    @Bind(R.id.iv_room_gift)
    ImageView ivRoomGift;
    @Bind(R.id.ll_room_gift)
    RelativeLayout llRoomGift;
    @Bind(R.id.tv_gift_receiver)
    TextView tvGiftReceiver;
    @Bind(R.id.tv_gift_sender)
    TextView tvGiftSender;
    @Bind(R.id.tv_num_liansong)
    TextView tvNumLiansong;
    @Bind(R.id.tv_sum_gift)
    TextView tvSumGift;
    private Animation giftAnimation2;
    private Animation giftAnimation3;
    @Bind(R.id.rv_chat)
    RecyclerView rvChat;

    private RoomInfoBean myRoomInfo;
    private String timRoomId = "";
    private PlayerBean mePlayer;
    private List<AvatarLayout> playerLayoutList = new ArrayList<>();
    private List<RoomMessageBean> roomMsgList = new ArrayList<>();
    private boolean isOpenSpeaker = true;
    private boolean isOpenMic = false;

    public void initTim() {
        RoomMessageBean roomMsg = new RoomMessageBean();
        roomMsg.setType(3);
        roomMsg.setContext(GameRoomInfoUtil.getRoomInfo(room_type, roomId));
        roomMsgList.add(roomMsg);
        roomChatAdapter.notifyDataSetChanged();

        groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, timRoomId);

        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                List<String> identityList = new ArrayList<>();
                final List<RoomMessageBean> tmpList = new ArrayList<>();
                final List<RoomMessageBean> tmpList2 = new ArrayList<>();
                final List<RoomMessageBean> timpList3 = new ArrayList<>();

                for (TIMMessage msg : list) {
                    if (msg.getConversation().getType() == TIMConversationType.Group &&
                            (msg.getConversation().getPeer().equals(timRoomId))) {
                        TIMElem elem = msg.getElement(0);
                        TIMElemType elemType = elem.getType();

                        if (elemType == TIMElemType.Text) {
                            RoomMessageBean roomMessageBean = new RoomMessageBean();
                            roomMessageBean.setType(1);
                            roomMessageBean.setTimId(msg.getSender());

                            roomMessageBean.setSeat(getSeatNumById(msg.getSender().replaceAll("tls_", ""),
                                    myRoomInfo.getPlayers()));

                            if (msg.getElementCount() > 1) {

                                TIMElem elem1 = msg.getElement(1);
                                if (elem1.getType() == TIMElemType.Text) {
                                    roomMessageBean.setUserType(((TIMTextElem) elem1).getText());
                                }
                            }
                            identityList.add(msg.getSender());
                            roomMessageBean.setContext(((TIMTextElem) elem).getText());
                            roomMessageBean.setSubtype(1);
                            tmpList.add(roomMessageBean);
                        } else if (elemType == TIMElemType.Custom) {
                            String data = new String(((TIMCustomElem) elem).getData());
                            try {
                                final GiftTimBean giftTimBean = new Gson().fromJson(data, GiftTimBean.class);
                                if ("3".equals(giftTimBean.getType())) {

                                    RoomMessageBean roomMessageBean = new RoomMessageBean();
                                    roomMessageBean.setType(4);
                                    roomMessageBean.setAvatar(giftTimBean.getUserInfo().getImgUrl());

                                    roomMessageBean.setNum(giftTimBean.getUserInfo().getGiftCount());

                                    roomMessageBean.setContext(giftTimBean.getUserInfo().getSender() + "送给" + giftTimBean.getUserInfo().getReceiver());
                                    roomMsgList.add(roomMessageBean);
                                    roomChatAdapter.notifyDataSetChanged();

                                    rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);

                                    playerLayoutList.get(getSeatNumById(giftTimBean.getUserInfo().getSenderId(), myRoomInfo.getPlayers()) - 1).setRenqiAndCaifu("caifu", giftTimBean.getUserInfo().getCaifu());
                                    playerLayoutList.get(getSeatNumById(giftTimBean.getUserInfo().getReceiverId(), myRoomInfo.getPlayers()) - 1).setRenqiAndCaifu("renqi", giftTimBean.getUserInfo().getRenqi());
                                    giftHandler.removeCallbacks(giftRuannable);
                                    llRoomGift.setVisibility(View.VISIBLE);
                                    tvGiftSender.setText(giftTimBean.getUserInfo().getSender());
                                    tvGiftReceiver.setText(giftTimBean.getUserInfo().getReceiver());

                                    tvSumGift.setText("x" + giftTimBean.getUserInfo().getGiftCount());

                                    tvNumLiansong.setText(RankNumUtils.getRoomGiftLianji(giftTimBean.getUserInfo().getGroupCount()));

                                    Glide.with(GameRoomActivity.this).load(giftTimBean.getUserInfo().getImgUrl()).fitCenter().into(new GlideDrawableImageViewTarget(ivRoomGift) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                            super.onResourceReady(resource, animation);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ivGiftBg.startAnimation(giftAnimation3);
                                                    tvNumLiansong.startAnimation(giftAnimation2);
                                                }
                                            });
                                        }
                                    });

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (elemType == TIMElemType.GroupTips) {//群提示消息
                            if (((TIMGroupTipsElem) elem).getTipsType() == TIMGroupTipsType.Join) {
                                for (int j = 0; j < ((TIMGroupTipsElem) elem).getUserList().size(); j++) {
                                    RoomMessageBean roomMessageBean = new RoomMessageBean();
                                    roomMessageBean.setType(2);
                                    roomMessageBean.setSubtype(0);
                                    roomMessageBean.setTimId(((TIMGroupTipsElem) elem).getUserList().get(j));
                                    timpList3.add(roomMessageBean);
                                }
                            } else if (((TIMGroupTipsElem) elem).getTipsType() == TIMGroupTipsType.Kick) {
                                for (int j = 0; j < ((TIMGroupTipsElem) elem).getUserList().size(); j++) {
                                    RoomMessageBean roomMessageBean = new RoomMessageBean();
                                    roomMessageBean.setType(2);
                                    roomMessageBean.setSubtype(1);
                                    roomMessageBean.setTimId(((TIMGroupTipsElem) elem).getUserList().get(j));
                                    timpList3.add(roomMessageBean);
                                }
                            }
                        }
                    } else if (msg.getConversation().getType() == TIMConversationType.System) {
                        for (int i = 0; i < msg.getElementCount(); i++) {
                            TIMElem elem = msg.getElement(i);
                            TIMElemType elemType = elem.getType();
                            if (elemType == TIMElemType.GroupSystem && ((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO &&
                                    timRoomId.equals(((TIMGroupSystemElem) elem).getGroupId())) {
                                RoomMessageBean roomMsg = new RoomMessageBean();
                                roomMsg.setType(3);
                                try {
                                    roomMsg.setContext(new String(((TIMGroupSystemElem) elem).getUserData(), "UTF-8"));

                                    tmpList2.add(roomMsg);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }

                if (identityList.size() > 0) {
                    TIMFriendshipManager.getInstance().getUsersProfile(identityList, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            ShowToast.shortTime("获取群成员资料错误", MyToast.ToastType.ERROR);
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            for (int i = 0; i < timUserProfiles.size(); i++) {
                                tmpList.get(i).setAvatar(timUserProfiles.get(i).getFaceUrl());
                                tmpList.get(i).setNick(timUserProfiles.get(i).getNickName());
                            }
                            roomMsgList.addAll(tmpList);
                            roomChatAdapter.notifyDataSetChanged();
                            rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                        }
                    });
                }
                if (tmpList2.size() > 0) {
                    roomMsgList.addAll(tmpList2);
                    roomChatAdapter.notifyDataSetChanged();
                    rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                }
                if (timpList3.size() > 0) {
                    List<String> identityList2 = new ArrayList<>();
                    for (RoomMessageBean bean : timpList3) {
                        identityList2.add(bean.getTimId());
                    }
                    TIMFriendshipManager.getInstance().getUsersProfile(identityList2, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            ShowToast.shortTime("获取群成员资料错误", MyToast.ToastType.ERROR);

                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            for (int i = 0; i < timUserProfiles.size(); i++) {
                                timpList3.get(i).setNick(timUserProfiles.get(i).getNickName());
                            }
                            roomMsgList.addAll(timpList3);
                            roomChatAdapter.notifyDataSetChanged();
                            rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                        }
                    });
                }
                return false;
            }
        });
    }

    private int room_type;

    private RoomInfoBean roomData;
    private Handler giftHandler = new Handler();
    private Runnable giftRuannable;
    private RoomChatAdapter roomChatAdapter;

    private TIMConversation groupConversation;

    AVAudioCtrl.EnableMicCompleteCallback callback2 = new AVAudioCtrl.EnableMicCompleteCallback() {
        @Override
        protected void onComplete(boolean bEnabled, int result) {
            super.onComplete(bEnabled, result);
            if (result == 0) {
                isOpenMic = bEnabled;
            }
        }
    };

    private void Retry(final boolean bEnableSpeaker) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SetEnableSpeaker(bEnableSpeaker);
            }
        }, 50);
        Log.d("HandleState Retry!! ,", "bEnableSpeaker=" + bEnableSpeaker);
    }

    private void SetEnableSpeaker(final boolean bEnableSpeaker) {
        boolean bResult = AVManager.getInstance(GameRoomActivity.this).getAVContext().getAudioCtrl().enableSpeaker(bEnableSpeaker, callback);
        if (bResult) {
            return;
        }
        int nMicState = AVManager.getInstance(GameRoomActivity.this).getAVContext().getAudioCtrl().getSpeakerState();

        // 设置失败时按扬声器当前状态决定是否重试
        switch (nMicState) {
            case 0:
                if (bEnableSpeaker == false) {
                    isOpenSpeaker = false;
                    return;
                } else {
                    Retry(bEnableSpeaker);
                }
                break;
            case 1:
                if (bEnableSpeaker == true) {
                    isOpenSpeaker = true;
                    return;
                } else {
                    Retry(bEnableSpeaker);
                }
                break;
            case 2:
                Retry(bEnableSpeaker);
                break;
        }

    }

    private void Retry2(final boolean bEnableMic) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SetEnableMic(bEnableMic);
            }
        }, 50);
    }

    private void SetEnableMic(final boolean bEnableMic) {
        boolean bResult = AVManager.getInstance(GameRoomActivity.this).getAVContext().getAudioCtrl().enableMic(bEnableMic, callback2);
        if (bResult) {
            return;
        }
        int nMicState = AVManager.getInstance(GameRoomActivity.this).getAVContext().getAudioCtrl().getMicState();

        // 设置失败时按麦克风当前状态决定是否重试
        switch (nMicState) {
            case 0:
                if (bEnableMic == false) {
                    isOpenMic = false;
                    return;
                } else {
                    Retry2(bEnableMic);
                }
                break;
            case 1:
                if (bEnableMic == true) {
                    isOpenMic = true;
                    return;
                } else {
                    Retry2(bEnableMic);
                }
                break;
            case 2:
                Retry2(bEnableMic);
                break;
        }

    }

    public void initTMG() {
        AVManager.AppInfo info = new AVManager.AppInfo();
        info.sdkAppId = "YOUR_SDK_APP_ID";
        info.accountType = "YOUR_ACCOUNT_TYPE";
        info.key = "YOUR_AUTH_KEY";
        info.identifier = userInfo.getUser_id();
        info.appVersion = "1.2.0";

        AVManager.getInstance(GameRoomActivity.this).setAppInfo(info);

        AVManager.getInstance(GameRoomActivity.this).startContext(new AVCallback() {
            @Override
            public void onComplete(int i, String s) {
                AVManager.getInstance(GameRoomActivity.this).enterRoom(roomId, false, true, new AVManager.EnterRoomCallback() {

                    @Override
                    public void onEnterRoomComplete(int result, String errinfo) {
                    }
                });
            }
        });

        AVManager.getInstance(GameRoomActivity.this).setRoomInfoListener(new AVManager.RoomInfoListener() {
            @Override
            public void onExitRoomComplete() {

            }

            @Override
            public void onRoomDisconnect(int result, String errinfo) {

            }

            @Override
            public void onEndpointsUpdateInfo(int eventId, String[] ids) {

                List<String> identifiers = Arrays.asList(ids);
                switch (eventId) {
                    case 5://开启了麦克风
                        if (myRoomInfo != null) {
                            for (int i = 0; i < myRoomInfo.getPlayers().size(); i++) {
                                if (identifiers.contains(myRoomInfo.getPlayers().get(i).getId()) && !userInfo.getUser_id().equals(myRoomInfo.getPlayers().get(i).getId())) {
                                    if (roomData.getNight() == 1) {//晚上
                                        if (mePlayer.getType().equals("langren")) {//自己是狼人
                                            playerLayoutList.get(i).setSpeak(true);
                                        } else {
                                            playerLayoutList.get(i).setSpeak(false);
                                        }
                                    } else {//白天
                                        playerLayoutList.get(i).setSpeak(true);
                                    }
                                }
                            }
                        }
                        break;
                    case 6://关闭了麦克风
                        if (myRoomInfo != null) {
                            for (int i = 0; i < myRoomInfo.getPlayers().size(); i++) {
                                if (identifiers.contains(myRoomInfo.getPlayers().get(i).getId()) && !userInfo.getUser_id().equals(myRoomInfo.getPlayers().get(i).getId())) {
                                    playerLayoutList.get(i).setSpeak(false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public void openGCSpeaker() {
        SetEnableSpeaker(true);
    }

    public void closeGCSpeaker() {
        SetEnableSpeaker(false);
    }

    public void openGCMic() {
        SetEnableMic(true);
    }

    public void closeGCMic() {
        SetEnableMic(false);
    }

}
