// Stand-in for the iQIYI game platform SDK (sign-in and billing): the signed-in platform user that GamePlatform.login hands back; see README.
package com.iqiyi.sdk.platform;

public class GameUser {
    public String uid;
    public String name;
    public String nickName;
    public String timestamp;
    public String sign;
}
