// Stand-in for the iQIYI game platform SDK (sign-in and billing): this small replacement signs in the user given by the system properties below, accepts the game/role/account calls and answers every payment unpaid; see README.
//
// System properties (read at each login):
//   kllrs.platform.uid        user id            (default "10001")
//   kllrs.platform.name       account name       (default "player10001")
//   kllrs.platform.nickName   nickname           (default "")
//   kllrs.platform.timestamp  sign-in time, s    (default: now, in seconds)
//   kllrs.platform.sign       sign of the login  (default "")
//   kllrs.platform.icon       avatar url         (default "")
//   kllrs.platform.gender     1 male, 2 female   (default 1)
package com.iqiyi.sdk.platform;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlatform {
    private static GamePlatform instance;

    private GameUser user;
    private String icon;
    private int gender;

    public interface PayCallback {
        void onPayResult(boolean paid);
    }

    public static synchronized GamePlatform getInstance() {
        if (instance == null) {
            instance = new GamePlatform();
        }
        return instance;
    }

    /** Signs in and hands back the platform user. */
    public GameUser login(Context context) {
        GameUser u = new GameUser();
        u.uid = System.getProperty("kllrs.platform.uid", "10001");
        u.name = System.getProperty("kllrs.platform.name", "player" + u.uid);
        u.nickName = System.getProperty("kllrs.platform.nickName", "");
        u.timestamp = System.getProperty("kllrs.platform.timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        u.sign = System.getProperty("kllrs.platform.sign", "");
        icon = System.getProperty("kllrs.platform.icon", "");
        gender = Integer.parseInt(System.getProperty("kllrs.platform.gender", "1"));
        user = u;
        return u;
    }

    /** The signed-in user's "icon" and "gender"; empty when nobody is signed in. */
    public JSONObject getQIYIType() {
        JSONObject result = new JSONObject();
        if (user != null) {
            try {
                result.put("icon", icon);
                result.put("gender", gender);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** Accepted: the platform keeps no record of which game server was entered. */
    public void enterGame(Context context, String serverId) {
    }

    /** Accepted: the platform keeps no record of created roles. */
    public void createRole(Context context, String serverId) {
    }

    /** Signs the current user out; the next login signs in again. */
    public void iqiyiChangeAccount(Activity activity) {
        user = null;
    }

    /** No billing service stands behind this: every payment answers unpaid. */
    public void pay(Activity activity, int money, PayCallback callback) {
        callback.onPayResult(false);
    }
}
