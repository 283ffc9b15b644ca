/*
 * Finds a player by the typed ID and sends them a friend request through the Tencent IM friendship
 * manager. searchUser clears the previous result and hides the user card. A successful lookup
 * stores the player in foundUser and fills the card, and the add button acts only once foundUser
 * is set. addFriend builds the IM identifier from the player ID and reports the first result's
 * status in a toast.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友：按玩家ID查到玩家，再向他发出好友申请
 */
public class AddFriendActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.et_user_id)
    EditText etUserId;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.rl_user)
    RelativeLayout rlUser;
    @Bind(R.id.iv_avatar)
    RoundImgView ivAvatar;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_user_id)
    TextView tvUserId;
    @Bind(R.id.tv_add)
    TextView tvAdd;

    private ApiManager apiManager;
    // 查到的玩家，没有时为 null
    private UserInfo foundUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
    }

    public void searchUser() {
        // The input is trimmed, so an ID made only of spaces counts as empty and is rejected
        // before any request is sent.
        String id = etUserId.getText().toString().trim();
        if ("".equals(id)) {
            ShowToast.shortTime("请输入玩家ID", MyToast.ToastType.ERROR);
            return;
        }
        // The previous result is reset before the request, so a failed search cannot leave the
        // last player's card visible and still addable.
        foundUser = null;
        rlUser.setVisibility(View.GONE);
        new ResponseProcess<UserInfo>(this, true) {
            @Override
            public void onResult(UserInfo user) {
                foundUser = user;
                // Glide shows the default avatar image while the header image loads.
                Glide.with(AddFriendActivity.this).load(user.getHeader()).centerCrop().placeholder(R.mipmap.avatar).into(ivAvatar);
                tvNick.setText(user.getNickname());
                tvUserId.setText("ID:" + user.getUser_id());
                rlUser.setVisibility(View.VISIBLE);
            }
        }.processResult(apiManager.getUserInfo(id));
    }

    // 与个人空间的加好友相同：IM 账号是 "tls_" 加玩家ID
    public void addFriend() {
        List<TIMAddFriendRequest> reqList = new ArrayList<>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setAddrSource("");
        req.setAddWording("");
        // For example, player ID 10086 becomes the IM identifier "tls_10086".
        req.setIdentifier("tls_" + foundUser.getUser_id());
        reqList.add(req);
        TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                ShowToast.shortTime("添加好友失败", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                // Only one request is in the list, so only the first result is read. A status
                // other than already-friend, success or pending shows no toast.
                if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND) {
                    ShowToast.shortTime("你们已经是好友了", MyToast.ToastType.ERROR);
                } else if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC
                        || timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING) {
                    ShowToast.shortTime("添加好友成功，等待对方应答", MyToast.ToastType.SUCCESS);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                searchUser();
                break;
            case R.id.tv_add:
                // Tapping add before a search has succeeded does nothing.
                if (foundUser != null) {
                    addFriend();
                }
                break;
        }
    }
}
