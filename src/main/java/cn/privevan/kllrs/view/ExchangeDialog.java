/*
 * A full-screen dialog, opened over a BaseFragment, that trades diamonds for gold. onCreate shows
 * the diamond balance from fragment.userInfo and keeps a gold preview at 100 gold per entered
 * diamond; the keyboard is requested once the dialog shows. The confirm button checks the entry
 * against the balance, then duihuan posts the count to the exchange API. On success it passes the
 * new gold and diamond totals to the callback and closes. resetSendMsgRl and the root layout
 * listener tie the exchange panel's bottom margin to the keyboard height and close the dialog when
 * that margin drops back to 0.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.ChargeActivity;
import cn.privevan.kllrs.ui.fragment.BaseFragment;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.SwitchUtil;
import cn.privevan.kllrs.utils.UserInfoUtil;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExchangeDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.tv_duihuan_diamond)
    TextView tvDuihuanDiamond;
    @Bind(R.id.et_duihuan)
    ExChangeEditText etDuihuan;
    @Bind(R.id.tv_duihuan_gold)
    TextView tvDuihuanGold;
    @Bind(R.id.btn_duihuan_sure)
    ImageView btnDuihuanSure;
    @Bind(R.id.rl_duihuan)
    RelativeLayout rlDuihuan;
    @Bind(R.id.rootView)
    RelativeLayout rootView;
    @Bind(R.id.btn_charge)
    TextView btnCharge;

    /**
     * Starts at 0, so the first layout pass cannot trigger a dismiss; it needs an earlier positive
     * margin.
     */
    public int preHeightDiff1 = 0;              //上一次记录的兑换区域底部边距


    BaseFragment fragment;

    ApiManager apiManager;

    ExchangeSuccessCallBack exchangeSuccessCallBack;

    InputMethodManager imm;

    /**
     * Leaves fragment and the callback unset, while onCreate, show and the click handlers all read
     * fragment; only the other constructor supplies it.
     */
    public ExchangeDialog(@NonNull Context context) {
        super(context);
    }

    public ExchangeDialog(BaseFragment fragment, ExchangeSuccessCallBack exchangeSuccessCallBack) {
        super(fragment.getContext(), R.style.Exchange_Dialog_Fullscreen);
        this.fragment = fragment;
        this.exchangeSuccessCallBack = exchangeSuccessCallBack;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange);
        ButterKnife.bind(this);
        etDuihuan.setDialog(this);
        btnDuihuanSure.setOnClickListener(this);
        rootView.setOnClickListener(this);
        btnCharge.setOnClickListener(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The margin read here is the one resetSendMsgRl writes. For example, a margin of
                // 720 followed by a pass that reads 0 closes the dialog.
                int lastBottom = ((ViewGroup.MarginLayoutParams)rlDuihuan.getLayoutParams()).bottomMargin;
                //底部边距由正值变回0（键盘收起）时关闭对话框
                if(preHeightDiff1>0&&lastBottom==0)
                {
                    dismiss();
                }
                preHeightDiff1 = lastBottom;
            }
        });
        // The balance is read once when the dialog is created and is only updated again after a
        // successful exchange.
        tvDuihuanDiamond.setText(UserInfoUtil.getUserMoney(fragment.userInfo.getDiamond()));//钻石数量
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        etDuihuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "25" gives 25 * 100L = 2500. The long factor keeps the product from
                // overflowing int, and an entry past int range such as "3000000000" makes parseInt
                // throw, so the preview shows 0.
                if(!etDuihuan.getText().toString().equals(""))//判断输入是否为空
                {
                    try {
                        tvDuihuanGold.setText(Integer.parseInt(etDuihuan.getText().toString()) * 100L+"");
                    } catch (Exception e) {
                        tvDuihuanGold.setText("0");
                    }
                }else
                {
                    tvDuihuanGold.setText("0");
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Needs the fragment to still be attached, since getActivity supplies the input
                // service.
                imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etDuihuan, 0);
            }
        });
    }

    //兑换接口
    public void duihuan(int countDiamond)
    {
        // The event is logged before the request, so it counts attempts whether or not they
        // succeed.
        MobclickAgent.onEvent(getContext(), BuriedPointUtil.兑_确认兑换);
        Map<String,Object> exchangeDiamond=new HashMap<String,Object>();
        // For a count of 25 the JSON body is {"count":25}.
        exchangeDiamond.put("count",countDiamond);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(exchangeDiamond));
        new ResponseProcess<Map<String,Integer>>(getContext()){
            @Override
            public void onResult(Map<String, Integer> o) {
                // Both values are unboxed from Integer, so the response map must contain the keys
                // "gold" and "diamond".
                exchangeSuccessCallBack.exchangeSuccessCallBack(o.get("gold"),o.get("diamond"));
                tvDuihuanDiamond.setText(UserInfoUtil.getUserMoney(o.get("diamond")));
                dismiss();
            }
        }.processResult(apiManager.exchange(requestBody));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rootView:
                dismiss();
                break;
            case R.id.btn_charge:
                // When charging is switched off, the tap does nothing and shows no message.
                if(SwitchUtil.canCharge())
                {
                   MobclickAgent.onEvent(getContext(), BuriedPointUtil.兑_充值);
                    Intent intent=new Intent(fragment.getContext(), ChargeActivity.class);
                    fragment.getActivity().startActivity(intent);
                }
                break;
            case R.id.btn_duihuan_sure:
                // The checks run in order: empty entry, zero balance, then entry above balance.
                // BigInteger compares entries of any length, so "99999999999" against a balance of
                // 500 gives the shortage toast instead of an overflow.
                if (etDuihuan.getText().toString().equals("")) {
                    ShowToast.shortTime("请输入钻石数量", MyToast.ToastType.ERROR);
                    return;
                } else if (fragment.userInfo.getDiamond()==0) {
                    ShowToast.shortTime("钻石数量不足", MyToast.ToastType.ERROR);
                    return;
                } else if (new BigInteger(etDuihuan.getText().toString()).compareTo(BigInteger.valueOf(fragment.userInfo.getDiamond())) > 0) {
                    ShowToast.shortTime("钻石数量不足", MyToast.ToastType.ERROR);
                    return;
                }
                // The count is within the balance here, so it fits in an int.
                int count = Integer.parseInt(etDuihuan.getText().toString());
                // The dialog stays open while the request runs; only onResult dismisses it.
                duihuan(count);
                break;
        }
    }

    //type为1时按键盘高度调整viewGroup的底部边距
    //其他type在键盘弹出时调整兑换区域的底部边距
    public void resetSendMsgRl(final ViewGroup viewGroup, final int type) {
        // 获取对话框窗口的根视图
        final View decorView = getWindow().getDecorView();
        // Each call adds another listener. heightDifference is the screen height minus the bottom
        // of the visible frame, for example 1920 - 1200 = 720 pixels covered by the keyboard.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            final Rect screen = new Rect();// 可见区域

            @Override
            public void onGlobalLayout() {// 当布局发生改变时调用这个方法
                // 获取decorView显示在屏幕中的矩形
                decorView.getWindowVisibleDisplayFrame(screen);
                // 计算键盘高度
                final int heightDifference = getScreenHeight() - screen.bottom;
                if (type == 1) {
                    // viewGroup's parent must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
                    p.setMargins(0, 0, 0, heightDifference);
                    viewGroup.requestLayout();
                } else {
                    // In this branch the panel margin is only raised while the keyboard covers
                    // part of the screen; this code never sets it back to 0.
                    if (heightDifference > 0) {
                        // Posting moves the margin change and requestLayout out of the running
                        // layout callback, so they run after the current pass.
                        rlDuihuan.post(new Runnable() {
                            @Override
                            public void run() {
                                // The panel's parent must be a RelativeLayout. The layout request
                                // goes to viewGroup, which has to contain the panel for the new
                                // margin to take effect.
                                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlDuihuan.getLayoutParams();
                                p.setMargins(0, 0, 0, heightDifference);
                                viewGroup.requestLayout();
                                viewGroup.invalidate();
                            }
                        });
                    }
                }

            }
        });
    }

    private int getScreenHeight() {
        WindowManager wm = fragment.getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Full display height in pixels, read from the fragment's activity, so the fragment must
        // be attached.
        return dm.heightPixels;
    }





    @Override
    public void show() {
        super.show();
        imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested here right after super.show, and again from the onShow
        // listener set in onCreate.
        etDuihuan.requestFocus();
        etDuihuan.setFocusable(true);
        imm.showSoftInput(etDuihuan,0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface ExchangeSuccessCallBack
    {
        /**
         * Receives the post-exchange gold and diamond totals taken from the server response.
         */
        void exchangeSuccessCallBack(int gold,int diamond);
    }
}
