// Stand-in for the Tencent IM SDK (TIM): an in-process store of conversations, messages and friendships; see README.
package com.tencent;

/**
 * A user's profile. Plain fields, so that the app can keep a copy as JSON (Gson).
 */
public class TIMUserProfile {
    String identifier;
    String nickName;
    String faceUrl;
    TIMFriendGenderType gender;
    long birthday;
    String location;
    TIMFriendAllowType allowType;
    // 好友备注（同意好友请求时填写）
    String remark;

    TIMUserProfile() {
    }

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    TIMUserProfile copy() {
        TIMUserProfile p = new TIMUserProfile(identifier);
        p.nickName = nickName;
        p.faceUrl = faceUrl;
        p.gender = gender;
        p.birthday = birthday;
        p.location = location;
        p.allowType = allowType;
        p.remark = remark;
        return p;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public TIMFriendGenderType getGender() {
        return gender;
    }

    /**
     * Birthday as a yyyyMMdd number, e.g. 19900520; 0 if not set.
     */
    public long getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }
}
