/*
 * Keeps the signed-in user as a JSON string under KEY_USER_INFO in the shared config and refreshes
 * it from the server by merging the reply over the stored fields. The other static helpers read
 * device facts (version, carrier, network, CPU, cores, storage) from the platform and from the
 * proc and sys files. Each returns an empty string or a fallback when its source is missing.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;

/**
 * 当前用户信息（本地保存与刷新）和设备信息
 */
public class UserInfoUtil {
    /**
     * 当前用户的 JSON，登录时写入，刷新后更新
     */
    public static final String KEY_USER_INFO = "user_info_json";

    public interface OnRefreshListener {
        void onRefresh(UserInfo userInfo);
    }

    /**
     * 本地保存的当前用户，没有时返回 null
     */
    public static UserInfo getLocalUserInfo(Context context) {
        String json = SharedPreferenceUtil.getSharedStringData(context, KEY_USER_INFO);
        if ("".equals(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * 从服务器取当前用户的最新信息（getUserInfo），合并进本地的 user_info_json 后回调。
     * 服务器返回的字段覆盖本地的，返回里没有的字段（如 access_token）保留本地的值。
     * 本地没有用户（未登录）或请求失败时不回调，本地信息不变。
     */
    public static void refreshUserInfo(Context context, final OnRefreshListener listener) {
        // The callback reads and writes preferences through the application context, while
        // ResponseProcess still receives the original context.
        final Context appContext = context.getApplicationContext();
        UserInfo local = getLocalUserInfo(appContext);
        if (local == null) {
            return;
        }
        new ResponseProcess<UserInfo>(context) {
            @Override
            public void onResult(UserInfo fresh) {
                if (fresh == null) {
                    return;
                }
                Gson gson = new Gson();
                // The stored JSON is read again when the reply arrives instead of reusing local,
                // so anything written in the meantime is kept.
                JsonObject merged = JsonParser
                        .parseString(SharedPreferenceUtil.getSharedStringData(appContext, KEY_USER_INFO)).getAsJsonObject();
                // The merge is shallow: each top-level field of the reply replaces the stored one
                // whole, so nested objects are not combined field by field. By default Gson leaves
                // null fields out when serializing, so fields the reply leaves null keep their
                // stored values.
                for (Map.Entry<String, JsonElement> entry : gson.toJsonTree(fresh).getAsJsonObject().entrySet()) {
                    merged.add(entry.getKey(), entry.getValue());
                }
                String json = merged.toString();
                SharedPreferenceUtil.setSharedStringData(appContext, KEY_USER_INFO, json);
                // The listener gets the merged object, not fresh, so it sees the preserved fields.
                // It must be non-null whenever a reply arrives.
                listener.onRefresh(gson.fromJson(json, UserInfo.class));
            }
        }.processResult(HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager().getUserInfo(local.getUser_id()));
    }

    /**
     * 金币、钻石的显示文字，规则同 RankNumUtils：不足一万原样，一万及以上按"万"显示一位小数
     */
    public static String getUserMoney(long money) {
        return RankNumUtils.formatWan(money);
    }

    /**
     * 应用版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 运营商名称，没有 SIM 卡时为 ""
     */
    public static String getYunyingshang(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * 网络类型："NONE"、"WIFI"、"2G"、"3G"、"4G"，其他的移动网络为 "MOBILE"
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connection other than Wi-Fi is classified by its subtype, and subtypes not listed
        // below fall through to MOBILE.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "MOBILE";
        }
    }

    /**
     * CPU 型号：/proc/cpuinfo 里的 Hardware，读不到时用 Build.HARDWARE
     */
    public static String getCpuName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Uses the first matching line and everything after its first colon, trimmed, so
                // "Hardware : abc" gives "abc".
                if (line.startsWith("Hardware") && line.contains(":")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            // 读不到时用下面的默认值
        } finally {
            closeQuietly(reader);
        }
        // Reached when the file cannot be read or has no Hardware line.
        return Build.HARDWARE;
    }

    /**
     * 第一个核当前频率(kHz)，读不到时为 ""
     */
    public static String getCurCpuFreq() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
            String line = reader.readLine();
            // Only the first line is read, trimmed; an empty file gives "".
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(reader);
        }
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 机身存储（应用数据所在分区）总大小，单位 MB
     */
    public static long getRomTotalSize(Context context) {
        StatFs statFs = new StatFs(context.getFilesDir().getPath());
        // The long cast before multiplying avoids int overflow. For example, 8,000,000 blocks of
        // 4096 bytes is 32,768,000,000 bytes, which divided by 1,048,576 gives 31250 MB.
        return (long) statFs.getBlockCount() * statFs.getBlockSize() / (1024 * 1024);
    }

    private static void closeQuietly(BufferedReader reader) {
        // Close failures are swallowed so an exception thrown from the finally block cannot
        // replace the value being returned.
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }
}
