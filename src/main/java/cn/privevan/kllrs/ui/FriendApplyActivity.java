/*
 * Shows incoming friend requests with the users' profiles, and offers buttons to go back and to
 * open the add-friend screen. getFriendshipMessage pages through the SDK's future-friend list 30
 * items at a time. It stores the paging sequence in pendSeq, collects every page in tmpList, and
 * calls itself again while the returned meta has a nonzero timestamp. When paging ends, it keeps
 * only incoming pending items, requests their profiles in one call, and appends them to
 * userProfiles, the list the adapter was built on.
 */
package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.InviteMsgAdapter;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyActivity extends BaseActivity{
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.iv_add_friend) ImageView ivAddFriend;
    @Bind(R.id.rv_invite) RecyclerView rvInvite;
    private InviteMsgAdapter inviteMsgAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor: it starts at 0, and each response replaces it so that the next request
     * continues from there.
     */
    private long pendSeq;
    private final int PAGE_SIZE = 30;
    /**
     * Collects the raw items from every page until paging ends; they are filtered afterwards into
     * futureItemList.
     */
    private List<TIMFriendFutureItem> tmpList = new ArrayList<TIMFriendFutureItem>();
    private List<TIMFriendFutureItem> futureItemList = new ArrayList<TIMFriendFutureItem>();
    private long recommendSeq;
    private long decideSeq;
    /**
     * Shared with InviteMsgAdapter. It is filled in place and followed by notifyDataSetChanged.
     */
    private List<TIMUserProfile> userProfiles = new ArrayList<TIMUserProfile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_apply);
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        layoutManager = new LinearLayoutManager(this);
        inviteMsgAdapter = new InviteMsgAdapter(this,userProfiles);
        rvInvite.setLayoutManager(layoutManager);
        rvInvite.setAdapter(inviteMsgAdapter);
        // Starts the chain of page requests.
        getFriendshipMessage();
    }

    @OnClick({R.id.iv_back,R.id.iv_add_friend})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_friend:
                Intent intent = new Intent(this,AddFriendActivity.class);
                startActivity(intent);
                break;
            default:break;
        }
    }

    public void getFriendshipMessage(){
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(PAGE_SIZE);
        meta.setPendencySeq(pendSeq);
        // Pages downward from the current sequence.
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);
        // Raw SDK flag bits for the request and the future-friend filter
        long reqFlag = 1L | 8L | 2L;
        long futureFlags = 1L;
        // Results arrive through the callback. Each success either requests the next page or
        // finishes building the list.
        TIMFriendshipManager.getInstance().getFutureFriends(reqFlag, futureFlags, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int i, String s) {
                ShowToast.shortTime("获取好友申请失败", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc timGetFriendFutureListSucc) {
                // Saves the cursor before deciding whether to fetch again, so a follow-up request
                // continues past this page.
                pendSeq = timGetFriendFutureListSucc.getMeta().getPendencySeq();
                if(timGetFriendFutureListSucc.getItems().size()>0){
                    tmpList.addAll(timGetFriendFutureListSucc.getItems());
                }
                // A nonzero timestamp is taken to mean more pages remain. For example, pages of
                // 30, 30 and 12 take three requests and leave 72 items in tmpList before
                // filtering, with the third response carrying a zero timestamp.
                if(timGetFriendFutureListSucc.getMeta().getTimestamp()!=0){
                    getFriendshipMessage();
                }else{
                    if(tmpList.size()>0){
                        futureItemList.clear();
                        for(TIMFriendFutureItem item:tmpList){
                            // Only incoming pending requests are kept; items of any other type are
                            // dropped.
                            if(item.getType()== TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE){
                                futureItemList.add(item);
                            }
                        }
                        // Skips the profile lookup when no incoming requests remain.
                        if(futureItemList.size()>0){
                            List<String> identifiers = new ArrayList<String>();
                            for(TIMFriendFutureItem item:futureItemList){
                                identifiers.add(item.getIdentifier());
                            }
                            // Fetches all the identifiers in one batch. The returned profiles, not
                            // the request items, are what the list shows.
                            TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
                                @Override
                                public void onError(int i, String s) {
                                    ShowToast.shortTime("获取用户资料失败", MyToast.ToastType.ERROR);
                                }

                                @Override
                                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                    // Appends rather than replaces, then refreshes the adapter
                                    // that holds this list.
                                    userProfiles.addAll(timUserProfiles);
                                    inviteMsgAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
