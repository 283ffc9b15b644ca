/*
 * Runs the step between platform sign-in and the main screen. It reads the platform user passed in
 * as JSON, fetches the server list for that user's uid, preselects a server and checks the app
 * version. The update dialog's download progress arrives through broadcasts. Starting the game
 * sends the user, the chosen server, the platform profile and device details to get a `UserInfo`.
 * That info is stored in shared preferences before `MainActivity` opens and this activity
 * finishes. Picking another server is a round trip through `ServerListActivity` with request code
 * 1. Tapping the change-account view instead returns an "isLogout" result to the caller.
 */
package cn.privevan.kllrs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.ServerBean;
import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.ActivityGroup;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.UserInfoUtil;
import cn.privevan.kllrs.utils.VersionUtil;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.TestUrlDialog;
import cn.privevan.kllrs.view.VersionDialog;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.google.gson.Gson;
import com.iqiyi.sdk.platform.GamePlatform;
import com.iqiyi.sdk.platform.GameUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.tv_change_account)
    TextView tvChangeAccount;
    @Bind(R.id.tv_server)
    TextView tvServer;
    @Bind(R.id.rl_server)
    RelativeLayout rlServer;
    @Bind(R.id.iv_start_game)
    ImageView ivStartGame;
    @Bind(R.id.iv_test_url)
    ImageView ivTestUrl;

    /**
     * Parsed from the "gameUser" extra in `init`. Its uid, name fields, timestamp and sign are
     * forwarded when the game starts.
     */
    private GameUser gameUser;
    /**
     * Replaced on each server-list reply. The server picker opens only while it holds at least one
     * entry.
     */
    private List<ServerBean> serverBeanList = new ArrayList<>();
    private ApiManager apiManager;
    /**
     * Stays null until a server-list reply or a pick in `ServerListActivity` sets it; starting the
     * game is refused while it is null.
     */
    private ServerBean selectedServer;
    LoadingDialog loadingDialog;
    /**
     * Kept apart from `loadingDialog`, so the server-list request and the start-game request each
     * dismiss only their own dialog.
     */
    LoadingDialog startGameLoadingDialog;
    VersionDialog versionDialog;
    VersionUtil versionUtil;
    /**
     * The action that `UpdateUIBroadcastReceiver` is registered for. Its broadcasts carry an int
     * "progress" extra.
     */
    public static final String ACTION_UPDATEUI = "action.updateUI";
    /**
     * Non-null only while registered. It is set back to null once unregistered at 100 percent, so
     * `onDestroy` does not unregister it a second time.
     */
    UpdateUIBroadcastReceiver broadcastReceiver;
    private TestUrlDialog testUrlDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // `init` must run before `setData`, which reads `gameUser` and uses `loadingDialog` and
        // `apiManager`.
        init();
        setData();
        checkVersion();
    }

    public void checkVersion() {
        versionUtil = new VersionUtil();
        MobclickAgent.onEvent(this, BuriedPointUtil.联网获取更新信息);
        // When `canPlay` is true the message only suggests updating and the dialog is told play
        // may go on. When it is false the message asks the user to update.
        // `versionUtil.lastVersion` is read inside the callback, after the check has had a chance
        // to fill it.
        versionUtil.checkVersion(LoginActivity.this, new VersionUtil.UpVersionCallBack() {
            @Override
            public void upVersionCallBack(boolean canPlay, String url) {
                String lastVersion = versionUtil.lastVersion;
                if (canPlay) {
                    showUpVersionDialog(url, "亲爱的小狼，我们检测到有新的版本:v" + lastVersion
                            + "，建议您更新版本进行体验。(当前版本v:" + versionUtil.localVersion + ")", true);
                } else {
                    showUpVersionDialog(url, "亲爱的小狼，我们检测到有新的版本:v" + lastVersion
                            + "，请更新至最新版本。(当前版本v:" + versionUtil.localVersion + ")", false);
                }
            }
        });
    }

    /**
     * Builds the version dialog, wires its exit action and registers the progress receiver before
     * showing it, so progress broadcasts sent while the dialog is up reach its progress bar.
     */
    public void showUpVersionDialog(String downLoadURL, String contentText, boolean canPlay) {
        versionDialog = new VersionDialog(LoginActivity.this, downLoadURL, contentText, canPlay);
        versionDialog.exitListener = new VersionDialog.ExitListener() {
            @Override
            public void exitListener() {
                // This activity is added to `ActivityGroup` before `finishAllActivity` is called,
                // so the group holds it when asked to finish its activities.
                ActivityGroup.getInstance().addActivity(LoginActivity.this);
                ActivityGroup.getInstance().finishAllActivity();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATEUI);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);
        versionDialog.show();
    }


    /**
     * Sets up both loading dialogs, the API client, the platform user from the intent and the
     * hidden test-address dialog. Everything else in this class relies on these being set first.
     */
    public void init() {
        loadingDialog = new LoadingDialog(this);
        startGameLoadingDialog = new LoadingDialog(this);

        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        Intent intent = getIntent();
        gameUser = new Gson().fromJson(intent.getStringExtra("gameUser"), GameUser.class);

        testUrlDialog = new TestUrlDialog(LoginActivity.this, R.style.Dialog);

        ivTestUrl.setOnClickListener(new View.OnClickListener() {
            // Example: taps at uptimes 1000, 1200 and 1400 leave the array at [1000, 1200, 1400].
            // The check then gives about 1400 - 1000 = 400, which is within 500, so the dialog
            // shows. A tap 600 ms after the first of three does not.
            long[] tapTimes = new long[3];//初始全部为0


            @Override
            public void onClick(View v) {
                System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);//点击一次左移一位
                tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();//末位保存当前点击时间
                //500毫秒内连续点击三次弹出测试地址对话框
                if (SystemClock.uptimeMillis() - tapTimes[0] <= 500) {
                    testUrlDialog.show();
                }
            }


        });
    }

    /**
     * Fetches the servers for this user's `open_id` and preselects one. The first recommended
     * server wins and is labelled with a "推荐：" prefix; otherwise the first server in the reply is
     * chosen.
     */
    public void setData() {
        Map<String, Object> params = new HashMap<>();
        params.put("open_id", gameUser.uid);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        loadingDialog.show();
        new ResponseProcess<List<ServerBean>>(LoginActivity.this, true) {
            @Override
            public void onResult(List<ServerBean> serverList) {
                loadingDialog.dismiss();
                // The list is cleared before refilling, so it always mirrors the latest reply and
                // never builds up duplicates.
                serverBeanList.clear();
                serverBeanList.addAll(serverList);
                List<ServerBean> recommendList = new ArrayList<>();
                for (ServerBean server : serverBeanList) {
                    if (server.isIs_recommend()) {
                        recommendList.add(server);
                    }
                }
                // Example: the reply [A, B(recommended), C(recommended)] selects B and shows
                // "推荐：B". The reply [A, C] selects A and shows "A".
                if (recommendList.size() > 0) {
                    selectedServer = recommendList.get(0);
                    tvServer.setText("推荐：" + selectedServer.getName());

                } else if (serverList.size() > 0) {
                    // An empty reply leaves no server selected.
                    selectedServer = serverList.get(0);
                    tvServer.setText(selectedServer.getName());
                }

            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);
                loadingDialog.dismiss();
            }
        }.processResult(apiManager.getServerList(requestBody));
    }

    /**
     * Request code 1 matches the `startActivityForResult` call in the server case of `onClick`.
     * The picked server comes back as JSON under "selectServer".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedServer = new Gson().fromJson(data.getStringExtra("selectServer"), ServerBean.class);
            tvServer.setText(selectedServer.getName());
        }
    }

    @OnClick({R.id.tv_change_account, R.id.rl_server, R.id.iv_start_game})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_account:
                // Returns RESULT_OK with "isLogout" set to true to whichever activity started this
                // one, then closes.
                Intent data = new Intent();
                data.putExtra("isLogout", true);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.rl_server:
                // Until the server list has arrived, tapping the server row does nothing. The
                // whole list is passed to the picker as JSON.
                if (serverBeanList.size() > 0) {
                    Intent intent = new Intent(this, ServerListActivity.class);
                    intent.putExtra("serverList", new Gson().toJson(serverBeanList));
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.iv_start_game:

                Map<String, Object> params = new HashMap<>();
                params.put("uid", gameUser.uid);
                // The nickname is sent as "uname" when it is non-empty; otherwise the account name
                // is used.
                if (gameUser.nickName != null && !"".equals(gameUser.nickName)) {
                    params.put("uname", gameUser.nickName);
                } else {
                    params.put("uname", gameUser.name);
                }
                params.put("timestamp", gameUser.timestamp);
                params.put("sign", gameUser.sign);
                // The check comes after several params are filled, but breaking here simply drops
                // the map, and no request is sent.
                if (selectedServer == null) {
                    ShowToast.shortTime("请选择服务器", MyToast.ToastType.ERROR);
                    break;
                }
                params.put("server_id", selectedServer.getId());
                JSONObject qiyiResult = null;
                try {
                    // The platform profile is optional. If "icon" or "gender" cannot be read, the
                    // `JSONException` skips every field after that point and the request still
                    // goes out.
                    qiyiResult = GamePlatform.getInstance().getQIYIType();
                    String icon = qiyiResult.getString("icon");
                    // Only custom avatars are sent as "header"; icon paths under the platform's
                    // default head-icons folder, and empty ones, are left out.
                    if (icon != null && !icon.contains("common/fix/headicons") && !icon.equals("")) {
                        params.put("header", icon);
                    }
                    Integer sex = qiyiResult.getInt("gender");
                    if (sex != null) {
                        // A gender of 1 is sent as 男; any other value is sent as 女.
                        params.put("sex", sex == 1 ? "男" : "女");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Device and client details are added to the same map, so they go out in this one
                // request body.
                buriedPointData(params);

                // The analytics event carries the chosen server id as a string, e.g. id 3 becomes
                // "3".
                Map<String, String> map = new HashMap<>();
                map.put("serverId", selectedServer.getId() + "");
                MobclickAgent.onEvent(this, BuriedPointUtil.服务器1服, map);

                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));

                startGameLoadingDialog.show();
                new ResponseProcess<UserInfo>(this, true) {
                    @Override
                    public void onResult(UserInfo userInfo) {
                        // Stores how far the server's timestamp is from the device clock, after
                        // reducing device milliseconds to seconds. Example: a server value of 5000
                        // against a device time of 4990000 ms gives 5000 - 4990 = 10.
                        SharedPreferenceUtil.setSharedlongData(LoginActivity.this, "ActionCacheData", (userInfo.getTimestamps() - System.currentTimeMillis() / 1000));
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "user_info_json", new Gson().toJson(userInfo));
                        SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "access_token", userInfo.getAccess_token());

                        MobclickAgent.onProfileSignIn(userInfo.getUser_id());

                        // `MainActivity` is started before this activity finishes, so the task is
                        // never left with no activity to show.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        startGameLoadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onResultError(Throwable e, int errorCode) {
                        super.onResultError(e, errorCode);
                        startGameLoadingDialog.dismiss();
                    }
                }.processResult(apiManager.getIqiyiInfo(requestBody));
                break;
        }
    }

    /**
     * Reads the string as milliseconds since the epoch and formats it as "yyyy-MM-dd HH:mm:ss" in
     * the device's time zone. Any input that fails to parse, including null, gives an empty
     * string.
     */
    public static String stampToDate(String s) {
        String res = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lt = new Long(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        } catch (Exception e) {
        }

        return res;
    }

    /**
     * Adds client, device and network details to the request params in place. Any exception ends
     * the method quietly and keeps only the keys added before it, so "vDeviceId", placed last,
     * never costs the other fields.
     */
    public void buriedPointData(Map<String, Object> params) {
        TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The channel is read as an int from the manifest meta-data and sent as its string
            // form.
            String iChannel = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
            params.put("iPlatId", 1);
            params.put("iChannel", iChannel);
            params.put("iPlayerFriendsNum", SharedPreferenceUtil.getFriendCount(LoginActivity.this));
            params.put("vClientVersion", UserInfoUtil.getVersionName(this));
            params.put("vSystemSoftware", Build.VERSION.RELEASE);
            params.put("vSystemHardware", Build.MANUFACTURER);
            params.put("vTelecomOper", UserInfoUtil.getYunyingshang(this));
            params.put("vNetwork", UserInfoUtil.getNetworkState(this));
            params.put("iScreenWidth", getWindowManager().getDefaultDisplay().getWidth());
            params.put("iScreenHight", getWindowManager().getDefaultDisplay().getHeight());
            params.put("fDensity", getResources().getDisplayMetrics().density);
            // Sent as one string in the form "name|frequency|cores".
            params.put("vCpuHardware", UserInfoUtil.getCpuName() + "|" + UserInfoUtil.getCurCpuFreq() + "|" + UserInfoUtil.getNumCores());
            params.put("iMemory", UserInfoUtil.getRomTotalSize(this));
            params.put("vGLRender", "7937");
            params.put("vGLVersion", "7938");
            params.put("vDeviceId", phoneMgr.getDeviceId());
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isOPenStatusBarStyle() {
        return false;
    }

    /**
     * Moves the update dialog's progress bar for each `ACTION_UPDATEUI` broadcast. At 100 it
     * closes the dialog and unregisters itself.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the dialog has closed are ignored, apart from staying
            // registered.
            if (versionDialog.isShowing()) {
                int progress = intent.getIntExtra("progress", 0);
                versionDialog.progressBar1.setProgress(progress);
                // Only an exact value of 100 counts as done; any lower value just moves the bar.
                if (progress == 100) {
                    versionDialog.dismiss();
                    if (broadcastReceiver != null) {
                        unregisterReceiver(broadcastReceiver);
                        broadcastReceiver = null;
                    }
                }

            }
        }
    }

    /**
     * Unregisters the receiver only if it is still registered, that is, if the download never
     * reported 100 while the dialog was showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}
