/*
 * Runs the main screen: four tab fragments sit behind a bottom tab bar, and guide popups step new
 * users through the tabs, with the step kept through GuideHttp. onCreate wires the views, the
 * fragments, the AMap location client and the OSS client, then logs into Tencent IM. The login
 * callback starts the rest: the heartbeat, offline push, unread counting, the IM listeners, the
 * unfinished-game check and the first-login nickname dialog. Three loops run on main-thread
 * Handlers: a heartbeat every 5 seconds while isRunning holds, an action-data upload every 10
 * minutes after each success, and a location sync every 30 minutes. A picked or captured avatar is
 * compressed and uploaded to OSS from onActivityResult, and unReadSum is shared by the unread scan
 * and both IM listeners to drive the tab badge.
 */
package cn.privevan.kllrs.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.KllrsApplication;
import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.ActionInfosBean;
import cn.privevan.kllrs.bean.BaseResponse;
import cn.privevan.kllrs.bean.HeartBean;
import cn.privevan.kllrs.bean.ResultOkBean;
import cn.privevan.kllrs.bean.STSTokenBean;
import cn.privevan.kllrs.bean.TopToastBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.db.ActionInfoDao;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.fragment.BaseFragment;
import cn.privevan.kllrs.ui.fragment.FriendFragment;
import cn.privevan.kllrs.ui.fragment.IndexFragment;
import cn.privevan.kllrs.ui.fragment.MeFragment;
import cn.privevan.kllrs.ui.fragment.NearByFragment;
import cn.privevan.kllrs.utils.ActivityGroup;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.GuideHttp;
import cn.privevan.kllrs.utils.LogUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.UriUtil;
import cn.privevan.kllrs.view.BottomTab;
import cn.privevan.kllrs.view.GuidePopupwindow2;
import cn.privevan.kllrs.view.GuidePopupwindow3;
import cn.privevan.kllrs.view.LoginoutDialog;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;
import cn.privevan.kllrs.view.SetNicknameDialog;
import cn.privevan.kllrs.view.TopToast;
import cn.privevan.kllrs.view.TopToast1;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendAllowType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendGroup;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMFriendshipProxyStatus;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.umeng.socialize.utils.ContextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @Description: 首页activity
 */

public class MainActivity extends BaseActivity {

    /**
     * Avatar views looked up by upLoadAvatar once an upload succeeds: one inside the nickname
     * dialog, one inside the index fragment's view.
     */
    private RoundImgView nickNameDialogAvatar;
    private RoundImgView indexFragmentAvatar;
    /**
     * Starts as the user's stored header in onCreate and is replaced by the uploaded object's
     * address in upLoadAvatar.
     */
    private String headUrl;
    /**
     * Built in onActivityResult from the current time in milliseconds, an underscore and the user
     * id, e.g. 1234_42.jpg, so each upload gets a new key.
     */
    private String objectKey;
    /**
     * Request codes matched in onActivityResult: code 0 expects a result Intent carrying a picked
     * image Uri, code 1 a camera capture already written to the dialog's image Uri.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int DECLARATION_REQUEST_CODE = 2;

    /**
     * Anchor view for the guide popups shown in onResume.
     */
    @Bind(R.id.rootView)
    RelativeLayout rootView;
    @Bind(R.id.tab_bottom)
    BottomTab tabBottom;
    /**
     * Set only when the birthday string parses in updateTimInfo, and it keeps that value across
     * later calls; it stays null until a parse succeeds.
     */
    private Date birthDate;
    /**
     * Guide popups built 100 ms after onCreate and shown from onResume at guide steps 2 and 5;
     * onResume checks them for null before showing.
     */
    private GuidePopupwindow2 guideToMine;
    private GuidePopupwindow3 guideToNear;
    /**
     * Set in onCreate before timLogin and reportLocate, because the heartbeat, location sync,
     * action upload and STS token request all go through it.
     */
    private ApiManager apiManager;

    /**
     * Unread badge inside the bottom tab; it shows unReadSum and is hidden when the sum is 0.
     */
    private TextView messageCount;
    /**
     * Each message starts another action-data upload. beginActionHeart posts the delayed message
     * only after a successful upload, which gives a 10-minute cycle; a failed upload posts
     * nothing, so the cycle ends there.
     */
    private Handler mActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            beginActionHeart();
        }
    };


    /**
     * Order matters here: ButterKnife must bind before tabBottom is read, initView must set fm
     * before checkStatus builds the fragments, and checkStatus and apiManager must be ready before
     * timLogin, whose callbacks touch indexFragment and call the API.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        messageCount = tabBottom.findViewById(R.id.tv_messge_count);
        // Copies the guide step saved on the user's profile into the locally kept current step,
        // which onResume and the tab listener then read.
        GuideHttp.setCurrentStep(this, userInfo.getGuide());
        // After a nickname is saved, the index fragment is refreshed and shows its required guide
        // dialog (with an empty end callback), the name is stored on userInfo, and the whole
        // profile is pushed to IM.
        setNicknameDialog = new SetNicknameDialog(this, this, new SetNicknameDialog.SuccessCallback() {
            @Override
            public void successCallback(String name) {
                //更新主界面profilecompleted
                if (indexFragment.isAdded()) {
                    indexFragment.refresh();
                    indexFragment.setData();
                    indexFragment.indexGuidEndCallBack = new IndexFragment.IndexGuidEndCallBack() {
                        @Override
                        public void indexGuidEndCallBack() {
                        }
                    };
                    indexFragment.showMustGuideDialog();
                }
                userInfo.setNickname(name);
                updateTimInfo();

            }
        });
        // Registers this activity so the exit dialog can finish it along with every other
        // registered activity.
        ActivityGroup.getInstance().addActivity(this);
        initView();
        MobclickAgent.onEvent(MainActivity.this, BuriedPointUtil.显示主界面);
        checkStatus(savedInstanceState);
        // Tabs 0 to 3 are index, friend, nearby and me, matching fragmentList and tags. Tapping
        // tab 2 or 3 while its guide is showing closes the guide and moves the step to 6 or 3, the
        // same as tapping the guide itself.
        tabBottom.setOnTabSelectedListenner(new BottomTab.OnTabSelectedListenner() {
            @Override
            public void onTabSelected(int i) {
                if (i == 0) {//点击首页

                    MobclickAgent.onEvent(MainActivity.this, BuriedPointUtil.游戏tab);
                } else if (i == 2) {
                    //点击第三个tab隐藏新手引导
                    if (guideToNear != null && guideToNear.isShowing()) {
                        guideToNear.dismiss();
                        //更新当前引导到6
                        GuideHttp.setCurrentStep(ContextUtil.getContext(), 6);
                        GuideHttp.setGuideStep(ContextUtil.getContext(), 6);
                    }
                    MobclickAgent.onEvent(MainActivity.this, BuriedPointUtil.附近tab);
                } else if (i == 3) {
                    //点击我的删除我的引导界面
                    if (guideToMine != null && guideToMine.isShowing()) {
                        guideToMine.dismiss();
                        //更新当前引导到3
                        GuideHttp.setCurrentStep(ContextUtil.getContext(), 3);
                        GuideHttp.setGuideStep(ContextUtil.getContext(), 3);
                    }

                    MobclickAgent.onEvent(MainActivity.this, BuriedPointUtil.我);
                }
                // The position doubles as the index into fragmentList and tags.
                switchFragment(curFragment, fragmentList.get(i), i);

            }
        });
        // Must come before timLogin: both login callbacks start the heartbeat, which posts through
        // apiManager.
        apiManager = HttpUtil.getNewInstance(TIMConstant.BASE_URL).getApiManager();
        timLogin(userInfo.getTenim_tls_identifier(), userInfo.getTenim_tls_signature());
        //高德定位,每30分钟上报一次位置
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(30 * 60 * 1000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Each fix is stored under the preference key location as JSON such as
                // {"lx":120.1,"ly":30.2} and posted unchanged to syncLocation; the server's answer
                // is ignored.
                Map<String, Object> params = new HashMap<>();
                params.put("lx", aMapLocation.getLongitude());
                params.put("ly", aMapLocation.getLatitude());
                SharedPreferenceUtil.setSharedStringData(MainActivity.this, "location", new Gson().toJson(params));
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        new Gson().toJson(params));
                new ResponseProcess<ResultOkBean>(MainActivity.this, true) {
                    @Override
                    public void onResult(ResultOkBean resultOkBean) {
                    }
                }.processResult(apiManager.syncLocation(body));
            }
        });
        // Starts the client only when the location permissions are granted; otherwise a request is
        // raised and its result comes back in onRequestPermissionsResult.
        reportLocate();

        // Both guides are built 100 ms later on the main thread; until then the fields are null,
        // which onResume and the tab listener check for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createGuideToMine();
            }
        }, 100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                createGuideToNear();
            }
        }, 100);
        // The nickname dialog and the upload replace this value; upLoadAvatar sets it to the new
        // object's address.
        headUrl = userInfo.getHeader();
        // Must run before any avatar upload, since upLoadAvatar calls oss directly.
        initOssClient();
        // The first upload is started from a new thread; later rounds come from mActionHandler on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                beginActionHeart();
            }
        }).start();
    }

    /**
     * Step 2 places the me-tab guide 13 dp from the right edge and 20 pixels (not converted to dp)
     * from the bottom; step 5 places the nearby guide 113 dp and 30 dp in. The isShowing checks
     * stop a second show on a repeat resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (GuideHttp.getCurrentStep(this) == 2 && guideToMine != null && !guideToMine.isShowing()) {
            guideToMine.showAtLocation(rootView, Gravity.BOTTOM | Gravity.RIGHT, DensityUtil.dip2px(this, 13), 20);
        }
        if (GuideHttp.getCurrentStep(this) == 5 && guideToNear != null && !guideToNear.isShowing()) {
            guideToNear.showAtLocation(rootView, Gravity.BOTTOM | Gravity.RIGHT, DensityUtil.dip2px(this, 113), DensityUtil.dip2px(this, 30));
        }
    }

    /**
     * A tap on the guide closes it, stores step 3 and opens the me tab, highlighting it in the bar
     * and swapping the fragment; this matches tapping tab 3 while the guide is up. Outside touches
     * do not dismiss it.
     */
    private void createGuideToMine() {
        guideToMine = new GuidePopupwindow2(this, "小狼小狼,点这里看看吧", 0, false, false, new GuidePopupwindow2.GuidePopupwindow2OnClickListener() {
            @Override
            public void guidePopupwindow2OnClickListener(View view, PopupWindow self) {
                self.dismiss();
                GuideHttp.setCurrentStep(MainActivity.this, 3);
                GuideHttp.setGuideStep(MainActivity.this, 3);
                MobclickAgent.onEvent(MainActivity.this, BuriedPointUtil.我);
                tabBottom.onTabClick(3);
                switchFragment(curFragment, fragmentList.get(3), 3);
            }
        });
        guideToMine.setOutsideTouchable(false);
        guideToMine.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        guideToMine.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same pattern as createGuideToMine but for the nearby tab: a tap stores step 6 and switches
     * to tab 2.
     */
    private void createGuideToNear() {
        guideToNear = new GuidePopupwindow3(this, "这里可以结交附近新朋友哦。", 0, false,
                false, new GuidePopupwindow3.GuidePopupwindow3OnClickListener() {
            @Override
            public void guidePopupwindow3OnClickListener(View view, PopupWindow self) {
                self.dismiss();
                GuideHttp.setCurrentStep(MainActivity.this, 6);
                GuideHttp.setGuideStep(MainActivity.this, 6);
                MobclickAgent.onEvent(MainActivity.this, BuriedPointUtil.附近tab);

                tabBottom.onTabClick(2);
                switchFragment(curFragment, fragmentList.get(2), 2);
            }
        });
        guideToNear.setOutsideTouchable(false);
        guideToNear.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        guideToNear.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set by checkStatus; switchFragment and guideHandler read the nearby and me fragments' guide
     * popups through these even before those fragments are added.
     */
    private IndexFragment indexFragment;
    private FriendFragment friendFragment;
    private NearByFragment nearByFragment;
    private MeFragment meFragment;
    private FragmentManager fm;
    /**
     * Kept in tab order (index, friend, nearby, me), so fragmentList.get(i) and tags[i] always
     * name the same tab i.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private String[] tags = {"index", "friend", "nearby", "me"};
    /**
     * The fragment now shown; switchFragment hides it and compares against it to skip a
     * transaction when the same tab is chosen again.
     */
    private BaseFragment curFragment;
    private LoadingDialog loadingDialog;

    /**
     * Shown for 2 seconds before parseUnEndGame opens the game room.
     */
    private LoadingDialog unEndGameLoadingDialog;
    private OSS oss;
    /**
     * Set in onActivityResult just before upLoadAvatar reads it, so an upload always uses the
     * latest pick.
     */
    private PutObjectRequest ossPut;

    public void initView() {
        // Confirming exit finishes every activity in ActivityGroup and then ends the process with
        // System.exit(0).
        loginoutDialog = new LoginoutDialog(this, new LoginoutDialog.ExitOnclickListener() {
            @Override
            public void exitOnclickListener() {
                ActivityGroup.getInstance().finishAllActivity();
                System.exit(0);
            }
        }, "确认退出游戏", "是否退出奇异狼人杀?");
        // fm must be set here before checkStatus and switchFragment run their transactions.
        fm = getSupportFragmentManager();
        unEndGameLoadingDialog = new LoadingDialog(this, "断线重连中");
        loadingDialog = new LoadingDialog(this);

    }

    /**
     * Each message runs one heartbeat, but only while isRunning holds; a failed heartbeat or
     * onDestroy clears it, and that ends the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRunning) {
                beginHeart();
            }
        }
    };

    /**
     * 开始心跳
     */
    public void beginHeart() {
        // Each beat sends friendscount (the IM friend count, or 0 when the list can't be read)
        // and, once, share_flag. After a share the stored flag is 1, so one beat sends
        // {"friendscount":12,"share_flag":1} and the flag is reset, so the next sends
        // {"friendscount":12}. A good answer schedules the next beat in 5 seconds; an error stops
        // the loop.
        indexFragment.changeStandardOpenState();
        final Map<String, Object> params = new HashMap<>();
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                params.put("friendscount", 0);
                SharedPreferences sp = getSharedPreferences("sharedSuccess", Context.MODE_PRIVATE);
                int result = sp.getInt("share_flag", 0);
                if (result == 1) {
                    // commit() writes at once, so the flag is cleared before the request goes out
                    // and a later beat cannot send it again.
                    sp.edit().putInt("share_flag", 0).commit();
                    params.put("share_flag", result);
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        new Gson().toJson(params));
                new ResponseProcess<HeartBean>() {
                    @Override
                    public void onResult(HeartBean heartBean) {
                        mHandler.sendEmptyMessageDelayed(0, 5000);
                    }

                    @Override
                    public void onResultError(Throwable ex, int errType) {
                        // Clearing the flag means mHandler won't start another beat, even if a
                        // message is already queued.
                        isRunning = false;
                    }
                }.processResult(apiManager.heart(body));

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                params.put("friendscount", timUserProfiles.size());
                SharedPreferences sp = getSharedPreferences("sharedSuccess", Context.MODE_PRIVATE);
                int result = sp.getInt("share_flag", 0);
                if (result == 1) {
                    sp.edit().putInt("share_flag", 0).commit();
                    params.put("share_flag", result);
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        new Gson().toJson(params));
                new ResponseProcess<HeartBean>(MainActivity.this, true) {
                    @Override
                    public void onResult(HeartBean heartBean) {
                        mHandler.sendEmptyMessageDelayed(0, 5000);
                    }

                    @Override
                    public void onResultError(Throwable ex, int errType) {
                        isRunning = false;
                    }
                }.processResult(apiManager.heart(body));

            }

        });

    }

    /**
     * Treats the string as milliseconds since the epoch and formats it in the device time zone as
     * yyyy-MM-dd HH:mm:ss; null or non-numeric input returns an empty string. For example "0"
     * gives 1970-01-01 00:00:00 in a UTC zone.
     */
    public static String stampToDate(String s) {
        String res;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        } catch (Exception e) {
            res = "";
        }
        return res;

    }

    /**
     * All three location permissions must be granted before the client starts. From API 23 the
     * missing ones are requested under PERMISION_LOCATE, and a grant calls this method again from
     * onRequestPermissionsResult; below API 23 it only records a refusal and shows a toast.
     */
    public void reportLocate() {
        //高德地图获取定位
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) == PackageManager.PERMISSION_GRANTED) {
            locationPower = true;
            mLocationClient.startLocation();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, PERMISION_LOCATE);
            } else {
                locationPower = false;
                ShowToast.shortTime("请求定位权限被拒绝", MyToast.ToastType.ERROR);
            }
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int PERMISION_LOCATE = 100;

    /**
     * 获取未读消息数
     */
    public void getUnreadNum() {
        // The sum is rebuilt from zero on every call. Once the friend list loads (the list itself
        // is not used), unread counts of all one-to-one conversations are added, then
        // getFriendshipMessage pages through friend requests and updates the badge; on a
        // friend-list error the sum stays 0 and the badge is left as it was.
        unReadSum = 0;
        // 累加所有单聊会话的未读数
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                long conversationCount = TIMManager.getInstance().getConversationCount();
                for (long i = 0; i < conversationCount; i++) {
                    TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
                    if (conversation.getType() == TIMConversationType.C2C) {
                        unReadSum += conversation.getUnreadMessageNum();
                    }
                }
                tmpList.clear();
                getFriendshipMessage();
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Shared running count behind the badge: one-to-one unread messages plus incoming friend
     * requests. getUnreadNum rebuilds it; the message listener and the friend request callback add
     * to it.
     */
    private long unReadSum = 0;
    /**
     * Paging cursor for getFriendshipMessage, carried from one page to the next and reset to 0
     * after the last page so the next full scan starts over.
     */
    private long pendSeq;
    private final int PAGE_SIZE = 30;
    /**
     * Collects the friend request pages of one scan; getUnreadNum clears it before the first page.
     */
    private List<TIMFriendFutureItem> tmpList = new ArrayList<>();

    /**
     * Asks for up to 30 requests per page, going down from pendSeq, and calls itself while the
     * returned meta has a non-zero timestamp. Example: a page of 30 and then one of 5 with
     * timestamp 0 leaves 35 items; if 4 of them are incoming requests, unReadSum grows by 4 and
     * the badge shows the total.
     */
    public void getFriendshipMessage() {
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(PAGE_SIZE);
        meta.setPendencySeq(pendSeq);
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);
        // 请求标志
        long reqFlag = 0;
        // The request flags are combined bit by bit: 1 | 8 | 2 gives 11; futureFlags ends as 1.
        reqFlag |= 1;
        reqFlag |= 8;
        reqFlag |= 2;
        long futureFlags = 0;
        futureFlags |= 1;

        //点对点个人 系统消息 获取未读数
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "iqiyilrstimadmin");
        // The same fixed peer is treated as the system-message sender in the message listener; its
        // unread count only sets the index fragment's label and is not added to unReadSum.
        long unreadMessageNum = conversation.getUnreadMessageNum();
        if (indexFragment.isAdded()) {
            if (unreadMessageNum > 0) {
                indexFragment.setUnReadLabel(true);
            } else {
                indexFragment.setUnReadLabel(false);
            }
        }
        TIMFriendshipManager.getInstance().getFutureFriends(reqFlag, futureFlags, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int arg0, String arg1) {
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc result) {
                // Saved before the next page request so that request continues from where this
                // page ended.
                pendSeq = result.getMeta().getPendencySeq();
                if (result.getItems().size() > 0) {
                    tmpList.addAll(result.getItems());
                }
                // 未取完则继续分页获取
                if (result.getMeta().getTimestamp() != 0) {
                    getFriendshipMessage();
                } else {
                    // Counting is done once, after the last page, over every collected item, so
                    // items from all pages are counted exactly once.
                    pendSeq = 0;
                    for (TIMFriendFutureItem item : tmpList) {
                        if (item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                            unReadSum++;
                        }
                    }
                    if (unReadSum > 0) {
                        messageCount.setVisibility(View.VISIBLE);
                        messageCount.setText(unReadSum + "");
                    } else {
                        messageCount.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    public long getUnReadSum() {
        return unReadSum;
    }


    /**
     * Kept in a field so onDestroy can remove the same listener instance it added.
     */
    private TIMMessageListener timMessageListener;

    /**
     * 监听事件
     */
    public void initTimListener() {
        // For each new one-to-one message, a non-empty first custom or text element adds 1 to
        // unReadSum. Custom elements whose comma-split data starts with invite raise a room-invite
        // toast, and messages from the system peer either refresh the user after a recharge or
        // raise a mail toast. The badge is redrawn after the whole batch.
        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                for (TIMMessage msg : msgs) {
                    if (msg.getConversation().getType() == TIMConversationType.C2C) {

                        // Reads element 0, so every message handled here is expected to carry at
                        // least one element; since an element has one type, at most one of the two
                        // checks adds 1.
                        if (msg.getElement(0).getType() == TIMElemType.Custom && !((TIMCustomElem) msg.getElement(0)).getDesc().equals("")) {
                            unReadSum += 1;
                        }
                        if (msg.getElement(0).getType() == TIMElemType.Text && !((TIMTextElem) msg.getElement(0)).getText().equals("")) {
                            unReadSum += 1;
                        }
                        for (int i = 0; i < msg.getElementCount(); i++) {
                            TIMElem elem = msg.getElement(i);
                            TIMElemType elemType = elem.getType();

                            if (elemType == TIMElemType.Custom) {
                                // Custom data is decoded with the platform's default charset and
                                // split on commas; the first field selects the action.
                                String[] data = new String(((TIMCustomElem) elem).getData()).split(",");
                                // For an invite the fields are kind, room id and numeric room
                                // type, e.g. invite,1001,2 gives room 1001 of type 2. The isRead
                                // check keeps an invite already handled from being shown again.
                                if ("invite".equals(data[0]) && !msg.isRead()) {
                                    List<String> identifiers = new ArrayList<>();
                                    identifiers.add(msg.getSenderProfile().getIdentifier());
                                    TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
                                        @Override
                                        public void onError(int i, String s) {
                                        }

                                        @Override
                                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                            TopToastBean topToastBean = new TopToastBean();
                                            topToastBean.setType(1);
                                            topToastBean.setAvatar(timUserProfiles.get(0).getFaceUrl());
                                            topToastBean.setNick(timUserProfiles.get(0).getNickName());
                                            topToastBean.setRoomId(data[1]);
                                            // A missing or non-numeric room type throws here and
                                            // is caught, so no toast is shown and the message is
                                            // not marked read.
                                            try {
                                                topToastBean.setRoomType(Integer.parseInt(data[2]));
                                                TopToast.makeText(MainActivity.this, 1, topToastBean).show();
                                                // Marking it read after the toast means the next
                                                // delivery of the same message fails the isRead
                                                // check.
                                                msg.getConversation().setReadMessage(msg);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        //系统消息
                        if ("iqiyilrstimadmin".equals(msg.getConversation().getPeer())) {
                            // System messages are also one-to-one, so they have already passed
                            // through the counting and invite checks above.
                            for (int i = 0; i < msg.getElementCount(); i++) {
                                TIMElem elem = msg.getElement(i);
                                TIMElemType elemType = elem.getType();
                                if (elemType == TIMElemType.Custom) {
                                    String[] data = new String(((TIMCustomElem) elem).getData()).split(",");
                                    if ("sys_recharge".equals(data[0])) {
                                        MobclickAgent.onEvent(MainActivity.this, BuriedPointUtil.充值确认充值);
                                        // A recharge notice refreshes the user info with an empty
                                        // listener instead of showing a toast.
                                        refreshUserInfo(new OnUpdateUserListener() {
                                            @Override
                                            public void onUpdate() {
                                            }
                                        });
                                    } else {
                                        if (!msg.isRead()) {
                                            TopToastBean topToastBean = new TopToastBean();
                                            topToastBean.setNick("您的邮件");
                                            topToastBean.setDesc(((TIMCustomElem) elem).getDesc());
                                            try {
                                                TopToast1.makeText(MainActivity.this, 1, topToastBean).show();
                                                msg.getConversation().setReadMessage(msg);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            //点对点个人 系统消息 获取未读数
                            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "iqiyilrstimadmin");
                            // Re-reads the system conversation's unread count so the index label
                            // follows what this batch did.
                            long unreadMessageNum = conversation.getUnreadMessageNum();
                            if (indexFragment.isAdded()) {
                                if (unreadMessageNum > 0) {
                                    indexFragment.setUnReadLabel(true);
                                } else {
                                    indexFragment.setUnReadLabel(false);
                                }
                            }
                        }

                    }
                }

                if (unReadSum > 0) {
                    messageCount.setVisibility(View.VISIBLE);
                    messageCount.setText(unReadSum + "");
                } else {
                    messageCount.setVisibility(View.GONE);
                }
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(timMessageListener);
        // Of these callbacks only OnAddFriendReqs does any work; the others are empty.
        TIMManager.getInstance().setFriendshipProxyListener(new TIMFriendshipProxyListener() {

            //好友资料有变更
            @Override
            public void OnFriendProfileUpdate(List<TIMUserProfile> arg0) {

            }

            //好友代理状态切换
            @Override
            public void OnProxyStatusChange(TIMFriendshipProxyStatus arg0) {

            }

            //增加好友。
            @Override
            public void OnAddFriends(List<TIMUserProfile> arg0) {

            }

            //删除好友。
            @Override
            public void OnDelFriends(List<String> arg0) {

            }

            //好友申请 有人申请添加好友。
            @Override
            public void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs) {
                // Each incoming request adds 1 to the shared count before the profiles arrive, so
                // the badge updates even when the profile request fails.
                unReadSum = unReadSum + reqs.size();
                if (unReadSum > 0) {
                    messageCount.setVisibility(View.VISIBLE);
                    messageCount.setText(unReadSum + "");
                } else {
                    messageCount.setVisibility(View.GONE);
                }
                List<String> identifiers = new ArrayList<>();
                for (TIMSNSChangeInfo item : reqs) {
                    identifiers.add(item.getIdentifier());
                }
                TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onSuccess(List<TIMUserProfile> fromUser) {

                        for (TIMUserProfile from : fromUser) {
                            TopToastBean topToastBean = new TopToastBean();
                            topToastBean.setType(2);
                            topToastBean.setAvatar(from.getFaceUrl());
                            topToastBean.setNick(from.getNickName());
                            topToastBean.setFriendIdentity(from.getIdentifier());
                            // One toast per requester, shown with the application context.
                            TopToast.makeText(KllrsApplication.getInstance(), 1, topToastBean).show();

                        }

                    }

                    @Override
                    public void onError(int i, String s) {
                    }

                });
            }


            //增加好友分组。
            @Override
            public void OnAddFriendGroups(List<TIMFriendGroup> arg0) {

            }

            //删除好友分组。
            @Override
            public void OnDelFriendGroups(List<String> arg0) {

            }

            //更新好友分组。
            @Override
            public void OnFriendGroupUpdate(List<TIMFriendGroup> arg0) {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISION_LOCATE:
                //  定位权限请求
                // An interrupted request, e.g. one still open when the screen is recreated, comes
                // back with no results and counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With the permission now granted, this second call passes the check and
                    // starts the client.
                    reportLocate();
                    locationPower = true;
                } else {
                    locationPower = false;
                    ShowToast.shortTime("请求定位权限被拒绝", MyToast.ToastType.ERROR);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created in onCreate; reportLocate starts it, so it must exist before that call.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    /**
     * Records the last known permission outcome; reportLocate and onRequestPermissionsResult both
     * update it.
     */
    public boolean locationPower = true;

    /**
     * Needs fm from initView. On a fresh start only the index fragment is committed; the others
     * join the container later when switchFragment adds them under their tag.
     */
    public void checkStatus(Bundle savedInstanceState) {
        // On a fresh start, all four fragments are created and listed in tab order, but only the
        // index fragment is added. After a restore, the fragments are found again by their tags
        // (those never added are created anew), listed in tab order, and the index tab is shown.
        if (savedInstanceState == null) {
            FragmentTransaction fts = fm.beginTransaction();
            indexFragment = new IndexFragment();
            fragmentList.add(indexFragment);
            friendFragment = new FriendFragment();
            fragmentList.add(friendFragment);
            nearByFragment = new NearByFragment();
            fragmentList.add(nearByFragment);
            meFragment = new MeFragment();
            fragmentList.add(meFragment);
            curFragment = indexFragment;
            fts.add(R.id.container_man, indexFragment, tags[0]).commit();
        } else {
            FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
            // The restore path looks fragments up by the same tags used when they were added, so
            // tags must not change between runs.
            indexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag(tags[0]);
            nearByFragment = (NearByFragment) getSupportFragmentManager().findFragmentByTag(tags[2]);
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(tags[3]);
            friendFragment = (FriendFragment) getSupportFragmentManager().findFragmentByTag(tags[1]);
            fts.show(indexFragment);
            if (friendFragment != null) {
                fts.hide(friendFragment);
            } else {
                friendFragment = new FriendFragment();
            }
            if (nearByFragment != null) {
                fts.hide(nearByFragment);
            } else {
                nearByFragment = new NearByFragment();
            }
            if (meFragment != null) {
                fts.hide(meFragment);
            } else {
                meFragment = new MeFragment();
            }
            fts.commit();
            curFragment = indexFragment;
            Collections.addAll(fragmentList, indexFragment, friendFragment, nearByFragment, meFragment);
        }
    }

    /**
     * msg.arg1 picks which guide to create and show: 100 search and 300 add friend on the nearby
     * tab, 400 chat on the nearby tab, 200 personal setting on the me tab.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 100:           //显示发现搜索
                    nearByFragment.createGuideToSearch();
                    nearByFragment.showGuideToSearch();
                    break;
                case 300:           //显示发现添加好友
                    nearByFragment.createGuideToAddFriend();
                    nearByFragment.showGuideToAddFriend();
                    break;
                case 200:           //显示我的资料
                    meFragment.createGuideToPersonalSetting();
                    meFragment.showGuideToPersonalSetting();
                    break;
                case 400:           //显示发现聊天好友
                    nearByFragment.createGuideToChat();
                    nearByFragment.showGuideToChat();
                default:
                    break;
            }
        }
    };

    //切换到其他界面时隐藏前一界面引导
    public void switchFragment(BaseFragment from, BaseFragment to, int position) {
        // First closes guides that belong to other tabs, based on the target position. Position 2
        // then queues its three nearby guides and position 3 the personal-setting guide, each 100
        // ms later through guideHandler. Finally, unless the target is already current, the shown
        // fragment is hidden and the target is shown, or added under tags[position] if it was
        // never added.
        if (position == 0) {
            if (meFragment.guideToPersonalSetting != null && meFragment.guideToPersonalSetting.isShowing()) {
                meFragment.hideGuideToPersonalSetting(meFragment.guideToPersonalSetting);
            }
            if (nearByFragment.guideToSearch != null && nearByFragment.guideToSearch.isShowing()) {
                nearByFragment.hideGuideToSearch(nearByFragment.guideToSearch);
            }
            if (nearByFragment.guideToAddFriend != null && nearByFragment.guideToAddFriend.isShowing()) {
                nearByFragment.hideGuideToAddFriend(nearByFragment.guideToAddFriend);
            }
            if (nearByFragment.guideToChat != null && nearByFragment.guideToChat.isShowing()) {
                nearByFragment.hideGuideToChat(nearByFragment.guideToChat);
            }
            MobclickAgent.onEvent(this, BuriedPointUtil.游戏tab);

        } else if (position == 1) {
            //在通讯录时将新手引导界面隐藏掉
            if (meFragment.guideToPersonalSetting != null && meFragment.guideToPersonalSetting.isShowing()) {
                meFragment.hideGuideToPersonalSetting(meFragment.guideToPersonalSetting);
            }
            if (nearByFragment.guideToSearch != null && nearByFragment.guideToSearch.isShowing()) {
                nearByFragment.hideGuideToSearch(nearByFragment.guideToSearch);
            }
            if (nearByFragment.guideToAddFriend != null && nearByFragment.guideToAddFriend.isShowing()) {
                nearByFragment.hideGuideToAddFriend(nearByFragment.guideToAddFriend);
            }
            if (nearByFragment.guideToChat != null && nearByFragment.guideToChat.isShowing()) {
                nearByFragment.hideGuideToChat(nearByFragment.guideToChat);
            }

        } else if (position == 2) {
            //进入发现界面
            if (meFragment.guideToPersonalSetting != null && meFragment.guideToPersonalSetting.isShowing()) {
                // Here the personal-setting popup is dismissed directly rather than through
                // meFragment's hide method.
                meFragment.guideToPersonalSetting.dismiss();
            }
            // Three separate Message objects are needed because a Message can be queued only once.
            Message message = new Message();
            message.arg1 = 100;
            guideHandler.sendMessageDelayed(message, 100);
            Message message2 = new Message();
            message2.arg1 = 300;
            guideHandler.sendMessageDelayed(message2, 100);
            Message message3 = new Message();
            message3.arg1 = 400;
            guideHandler.sendMessageDelayed(message3, 100);

            MobclickAgent.onEvent(this, BuriedPointUtil.附近tab);

        } else if (position == 3) {
            Message message = new Message();
            message.arg1 = 200;
            guideHandler.sendMessageDelayed(message, 100);
            //进入我的界面将之前引导界面删除

            if (nearByFragment.guideToSearch != null && nearByFragment.guideToSearch.isShowing()) {
                nearByFragment.hideGuideToSearch(nearByFragment.guideToSearch);
            }
            if (nearByFragment.guideToAddFriend != null && nearByFragment.guideToAddFriend.isShowing()) {
                nearByFragment.hideGuideToAddFriend(nearByFragment.guideToAddFriend);
            }
            if (nearByFragment.guideToChat != null && nearByFragment.guideToChat.isShowing()) {
                nearByFragment.hideGuideToChat(nearByFragment.guideToChat);
            }
            MobclickAgent.onEvent(this, BuriedPointUtil.我);
        }
        // Choosing the current tab again still runs the guide handling above, but no transaction
        // is made.
        if (curFragment != to) {
            FragmentTransaction fts = fm.beginTransaction();
            if (to.isAdded()) {
                fts.hide(from).show(to).commit();
            } else {
                fts.hide(from).add(R.id.container_man, to, tags[position]).commit();
            }
            curFragment = to;

        }
    }

    //腾讯IM账号类型与应用id
    private static final int ACCOUNT_TYPE = 0;
    /**
     * Both ids go to TIMUser as strings, and the app id is also passed to login.
     */
    private static final int SDK_APP_ID = 0;

    /**
     * 腾讯IM平台登录
     *
     * @param identify 用户标示
     * @param userSig  腾讯验证码
     */
    public void timLogin(String identify, String userSig) {
        // On login failure a toast is shown and the heartbeat still starts; it then reports
        // friendscount 0. On success the steps that need a logged-in session run in order:
        // heartbeat, offline push settings and both vendor tokens, caching the own profile as JSON
        // under tim_self_userprofile, the unread scan, the listeners, the unfinished-game check
        // and the first-login check.
        TIMUser timUser = new TIMUser();
        timUser.setAccountType(String.valueOf(ACCOUNT_TYPE));
        timUser.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
        timUser.setIdentifier(identify);
        TIMManager.getInstance().login(SDK_APP_ID, timUser, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ShowToast.shortTime("登录聊天服务器失败", MyToast.ToastType.ERROR);
                beginHeart();
            }

            @Override
            public void onSuccess() {
                beginHeart();
                setTIMOfflinePush();
                setMiPush();
                setHuaWeiPush();
                TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int i, String s) {
                        ShowToast.shortTime("获取自己资料失败", MyToast.ToastType.ERROR);
                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        SharedPreferenceUtil.setSharedStringData(MainActivity.this, "tim_self_userprofile", new Gson().toJson(timUserProfile));
                    }
                });
                getUnreadNum();
                initTimListener();
                // 如果有尚未结束的牌局则跳转到游戏房间
                parseUnEndGame();
                parseIsFirstLogin();
            }
        });
    }

    /**
     * Each id is sent together with its vendor's token in setMiPush or setHuaWeiPush.
     */
    private long Mi_BUSS_ID = 2675L;//小米推送bussid
    private long Hua_BUSS_ID = 3034L;//华为推送bussid

    /**
     * 小米推送  设置离线推送厂商token
     */
    private void setMiPush() {
        // The token is read from the preference key regId, which has to be written before login
        // reaches this point.
        TIMOfflinePushToken param = new TIMOfflinePushToken();
        // 小米推送注册得到的 regId
        param.setToken(SharedPreferenceUtil.getSharedStringData(MainActivity.this, "regId"));
        // 小米推送的 BUSS ID
        param.setBussid(Mi_BUSS_ID);
        TIMManager.getInstance().setOfflinePushToken(param);
    }

    /**
     * 华为推送  设置离线推送厂商token
     */
    private void setHuaWeiPush() {
        // The token is read from the preference key HuaWeiId, written before login reaches this
        // point.
        TIMOfflinePushToken param = new TIMOfflinePushToken();
        // 从华为 HMS SDK 获取到的 token
        param.setToken(SharedPreferenceUtil.getSharedStringData(MainActivity.this, "HuaWeiId"));
        // 华为推送的 BUSS ID
        param.setBussid(Hua_BUSS_ID);
        TIMManager.getInstance().setOfflinePushToken(param);
    }

    /**
     * Runs before the two vendor tokens are registered in the login success path.
     */
    private void setTIMOfflinePush() {
        //开启离线推送
        TIMOfflinePushSettings timOfflinePushSettings = new TIMOfflinePushSettings();
        timOfflinePushSettings.setEnabled(true);
        TIMManager.getInstance().configOfflinePushSettings(timOfflinePushSettings);
    }

    /**
     * 第一次登录游戏
     */
    SetNicknameDialog setNicknameDialog;

    /**
     * Shows the nickname dialog while the profile is incomplete; saving there runs the dialog
     * callback in onCreate, which calls updateTimInfo.
     */
    public void parseIsFirstLogin() {
        //初次登录提示输入昵称
        if (!userInfo.isProfile_completed()) {
            setNicknameDialog.show();
        }

    }

    /**
     * 提交用户信息到腾讯im
     */
    public void updateTimInfo() {
        // Slots 0 to 4 record the result of nickname, face URL, birthday, gender and location, in
        // that order. Each one starts as UN_FINISH, also when the profile is saved again.
        resultList.clear();
        for (int i = 0; i < 5; i++) {
            resultList.add(UN_FINISH);
        }
        // The five setters run at once, and every success calls checkAllFinish. An error only
        // marks its slot FAIL and calls nothing, so that round never sets the allow type: with
        // location failing the list reads 1,1,1,1,2 and checkAllFinish returns each time.
        TIMFriendshipManager.getInstance().setNickName(userInfo.getNickname(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                resultList.set(0, FAIL);
            }

            @Override
            public void onSuccess() {
                resultList.set(0, SUCCESS);
                checkAllFinish();
            }
        });
        TIMFriendshipManager.getInstance().setFaceUrl(userInfo.getHeader(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                resultList.set(1, FAIL);
            }

            @Override
            public void onSuccess() {
                resultList.set(1, SUCCESS);
                checkAllFinish();
            }
        });


        if (userInfo.getBirthday() != null) {
            try {
                birthDate = birthdayFormat.parse(userInfo.getBirthday());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The birthday is parsed with yyyy-MM-dd and sent as a yyyyMMdd number. For example,
        // 1990-05-20 becomes 19900520. With no birthday, or one that does not parse, 0 (not set)
        // is sent.
        TIMFriendshipManager.getInstance().setBirthday(birthDate == null ? 0 : Long.parseLong(timBirthdayFormat.format(birthDate)), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                resultList.set(2, FAIL);
            }

            @Override
            public void onSuccess() {
                resultList.set(2, SUCCESS);
                checkAllFinish();
            }
        });

        TIMFriendGenderType genderType;
        // Only the exact value 男 maps to Male; anything else, null included, becomes Female.
        if ("男".equals(userInfo.getSex())) {
            genderType = TIMFriendGenderType.Male;
        } else {
            genderType = TIMFriendGenderType.Female;
        }

        TIMFriendshipManager.getInstance().setGender(genderType, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                resultList.set(3, FAIL);
            }

            @Override
            public void onSuccess() {
                resultList.set(3, SUCCESS);
                checkAllFinish();
            }
        });

        TIMFriendshipManager.getInstance().setLocation(userInfo.getCity(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                resultList.set(4, FAIL);
            }

            @Override
            public void onSuccess() {
                resultList.set(4, SUCCESS);
                checkAllFinish();
            }
        });
    }

    //各项资料的提交状态
    private static final Integer UN_FINISH = 0;
    /**
     * Slot states stored in resultList; checkAllFinish proceeds only when every slot is SUCCESS.
     */
    private static final Integer SUCCESS = 1;
    private static final Integer FAIL = 2;
    private List<Integer> resultList = new ArrayList<>();
    /**
     * timBirthdayFormat writes the number sent to IM, and birthdayFormat reads the user info's
     * birthday string.
     */
    private SimpleDateFormat timBirthdayFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns at the first slot that is not SUCCESS, so the final step runs on the last of the
     * five successes. It then sets the friend allow type (confirmation needed if the user accepts
     * requests, otherwise all are refused), shows a saved toast and refreshes the cached own
     * profile under tim_self_userprofile.
     */
    public void checkAllFinish() {
        for (int j = 0; j < resultList.size(); j++) {
            if (resultList.get(j) != SUCCESS) {

                return;
            }
        }
        TIMFriendAllowType type;
        //after profile is succ , then set allowtype
        if (userInfo.isAccept_friend_request()) {
            type = TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM;
        } else {
            type = TIMFriendAllowType.TIM_FRIEND_DENY_ANY;
        }
        TIMFriendshipManager.getInstance().setAllowType(type, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                ShowToast.shortTime("保存成功", MyToast.ToastType.SUCCESS);
                TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {

                        SharedPreferenceUtil.setSharedStringData(MainActivity.this, "tim_self_userprofile", new Gson().toJson(timUserProfile));
                    }
                });

            }
        });
    }

    /**
     * 未结束游戏 跳转到房间
     */
    public void parseUnEndGame() {
        // Runs only when the logged-in user is still in a room. The reconnect dialog stays up for
        // 2 seconds, then GameRoomActivity opens with battle_id, tim_room_id, room_id and
        // room_type, read from the room at that moment.
        if (null != userInfo.getRoom()) {
            //进入游戏房间
            unEndGameLoadingDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    unEndGameLoadingDialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, GameRoomActivity.class);
                    intent.putExtra("battle_id", userInfo.getRoom().getBattle_id());
                    intent.putExtra("tim_room_id", userInfo.getRoom().getTenim_group_id());
                    intent.putExtra("room_id", userInfo.getRoom().getRoom_id());
                    intent.putExtra("room_type", userInfo.getRoom().getType());
                    startActivity(intent);
                }
            }, 2000);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops the heartbeat: mHandler only calls beginHeart again while
        // isRunning is true.
        isRunning = false;
        // Removes the same instance added in initTimListener; the friendship proxy listener is not
        // cleared here.
        TIMManager.getInstance().removeMessageListener(timMessageListener);


    }

    private boolean isRunning = true;

    /**
     * Maps profiles to their identifiers in list order; an empty list gives an empty list.
     */
    public List<String> getPeers(List<TIMUserProfile> timUserProfiles) {
        List<String> peers = new ArrayList<>();
        for (TIMUserProfile item : timUserProfiles) {
            peers.add(item.getIdentifier());
        }
        return peers;
    }

    LoginoutDialog loginoutDialog;

    /**
     * Back skips the superclass handling and opens the exit confirmation instead; other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The dialog's confirm action finishes all activities and ends the process.
     */
    private void exit() {
        loginoutDialog.show();
    }

    /**
     * 上传行为数据, 成功后10分钟再次上传
     */
    public void beginActionHeart() {
        // Sends every stored action record as {"events":[...]}. Only a successful answer clears
        // the table and schedules the next upload in 10 * 60 * 1000 = 600,000 ms, so on failure
        // the records stay stored.
        List<ActionInfosBean> list = ActionInfoDao.getInstance(this).findAll();
        Map<String, Object> params = new HashMap<>();
        params.put("events", list);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(params));
        new ResponseProcess<Object>() {

            @Override
            public void onResult(Object result) {
                mActionHandler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
                ActionInfoDao.getInstance(MainActivity.this).clear();
            }

            @Override
            public void onResultComplete() {
                super.onResultComplete();
            }

            @Override
            public void onResultError(Throwable ex, int errType) {
            }
        }.processResult(apiManager.summitActionInfo(body));

    }

    /**
     * Handles only RESULT_OK, and the superclass is called only in that case. Both branches shrink
     * the image to a 200 by 200 bound, save it to the dialog's image Uri path, and upload that
     * path to the lrs-resource bucket under avatar/ plus objectKey. For a pick the source is the
     * chosen file's path; for the camera the file at the Uri is shrunk in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            objectKey = new Date().getTime() + "_" + userInfo.getUser_id() + ".jpg";
            String filePath;
            Bitmap bitmap;
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    loadingDialog.show();
                    filePath = UriUtil.getImageAbsolutePath(this, data.getData());
                    // The request stores only the path; the compressed file is written below,
                    // before upLoadAvatar sends it.
                    ossPut = new PutObjectRequest("lrs-resource", "avatar/" + objectKey, setNicknameDialog.getImageUri()
                            .getPath());
                    bitmap = setNicknameDialog.compressBySize(filePath, 200, 200);
                    try {
                        setNicknameDialog.saveFile(bitmap, setNicknameDialog.getImageUri().getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    upLoadAvatar();

                    break;
                case CAMERA_REQUEST_CODE:
                    loadingDialog.show();
                    ossPut = new PutObjectRequest("lrs-resource", "avatar/" + objectKey, setNicknameDialog.getImageUri()
                            .getPath());
                    bitmap = setNicknameDialog.compressBySize(setNicknameDialog.getImageUri().getPath(), 200, 200);
                    try {
                        setNicknameDialog.saveFile(bitmap, setNicknameDialog.getImageUri().getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    upLoadAvatar();
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * OSS calls getFederationToken when it needs credentials. The STS request is subscribed on
     * Schedulers.immediate(), and the method returns whatever ossFederationToken holds once
     * subscribe returns; a non-zero result code sets it to null.
     */
    public void initOssClient() {
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                apiManager.getSTSToken().subscribeOn(Schedulers.immediate()).subscribe(new Action1<BaseResponse<STSTokenBean>>() {
                    @Override
                    public void call(BaseResponse<STSTokenBean> response) {

                        LogUtil.e("这里是网络获取");
                        if (response.getResult().getCode() != 0) {
                            ossFederationToken = null;
                        } else {
                            ossFederationToken = new OSSFederationToken(response.getResult().getData().getAccess_key_id(), response.getResult().getData().getAccess_key_secret(), response.getResult().getData().getSecurity_token(), response.getResult().getData().getExpiration());
                        }
                    }
                });
                LogUtil.e("这里是token 返回");

                return ossFederationToken;
            }
        };
        // Endpoint of the OSS region used for avatar uploads.
        oss = new OSSClient(this, "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider);
    }

    /**
     * Written by the STS callback and read back by getFederationToken.
     */
    private OSSFederationToken ossFederationToken;

    /**
     * Sends the request prepared in onActivityResult. Success builds the public address from a
     * fixed prefix plus the object key, e.g. the prefix followed by avatar/1234_42.jpg, stores it
     * on userInfo and the dialog, then on the UI thread closes the loading dialog and loads the
     * image into both avatar views.
     */
    public void upLoadAvatar() {
        oss.asyncPutObject(ossPut, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                LogUtil.e(new Gson().toJson(putObjectResult));
                headUrl = "https://res.avatar-cdn.example/" + putObjectRequest.getObjectKey();
                userInfo.setHeader(headUrl);
                setNicknameDialog.setHeader(headUrl);
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        nickNameDialogAvatar = setNicknameDialog.findViewById(R.id.iv_avatar);
                        // Looks the index fragment up by tags[0]; its view must exist when the
                        // upload finishes for the second avatar to load.
                        indexFragmentAvatar = getSupportFragmentManager().findFragmentByTag(tags[0])
                                .getView().findViewById(R.id.iv_avatar);
                        Glide.with(MainActivity.this).load(headUrl).centerCrop().placeholder(R.mipmap.avatar).into(nickNameDialogAvatar);
                        Glide.with(MainActivity.this).load(headUrl).centerCrop().placeholder(R.mipmap.avatar).into(indexFragmentAvatar);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // Like onSuccess, this runs off the main thread, where a toast cannot be shown.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowToast.shortTime("上传头像失败", MyToast.ToastType.ERROR);
                        loadingDialog.dismiss();
                    }
                });
            }
        });


    }


}
