/*
 * Holds a list of users and hands it to registered observers. The constructor and setUserList only
 * replace the held reference, so observers see a new list only after notifyDataChange is called.
 */
package cn.privevan.kllrs.adapter;

import cn.privevan.kllrs.bean.UserInfo;

import java.util.List;
import java.util.Observable;

/**
 * 附近的人数据：notifyDataChange 把当前的用户列表交给观察者（NearByFragment），由它显示列表头一个。
 */
public class NearByDataAdapter extends Observable {

    private List<UserInfo> userList;

    public NearByDataAdapter(List<UserInfo> userList) {
        this.userList = userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    /**
     * 通知观察者，参数是用户列表本身（不是副本）
     */
    public void notifyDataChange() {
        // Observable's notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards.
        setChanged();
        notifyObservers(userList);
    }
}
