package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;
import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.Payload;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.utils.BuriedointPUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.SoundPlayerUtil;
import cn.privevan.kllrs.view.GiftDialog;
import cn.privevan.kllrs.view.InvitDialog;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.ZibaoDialog;
import java.util.Observer;

/**
 * Screen for one game room: routes button taps into game actions sent through doAction, and opens
 * the invite, self-explode, gift and help screens.
 */
public class GameRoomActivity extends BaseActivity implements Observer {

    @Bind(R.id.et_type)
    EditText etType;
    @Bind(R.id.rl_type)
    LinearLayout rlType;

    private InvitDialog invitDialog;

    private ZibaoDialog zibaoDialog;

    private GiftDialog giftDialog;

    /**
     * Set when a ready or cancel-ready action goes out; while true, further taps on either button
     * send nothing. The two buttons share this one flag.
     */
    private boolean isLiandian = false;
    /**
     * Limits the "too fast" toast to one per cooldown window, so repeated taps during the second
     * do not stack toasts.
     */
    private boolean isLiandianToast = false;

    // 点击屏蔽cd
    private Handler pbCdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                isLiandian = false;
                isLiandianToast = false;
            }
        }
    };

    private RoomInfoBean myRoomInfo;

    private SoundPlayerUtil soundPlayerUtil;

    @OnClick({R.id.iv_back, R.id.iv_invite, R.id.iv_share,
            R.id.btn_jingxuan,
            R.id.btn_zibao,
            R.id.btn_ready, R.id.btn_cancel_ready, R.id.btn_abort, R.id.btn_jieshu,
            R.id.btn_abort_jingxuan,
            R.id.iv_chat_close,
            R.id.iv_wenzi,
            R.id.iv_btn_gift,
            R.id.btn_jinyan,
            R.id.btn_cancel_jinyan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                MobclickAgent.onEvent(this, BuriedointPUtil.普通开局返回);
                quiteRoom();

                break;
            case R.id.iv_invite:
                MobclickAgent.onEvent(this, BuriedointPUtil.普通开局邀请);
                invitDialog.show();
                break;
            case R.id.iv_share:
                MobclickAgent.onEvent(this, BuriedointPUtil.普通开局帮助);
                Intent intent = new Intent(this, WebViewWithTopbarActivity.class);
                intent.putExtra("url", "https://res.game.example/mix/web/help/index.html");
                startActivity(intent);
                break;
            case R.id.btn_jingxuan:
                // 竞选警长
                Payload payload = new Payload();
                payload.setType("jingzhang_jingxuanjushou");
                Payload.ParamsBean params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, 13, 0, myRoomInfo);
                break;
            case R.id.btn_zibao:
                // The listener is set again on every tap, replacing any earlier one, so the dialog
                // always confirms through this activity's current room info.
                zibaoDialog.setOnDialogClickListener(new ZibaoDialog.OnDialogClickListener() {
                    @Override
                    public void onPositive() {
                        // The sound plays on confirm, before the action is sent. It does not wait
                        // for the server to answer.
                        soundPlayerUtil.playSoundOnce(R.raw.voice_wolf_zibao);
                        Payload payload = new Payload();
                        payload.setType("zibao");
                        Payload.ParamsBean params = new Payload.ParamsBean();
                        payload.setParams(params);
                        doAction(payload, 18, 0, myRoomInfo);
                    }

                    @Override
                    public void onNegative() {
                        zibaoDialog.dismiss();
                    }
                });

                zibaoDialog.show();
                break;
            case R.id.btn_ready:
                // The flag must be set after sending and the delayed reset posted right away; if
                // the reset were skipped, the button would stay locked for the rest of the
                // activity's life.
                if (!isLiandian) {
                    MobclickAgent.onEvent(this, BuriedointPUtil.普通开局准备);
                    payload = new Payload();
                    payload.setType("zhunbei");
                    params = new Payload.ParamsBean();
                    payload.setParams(params);
                    doAction(payload, 0, 0, myRoomInfo);
                    isLiandian = true;
                    // The delay is in milliseconds, so 1000 gives a one-second lock. A second tap
                    // at 0.4 s shows the toast once, and a third at 0.8 s shows nothing.
                    pbCdHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (!isLiandianToast) {
                        isLiandianToast = true;
                        ShowToast.shortTime("不要点太快哦", MyToast.ToastType.ERROR);
                    }
                }
                break;
            case R.id.btn_cancel_ready:
                if (!isLiandian) {
                    payload = new Payload();
                    payload.setType("quxiaozhunbei");
                    params = new Payload.ParamsBean();
                    payload.setParams(params);
                    doAction(payload, 1, 0, myRoomInfo);
                    isLiandian = true;
                    pbCdHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (!isLiandianToast) {
                        isLiandianToast = true;
                        ShowToast.shortTime("不要点太快哦", MyToast.ToastType.ERROR);
                    }
                }
                break;
            // This abort button sends the same "jieshu" type and code 9 as the end-speech button
            // below. Only the analytics event differs between the two.
            case R.id.btn_abort:
                payload = new Payload();
                payload.setType("jieshu");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, 9, 0, myRoomInfo);
                break;
            case R.id.btn_abort_jingxuan:
                payload = new Payload();
                payload.setType("tuichu_jingxuan");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, 14, 0, myRoomInfo);

                break;
            case R.id.btn_jinyan:
                payload = new Payload();
                payload.setType("jinmai");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                MobclickAgent.onEvent(this, BuriedointPUtil.禁他人麦);
                doAction(payload, 10, 0, myRoomInfo);
                break;
            case R.id.btn_cancel_jinyan:
                payload = new Payload();
                payload.setType("jinmai_jieshu");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, 11, 0, myRoomInfo);
                break;
            // Ending a speech logs an event first, then sends type "jieshu" with code 9.
            case R.id.btn_jieshu:
                MobclickAgent.onEvent(this, BuriedointPUtil.结束发言);
                payload = new Payload();
                payload.setType("jieshu");
                params = new Payload.ParamsBean();
                payload.setParams(params);
                doAction(payload, 9, 0, myRoomInfo);
                break;

            // The keyboard is hidden before the typing bar is removed, so no open input is left
            // with no visible field.
            case R.id.iv_chat_close:
                hideSoftInput();
                rlType.setVisibility(View.GONE);
                break;

            case R.id.iv_wenzi:
                // The bar must be visible before the field asks for focus, because a gone view
                // cannot take focus for the soft keyboard.
                rlType.setVisibility(View.VISIBLE);
                etType.requestFocus();
                showSoftInput();
                break;
            case R.id.iv_btn_gift:
                // The gift dialog may still be null here, so a tap before it exists does nothing.
                if (giftDialog != null) {
                    giftDialog.show();
                }
                break;
        }
    }

}
