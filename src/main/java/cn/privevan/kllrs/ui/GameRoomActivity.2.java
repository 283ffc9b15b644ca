package cn.privevan.kllrs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.RoomChatAdapter;
import cn.privevan.kllrs.bean.Payload;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.RoomMessageBean;
import cn.privevan.kllrs.utils.BuriedointPUtil;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.GuideHttp;
import cn.privevan.kllrs.utils.ImageUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.AvatarLayout;
import cn.privevan.kllrs.view.CancelDialog;
import cn.privevan.kllrs.view.GodSkillDialog;
import cn.privevan.kllrs.view.GuideDialog;
import cn.privevan.kllrs.view.IdentityDialog;
import cn.privevan.kllrs.view.InvitDialog;
import cn.privevan.kllrs.view.JinghuiGoneDialog;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.QiangDialog;
import cn.privevan.kllrs.view.ResultDialog;
import cn.privevan.kllrs.view.SafeNightDialog;
import cn.privevan.kllrs.view.SpeakingDialog;
import cn.privevan.kllrs.view.VoteResultDialog;
import cn.privevan.kllrs.view.ZibaoDialog;
import com.google.gson.Gson;
import com.tencent.TIMConversation;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.umeng.socialize.utils.ContextUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class GameRoomActivity extends BaseActivity implements Observer {

    @Bind(R.id.ll_main)
    RelativeLayout llMain;
    @Bind(R.id.tv_room_num)
    TextView tvRoomNum;
    @Bind(R.id.ll_hold_to_speak)
    LinearLayout llHoldToSpeak;
    @Bind(R.id.iv_invite)
    ImageView ivInvite;
    @Bind(R.id.et_type)
    EditText etType;
    @Bind(R.id.iv_btn_wenzi)
    ImageView ivBtnWenzi;
    @Bind(R.id.iv_icon_mic)
    ImageView ivIconMic;
    @Bind(R.id.rl_type)
    LinearLayout rlType;
    @Bind(R.id.rv_chat)
    RecyclerView rvChat;

    private String roomId = "";
    private int room_type;  //房间类型
    private List<AvatarLayout> playerLayoutList = new ArrayList<>();
    private RoomInfoBean myRoomInfo;

    private TIMConversation groupConversation;
    private RoomChatAdapter roomChatAdapter;
    private LinearLayoutManager layoutManager;
    private List<RoomMessageBean> roomMsgList = new ArrayList<>();
    private InvitDialog invitDialog;
    private CancelDialog cancelRoomDialog;
    private ZibaoDialog zibaoDialog;
    private SpeakingDialog speakingDialog;
    private QiangDialog qiangDialog;
    private IdentityDialog identityDialog;
    private GodSkillDialog wolfSkillDialog;
    private VoteResultDialog wolfVoteDialog;
    private GodSkillDialog guardSkillDialog;
    private GodSkillDialog prophetSkillDialog;
    private ResultDialog prophetResultDialog;
    private GodSkillDialog witchSkillDialog;
    private ResultDialog deadResultDialog;
    private GodSkillDialog hunterSkillDialog;
    private GodSkillDialog voteDialog;
    private VoteResultDialog voteResultDialog;
    private GodSkillDialog jingzhangOrderSkillDialog;
    private SafeNightDialog safeNightDialog;
    private GodSkillDialog jingxuanSkillDialog;
    private VoteResultDialog jingxuanResultDialog;
    private GodSkillDialog giveJinghuiSkillDialog;
    private ResultDialog hunterResultDialog;
    private ResultDialog zibaoResultDialog;
    private ResultDialog jingzhangResultDialog;
    private ResultDialog yijiaoResultDialog;
    private ImageUtil imageUtil;
    private JinghuiGoneDialog jinghuiGoneDialog;

    private int preHeightDiff = 0;

    private boolean canSendMsg = false;
    private boolean isStart = false;
    private boolean isSpeakHolding = false;
    public GuideDialog guideDialogToReady;
    private void showGuideToReady() {  //新手引导 准备
        // This needs guideDialogToReady to be built first in initView. The isShowing check stops a
        // second show while it is already on screen.
        if (GuideHttp.getCurrentStep(this) == 1 && !guideDialogToReady.isShowing()) {
            guideDialogToReady.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    public void initView() {
        imageUtil = new ImageUtil();
        // The guide anchor point is half the screen width plus 30dp horizontally and 80dp above
        // the bottom edge vertically. For example, on a 1080×1920 screen at density 3 this is
        // (630, 1680).
        int[] mLocation = new int[]{DensityUtil.getScreenWidth(this) / 2 + DensityUtil.dip2px(this, 30), DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 80)};
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, -75), DensityUtil.dip2px(this, 36));
        guideDialogToReady = new GuideDialog(this, llHoldToSpeak, "游戏快开始了哦\n请尽快准备吧", 170, mLocation, params, new GuideDialog.GuidDialogOnClickListener() {
            @Override
            public void guidDialogOnClickListener(View view, Dialog self) {
                self.dismiss();
                // Completing the ready guide sets both the current step and the guide step to 5,
                // so showGuideToReady, which only runs at step 1, will not show it again.
                GuideHttp.setCurrentStep(ContextUtil.getContext(), 5);
                GuideHttp.setGuideStep(ContextUtil.getContext(), 5);
                MobclickAgent.onEvent(GameRoomActivity.this, BuriedointPUtil.普通开局准备);
                Payload payload = new Payload();
                payload.setType("zhunbei");
                Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                payload.setParams(paramsBean);
                // Tapping the guide sends the same "zhunbei" (ready) action as a normal ready,
                // with empty params.
                doAction(payload, 0, 0, myRoomInfo);
            }
        });

        mHandler.sendEmptyMessage(1);
        // The invite button is only shown before the game starts, so isStart must be set before
        // initView runs.
        if (isStart) {
            ivInvite.setVisibility(View.GONE);
        } else {
            ivInvite.setEnabled(true);
            ivInvite.setVisibility(View.VISIBLE);
        }
        //房间聊天
        roomChatAdapter = new RoomChatAdapter(GameRoomActivity.this, roomMsgList);
        layoutManager = new LinearLayoutManager(this);
        rvChat.setAdapter(roomChatAdapter);
        rvChat.setLayoutManager(layoutManager);

        tvRoomNum.setText("房间号: " + roomId);
        //置起 发消息父组件的隐藏状态
        resetSendMsgRl(rlType, 2);

        //监听软键盘弹出
        llMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The bottom margin of the typing bar stands in for the keyboard height. The bar
                // is hidden only on the change from a positive margin to zero, meaning the
                // keyboard has just closed, not on every layout pass at zero.
                int heightDiff = ((ViewGroup.MarginLayoutParams)rlType.getLayoutParams()).bottomMargin;
                if (preHeightDiff > 0 && heightDiff == 0) {
                    //聊天框下落到底部
                    rlType.setVisibility(View.GONE);
                }
                // The margin is remembered so the next layout pass can detect that change. It
                // starts at 0, so the first pass never hides the bar.
                preHeightDiff = heightDiff;
            }
        });

        etType.setOnEditorActionListener(new TextView.OnEditorActionListener() {   //监听回车
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or whitespace-only input is ignored without a toast, and the editor action
                // is still consumed.
                if (!"".equals(etType.getText().toString().trim())) {
                    if (canSendMsg) {
                        final TIMMessage msg = new TIMMessage();
                        final TIMTextElem elem = new TIMTextElem();
                        elem.setText(etType.getText().toString().trim());
                        // The box is cleared before sending, so a failed send shows an error toast
                        // but loses the typed text.
                        etType.setText("");
                        // A second text element carries the sender's privilege step. The success
                        // handler reads it back from element index 1 as the message's user type,
                        // so the element order must stay text first, then privilege.
                        final TIMTextElem elem1 = new TIMTextElem();
                        elem1.setText(userInfo.getPrivilege_step() + "");
                        // If an element cannot be added, the message is dropped silently apart
                        // from the log line, and nothing is sent.
                        if (msg.addElement(elem) != 0) {
                            Log.d("GameRoomActivity", "addElement failed");
                            return true;
                        }
                        if (msg.addElement(elem1) != 0) {
                            Log.d("GameRoomActivity", "addElement failed");
                            return true;
                        }
                        MobclickAgent.onEvent(GameRoomActivity.this, BuriedointPUtil.普通开局对话);
                        groupConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int i, String s) {
                                ShowToast.shortTime("发送消息失败", MyToast.ToastType.ERROR);
                            }

                            @Override
                            public void onSuccess(TIMMessage timMessage) {
                                // The echoed message is only added locally when element 0 is text.
                                // A message with one element still shows, just without a user
                                // type.
                                TIMElem elem = timMessage.getElement(0);
                                TIMElemType elemType = elem.getType();
                                if (elemType == TIMElemType.Text) {
                                    RoomMessageBean roomMessageBean = new RoomMessageBean();
                                    roomMessageBean.setType(1);
                                    roomMessageBean.setSubtype(1); //普通消息
                                    if (timMessage.getElementCount() > 1) {
                                        TIMElem elem1 = timMessage.getElement(1);
                                        if (elem1.getType() == TIMElemType.Text) {
                                            roomMessageBean.setUserType(((TIMTextElem) elem1).getText());
                                        }
                                    }
                                    roomMessageBean.setContext(((TIMTextElem) elem).getText());
                                    String json = SharedPreferenceUtil.getSharedStringData(GameRoomActivity.this, "tim_self_userprofile", "");
                                    // Without a cached self profile the sent message is never
                                    // added to the list, and the keyboard stays open.
                                    if (!"".equals(json)) {
                                        TIMUserProfile meUserProfile = new Gson().fromJson(json, TIMUserProfile.class);
                                        roomMessageBean.setAvatar(meUserProfile.getFaceUrl());
                                        roomMessageBean.setNick(meUserProfile.getNickName());
                                        // The local copy is built from the cached profile and the
                                        // current seat, not from the server response.
                                        roomMessageBean.setSeat(getMePlayerSeatNum(myRoomInfo.getPlayers()));
                                        roomMsgList.add(roomMessageBean);
                                        //隐藏软键盘
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        if (imm != null) {
                                            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                                                    .getWindowToken(), 0);
                                        }
                                        roomChatAdapter.notifyDataSetChanged();
                                        // Scrolling to the last item keeps the newest message in
                                        // view. The list is never empty here because an item was
                                        // just added.
                                        rvChat.scrollToPosition(roomChatAdapter.getItemCount() - 1);
                                    }
                                }
                            }
                        });
                    } else {
                        ShowToast.shortTime("当前不能输入文字", MyToast.ToastType.ERROR);
                    }
                }
                return true;
            }
        });

        llHoldToSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and release switch the mic, the speaking dialog and the own avatar's speak
                // state as a pair. ACTION_CANCEL is not handled, so an interrupted gesture leaves
                // the mic open.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    openGCMic();
                    // speakingDialog is created at the end of initView, so this listener only
                    // works once initView has finished.
                    speakingDialog.show();
                    MobclickAgent.onEvent(GameRoomActivity.this, BuriedointPUtil.普通开局_按住说话);
                    // Seat numbers are 1-based while playerLayoutList is 0-based, so seat 3 maps
                    // to index 2. This needs myRoomInfo and the layout list to be filled before
                    // the first touch.
                    AvatarLayout avatarLayout = playerLayoutList.get(getMePlayerSeatNum(myRoomInfo.getPlayers()) - 1);
                    avatarLayout.setSpeak(true);
                    ivBtnWenzi.setImageResource(R.mipmap.wenzi_hold_end);
                    ivIconMic.setVisibility(View.GONE);
                    isSpeakHolding = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    closeGCMic();
                    speakingDialog.dismiss();
                    AvatarLayout avatarLayout = playerLayoutList.get(getMePlayerSeatNum(myRoomInfo.getPlayers()) - 1);
                    avatarLayout.setSpeak(false);
                    ivBtnWenzi.setImageResource(R.mipmap.wenzi_speak);
                    ivIconMic.setVisibility(View.VISIBLE);
                    isSpeakHolding = false;
                }
                // Returning false lets the touch continue to other handlers. The up event still
                // arrives because this listener gets it as long as the view sees the gesture.
                return false;
            }
        });

        invitDialog = new InvitDialog(this, roomId, room_type);
        cancelRoomDialog = new CancelDialog(this, R.style.Dialog);
        zibaoDialog = new ZibaoDialog(this, R.style.Dialog);
        speakingDialog = new SpeakingDialog(this, R.style.Dialog2);
        qiangDialog = new QiangDialog(this, R.style.Dialog);
        identityDialog = new IdentityDialog(this, R.style.Dialog_Fullscreen);
        wolfSkillDialog = new GodSkillDialog(this, R.style.Dialog2, 1);
        // Every skill or vote GodSkillDialog hides llCenter while it is shown and restores it on
        // dismiss. Result dialogs leave llCenter as it is.
        wolfSkillDialog.setOnShowListener(new SkillDialogShowListener());
        wolfSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        wolfVoteDialog = new VoteResultDialog(this, R.style.Dialog, 1);
        guardSkillDialog = new GodSkillDialog(this, R.style.Dialog2, 6);
        guardSkillDialog.setOnShowListener(new SkillDialogShowListener());
        guardSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        prophetSkillDialog = new GodSkillDialog(this, R.style.Dialog2, 3);
        prophetSkillDialog.setOnShowListener(new SkillDialogShowListener());
        prophetSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        prophetResultDialog = new ResultDialog(this, R.style.Dialog2, 1);
        witchSkillDialog = new GodSkillDialog(this, R.style.Dialog2, 2);
        witchSkillDialog.setOnShowListener(new SkillDialogShowListener());
        witchSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        deadResultDialog = new ResultDialog(this, R.style.Dialog2, 2);
        hunterSkillDialog = new GodSkillDialog(this, R.style.Dialog2, 4);
        hunterSkillDialog.setOnShowListener(new SkillDialogShowListener());
        hunterSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        voteDialog = new GodSkillDialog(this, R.style.Dialog2, 5);
        voteDialog.setOnShowListener(new SkillDialogShowListener());
        voteDialog.setOnDismissListener(new SkillDialogDismissListener());
        voteResultDialog = new VoteResultDialog(this, R.style.Dialog, 2);
        safeNightDialog = new SafeNightDialog(this, R.style.Dialog2);
        jingxuanSkillDialog = new GodSkillDialog(this, R.style.Dialog2, 7);
        jingxuanSkillDialog.setOnShowListener(new SkillDialogShowListener());
        jingxuanSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        jingxuanResultDialog = new VoteResultDialog(this, R.style.Dialog, 3);
        jingzhangOrderSkillDialog = new GodSkillDialog(this, R.style.Dialog2, 8);
        jingzhangOrderSkillDialog.setOnShowListener(new SkillDialogShowListener());
        jingzhangOrderSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        giveJinghuiSkillDialog = new GodSkillDialog(this, R.style.Dialog2, 9);
        giveJinghuiSkillDialog.setOnShowListener(new SkillDialogShowListener());
        giveJinghuiSkillDialog.setOnDismissListener(new SkillDialogDismissListener());
        hunterResultDialog = new ResultDialog(this, R.style.Dialog2, 4);
        zibaoResultDialog = new ResultDialog(this, R.style.Dialog2, 3);
        jingzhangResultDialog = new ResultDialog(this, R.style.Dialog2, 5);
        // The yijiao result dialog uses the same ResultDialog type, 5, as the jingzhang result
        // dialog.
        yijiaoResultDialog = new ResultDialog(this, R.style.Dialog2, 5);
        jinghuiGoneDialog = new JinghuiGoneDialog(this, R.style.Dialog2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks for a tap outside the input box. Moves and ups skip the
        // activity's usual dispatch and go straight to the window, then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {   //点击editText之外的区域 隐藏键盘
            // A tap outside etType hides the keyboard and collapses the typing bar together, so
            // the two never get out of step.
            if (isShouldHideInput(etType, ev)) {
                hideSoftInput();
                rlType.setVisibility(View.GONE);
            }
            return super.dispatchTouchEvent(ev);
        }


        // If the window's views consume the event, onTouchEvent is skipped, which keeps the
        // standard activity dispatch order for non-down events.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 是否应该隐藏键盘
     *
     * 触摸点落在EditText之外时返回true
     * 否则返回false
     *
     * @param v
     *            EditText
     * @param event
     *            Touch Event
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null view or one that is not an EditText never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds test is strict, so a touch exactly on the edge of the box counts as
            // outside and hides the keyboard. The box is located with window coordinates while the
            // event uses its own getX/getY, so the two only agree when those frames match.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Shared by all skill dialogs. If two of them overlap, the first one dismissed makes llCenter
     * visible again while the other is still open.
     */
    public class SkillDialogShowListener implements DialogInterface.OnShowListener {

        @Override
        public void onShow(DialogInterface dialog) {
            llCenter.setVisibility(View.GONE);
        }
    }

    public class SkillDialogDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            llCenter.setVisibility(View.VISIBLE);
        }
    }
}
