/*
 * Builds the full-screen gift panel used both in the lobby (playerCount 0) and in a game, where a
 * seat must also be chosen. The user picks a gift from a grid the server fills, a count from a
 * preset list or a typed value, and, in a game, a seat. The send button passes these to
 * SendGiftOnClickListener and does not call the server itself. sendGift and duihuan post JSON
 * through apiManager and report success through the two callback interfaces. Two pop-up panels,
 * typed count and diamond exchange, close on a tap, the keyboard Done action, the back key, or
 * when the layout listener sees their bottom margin drop to zero.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.GiftAdapter;
import cn.privevan.kllrs.adapter.GiftCountAdapter;
import cn.privevan.kllrs.adapter.GiftPlayerSitAdapter;
import cn.privevan.kllrs.bean.GiftBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.BaseActivity;
import cn.privevan.kllrs.ui.ChargeActivity;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.SwitchUtil;
import cn.privevan.kllrs.utils.UserInfoUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GiftDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.gv_gift)
    GridView gvGift;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.bottomRly)
    RelativeLayout bottomRly;
    ApiManager apiManager;
    @Bind(R.id.rootView)
    RelativeLayout rootView;
    /**
     * getGiftList replaces this list as a whole; its indexes match giftAdapter.currentIndex.
     */
    public List<GiftBean> listGift = new ArrayList<>();
    public GiftAdapter giftAdapter;
    public GiftPlayerSitAdapter giftPlayerSitAdapter;
    public GiftCountAdapter giftCountAdapter;
    @Bind(R.id.rl_count)
    RelativeLayout rlCount;
    @Bind(R.id.gv_giftCount)
    ListView gvGiftCount;
    @Bind(R.id.btn_otherCount)
    TextView btnOtherCount;
    @Bind(R.id.rl_otherCount)
    RelativeLayout rlOtherCount;
    @Bind(R.id.et_giftCount)
    EditText etGiftCount;
    @Bind(R.id.gv_playSit)
    GridView gvPlaySit;
    @Bind(R.id.rl_playerSit)
    RelativeLayout rlPlayerSit;

    @Bind(R.id.playerSit)
    TextView playerSit;
    @Bind(R.id.rl_sit)
    RelativeLayout rlSit;
    @Bind(R.id.rl_giftCount)
    RelativeLayout rlGiftCount;

    @Bind(R.id.tv_giftCount)
    TextView tvGiftCount;
    @Bind(R.id.closeBtn)
    ImageView closeBtn;
    @Bind(R.id.tv_gold)
    TextView tvGold;
    @Bind(R.id.btn_duihuan)
    Button btnDuihuan;
    @Bind(R.id.et_duihuan)
    EditText etDuihuan;
    @Bind(R.id.tv_duihuan_gold)
    TextView tvDuihuanGold;
    @Bind(R.id.rl_duihuan)
    RelativeLayout rlDuihuan;
    @Bind(R.id.tv_duihuan_diamond)
    TextView tvDuihuanDiamond;
    @Bind(R.id.btn_duihuan_sure)
    ImageView btnDuihuanSure;
    @Bind(R.id.btn_charge)
    TextView btnCharge;

    /**
     * True whenever playerCount is nonzero. It chooses the in-game analytics events and whether a
     * seat is required to send.
     */
    public boolean isInGame = false;

    /**
     * 0 means lobby; otherwise it is the number of seats offered, and picks beyond it are refused.
     */
    private int playerCount = 0;

    /**
     * Zero-based chosen seat; -1 until a seat is picked in the grid or set by setNowSeat.
     */
    private int playerPositon = -1;
    /**
     * Count sent with the gift; it stays 1 until a preset or typed count replaces it.
     */
    private int giftCount = 1;

    /**
     * Only this listener is null-checked. The two success callbacks are called without a check and
     * must be set before any send or exchange succeeds.
     */
    public SendGiftOnClickListener sendGiftOnClickListener;
    public SendGiftOnSuccessCallBack sendGiftOnSuccessCallBack;
    public ExChangeOnsuccessCallBack exChangeOnsuccessCallBack;


    /**
     * Any nonzero playerCount, including a negative one, counts as in game.
     */
    public GiftDialog(@NonNull BaseActivity aty, int playerCount) {
        super(aty, R.style.Gift_Dialog_Fullscreen);
        this.aty = aty;
        this.playerCount = playerCount;
        if (playerCount == 0) {
            isInGame = false;

        } else {
            isInGame = true;
        }

    }

    BaseActivity aty;
    /**
     * Fetched again from aty before each keyboard show or hide and kept here.
     */
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        ButterKnife.bind(this);
        if (playerCount == 0) {
            //大厅
            rlPlayerSit.setVisibility(View.GONE);

            // In the lobby the count pop-up moves right by dip2px(80): the left margin grows and
            // the right margin shrinks by the same number of pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlCount.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin + DensityUtil.dip2px(aty, 80), layoutParams.topMargin,
                    layoutParams.rightMargin - DensityUtil.dip2px(aty, 80), layoutParams.bottomMargin);
            rlCount.setLayoutParams(layoutParams);

        }
        // Panels whose taps must not close the dialog also get this listener. No case below
        // handles them, so the click is absorbed there and never reaches rootView, whose tap
        // dismisses.
        rootView.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        rlGiftCount.setOnClickListener(this);
        rlPlayerSit.setOnClickListener(this);
        bottomRly.setOnClickListener(this);
        rlOtherCount.setOnClickListener(this);
        btnOtherCount.setOnClickListener(this);
        btnDuihuan.setOnClickListener(this);
        btnDuihuanSure.setOnClickListener(this);
        rlDuihuan.setOnClickListener(this);
        btnCharge.setOnClickListener(this);

        closeBtn.setOnClickListener(this);
        gvPlaySit.setOnItemClickListener(this);
        gvGiftCount.setOnItemClickListener(this);


        aty.resetSendMsgRl(rlOtherCount, 2);
        aty.resetSendMsgRl(rlDuihuan, 2);

        // The balances start from aty.userInfo and are updated after each send or exchange.
        tvGold.setText(UserInfoUtil.getUserMoney(aty.userInfo.getGold()));
        tvDuihuanDiamond.setText(UserInfoUtil.getUserMoney(aty.userInfo.getDiamond()));
        giftPlayerSitAdapter = new GiftPlayerSitAdapter(aty, playerCount);
        giftCountAdapter = new GiftCountAdapter(aty);
        gvPlaySit.setAdapter(giftPlayerSitAdapter);
        gvGiftCount.setAdapter(giftCountAdapter);

        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

        // Runs on every layout pass. A panel is hidden only when its bottom margin goes from
        // positive to zero: 500 then 0 hides it, 0 then 0 does nothing. The first pass starts from
        // 0, so it never hides anything.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = ((ViewGroup.MarginLayoutParams) rlDuihuan.getLayoutParams()).bottomMargin;
                int heightDiff2 = ((ViewGroup.MarginLayoutParams) rlOtherCount.getLayoutParams()).bottomMargin;
                if (preHeightDiff1 > 0 && heightDiff == 0) {
                    rlDuihuan.setVisibility(View.GONE);
                }
                if (preHeightDiff2 > 0 && heightDiff2 == 0) {
                    rlOtherCount.setVisibility(View.GONE);
                }
                // Keep this pass's margins for the next comparison.
                preHeightDiff1 = heightDiff;
                preHeightDiff2 = heightDiff2;
            }
        });

        etDuihuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Previews the gold for the typed diamonds at 100 each, multiplied as long so
                // large inputs do not wrap: "25" shows 2500. Empty text, or text parseInt rejects,
                // shows 0.
                if (!etDuihuan.getText().toString().equals("")) {

                    try {
                        tvDuihuanGold.setText(Integer.parseInt(etDuihuan.getText().toString()) * 100L + "");
                    } catch (Exception e) {
                        tvDuihuanGold.setText("0");
                    }
                } else {
                    tvDuihuanGold.setText("0");
                }
            }
        });

        etDuihuan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Returning false lets the editor's default
                // action handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etDuihuan.getWindowToken(), 0);
                    // The panel closes before any request, even when the field is empty and
                    // nothing is sent.
                    rlDuihuan.setVisibility(View.GONE);
                    if (!etDuihuan.getText().toString().equals("")) {
                        if (isInGame) {
                            MobclickAgent.onEvent(aty, BuriedPointUtil.普通开局兑);

                        } else {
                            MobclickAgent.onEvent(aty, BuriedPointUtil.兑_确认兑换);

                        }
                        // Empty input is skipped; a count too large for int is more than any
                        // balance.
                        try {
                            duihuan(Integer.parseInt(etDuihuan.getText().toString()));
                        } catch (NumberFormatException e) {
                            ShowToast.shortTime("钻石数量不足", MyToast.ToastType.ERROR);
                        }
                    }
                }
                return false;
            }
        });
        etGiftCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Both "" and "0" just close the panel and leave giftCount unchanged.
                    if (!etGiftCount.getText().toString().equals("")&&!etGiftCount.getText().toString().equals("0")) {
                        // A count too large for int costs more gold than any balance.
                        try {
                            // The first parse checks the text and sets the label; giftCount then
                            // comes from a second parse of the same text, which can no longer
                            // fail.
                            tvGiftCount.setText(Integer.parseInt(etGiftCount.getText().toString()) + "");
                        } catch (NumberFormatException e) {
                            ShowToast.shortTime("金币余额不足", MyToast.ToastType.ERROR);
                            return false;
                        }

                        giftCount = Integer.parseInt(etGiftCount.getText().toString());

                        // Cleared so the pop-up opens empty next time.
                        etGiftCount.setText("");

                        etGiftCount.clearFocus();
                        imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etGiftCount.getWindowToken(), 0);
                        rlOtherCount.setVisibility(View.GONE);
                    } else {
                        etGiftCount.clearFocus();
                        imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etGiftCount.getWindowToken(), 0);
                        rlOtherCount.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // Called last, after all views are bound, because its result sets gvGift's adapter.
        getGiftList();
    }

    /**
     * Bottom margins of rlDuihuan and rlOtherCount seen on the previous layout pass.
     */
    private int preHeightDiff1 = 0;
    private int preHeightDiff2 = 0;

    /**
     * 获取礼物列表
     */
    public void getGiftList() {
        // Until this responds, giftAdapter stays null and the send button reports that no gift is
        // chosen.
        new ResponseProcess<List<GiftBean>>(getContext()) {
            @Override
            public void onResult(List<GiftBean> o) {
                listGift = o;
                giftAdapter = new GiftAdapter(listGift, aty);
                gvGift.setAdapter(giftAdapter);
            }
        }.processResult(apiManager.getGiftList());
    }

    /**
     * 赠送礼物
     */
    public void sendGift(final String nickname, final String playerId, final int giftCount, final GiftBean bean) {
        // Posts a JSON body such as {"gift_id":…,"count":3,"user_id":"…"}. nickname is not sent;
        // it is only passed on to the success callback.
        Map<String, Object> params = new HashMap<>();
        params.put("gift_id", bean.getId());
        params.put("count", giftCount);
        params.put("user_id", playerId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        // Only in-game sends pass an event to MobclickAgent.
        if (isInGame) {
            MobclickAgent.onEvent(aty, BuriedPointUtil.普通开局送礼);
        }
        new ResponseProcess<Map<String, Integer>>() {
            @Override
            public void onResult(final Map<String, Integer> o) {
                // A null result does nothing: no refresh and no callback.
                if (o != null) {
                    // The callback waits for the user info refresh, so the new gold and the caifu
                    // and renqi values reach the UI together. Both keys must be in the response,
                    // because they are unboxed into int parameters.
                    aty.refreshUserInfo(new BaseActivity.OnUpdateUserListener() {
                        @Override
                        public void onUpdate() {
                            aty.refresh();
                            // The gold shown comes from the refreshed user info.
                            long goldNow = aty.userInfo.getGold();
                            tvGold.setText(UserInfoUtil.getUserMoney(goldNow));
                            sendGiftOnSuccessCallBack.sendGiftOnSuccess(nickname, playerId, giftCount, bean, o.get("caifu"), o.get("renqi"));
                        }
                    });

                }
            }


            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);

                // Only error code -1 shows the exception message; other codes are left to
                // ResponseProcess.
                if (errorCode == -1) {
                    ShowToast.shortTime(e.getMessage(), MyToast.ToastType.ERROR);
                }
            }

        }.processResult(apiManager.sendGift(requestBody));

    }

    /**
     * 东东换金币
     */
    public void duihuan(int countDiamond) {
        // Sends {"count":n}. The reply's gold and diamond replace both labels directly, without
        // re-reading aty.userInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("count", countDiamond);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        new ResponseProcess<Map<String, Integer>>(getContext()) {
            @Override
            public void onResult(Map<String, Integer> o) {
                // Both keys must be present, because each is unboxed.
                tvGold.setText(UserInfoUtil.getUserMoney(o.get("gold").intValue()));
                tvDuihuanDiamond.setText(UserInfoUtil.getUserMoney(o.get("diamond").intValue()));
                exChangeOnsuccessCallBack.exChangeOnsuccessCallBack();
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);
                if (errorCode == -1) {
                    ShowToast.shortTime(e.getMessage(), MyToast.ToastType.ERROR);
                }

            }
        }.processResult(apiManager.exchange(requestBody));


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the backdrop closes the dialog.
            case R.id.rootView:
                dismiss();
                break;

            case R.id.btn_charge:
                // When SwitchUtil.canCharge() is false, the tap does nothing.
                if (SwitchUtil.canCharge()) {
                    if (isInGame) {
                        MobclickAgent.onEvent(aty, BuriedPointUtil.兑_充值_游戏内);

                    } else {
                        MobclickAgent.onEvent(aty, BuriedPointUtil.兑_充值);


                    }
                    Intent intent = new Intent(aty, ChargeActivity.class);
                    aty.startActivity(intent);

                }

                break;

            // Same flow as the keyboard Done action on etDuihuan, except that no lobby event is
            // reported here.
            case R.id.btn_duihuan_sure:
                imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etDuihuan.getWindowToken(), 0);
                rlDuihuan.setVisibility(View.GONE);
                if (!etDuihuan.getText().toString().equals("")) {
                    if (isInGame) {
                        MobclickAgent.onEvent(aty, BuriedPointUtil.普通开局兑);

                    }
                    try {
                        duihuan(Integer.parseInt(etDuihuan.getText().toString()));
                    } catch (NumberFormatException e) {
                        ShowToast.shortTime("钻石数量不足", MyToast.ToastType.ERROR);
                    }

                }

                break;
            case R.id.closeBtn:
                dismiss();
                break;
            // Opens the exchange panel and focuses its field so the soft keyboard attaches to it.
            case R.id.btn_duihuan:
                //兑换东东
                rlDuihuan.setVisibility(View.VISIBLE);
                imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
                etDuihuan.requestFocus();
                etDuihuan.setFocusable(true);
                imm.showSoftInput(etDuihuan, 0);
                break;
            case R.id.btn_send:
                // With no listener set, the send tap does nothing.
                if (sendGiftOnClickListener != null) {
                    if (isInGame) {

                        // Until the gift list has loaded, giftAdapter is null and no gift is chosen.
                        if (giftAdapter == null || giftAdapter.currentIndex == -1) {
                            ShowToast.shortTime("请选择礼物", MyToast.ToastType.ERROR);
                        } else if (playerPositon == -1) {
                            ShowToast.shortTime("请选择玩家", MyToast.ToastType.ERROR);
                        } else {
                            // listGift and giftAdapter index the same list, because getGiftList
                            // builds the adapter from it.
                            sendGiftOnClickListener.sendGiftInGame(listGift.get(giftAdapter.currentIndex), giftCount, playerPositon);
                        }

                    } else {
                        // Outside a game, no seat is needed.
                        if (giftAdapter == null || giftAdapter.currentIndex == -1) {
                            ShowToast.shortTime("请选择礼物", MyToast.ToastType.ERROR);
                        } else {
                            sendGiftOnClickListener.sendGiftOutGame(listGift.get(giftAdapter.currentIndex), giftCount);
                        }
                    }
                }

                break;
            // The seat and count pop-ups each toggle on their own tap and close the other one.
            case R.id.rl_playerSit:
                if (rlSit.getVisibility() == View.GONE) {
                    rlSit.setVisibility(View.VISIBLE);
                } else {
                    rlSit.setVisibility(View.GONE);

                }
                rlCount.setVisibility(View.GONE);

                break;
            case R.id.rl_giftCount:
                if (rlCount.getVisibility() == View.GONE) {
                    rlCount.setVisibility(View.VISIBLE);
                } else {
                    rlCount.setVisibility(View.GONE);

                }
                rlSit.setVisibility(View.GONE);
                break;
            // Mirrors the Done handling on etGiftCount: an empty or "0" field just closes the
            // panel.
            case R.id.btn_otherCount:
                if (etGiftCount.getText().toString().equals("")||etGiftCount.getText().toString().equals("0")) {
                    rlOtherCount.setVisibility(View.GONE);
                } else {
                    try {
                        tvGiftCount.setText(Integer.parseInt(etGiftCount.getText().toString()) + "");
                    } catch (NumberFormatException e) {
                        ShowToast.shortTime("金币余额不足", MyToast.ToastType.ERROR);
                        break;
                    }
                    giftCount = Integer.parseInt(etGiftCount.getText().toString());
                    etGiftCount.setText("");
                    etGiftCount.clearFocus();
                    imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etGiftCount.getWindowToken(), 0);
                    rlOtherCount.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_playSit:
                // position is zero-based and seats are one-based. With playerCount 6, the seventh
                // cell (position 6) gives 7 > 6 and is refused.
                if (position + 1 > playerCount) {
                    ShowToast.shortTime("没有此玩家", MyToast.ToastType.ERROR);

                } else {
                    if (isInGame) {
                        MobclickAgent.onEvent(aty, BuriedPointUtil.普通开局选择赠送玩家上报rid);

                    }
                    rlSit.setVisibility(View.GONE);
                    // The label is one-based; playerPositon keeps the zero-based index.
                    playerSit.setText(position + 1 + "号玩家");
                    playerPositon = position;

                }

                break;
            case R.id.gv_giftCount:
                rlCount.setVisibility(View.GONE);
                // Row 0 is the custom-count entry; row n maps to countArray[n - 1], so row 2 sets
                // countArray[1].
                if (position != 0) {
                    tvGiftCount.setText(giftCountAdapter.countArray[position - 1] + "");
                    giftCount = giftCountAdapter.countArray[position - 1];

                } else {
                    //其他的数量
                    rlOtherCount.setVisibility(View.VISIBLE);

                    imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
                    etGiftCount.requestFocus();
                    etGiftCount.setFocusable(true);
                    imm.showSoftInput(etGiftCount, 0);
                }
                break;
        }
    }

    /**
     * seat is one-based: seat 3 shows "3号玩家" and stores playerPositon 2. It is not checked against
     * playerCount.
     */
    public void setNowSeat(int seat) {
        playerSit.setText(seat + "号玩家");
        playerPositon = seat - 1;
    }

    /**
     * Implemented by the host, which performs the actual send; playerPositon is zero-based.
     */
    public interface SendGiftOnClickListener {

        //游戏中赠送礼物
        void sendGiftInGame(GiftBean giftBean, int count, int playerPositon);
        //游戏外赠送礼物

        void sendGiftOutGame(GiftBean giftBean, int count);
    }

    /**
     * Called after a successful exchange, once both balance labels are updated.
     */
    public interface ExChangeOnsuccessCallBack {
        void exChangeOnsuccessCallBack();

    }

    /**
     * Receives the send's arguments plus the caifu and renqi values from the server reply.
     */
    public interface SendGiftOnSuccessCallBack {
        void sendGiftOnSuccess(String nickname, String playerId, int count, GiftBean bean, int caifu, int renqi);

    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show because the first show triggers onCreate, which binds rlDuihuan;
        // this way the exchange panel starts closed each time.
        rlDuihuan.setVisibility(View.GONE);

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back closes any open pop-up panel, and the key then still goes to Dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlDuihuan.getVisibility() == View.VISIBLE) {
                rlDuihuan.setVisibility(View.GONE);
            }
            if (rlOtherCount.getVisibility() == View.VISIBLE) {
                rlOtherCount.setVisibility(View.GONE);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
