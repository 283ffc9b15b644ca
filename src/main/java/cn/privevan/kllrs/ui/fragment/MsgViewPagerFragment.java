/*
 * Shows one of three lists on a message screen page, chosen by the type argument: recent
 * conversations with friends plus incoming friend requests, the friend list ordered by online and
 * game state, or the blacklist. Each onResume and each swipe refresh clears that type's lists and
 * starts a chain of asynchronous IM SDK callbacks. The friends and blacklist chains end in
 * getOnlineInfo, which asks the app server for status, while the conversations chain ends in
 * getFriendshipMessage, which pages through friend requests. The callbacks share the fragment's
 * list fields, and the final callbacks check for view fields left null by onDestroyView.
 */
package cn.privevan.kllrs.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.MsgListAdapter;
import cn.privevan.kllrs.bean.ConversationBean;
import cn.privevan.kllrs.bean.FriendinfoBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;

import com.google.gson.Gson;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 消息界面ViewPager的Fragment
 */
public class MsgViewPagerFragment extends BaseFragment {
    /**
     * TYPE_ARG is the Bundle key that newInstance writes and onCreate reads. The three TYPE_
     * values pick the branch in init, onResume and getOnlineInfo, and any other value leaves the
     * page with no adapter and no loading.
     */
    public static final String TYPE_ARG = "type_arg";
    public static final int TYPE_MSG = 1;
    public static final int TYPE_FRIEND = 2;
    public static final int TYPE_BLACK = 3;

    /**
     * These view fields are set by the generated ViewBinder in onCreateView and reset to null in
     * onDestroyView. Callbacks that finish later test rlMain or slMain for null before they touch
     * the views.
     */
    @Bind(R.id.rl_main)
    RecyclerView rlMain;
    @Bind(R.id.sl_main)
    SwipeRefreshLayout slMain;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_search_hint)
    TextView tvSearchHint;
    @Bind(R.id.iv_search_hint)
    ImageView ivSearchHint;
    @Bind(R.id.iv_search_hint2)
    ImageView ivSearchHint2;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;

    private int type;
    /**
     * Scratch list of peer ids shared by all three loads, each of which clears it before filling
     * it. In the conversations load its order must match conversationList index for index.
     */
    private List<String> accountList = new ArrayList<>();
    private List<ConversationBean> conversationBeanList = new ArrayList<>();
    private List<TIMFriendFutureItem> friendFutureItemList = new ArrayList<>();
    /**
     * Collects friend-request pages across the getFriendshipMessage calls. It is filtered into
     * friendFutureItemList only after the last page arrives.
     */
    private List<TIMFriendFutureItem> tmpList = new ArrayList<>();
    /**
     * Number of friend-request items asked for per page.
     */
    final private int PAGE_SIZE = 30;
    /**
     * Paging cursor for friend requests: each page response supplies the sequence to ask from
     * next.
     */
    private long pendSeq;
    private long decideSeq;
    private long recommendSeq;
    private List<TIMUserProfile> friendList = new ArrayList<>();
    private List<TIMUserProfile> blackList = new ArrayList<>();
    private List<TIMConversation> strangerConversationList = new ArrayList<>();
    /**
     * Buckets that getOnlineInfo uses to order friends. newFriendList is their concatenation and
     * is the list the friends adapter shows.
     */
    private List<TIMUserProfile> onLineFriendList = new ArrayList<>();
    private List<TIMUserProfile> onGameFriendList = new ArrayList<>();
    private List<TIMUserProfile> offLineFriendList = new ArrayList<>();
    private List<TIMUserProfile> newFriendList = new ArrayList<>();
    private MsgListAdapter friendAdapter;
    private MsgListAdapter blackAdapter;
    private MsgListAdapter conversationAdapter;
    private LinearLayoutManager layoutManager;
    private TIMMessageListener timMessageListener;
    /**
     * Latest status map from the app server, keyed by identifier with "tls_" removed. Only
     * getOnlineInfo assigns it.
     */
    Map<String, FriendinfoBean> friendInfoMap;
    ApiManager apiManager;


    /**
     * Stores the type in the arguments Bundle, which the platform keeps when it recreates the
     * fragment, and onCreate reads it back.
     */
    public static MsgViewPagerFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE_ARG, type);
        MsgViewPagerFragment pageFragment = new MsgViewPagerFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type has to be known before onCreateView, because init branches on it.
        type = getArguments().getInt(TYPE_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_view_pager, container, false);
        ButterKnife.bind(this, view);

        // apiManager must be set before any load reaches getOnlineInfo, which uses it to send the
        // request.
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        // init only wires the adapter and the listeners. The data itself is loaded from onResume.
        init();
        return view;
    }

    //初始化
    public void init() {
        // Per type, this sets the adapter, the page label that fragmentCallBack returns, and the
        // swipe-refresh action. The refresh action clears that type's list and reruns the same
        // load that onResume runs.
        layoutManager = new LinearLayoutManager(this.getContext());
        rlMain.setLayoutManager(layoutManager);

        if (type == TYPE_MSG) {
            fragmentCallBack = new FragmentCallBack() {
                @Override
                public String fragmentCallBack() {
                    return "Conversations";
                }
            };

            // The adapter is built on the same list objects that the loads fill, so the loads
            // clear and refill these lists in place instead of replacing them.
            conversationAdapter = new MsgListAdapter(getContext(), TYPE_MSG, conversationBeanList, friendFutureItemList,
                    strangerConversationList , userInfo.isAccept_stranger_message());
            rlMain.setAdapter(conversationAdapter);

            slMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // tmpList is cleared along with the others because getFriendshipMessage
                    // appends every page to it, and it would otherwise still hold the previous
                    // load's requests.
                    conversationBeanList.clear();
                    friendFutureItemList.clear();
                    tmpList.clear();
                    setConversationData();
                }
            });

            // Only the conversations page listens for new messages, and onDestroyView removes the
            // listener again.
            initMessageListener();

        } else if (type == TYPE_FRIEND) {
            fragmentCallBack = new FragmentCallBack() {
                @Override
                public String fragmentCallBack() {
                    return "FriendsList";
                }
            };

            // friendInfoMap may still be null at this point. getOnlineInfo later assigns the
            // adapter's own friendInfoMap field before it calls setFriends.
            friendAdapter = new MsgListAdapter(getContext(), TYPE_FRIEND, newFriendList,friendInfoMap);
            rlMain.setAdapter(friendAdapter);

            // Only the friends page makes the search bar visible.
            rlSearch.setVisibility(View.VISIBLE);
            // Gaining focus hides the hint text and the first icon and shows the second icon.
            // Losing focus does not bring them back.
            etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        tvSearchHint.setVisibility(View.GONE);
                        ivSearchHint.setVisibility(View.GONE);
                        ivSearchHint2.setVisibility(View.VISIBLE);
                    }
                }
            });

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The filter uses the trimmed text, so "  ann " filters by "ann" and input of
                    // only spaces filters by an empty key.
                    String key = s.toString().trim();
                    friendAdapter.getFilter().filter(key);
                }
            });

            slMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Only friendList is cleared here, because getOnlineInfo clears the status
                    // buckets itself.
                    friendList.clear();
                    setFriendListData();
                }
            });

        } else if (type == TYPE_BLACK) {
            fragmentCallBack = new FragmentCallBack() {
                @Override
                public String fragmentCallBack() {
                    return "BlackList";
                }
            };

            blackAdapter = new MsgListAdapter(getContext(), TYPE_BLACK, blackList, friendInfoMap);
            rlMain.setAdapter(blackAdapter);

            slMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // blackList is cleared because getOnlineInfo appends the fetched profiles to
                    // it.
                    blackList.clear();
                    setBlackListData();
                }
            });

        }
    }

    //获取最近聊天列表资料
    public void setConversationData() {

        // Step one of the conversations load: the friend list is fetched only to tell friend
        // conversations from stranger ones. An error here ends the load with no message.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(final List<TIMUserProfile> timUserProfiles) {
                //保存好友数量
                SharedPreferenceUtil.setFriendCount(getContext(),timUserProfiles.size());
                //获取会话的数量
                long conversationCount = TIMManager.getInstance().getConversationCount();
                final List<TIMConversation> conversationList = new ArrayList<>();
                accountList.clear();
                strangerConversationList.clear();
                // Each C2C conversation whose peer is a friend goes to accountList and
                // conversationList at the same index. Any other C2C peer, except one fixed
                // account, goes to strangerConversationList. Conversations of other types are
                // skipped.
                for (long i = 0; i < conversationCount; i++) {
                    //根据index获取会话
                    TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
                    //只获取在好友里面的会话
                    if (conversation.getType() == TIMConversationType.C2C && getPeers(timUserProfiles).contains(conversation.getPeer())) {
                        accountList.add(conversation.getPeer());
                        conversationList.add(conversation);
                    }
                    // 陌生人会话
                    else if(conversation.getType() == TIMConversationType.C2C && !getPeers(timUserProfiles).contains(conversation.getPeer())
                            && !conversation.getPeer().equals("iqiyilrstimadmin")){
                        strangerConversationList.add(conversation);
                    }
                }
                //判断是否接受陌生人消息
                if(!userInfo.isAccept_stranger_message()){
                    //删除会话及消息
                    for(int i = 0 ; i < strangerConversationList.size() ; i ++){
                        // When stranger messages are refused, each stranger conversation and its
                        // local messages are deleted in the SDK, and the list is emptied so the
                        // adapter shows no strangers.
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C,strangerConversationList.get(i).getPeer());
                    }
                    strangerConversationList.clear();
                }
                // With no friend conversations, the profile and timestamp steps are skipped and
                // the load goes straight to friend requests.
                if (accountList.size() > 0) {
                    // Step two fetches profiles for the friend peers. The loop below pairs
                    // conversationList.get(i) with timUserProfiles.get(i), so it relies on the
                    // profiles coming back in accountList order.
                    TIMFriendshipManager.getInstance().getUsersProfile(accountList, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            ShowToast.shortTime("获取会话用户信息失败", MyToast.ToastType.ERROR);
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            conversationBeanList.clear();
                            for (int i = 0; i < accountList.size(); i++) {
                                final ConversationBean conversationBean = new ConversationBean();
                                conversationBean.setConversation(conversationList.get(i));
                                conversationBean.setUserProfile(timUserProfiles.get(i));
                                conversationBeanList.add(conversationBean);
                            }

                            //获取会话最后一条消息的时间
                            final List<Integer> results = new ArrayList<>();
                            // Step three reads the newest local message (a count of 1) of each
                            // conversation to get its time. These callbacks can finish in any
                            // order; each one adds one entry to results, and checkAllFinish goes
                            // on only once there is one entry per bean.
                            for (final ConversationBean conversationBean : conversationBeanList) {
                                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationBean.getUserProfile().getIdentifier());
                                conversation.getLocalMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                                    @Override
                                    public void onError(int i, String s) {

                                    }

                                    @Override
                                    public void onSuccess(List<TIMMessage> timMessages) {
                                        // A conversation with no local message gets timestamp 0,
                                        // so it sorts last. onError never adds to results, so one
                                        // failed lookup keeps checkAllFinish from ever sorting or
                                        // loading friend requests.
                                        conversationBean.setTimeStamp(timMessages.size() > 0 ? timMessages.get(0).timestamp() : 0);
                                        results.add(1);
                                        checkAllFinish(results);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    conversationBeanList.clear();
                    getFriendshipMessage();
                }
            }
        });
    }

    //查看获取用户最后一条消息的操作是否全部完成,完成后才能获取好友申请消息
    public void checkAllFinish(List<Integer> results) {
        // With three beans, for example, the first two calls return without doing anything. The
        // third makes both sizes 3, so the beans are sorted and friend requests are loaded once;
        // timestamps 50, 0 and 80 end up ordered 80, 50, 0.
        if (results.size() == conversationBeanList.size()) {
            //对最近联系人进行倒序排序
            Collections.sort(conversationBeanList, new Comparator<ConversationBean>() {
                @Override
                public int compare(ConversationBean lhs, ConversationBean rhs) {
                    // Newest first; equal timestamps compare as equal.
                    return lhs.getTimeStamp() > rhs.getTimeStamp() ? -1 : (lhs.getTimeStamp() == rhs.getTimeStamp() ? 0 : 1);
                }
            });
            getFriendshipMessage();
        }
    }

    //获取好友申请列表
    public void getFriendshipMessage() {
        // Loads incoming friend requests page by page. Each call asks for PAGE_SIZE items starting
        // at pendSeq, and it calls itself again while the response meta carries a nonzero
        // timestamp. After the last page it filters tmpList and resets the conversation adapter,
        // which also stops the refresh indicator.
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(PAGE_SIZE);
        meta.setPendencySeq(pendSeq);
        //设置拉取方向,采用TIM_PAGE_DIRECTION_DOWN_TYPE拉取好友申请
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);
        long reqFlag = 1L | 8L | 2L;
        long futureFlags = 1L;
        TIMFriendshipManager.getInstance().getFutureFriends(reqFlag, futureFlags, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc result) {
                // The start of the next page is stored before the code decides whether to keep
                // paging.
                pendSeq = result.getMeta().getPendencySeq();
                if (result.getItems().size() > 0) {
                    // Pages pile up in tmpList across the recursive calls. onResume, a swipe
                    // refresh and a new message clear tmpList before a full load starts.
                    tmpList.addAll(result.getItems());
                }
                if (result.getMeta().getTimestamp() != 0) {
                    getFriendshipMessage();
                } else {
                    // The cursor is reset so the next full load starts again from the first page.
                    pendSeq = 0;
                    // Every incoming request in tmpList is kept.
                    friendFutureItemList.clear();
                    for (TIMFriendFutureItem item : tmpList) {
                        if (item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                            friendFutureItemList.add(item);
                        }
                    }
                    // Resetting the adapter rebinds the list so it shows the conversation and
                    // request data filled in above. The page may have been left (its view
                    // unbound) before the load ended; onResume loads again.
                    if (rlMain != null) {
                        rlMain.setAdapter(conversationAdapter);
                        slMain.setRefreshing(false);
                    }

                }
            }

        });
    }

    //获取好友列表资料
    public void setFriendListData() {
        // Friends load: the SDK friend list supplies identifiers, getFriendsProfile supplies their
        // profiles, and getOnlineInfo adds status and fills the adapter. Errors at either SDK step
        // show a toast and end the load.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                ShowToast.shortTime("获取好友失败", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                accountList.clear();
                for (int k = 0; k < timUserProfiles.size(); k++) {
                    accountList.add(timUserProfiles.get(k).getIdentifier());
                }
                if (accountList.size() > 0) {
                    TIMFriendshipManager.getInstance().getFriendsProfile(accountList, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            ShowToast.shortTime("获取好友详细资料失败", MyToast.ToastType.ERROR);
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            // An empty profile answer ends the load here without updating the
                            // adapter.
                            if(timUserProfiles.size()> 0){
                                String[] userIds = new String[timUserProfiles.size()];
                                for(int i = 0; i < timUserProfiles.size(); i++){
                                    // The online info service is keyed by identifiers without the
                                    // "tls_" prefix; getOnlineInfo strips the prefix the same way to
                                    // look entries up.
                                    userIds[i] = timUserProfiles.get(i).getIdentifier().replace("tls_","");
                                }
                                getOnlineInfo(userIds,timUserProfiles);
                            }
                        }
                    });
                } else {
                    // With no friends, the adapter gets an empty list and the indicator stops. The
                    // null check covers a view that was unbound before the answer arrived.
                    friendList.clear();
                    friendAdapter.setFriends(friendList);
                    if (slMain != null) {
                        slMain.setRefreshing(false);
                    }

                }
            }

        });

    }

    //获取黑名单列表资料
    public void setBlackListData() {
        // Same chain as the friends load, except that it starts from the blacklist's identifiers
        // and reads the profiles with getUsersProfile.
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int i, String s) {
                ShowToast.shortTime("获取黑名单失败", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(List<String> stringList) {
                accountList.clear();
                accountList.addAll(stringList);
                if (accountList.size() > 0) {
                    TIMFriendshipManager.getInstance().getUsersProfile(accountList, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            ShowToast.shortTime("获取黑名单详细资料失败", MyToast.ToastType.ERROR);
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            if(timUserProfiles.size()> 0){
                                String[] userIds = new String[timUserProfiles.size()];
                                for(int i = 0; i < timUserProfiles.size(); i++){
                                    // The ids are stripped the same way as in setFriendListData,
                                    // because getOnlineInfo applies one lookup rule to both pages.
                                    userIds[i] = timUserProfiles.get(i).getIdentifier().replace("tls_","");
                                }
                                getOnlineInfo(userIds,timUserProfiles);
                            }
                        }
                    });
                } else {
                    blackList.clear();
                    // Notifying the adapter is enough here, since blackList is the list the
                    // adapter was built on.
                    blackAdapter.notifyDataSetChanged();
                    if (slMain != null) {
                        slMain.setRefreshing(false);
                    }

                }
            }
        });
    }

    /**
     * Registers a listener that reloads the whole conversations page when messages arrive. A C2C
     * message triggers one reload and ends the scan of that batch. Otherwise, each
     * add-friend-request system element found triggers a reload of its own, so two such elements
     * start two loads.
     */
    public void initMessageListener(){
        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                //遍历所有消息,收到C2C消息或好友申请时刷新会话列表
                for (TIMMessage msg : msgs) {
                    if (msg.getConversation().getType() == TIMConversationType.C2C) {
                        conversationBeanList.clear();
                        friendFutureItemList.clear();
                        tmpList.clear();
                        setConversationData();
                        break;
                    }
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        TIMElem elem = msg.getElement(i);
                        TIMElemType elemType = elem.getType();
                        //消息属于系统消息类型
                        if (elemType == TIMElemType.SNSTips) {
                            // The cast relies on the element reporting the SNSTips type.
                            TIMSNSSystemElem e = (TIMSNSSystemElem) elem;
                            if (e.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ) {
                                conversationBeanList.clear();
                                friendFutureItemList.clear();
                                tmpList.clear();
                                setConversationData();
                            }
                        }
                    }
                }
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    //取出用户资料列表中所有用户的identifier
    public List<String> getPeers(final List<TIMUserProfile> userProfileList) {
        // Returns the identifiers in the same order as the profiles, and an empty profile list
        // gives an empty list.
        List<String> peers = new ArrayList<>();
        for (TIMUserProfile item : userProfileList) {
            peers.add(item.getIdentifier());
        }
        return peers;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page resumes, it logs its page event and reloads its type from cleared
        // lists. The loaders append to these lists, so skipping the clear would duplicate entries.
        if (type == TYPE_MSG) {
            MobclickAgent.onEvent(getContext(), BuriedPointUtil.消息点击消息消息置顶按时间排序规则);
            conversationBeanList.clear();
            friendFutureItemList.clear();
            tmpList.clear();
            setConversationData();
        } else if (type == TYPE_FRIEND) {
            MobclickAgent.onEvent(getContext(), BuriedPointUtil.消息好友);
            friendList.clear();
            setFriendListData();
        }else if(type ==TYPE_BLACK){
            MobclickAgent.onEvent(getContext(), BuriedPointUtil.消息黑名单);
            blackList.clear();
            setBlackListData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removing the listener stops new messages from starting loads for a page whose view is
        // gone. After unbind, the view fields are null, which the late callbacks test for.
        TIMManager.getInstance().removeMessageListener(timMessageListener);
    }

    //获取在线及游戏状态
    public void getOnlineInfo(String[] arrayId,final List<TIMUserProfile> timUserProfiles){

        // Posts the stripped ids as a JSON body of the form {"friend_ids":[...]} and expects back
        // a map from stripped id to status. On the friends page the status decides each friend's
        // bucket; on the blacklist page the map only goes to the adapter.
        Map<String, String[]> map = new HashMap<>();
        map.put("friend_ids", arrayId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        new ResponseProcess<Map<String,FriendinfoBean>>(){

            @Override
            public void onResult(Map<String,FriendinfoBean> stringFriendinfoBeanMap) {
                // The page may have been left (its view unbound) before this answer; onResume
                // loads again.
                if (slMain == null) {
                    return;
                }
                friendInfoMap = stringFriendinfoBeanMap;
                if(type == TYPE_FRIEND){
                    friendAdapter.friendInfoMap = stringFriendinfoBeanMap;
                    // friendList was cleared before the load began, so it ends up holding exactly
                    // this answer's profiles.
                    friendList.addAll(timUserProfiles);
                    onLineFriendList.clear();
                    onGameFriendList.clear();
                    offLineFriendList.clear();
                    newFriendList.clear();
                    for(int i = 0; i < friendList.size();i++){
                        TIMUserProfile timUserProfile = friendList.get(i);
                        String id = timUserProfile.getIdentifier().replace("tls_","");
                        // The code expects every friend id to be a key in the map. Order: online
                        // with game status 1 first, then online with 0, then offline; for example,
                        // A offline, B online with 0 and C online with 1 give C, B, A. An online
                        // friend with any other game status joins no bucket and is not shown.
                        if(friendInfoMap.get(id).isOnline_status() && friendInfoMap.get(id).getGame_status() == 0 ){
                            onLineFriendList.add(timUserProfile);
                        }
                        if(friendInfoMap.get(id).isOnline_status() && friendInfoMap.get(id).getGame_status() == 1 ){
                            onGameFriendList.add(timUserProfile);
                        }
                        if(!friendInfoMap.get(id).isOnline_status()){
                            offLineFriendList.add(timUserProfile);
                        }
                    }
                    newFriendList.addAll(onGameFriendList);
                    newFriendList.addAll(onLineFriendList);
                    newFriendList.addAll(offLineFriendList);
                    friendAdapter.setFriends(newFriendList);
                    slMain.setRefreshing(false);
                }else if(type == TYPE_BLACK){
                    blackAdapter.friendInfoMap = stringFriendinfoBeanMap;
                    blackList.addAll(timUserProfiles);
                    // Setting the adapter again rebinds the list so it shows the filled blackList.
                    rlMain.setAdapter(blackAdapter);
                    slMain.setRefreshing(false);
                }
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {

            }
        }.processResult(apiManager.getOnlineInfo(requestBody));

    }
}
