/*
 * Base class for the app's fragments, holding the signed-in user in a public field. The user is
 * loaded from local storage in onCreate. It can be reloaded from disk with refresh or from the
 * server with refreshUserInfo. Subclasses read userInfo after super.onCreate and set
 * fragmentCallBack so a host can learn the page's name.
 */
package cn.privevan.kllrs.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.utils.UserInfoUtil;

/**
 * 所有页面碎片的基类：持有当前用户 userInfo
 */
public class BaseFragment extends Fragment {
    /**
     * 当前登录的用户，取自本地的 user_info_json；未登录时为 null
     */
    public UserInfo userInfo;
    /**
     * 由子页面设置，宿主用它取得页面的标识
     */
    public FragmentCallBack fragmentCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass code that follows super.onCreate, so userInfo is ready by
        // onCreateView.
        refresh();
    }

    /**
     * 重新读取本地保存的用户信息；已离开页面（没有 context）时保持原值
     */
    public void refresh() {
        Context context = getContext();
        if (context != null) {
            userInfo = UserInfoUtil.getLocalUserInfo(context);
        }
    }

    /**
     * 从服务器刷新用户信息并保存，完成后更新 userInfo 再回调；请求失败时不回调
     */
    public void refreshUserInfo(final OnUpdateUserListener listener) {
        Context context = getContext();
        // A detached fragment has no context to store the result, so the request is not sent at
        // all.
        if (context == null) {
            return;
        }
        UserInfoUtil.refreshUserInfo(context, new UserInfoUtil.OnRefreshListener() {
            @Override
            public void onRefresh(UserInfo newUserInfo) {
                userInfo = newUserInfo;
                // A null listener is allowed; userInfo is still updated.
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
    }

    public interface OnUpdateUserListener {
        void onUpdate();
    }
}
