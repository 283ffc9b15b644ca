/*
 * Shows a seven-day sign-in reward screen built from JSON passed in the intent extra "sign", and
 * lets the user claim the current day. onCreate inflates the layout, binds views, builds a
 * greyscale filter and then calls init. init parses the data into signList, fills six gold labels
 * and sets each row's state from its entry. Tapping an enabled row sends that entry's id to the
 * sign endpoint. On success the code shows a toast, logs an event, marks the row claimed,
 * refreshes user info and sets the matching entry's status to 1. The fields signBean, id and
 * apiManager are scratch state shared by init, the click handler and request.
 */
package cn.privevan.kllrs.ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.ActivesBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.RankNumUtils;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 签到
 */

public class SignedActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.imageView3)
    ImageView imageView3;
    /**
     * Day icons ivOne to ivSeven are greyed with the shared filter when a day is neither claimable
     * nor claimed.
     */
    @Bind(R.id.iv_one)
    ImageView ivOne;
    /**
     * Marks iv1 to iv6 are made visible when their day is claimed, either at load or after a
     * successful request.
     */
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.iv_two)
    ImageView ivTwo;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.iv_three)
    ImageView ivThree;
    @Bind(R.id.iv3)
    ImageView iv3;
    @Bind(R.id.iv_four)
    ImageView ivFour;
    @Bind(R.id.iv4)
    ImageView iv4;
    @Bind(R.id.iv_five)
    ImageView ivFive;
    @Bind(R.id.iv5)
    ImageView iv5;
    @Bind(R.id.iv_six)
    ImageView ivSix;
    @Bind(R.id.iv6)
    ImageView iv6;
    @Bind(R.id.iv_seven)
    ImageView ivSeven;
    @Bind(R.id.iv7)
    ImageView iv7;
    /**
     * Rows rl1 to rl7 map to signList indices 0 to 6; only the current unclaimed day's row is left
     * clickable.
     */
    @Bind(R.id.rl1)
    RelativeLayout rl1;
    @Bind(R.id.rl2)
    RelativeLayout rl2;
    @Bind(R.id.rl3)
    RelativeLayout rl3;
    @Bind(R.id.rl4)
    RelativeLayout rl4;
    @Bind(R.id.rl5)
    RelativeLayout rl5;
    @Bind(R.id.rl6)
    RelativeLayout rl6;
    @Bind(R.id.rl7)
    RelativeLayout rl7;
    @Bind(R.id.tv_gold5)
    TextView tvGold5;
    @Bind(R.id.tv_gold1)
    TextView tvGold1;
    @Bind(R.id.tv_gold2)
    TextView tvGold2;
    @Bind(R.id.tv_gold3)
    TextView tvGold3;
    @Bind(R.id.tv_gold4)
    TextView tvGold4;
    @Bind(R.id.tv_gold6)
    TextView tvGold6;
    @Bind(R.id.iv_tiandaochouqin)
    ImageView ivTiandaochouqin;
    @Bind(R.id.iv_juebanchenghao)
    ImageView ivJuebanchenghao;
    /**
     * Row backgrounds are replaced with the can-get image for the claimable day.
     */
    @Bind(R.id.iv_bg1)
    ImageView ivBg1;
    @Bind(R.id.iv_bg2)
    ImageView ivBg2;
    @Bind(R.id.iv_bg3)
    ImageView ivBg3;
    @Bind(R.id.iv_bg4)
    ImageView ivBg4;
    @Bind(R.id.iv_bg5)
    ImageView ivBg5;
    @Bind(R.id.iv_bg6)
    ImageView ivBg6;
    @Bind(R.id.iv_bg7)
    ImageView ivBg7;

    /**
     * A single saturation-0 filter is shared by every greyed icon; it must exist before init runs.
     */
    private ColorMatrixColorFilter filter;
    /**
     * Filled once in init from the intent; position n holds the data for row n+1, and request
     * later changes statuses in place.
     */
    private List<ActivesBean.SignBean> signList = new ArrayList<>();
    /**
     * Scratch reference overwritten both by the init loop and by each click. After init it holds
     * the last entry seen.
     */
    private ActivesBean.SignBean signBean;
    private int id;
    /**
     * Overwritten on every request.
     */
    private ApiManager apiManager;
    private ActivesBean signActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because every lookup in the binder is required.
        setContentView(R.layout.activity_singed);
        ButterKnife.bind(this);
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 removes all colour, turning filtered images grey.
        cm.setSaturation(0.0f);
        filter = new ColorMatrixColorFilter(cm);
        // init comes after the filter is built, because its greyed branches use the filter.
        init();
    }

    public void init() {

        // The extra must hold JSON for an ActivesBean whose sign list is present; otherwise the
        // next line has nothing to copy.
        signActive = new Gson().fromJson(getIntent().getStringExtra("sign"), ActivesBean.class);
        signList.addAll(signActive.getSign());
        // Indexes 0 to 5 directly, so the list needs at least six entries. The text is whatever
        // RankNumUtils.getSignedGold returns for each gold value.
        tvGold1.setText(RankNumUtils.getSignedGold(signList.get(0).getGold()));
        tvGold2.setText(RankNumUtils.getSignedGold(signList.get(1).getGold()));
        tvGold3.setText(RankNumUtils.getSignedGold(signList.get(2).getGold()));
        tvGold4.setText(RankNumUtils.getSignedGold(signList.get(3).getGold()));
        tvGold5.setText(RankNumUtils.getSignedGold(signList.get(4).getGold()));
        tvGold6.setText(RankNumUtils.getSignedGold(signList.get(5).getGold()));

        // The loop runs once per entry, but only indices 0 to 6 have a case. With exactly seven
        // entries, i = 6 reaches the last row; any extra entries match no case and are ignored.
        for (int i = 0; i < signList.size(); i++) {
            switch (i) {
                case 0:
                    signBean = signList.get(0);
                    // The row state is decided as follows. If is_today is true and status is 0,
                    // the row is claimable. If status is 1, the day is claimed. Anything else is
                    // greyed and disabled. For example, is_today=false with status=0 is greyed,
                    // while is_today=true with status=1 falls to the claimed branch. These calls
                    // run after binding, so they override the clickable flag that setting a
                    // listener turned on.
                    if (signBean.isIs_today() && signBean.getStatus() == 0) {
                        rl1.setClickable(true);
                        ivBg1.setImageResource(R.mipmap.bg_signitem_canget);
                    } else if (signBean.getStatus() == 1) {
                        iv1.setVisibility(View.VISIBLE);
                        rl1.setClickable(false);
                    } else {
                        rl1.setClickable(false);
                        ivOne.setColorFilter(filter);
                    }
                    break;
                case 1:
                    signBean = signList.get(1);
                    if (signBean.isIs_today() && signBean.getStatus() == 0) {
                        rl2.setClickable(true);
                        ivBg2.setImageResource(R.mipmap.bg_signitem_canget);
                    } else if (signBean.getStatus() == 1) {
                        iv2.setVisibility(View.VISIBLE);
                        rl2.setClickable(false);
                    } else {
                        ivTwo.setColorFilter(filter);
                        rl2.setClickable(false);
                    }
                    break;
                case 2:
                    signBean = signList.get(2);
                    if (signBean.isIs_today() && signBean.getStatus() == 0) {
                        rl3.setClickable(true);
                        ivBg3.setImageResource(R.mipmap.bg_signitem_canget);
                    } else if (signBean.getStatus() == 1) {
                        iv3.setVisibility(View.VISIBLE);
                        rl3.setClickable(false);
                    } else {
                        ivThree.setColorFilter(filter);
                        rl3.setClickable(false);
                    }
                    break;
                case 3:
                    signBean = signList.get(3);
                    if (signBean.isIs_today() && signBean.getStatus() == 0) {
                        rl4.setClickable(true);
                        ivBg4.setImageResource(R.mipmap.bg_signitem_canget);
                    } else if (signBean.getStatus() == 1) {
                        iv4.setVisibility(View.VISIBLE);
                        rl4.setClickable(false);
                    } else {
                        ivFour.setColorFilter(filter);
                        rl4.setClickable(false);
                    }
                    break;
                case 4:
                    signBean = signList.get(4);
                    if (signBean.isIs_today() && signBean.getStatus() == 0) {
                        rl5.setClickable(true);
                        ivBg5.setImageResource(R.mipmap.bg_signitem_canget);
                    } else if (signBean.getStatus() == 1) {
                        iv5.setVisibility(View.VISIBLE);
                        rl5.setClickable(false);
                    } else {
                        ivFive.setColorFilter(filter);
                        rl5.setClickable(false);
                    }
                    break;
                case 5:
                    signBean = signList.get(5);
                    if (signBean.isIs_today() && signBean.getStatus() == 0) {
                        rl6.setClickable(true);
                        ivBg6.setImageResource(R.mipmap.bg_signitem_canget);
                    } else if (signBean.getStatus() == 1) {
                        iv6.setVisibility(View.VISIBLE);
                        rl6.setClickable(false);
                    } else {
                        ivSix.setColorFilter(filter);
                        rl6.setClickable(false);
                    }
                    break;
                case 6:
                    signBean = signList.get(6);
                    // The last row differs from the others: instead of a mark image it switches
                    // between ivSeven and ivTiandaochouqin. The claimable and greyed states keep
                    // ivSeven shown, and only the greyed state filters it.
                    if (signBean.isIs_today() && signBean.getStatus() == 0) {
                        rl7.setClickable(true);
                        ivBg7.setImageResource(R.mipmap.bg_signitem_canget);
                        ivSeven.setVisibility(View.VISIBLE);
                        ivTiandaochouqin.setVisibility(View.GONE);
                    } else if (signBean.getStatus() == 1) {
                        ivSeven.setVisibility(View.GONE);
                        ivTiandaochouqin.setVisibility(View.VISIBLE);
                        rl7.setClickable(false);
                    } else {
                        ivSeven.setVisibility(View.VISIBLE);
                        ivSeven.setColorFilter(filter);
                        rl7.setClickable(false);
                    }
                    break;
            }
        }
    }

    /**
     * Sends {"nth": day} as a UTF-8 JSON body, where day is the entry's id rather than its list
     * index. For example, a row whose entry has id 3 sends {"nth":3}. Only the success callback is
     * defined here; failures are left to ResponseProcess.
     */
    private void request(final int day) {
        apiManager = HttpUtil.getNewInstance(TIMConstant.BASE_URL).getApiManager();

        Map<String, Object> map = new HashMap<>();
        map.put("nth", day);

        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));

        new ResponseProcess<Map<String, Integer>>() {
            @Override
            public void onResult(Map<String, Integer> result) {
                // On success the steps run in this order: analytics event, toast, row visuals,
                // user-info refresh and then the local status update.
                MobclickAgent.onEvent(SignedActivity.this, BuriedPointUtil.七日签到领取);
                ShowToast.shortTime("领取成功", MyToast.ToastType.SUCCESS);
                // showClaimed switches on ids 1 to 7, so the row only updates when ids equal
                // position+1. Other ids leave the row untouched, but the status loop below still
                // runs.
                showClaimed(day);
                // The refresh listener is empty, so nothing on this screen reacts when the user
                // info updates.
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {

                    }
                });
                // Entries are matched by id, not by position. The rows are not redrawn from this
                // list afterwards; only showClaimed changed their visuals.
                for (ActivesBean.SignBean signBean : signList) {
                    if (signBean.getId() == day) {
                        signBean.setStatus(1);
                    }
                }

            }
        }.processResult(apiManager.sign(body));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @OnClick({R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5, R.id.rl6, R.id.rl7})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl1:
                signBean = signList.get(0);
                id = signBean.getId();
                request(id);
                break;
            case R.id.rl2:
                signBean = signList.get(1);
                id = signBean.getId();
                request(id);
                break;
            case R.id.rl3:
                signBean = signList.get(2);
                id = signBean.getId();
                request(id);
                break;
            case R.id.rl4:
                signBean = signList.get(3);
                id = signBean.getId();
                request(id);
                break;
            case R.id.rl5:
                signBean = signList.get(4);
                id = signBean.getId();
                request(id);
                break;
            case R.id.rl6:
                signBean = signList.get(5);
                id = signBean.getId();
                request(id);
                break;
            case R.id.rl7:
                signBean = signList.get(6);
                id = signBean.getId();
                request(id);
                break;
        }
    }

    /**
     * Repeats the claimed branch of init for one row, chosen by day from 1 to 7. A day outside
     * that range changes nothing. The can-get background set earlier is left in place.
     */
    private void showClaimed(int day) {
        switch (day) {
            case 1:
                iv1.setVisibility(View.VISIBLE);
                rl1.setClickable(false);
                break;
            case 2:
                iv2.setVisibility(View.VISIBLE);
                rl2.setClickable(false);
                break;
            case 3:
                iv3.setVisibility(View.VISIBLE);
                rl3.setClickable(false);
                break;
            case 4:
                iv4.setVisibility(View.VISIBLE);
                rl4.setClickable(false);
                break;
            case 5:
                iv5.setVisibility(View.VISIBLE);
                rl5.setClickable(false);
                break;
            case 6:
                iv6.setVisibility(View.VISIBLE);
                rl6.setClickable(false);
                break;
            case 7:
                // As on load: the day-7 icon gives way to ivTiandaochouqin.
                ivSeven.setVisibility(View.GONE);
                ivTiandaochouqin.setVisibility(View.VISIBLE);
                rl7.setClickable(false);
                break;
        }
    }
}
