/*
 * Shows the signed-in user's profile tab (avatar, level, nickname, id, game count, win rate and
 * achievement badges) and opens the related screens from its rows. onCreateView inflates and binds
 * the layout, fetches the API client and calls init, which builds the logout dialog and the
 * platform handle. Each time the fragment resumes or is shown again, refresh() runs and then
 * setData(), which fills the views from userInfo and requests the achievement list. onClick routes
 * every bound click by view id. A guide popup for personal settings is built by
 * createGuideToPersonalSetting, shown only at guide step 3, and moves the guide to step 4 when it
 * is used.
 */
package cn.privevan.kllrs.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.AchievementBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.AboutUsActivity;
import cn.privevan.kllrs.ui.AchievementActivity;
import cn.privevan.kllrs.ui.BackpackActivity;
import cn.privevan.kllrs.ui.ChargeActivity;
import cn.privevan.kllrs.ui.FeedbackActivity;
import cn.privevan.kllrs.ui.HistoryBattleResultActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSettingsActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.WebViewActivity;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.GameResultUtil;
import cn.privevan.kllrs.utils.GuideHttp;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.view.GuidePopupwindow2;
import cn.privevan.kllrs.view.LoginoutDialog;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iqiyi.sdk.platform.GamePlatform;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MeFragment extends BaseFragment {
    /**
     * The bound fields are assigned by the generated binder in onCreateView and nulled in
     * onDestroyView, so they are non-null only while the view exists.
     */
    @Bind(R.id.iv_avatar)
    RoundImgView ivAvatar;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.iv_space)
    ImageView ivSpace;
    @Bind(R.id.tv_logout)
    TextView tvLogout;
    @Bind(R.id.tv_num_game)
    TextView tvNumGame;
    @Bind(R.id.shenglv)
    TextView shenglv;
    @Bind(R.id.rl_layout8)
    RelativeLayout rlLayout8;
    @Bind(R.id.rl_layout4)
    RelativeLayout rlLayout4;
    @Bind(R.id.rl_layout1)
    RelativeLayout rlLayout1;
    @Bind(R.id.tv_achievement_count)
    TextView tvAchievementCount;
    @Bind(R.id.tv_current_achievement)
    TextView tvCurrentAchievement;
    /**
     * Created in init; setData uses it to turn a numeric level into a level name.
     */
    GameResultUtil gameResultUtil;
    /**
     * Fetched in onCreateView before init runs; both the logout request and the achievement
     * request go through it.
     */
    ApiManager apiManager;

    LoginoutDialog loginoutDialog;
    /**
     * Assigned at the end of init, after the dialog's listener is created; the listener reads the
     * field only when the exit button is pressed, so it sees the assigned value.
     */
    private GamePlatform platform;
    /**
     * The root view is kept so that the guide popup has a view to anchor to in showAtLocation.
     */
    private View view;
    public GuidePopupwindow2 guideToPersonalSetting; // 个人设置引导popupwindow

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come before init and before setData, since both read the bound fields.
        ButterKnife.bind(this, view);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        init();
        return view;
    }

    /**
     * Shows the popup only when the stored guide step is exactly 3, and posts the show 100 ms
     * later through a Handler on the calling thread's looper, so it must be called from a thread
     * that has a looper, such as the main thread.
     */
    public void showGuideToPersonalSetting() {
        if(GuideHttp.getCurrentStep(getContext()) == 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // guideToPersonalSetting must have been built by
                    // createGuideToPersonalSetting() first; otherwise this call throws inside the
                    // posted runnable. The offsets move it 50dp right and 20dp up from the left
                    // edge.
                    guideToPersonalSetting.showAtLocation(view, Gravity.LEFT, DensityUtil.dip2px(getContext(), 50), -DensityUtil.dip2px(getContext(), 20));
                }
            }, 100);
        }
    }

    /**
     * Dismisses whichever popup it is given, and does nothing if that popup is null or already
     * hidden.
     */
    public void hideGuideToPersonalSetting(GuidePopupwindow2 gw) {
        if(gw != null) {
            if(gw.isShowing()) {
                gw.dismiss();
            }
        }
    }

    /**
     * The cast requires the host activity to be MainActivity; any other host throws
     * ClassCastException here.
     */
    public void init() {

        ((MainActivity) getActivity()).getUnreadNum();

        gameResultUtil = new GameResultUtil();
        // The exit listener records the event, signs off the analytics profile, sends the logout
        // request, clears all shared preferences, finishes the activity and switches the platform
        // account, in that order. The response callbacks only defer to the base class, so the
        // server's answer does not change these steps.
        loginoutDialog = new LoginoutDialog(this, new LoginoutDialog.ExitOnclickListener() {
            @Override
            public void exitOnclickListener() {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.我退出当前账号);
                MobclickAgent.onProfileSignOff();
                new ResponseProcess<Map<String, String>>() {
                    @Override
                    public void onResult(Map<String, String> result) {

                    }

                    @Override
                    public void onResultError(Throwable e, int code) {
                        super.onResultError(e, code);
                    }

                    @Override
                    public void onResultComplete() {
                        super.onResultComplete();
                    }
                }.processResult(apiManager.loginOut());
                // All stored preferences are cleared before the activity finishes, so the next
                // launch starts without the old session data.
                SharedPreferenceUtil.clearAll(getActivity());
                getActivity().finish();
                platform.iqiyiChangeAccount(getActivity());
            }
        });
        platform = GamePlatform.getInstance();
    }

    /**
     * Reads userInfo, which comes from the base class, so it must be filled before this runs;
     * onResume and onHiddenChanged call refresh() first. For example, level 5 shows as "5级"
     * followed by that level's name, and a win rate of 62 shows as "62%". The font is loaded from
     * assets on every call.
     */
    public void setData() {
        Glide.with(getActivity())
                .load(userInfo.getHeader())
                .centerCrop()
                .placeholder(R.mipmap.avatar_example2)
                .into(ivAvatar);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HYQuHeiW.ttf");
        tvGrade.setTypeface(typeface);
        tvGrade.setText(userInfo.getLevel() + "级" + gameResultUtil.getUserLevelnameByLevel(userInfo.getLevel() ));
        tvNick.setText(userInfo.getNickname());
        tvId.setText("ID:" + userInfo.getUser_id());
        tvNumGame.setText(userInfo.getTotal_count() +"");
        shenglv.setText(userInfo.getWin_rate() +"%");

        // Gson turns null into the JSON text null, so the request body carries no parameters.
        RequestBody body   = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(null));

        // The response may arrive after onDestroyView has unbound the views, which is why the
        // callback first checks a bound field for null.
        new ResponseProcess<List<AchievementBean>>() {
            @Override
            public void onResult(List<AchievementBean> achievementList) {
                // The view may be gone (unbound) by the time the list arrives.
                if (tvAchievementCount == null) {
                    return;
                }
                // Both badges start hidden and show again only for what this list holds, so an
                // empty list, or one with nothing unworn or nothing worn, hides them.
                tvCurrentAchievement.setVisibility(View.GONE);
                tvAchievementCount.setVisibility(View.GONE);
                // Example: for [A worn, B unworn, C unworn], tvCurrentAchievement shows "当前称号:A"
                // and tvAchievementCount shows "2". If several entries are worn, the last one in
                // the list sets the title.
                if (achievementList.size() > 0) {
                    int unWearedAchievement = 0;
                    for (int i = 0; i < achievementList.size(); i++) {
                        if (achievementList.get(i).isWeared() == false) {
                            unWearedAchievement++;
                        }
                        if (achievementList.get(i).isWeared() == true) {
                            // 当前使用的成就
                            tvCurrentAchievement.setVisibility(View.VISIBLE);
                            tvCurrentAchievement.setText("当前称号:" + achievementList.get(i).getTitle());
                        }
                    }
                    if(unWearedAchievement > 0) {
                        tvAchievementCount.setVisibility(View.VISIBLE);
                        tvAchievementCount.setText(String.valueOf(unWearedAchievement));
                    }
                }
            }
        }.processResult(apiManager.getAchievementList(body));
    }

    /**
     * After this call the bound fields are null, which is the state the achievement callback
     * checks for.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The ids listed here match those the binder registers listeners for: eleven ids, all sent to
     * this one method.
     */
    @OnClick({R.id.iv_avatar, R.id.iv_space, R.id.rl_layout4, R.id.rl_achievement, R.id.rl_backpack, R.id.rl_layout5, R.id.rl_layout6, R.id.rl_layout7, R.id.rl_layout8, R.id.rl_layout3, R.id.tv_logout})
    public void onClick(View view) {
        Intent intent = null;
        // intent is reassigned in each branch that opens a screen; the logout branch opens no
        // screen and leaves it null.
        switch (view.getId()) {
            case R.id.iv_avatar: // 个人空间
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.我空间);
                intent = new Intent(getActivity(), PersonalSpaceActivity.class);
                intent.putExtra("userId", userInfo.getUser_id());
                startActivity(intent);
                break;
            // Same action as tapping the avatar: both open the user's own personal space, passing
            // their id as "userId".
            case R.id.iv_space:
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.我空间);
                intent = new Intent(getActivity(), PersonalSpaceActivity.class);
                intent.putExtra("userId", userInfo.getUser_id());
                startActivity(intent);
                break;
            case R.id.rl_layout3: // 我的战绩
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.我战绩);
                intent = new Intent(getActivity(), HistoryBattleResultActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_achievement:
                intent = new Intent(getActivity(), AchievementActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_backpack:
                intent = new Intent(getActivity(), BackpackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_layout4://个人设置
                // Opening settings while at guide step 3 advances both the current step and the
                // guide step to 4 and closes the popup. This matches tapping the popup itself, so
                // the guide moves on whichever route the user takes.
                if(GuideHttp.getCurrentStep(getContext()) == 3) {
                    GuideHttp.setCurrentStep(getContext(), 4);
                    GuideHttp.setGuideStep(getContext(), 4);
                    if(guideToPersonalSetting != null && guideToPersonalSetting.isShowing()) {
                        guideToPersonalSetting.dismiss();
                    }
                }
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.我个人设置);
                intent = new Intent(getActivity(), PersonalSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_layout5: //充值服务
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.我充值服务);
                intent = new Intent(getActivity(), ChargeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_layout6: //游戏建议
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.我游戏建议);
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_layout7: //在线客服
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.我在线客服);
                // The customer-service page opens in the in-app web view, with its address passed
                // under the "url" extra.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.53kf.com/ACCOUNT_ID/54/1");
                startActivity(intent);
                break;
            case R.id.rl_layout8://关于我们
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            // Only shows the dialog; the logout itself runs in the exit listener built in init.
            case R.id.tv_logout:
                loginoutDialog.show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        setData();
    }

    /**
     * Builds the popup only once; later calls keep the existing instance. Tapping the popup
     * dismisses it, sets both guide steps to 4 and opens personal settings.
     */
    public void createGuideToPersonalSetting() {
        if(guideToPersonalSetting == null) {
            guideToPersonalSetting = new GuidePopupwindow2(getActivity(), "与众不同，\n从这些开始", 0, false, true, new GuidePopupwindow2.GuidePopupwindow2OnClickListener() {
                @Override
                public void guidePopupwindow2OnClickListener(View view, PopupWindow self) {
                    self.dismiss();
                    GuideHttp.setCurrentStep(getContext(), 4);
                    GuideHttp.setGuideStep(getContext(), 4);
                    Intent intent = new Intent(getActivity(), PersonalSettingsActivity.class);
                    getContext().startActivity(intent);
                }
            });
            // Wrap-content size with outside touches turned off, so the popup is sized to its text
            // and is closed only through its own click or the settings row.
            guideToPersonalSetting.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            guideToPersonalSetting.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            guideToPersonalSetting.setOutsideTouchable(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            refresh();
            setData();
            ((MainActivity) getActivity()).getUnreadNum();
        }
    }
}
