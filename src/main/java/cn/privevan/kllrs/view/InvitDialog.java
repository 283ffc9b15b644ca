/*
 * Shows a full-screen list of the user's friends so they can be invited to a room. onCreate binds
 * the views and calls initView, which asks the TIM friendship manager for the friend list.
 * getOnlineInfo then posts the stripped friend ids to the server. Its callback sorts the profiles
 * by the returned presence and hands them to InviteAdapter, along with the status map and the room
 * id and type. The four list fields are shared state that is rebuilt on each server result.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.InviteAdapter;
import cn.privevan.kllrs.bean.FriendinfoBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.google.gson.Gson;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InvitDialog extends Dialog {


    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.tv_no_friends)
    TextView tvNoFriends;
    @Bind(R.id.rootView)
    LinearLayout rootView;
    @Bind(R.id.iv_cancel)
    ImageView ivCancel;
    Context context;
    ApiManager apiManager;


    String roomId;
    int roomType;
    /**
     * roomId and roomType are only stored here; they are passed on to InviteAdapter when the list
     * is built.
     */
    public InvitDialog(Context context,String roomId , int roomType) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.roomId = roomId;
        this.roomType = roomType;

    }

    /**
     * Working buckets for one getOnlineInfo result. They are cleared before being refilled, so a
     * repeated call does not duplicate entries; newFriendList is the list the adapter receives.
     */
    private List<TIMUserProfile> onLineFriendList = new ArrayList<>();
    private List<TIMUserProfile> onGameFriendList = new ArrayList<>();
    private List<TIMUserProfile> offLineFriendList = new ArrayList<>();
    private List<TIMUserProfile> newFriendList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        // Tapping the full-screen root closes the dialog, and so does the cancel icon below.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }

    public void initView() {

        // With an empty friend list only the no-friends text is shown and no server request is
        // made. The error callback does nothing, which leaves the list empty.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(final List<TIMUserProfile> timUserProfiles) {
                if (timUserProfiles.size() > 0) {
                    tvNoFriends.setVisibility(View.GONE);
                    String[] friendIds = new String[timUserProfiles.size()];
                    for (int i = 0; i < timUserProfiles.size(); i++) {
                        // Every occurrence of "tls_" is removed, so "tls_123" becomes "123". The
                        // result callback strips ids the same way to look profiles up in the
                        // server's map, so the two must stay in step.
                        friendIds[i] = timUserProfiles.get(i).getIdentifier().replace("tls_", "");
                    }
                    getOnlineInfo(friendIds, timUserProfiles);
                } else {
                    tvNoFriends.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public void getOnlineInfo(String[] arrayId , final List<TIMUserProfile> timUserProfiles) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        // Gson turns this map into a JSON body of the form {"friend_ids":[...]}.
        Map<String, String[]> map = new HashMap<>();
        map.put("friend_ids",arrayId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        new ResponseProcess<Map<String,FriendinfoBean>>() {
            @Override
            public void onResult(Map<String,FriendinfoBean> o) {
                // The loading dialog shown above is dismissed on both the result path and the
                // error path.
                dialog.dismiss();
                // Moves profiles reported online to index 0 of the list; the grouping below then
                // decides the final order.
                for (int i = 0; i < timUserProfiles.size(); i++) {
                    if (o.get(timUserProfiles.get(i).getIdentifier().replace("tls_",""))
                            .isOnline_status()) {
                        TIMUserProfile timUserProfile = timUserProfiles.get(i);
                        timUserProfiles.remove(i);
                        timUserProfiles.add(0,timUserProfile);
                    }
                }

                onLineFriendList.clear();
                onGameFriendList.clear();
                offLineFriendList.clear();
                newFriendList.clear();

                // Buckets profiles by the map: online with game_status 0 go to onLineFriendList,
                // online with 1 go to onGameFriendList, and offline go to offLineFriendList. An
                // online friend with any other game_status lands in no bucket and is not shown.
                // The lookup expects an entry for every profile id.
                for (int i = 0; i < timUserProfiles.size(); i++) {
                    TIMUserProfile timUserProfile = timUserProfiles.get(i);
                    String id = timUserProfile.getIdentifier().replace("tls_","");
                    if (o.get(id).isOnline_status() && o.get(id).getGame_status() == 0) {
                        onLineFriendList.add(timUserProfile);
                    }
                    if (o.get(id).isOnline_status() && o.get(id).getGame_status() == 1) {
                        onGameFriendList.add(timUserProfile);
                    }
                    if (!o.get(id).isOnline_status()) {
                        offLineFriendList.add(timUserProfile);
                    }
                }
                // The final order is in-game, then online, then offline. For example, A online
                // idle, B in game and C offline gives B, A, C.
                newFriendList.addAll(onGameFriendList);
                newFriendList.addAll(onLineFriendList);
                newFriendList.addAll(offLineFriendList);

                InviteAdapter adapter = new InviteAdapter(newFriendList,context,o,roomId,roomType);
                listView.setAdapter(adapter);
                
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
               dialog.dismiss();
                super.onResultError(e, errorCode);
                // Only errorCode -1 shows a toast with the exception message here; other codes are
                // left to ResponseProcess.onResultError.
                if (errorCode == -1) {
                    ShowToast.shortTime(e.getMessage(), MyToast.ToastType.ERROR);
                }
            }
        }.processResult(apiManager.getOnlineInfo(requestBody));
    }
}
