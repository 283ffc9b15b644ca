package cn.privevan.kllrs.ui;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.RoomChatAdapter;
import cn.privevan.kllrs.adapter.RoomDataAdapter;
import cn.privevan.kllrs.bean.GiftBean;
import cn.privevan.kllrs.bean.GiftTimBean;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.RoomMessageBean;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.TestResponseProcess3;
import cn.privevan.kllrs.tmg.AVManager;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.RankNumUtils;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.SoundPlayerUtil;
import cn.privevan.kllrs.view.AvatarLayout;
import cn.privevan.kllrs.view.AvatarLeftlayout;
import cn.privevan.kllrs.view.AvatarRightlayout;
import cn.privevan.kllrs.view.GiftDialog;
import cn.privevan.kllrs.view.MyToast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class GameRoomActivity extends BaseActivity implements Observer {

    @Bind(R.id.tv_top_room_info)
    TextView tvTopRoomInfo;
    @Bind(R.id.tv_game_type)
    TextView tvGameType;
    @Bind(R.id.player1)
    AvatarLeftlayout player1;
    @Bind(R.id.player2)
    AvatarLeftlayout player2;
    @Bind(R.id.player3)
    AvatarLeftlayout player3;
    @Bind(R.id.player4)
    AvatarLeftlayout player4;
    @Bind(R.id.player5)
    AvatarLeftlayout player5;
    @Bind(R.id.player6)
    AvatarLeftlayout player6;
    @Bind(R.id.player7)
    AvatarRightlayout player7;
    @Bind(R.id.player8)
    AvatarRightlayout player8;
    @Bind(R.id.player9)
    AvatarRightlayout player9;
    @Bind(R.id.player10)
    AvatarRightlayout player10;
    @Bind(R.id.player11)
    AvatarRightlayout player11;
    @Bind(R.id.player12)
    AvatarRightlayout player12;

    @Bind(R.id.rv_chat)
    RecyclerView rvChat;
    @Bind(R.id.ll_room_gift)
    RelativeLayout llRoomGift;
    @Bind(R.id.iv_gift_bg)
    ImageView ivGiftBg;
    @Bind(R.id.iv_room_gift)
    ImageView ivRoomGift;
    @Bind(R.id.tv_gift_sender)
    TextView tvGiftSender;
    @Bind(R.id.tv_gift_receiver)
    TextView tvGiftReceiver;
    @Bind(R.id.tv_sum_gift)
    TextView tvSumGift;
    @Bind(R.id.tv_num_liansong)
    TextView tvNumLiansong;
    private int room_type;
    private String battleId = "";
    private String roomDataJson = "";
    private ApiManager apiManager;
    private RoomInfoBean myRoomInfo;
    private PlayerBean mePlayer;
    private RoomDataAdapter roomDataAdapter;
    private List<AvatarLayout> playerLayoutList = new ArrayList<>();

    private List<RoomMessageBean> roomMsgList = new ArrayList<>();
    private TIMConversation groupConversation;
    private RoomInfoBean roomData;

    private RoomChatAdapter roomChatAdapter;
    private boolean isRunning = true;
    private GiftDialog giftDialog;
    private SoundPlayerUtil soundPlayerUtil;
    private Animation giftAnimation2;
    private Animation giftAnimation3;
    private Runnable giftRuannable;
    private Handler giftHandler = new Handler();
    private int lastGiftGroupNum = 0;
    private int lastGiftId = 0;
    private long lastTimeStamp = 0L;
    private int lastGiftCout = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered as an observer on every resume. The matching deleteObserver happens only in
        // onDestroy.
        roomDataAdapter.addObserver(this);
    }

    public void setRoomType() {

        switch (room_type) {
            case 0:
                tvTopRoomInfo.setText("3狼4民1预1猎1巫");
                tvGameType.setText("屠城");
                // Type 0 is a 10-seat room. Seats 11 and 12 stay on screen but are shown as
                // locked, and they are left out of playerLayoutList, so the list size matches the
                // GiftDialog seat count of 10.
                player11.setStatus("lock", "", "", -1);
                player12.setStatus("lock", "", "", -1);
                playerLayoutList.add(player1);
                playerLayoutList.add(player2);
                playerLayoutList.add(player3);
                playerLayoutList.add(player4);
                playerLayoutList.add(player5);
                playerLayoutList.add(player6);
                playerLayoutList.add(player7);
                playerLayoutList.add(player8);
                playerLayoutList.add(player9);
                playerLayoutList.add(player10);
                giftDialog = new GiftDialog(GameRoomActivity.this, 10);
                break;
            case 1:
                tvTopRoomInfo.setText("4狼4民1预1猎1巫1守");
                tvGameType.setText("屠边");
                playerLayoutList.add(player1);
                playerLayoutList.add(player2);
                playerLayoutList.add(player3);
                playerLayoutList.add(player4);
                playerLayoutList.add(player5);
                playerLayoutList.add(player6);
                playerLayoutList.add(player7);
                playerLayoutList.add(player8);
                playerLayoutList.add(player9);
                playerLayoutList.add(player10);
                playerLayoutList.add(player11);
                playerLayoutList.add(player12);
                // Only types 1, 3 and 4 pass the room type and seat number to each avatar. Type 0
                // does not.
                player1.setRoomTypeAndSeat(room_type, 1);
                player2.setRoomTypeAndSeat(room_type, 2);
                player3.setRoomTypeAndSeat(room_type, 3);
                player4.setRoomTypeAndSeat(room_type, 4);
                player5.setRoomTypeAndSeat(room_type, 5);
                player6.setRoomTypeAndSeat(room_type, 6);
                player7.setRoomTypeAndSeat(room_type, 7);
                player8.setRoomTypeAndSeat(room_type, 8);
                player9.setRoomTypeAndSeat(room_type, 9);
                player10.setRoomTypeAndSeat(room_type, 10);
                player11.setRoomTypeAndSeat(room_type, 11);
                player12.setRoomTypeAndSeat(room_type, 12);
                giftDialog = new GiftDialog(GameRoomActivity.this, 12);
                break;
            case 3:
                tvTopRoomInfo.setText("2狼2民1预1猎");
                tvGameType.setText("屠城");
                // Type 3 uses six seats: the first three left avatars and the first three right
                // avatars, numbered 1-3 and 4-6. The remaining avatars are hidden with GONE, so
                // they take no space.
                player1.setRoomTypeAndSeat(3, 1);
                player2.setRoomTypeAndSeat(3, 2);
                player3.setRoomTypeAndSeat(3, 3);
                player7.setRoomTypeAndSeat(3, 4);
                player8.setRoomTypeAndSeat(3, 5);
                player9.setRoomTypeAndSeat(3, 6);
                player4.setVisibility(View.GONE);
                player5.setVisibility(View.GONE);
                player6.setVisibility(View.GONE);
                player10.setVisibility(View.GONE);
                player11.setVisibility(View.GONE);
                player12.setVisibility(View.GONE);


                // The first avatar on each side is pushed down 125 dp and the next two are spaced
                // 12 dp apart, so the three visible avatars per side sit lower in the freed space.
                // The dp values are converted to pixels for the current screen density.
                setMargins(player1, 0, DensityUtil.dip2px(GameRoomActivity.this, 125), 0, 0);
                setMargins(player2, 0, DensityUtil.dip2px(GameRoomActivity.this, 12), 0, 0);
                setMargins(player3, 0, DensityUtil.dip2px(GameRoomActivity.this, 12), 0, 0);
                setMargins(player7, 0, DensityUtil.dip2px(GameRoomActivity.this, 125), 0, 0);
                setMargins(player8, 0, DensityUtil.dip2px(GameRoomActivity.this, 12), 0, 0);
                setMargins(player9, 0, DensityUtil.dip2px(GameRoomActivity.this, 12), 0, 0);

                playerLayoutList.add(player1);
                playerLayoutList.add(player2);
                playerLayoutList.add(player3);
                playerLayoutList.add(player7);
                playerLayoutList.add(player8);
                playerLayoutList.add(player9);
                giftDialog = new GiftDialog(GameRoomActivity.this, 6);
                break;
            case 4:
                tvTopRoomInfo.setText("4狼4民1预1猎1巫1守");
                tvGameType.setText("屠边");
                playerLayoutList.add(player1);
                playerLayoutList.add(player2);
                playerLayoutList.add(player3);
                playerLayoutList.add(player4);
                playerLayoutList.add(player5);
                playerLayoutList.add(player6);
                playerLayoutList.add(player7);
                playerLayoutList.add(player8);
                playerLayoutList.add(player9);
                playerLayoutList.add(player10);
                playerLayoutList.add(player11);
                playerLayoutList.add(player12);
                giftDialog = new GiftDialog(GameRoomActivity.this, 12);
                player1.setRoomTypeAndSeat(room_type, 1);
                player2.setRoomTypeAndSeat(room_type, 2);
                player3.setRoomTypeAndSeat(room_type, 3);
                player4.setRoomTypeAndSeat(room_type, 4);
                player5.setRoomTypeAndSeat(room_type, 5);
                player6.setRoomTypeAndSeat(room_type, 6);
                player7.setRoomTypeAndSeat(room_type, 7);
                player8.setRoomTypeAndSeat(room_type, 8);
                player9.setRoomTypeAndSeat(room_type, 9);
                player10.setRoomTypeAndSeat(room_type, 10);
                player11.setRoomTypeAndSeat(room_type, 11);
                player12.setRoomTypeAndSeat(room_type, 12);
                break;
            default:
                break;
        }

        // giftDialog is assigned only for room types 0, 1, 3 and 4. Any other room_type reaches
        // here with giftDialog unset, so those four values are the accepted inputs.
        giftDialog.exChangeOnsuccessCallBack = new GiftDialog.ExChangeOnsuccessCallBack() {
            @Override
            public void exChangeOnsuccessCallBack() {
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {
                    }
                });
            }
        };
        giftDialog.sendGiftOnClickListener = new GiftDialog.SendGiftOnClickListener() {
            @Override
            public void sendGiftInGame(GiftBean giftBean, int giftNum, int pos) {

                // pos indexes myRoomInfo.getPlayers() directly. An empty seat has a null info, so
                // the user gets an error toast instead of a send.
                PlayerBean.InfoBean info = myRoomInfo.getPlayers().get(pos).getInfo();
                if (info != null) {
                    giftDialog.sendGift(info.getNickname(), myRoomInfo.getPlayers().get(pos).getId(),
                            giftNum, giftBean);
                } else {
                    ShowToast.shortTime("没有玩家", MyToast.ToastType.ERROR);
                }
            }

            @Override
            public void sendGiftOutGame(GiftBean giftBean, int giftNum) {

            }
        };
        giftDialog.sendGiftOnSuccessCallBack = new GiftDialog.SendGiftOnSuccessCallBack() {
            @Override
            public void sendGiftOnSuccess(final String nickname, String gId, final int giftNum, final GiftBean giftBean, int sGCaifubi, int sGRenqi) {
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {
                    }
                });

                // 发消息
                TIMMessage timMessage = new TIMMessage();
                TIMCustomElem timCustomElem = new TIMCustomElem();
                timCustomElem.setDesc(getMePlayer(myRoomInfo.getPlayers()).getInfo().getName() + "送给"
                        + nickname + " x" + giftNum + " " + giftBean.getName());
                GiftTimBean giftTimBean = new GiftTimBean();
                giftTimBean.setType("3");
                giftTimBean.setContent(getMePlayer(myRoomInfo.getPlayers()).getInfo().getName() + "送给"
                        + nickname + " x" + giftNum + " " + giftBean.getName());
                GiftTimBean.UserInfoBean userInfoBean = new GiftTimBean.UserInfoBean();
                userInfoBean.setGiftCount(giftNum);
                userInfoBean.setImgUrl(giftBean.getIcon());
                userInfoBean.setSender(userInfo.getNickname());
                userInfoBean.setReceiver(nickname);
                userInfoBean.setCaifu(sGCaifubi);
                userInfoBean.setRenqi(sGRenqi);
                userInfoBean.setSenderId(mePlayer.getId());
                userInfoBean.setReceiverId(gId);

                // Seat numbers are 1-based and playerLayoutList is 0-based, hence the -1. In room
                // type 3 the list holds player1, 2, 3, 7, 8, 9 in that order. That order must
                // match seats 1 to 6, or the wrong avatar is updated.
                playerLayoutList.get(getSeatNumById(userInfoBean.getSenderId(), myRoomInfo.getPlayers()) - 1)
                        .setRenqiAndCaifu("caifu", userInfoBean.getCaifu());
                // The sender's avatar gets the caifu value and the receiver's avatar gets the
                // renqi value. Both come from the send result, not from the server room data.
                playerLayoutList.get(getSeatNumById(userInfoBean.getReceiverId(), myRoomInfo.getPlayers()) - 1)
                        .setRenqiAndCaifu("renqi", userInfoBean.getRenqi());
                // The same gift with the same count sent again within a second counts as a combo
                if (lastGiftId == giftBean.getId() && lastGiftCout == giftNum) {

                    long sysTime = System.currentTimeMillis();
                    if (sysTime - lastTimeStamp < 1000) {
                        ++lastGiftGroupNum;
                    } else {
                        lastGiftGroupNum = 1;
                    }


                } else {
                    lastGiftGroupNum = 1;
                }
                lastGiftId = giftBean.getId();
                lastGiftCout = giftNum;
                // The timestamp is refreshed on every send, not only the first one of a run. So a
                // chain of sends each under a second apart keeps the combo growing, however long
                // it lasts.
                lastTimeStamp = System.currentTimeMillis();
                userInfoBean.setGroupCount(lastGiftGroupNum);
                giftTimBean.setUserInfo(userInfoBean);
                Gson gson = new Gson();
                String json = gson.toJson(giftTimBean);
                // The gift payload travels as the UTF-8 JSON bytes of GiftTimBean with type "3".
                // The desc carries the same text for display.
                timCustomElem.setData(json.getBytes());
                timMessage.addElement(timCustomElem);
                // Cancels any pending giftRuannable before the banner is shown again. This way a
                // callback queued for the earlier gift does not act on the one being displayed
                // now.
                giftHandler.removeCallbacks(giftRuannable);
                llRoomGift.setVisibility(View.VISIBLE);
                tvGiftSender.setText(giftTimBean.getUserInfo().getSender());
                tvGiftReceiver.setText(giftTimBean.getUserInfo().getReceiver());
                tvSumGift.setText("x" + giftTimBean.getUserInfo().getGiftCount());
                tvNumLiansong.setText(RankNumUtils.getRoomGiftLianji(giftTimBean.getUserInfo().getGroupCount()));

                Glide.with(GameRoomActivity.this).load(giftTimBean.getUserInfo().getImgUrl()).fitCenter().into(new GlideDrawableImageViewTarget(ivRoomGift) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(drawable, animation);
                        // The animations start only once Glide has delivered the gift icon, so the
                        // banner never animates with an empty image. Posting through runOnUiThread
                        // keeps startAnimation on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ivGiftBg.startAnimation(giftAnimation3);
                                tvNumLiansong.startAnimation(giftAnimation2);
                            }
                        });
                    }

                });
                // The chat entry (type 4) is added only when the group message send succeeds. The
                // avatar update and the banner above happen regardless of the send result.
                groupConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        RoomMessageBean roomMessageBean = new RoomMessageBean();
                        roomMessageBean.setType(4);
                        roomMessageBean.setContext(getMePlayer(myRoomInfo.getPlayers()).getInfo().getNickname()
                                + "送给" + nickname);
                        roomMessageBean.setNum(giftNum);
                        roomMessageBean.setAvatar(giftBean.getIcon());
                        roomMsgList.add(roomMessageBean);
                        roomChatAdapter.notifyDataSetChanged();
                        // Scrolls to the newest chat item. With an empty list this would be
                        // position -1, but an item was just added, so the count is at least 1.
                        rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                    }
                });
            }
        };

    }


    /**
     * Does nothing when the view's layout params do not support margins. requestLayout is needed
     * because changing the params object in place does not trigger a new layout pass by itself.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public void getRoomData() {
        new TestResponseProcess3<RoomInfoBean>(this, true) {

            @Override
            public void onResult(RoomInfoBean obj) {
                // Compares the new response, serialized with Gson, against roomDataJson. Observers
                // are notified only when the text differs.
                String newRoomData = new Gson().toJson(obj);
                if (!roomDataJson.equals(newRoomData)) {
                    roomDataAdapter.setData(obj);
                    roomDataAdapter.notifyDataChange();
                }
            }

            @Override
            public void onResultError(Throwable error, int errorCode) {
                // Any error clears isRunning. Code 2006 additionally closes the mic and speaker,
                // leaves the voice room, removes the stored "room_data" and closes the screen.
                isRunning = false;
                if (errorCode == 2006) {
                    ShowToast.shortTime(error.getMessage(), MyToast.ToastType.ERROR);
                    closeGCMic();
                    closeGCSpeaker();
                    AVManager.getInstance(GameRoomActivity.this).exitRoom();
                    SharedPreferenceUtil.remove(GameRoomActivity.this, "room_data");
                    finish();
                    isRunning = false;
                }
                // These codes only stop the running flag. The screen stays open.
                if (errorCode == -1 || errorCode == 9999 || errorCode == 1006 || errorCode == 1003) {
                    isRunning = false;
                }
            }
        }.processResult(apiManager.getRoomInfo(battleId, (roomData == null) ? 0 + "" : roomData.getSeq() + "", "1"));
        // Posts message 0 to mHandler after 500 ms. This is scheduled right after the request is
        // started, not after its result arrives.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // The observer is removed before the voice room is exited and sounds are released, so no
        // room update reaches a screen that is being torn down.
        roomDataAdapter.deleteObserver(this);
        AVManager.getInstance(this).exitRoom();
        soundPlayerUtil.releaseAll();
        // Blanks the stored room data, where the 2006 path removes the key instead. Either way no
        // stale room data is left behind after leaving.
        SharedPreferenceUtil.setSharedStringData(this, "room_data", "");
    }

}
