/*
 * Compares the installed version name with the one the server returns from getVersion and calls
 * back when an update exists. checkVersion sets localVersion immediately and lastVersion only when
 * the reply arrives; both comparisons use compareVersion.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;

import java.util.Map;

import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;

/**
 * 版本检查：本地版本名取自 PackageManager，最新版本从服务器获取
 */
public class VersionUtil {
    /**
     * 服务器上的最新版本名
     */
    public String lastVersion = "";
    /**
     * 本机安装的版本名
     */
    public String localVersion = "";

    /**
     * 服务器返回 {"version": 最新版本, "min_version": 仍可使用的最低版本, "url": 安装包地址}。
     * 有更新时回调：本地版本不低于 min_version 时 canPlay 为 true（可选更新），否则为 false（必须更新）；
     * 已是最新或请求失败时不回调
     */
    public void checkVersion(Context context, final UpVersionCallBack callBack) {
        localVersion = UserInfoUtil.getVersionName(context);
        new ResponseProcess<Map<String, String>>(context) {
            @Override
            public void onResult(Map<String, String> result) {
                // Without a version field nothing is compared, and lastVersion keeps its previous
                // value.
                if (result == null || result.get("version") == null) {
                    return;
                }
                lastVersion = result.get("version");
                if (compareVersion(lastVersion, localVersion) > 0) {
                    // Example: local 1.1.0, version 1.3.0 and min_version 1.2.0 compare to -1, so
                    // canPlay is false. A missing min_version compares as all zeros, so canPlay is
                    // then true unless a local segment is negative.
                    boolean canPlay = compareVersion(localVersion, result.get("min_version")) >= 0;
                    callBack.upVersionCallBack(canPlay, result.get("url"));
                }
            }
        }.processResult(HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager().getVersion());
    }

    /**
     * 按点分的数字逐段比较，缺的段和非数字的段按 0 算，例如 1.2.10 大于 1.2.9，1.2 等于 1.2.0。
     * 返回正数、0、负数分别表示 a 高于、等于、低于 b
     */
    static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? toInt(pa[i]) : 0;
            int vb = i < pb.length ? toInt(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        // Segments that are not plain integers count as 0: "3a" in "1.3a" counts as 0, so "1.3a"
        // equals "1.0". An empty local version name splits into one empty segment, which also
        // counts as 0.
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface UpVersionCallBack {
        void upVersionCallBack(boolean canPlay, String url);
    }
}
