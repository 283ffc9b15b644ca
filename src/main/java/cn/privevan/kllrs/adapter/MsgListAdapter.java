/*
 * Serves one of three lists chosen by type: conversations, friends or blacklist. In the
 * conversation list the rows are laid out as an optional single friend-request entry, then
 * conversationList in order, then strangerConversationList when acceptStranger is set.
 * getItemViewType and onBindViewHolder turn a position into an index into one of these lists by
 * subtracting the row counts in front of it. Stranger rows are created and bound by a nested
 * StrangerConversAdapter once the peer's profile arrives from the IM SDK, and removals in that
 * adapter prune strangerConversationList. Friend and blacklist rows read from friends, or from
 * showList during a search, and take online state from friendInfoMap.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.ConversationBean;
import cn.privevan.kllrs.bean.FriendinfoBean;
import cn.privevan.kllrs.ui.ChatActivity;
import cn.privevan.kllrs.ui.FriendApplyActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.ui.fragment.MsgViewPagerFragment;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 消息页三个列表共用的适配器，type 取 MsgViewPagerFragment 的 TYPE_MSG / TYPE_FRIEND / TYPE_BLACK。
 * 会话列表：有好友申请时第一行是申请入口，接着是好友会话，接受陌生人消息时最后是陌生人会话。
 * 好友和黑名单列表：每行一个用户，在线状态从 friendInfoMap 里取（key 是去掉 "tls_" 的 id）；
 * 好友列表可用 getFilter() 按昵称搜索。
 * 列表都是调用方的 List 本身，调用方改完再通知或重新 setAdapter。
 */
public class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * VIEW_USER is used for every row outside the conversation list, and the other three types
     * split the conversation list into its three sections.
     */
    private static final int VIEW_APPLY = 1;
    private static final int VIEW_CONVERSATION = 2;
    private static final int VIEW_STRANGER = 3;
    private static final int VIEW_USER = 4;

    /**
     * These formats are used by setTime: clock time for messages under a day old, and the full
     * date for messages a week old or older.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");

    private Context context;
    private LayoutInflater layoutInflater;
    private int type;

    //会话列表
    private List<ConversationBean> conversationList;
    /**
     * Only whether this list is empty decides the layout, and its size becomes the request badge
     * number.
     */
    private List<TIMFriendFutureItem> friendFutureItemList;
    private List<TIMConversation> strangerConversationList;
    /**
     * This flag is read on every count and type lookup, so stranger rows appear only while it is
     * true. It is fixed at construction.
     */
    private boolean acceptStranger;
    //陌生人会话行由 StrangerConversAdapter 建立和绑定（点击进入聊天，长按删除），strangerBeans 是它的列表
    private List<ConversationBean> strangerBeans = new ArrayList<>();
    /**
     * Only the conversation constructor creates this adapter. The friend-list constructor leaves
     * it null, and those lists never produce VIEW_STRANGER rows.
     */
    private StrangerConversAdapter strangerAdapter;

    //好友、黑名单列表
    private List<TIMUserProfile> friends;
    /**
     * 搜索结果；null 表示没有搜索，直接显示 friends
     */
    private List<TIMUserProfile> showList;
    /**
     * This is the last published search key, and empty means no search. setFriends uses it to
     * filter a new list again.
     */
    private String filterKey = "";
    /**
     * The filter is created lazily in getFilter and then reused.
     */
    private Filter filter;

    /**
     * 好友在线及游戏状态，key 是去掉 "tls_" 的 identifier；拿到之前是 null
     */
    public Map<String, FriendinfoBean> friendInfoMap;

    /**
     * Constructor for TYPE_MSG. It keeps references to the caller's three lists and builds the
     * stranger adapter over strangerBeans. The observer is registered here so that a row removed
     * in the stranger adapter also prunes this adapter's own stranger list.
     */
    public MsgListAdapter(Context context, int type, List<ConversationBean> conversationList, List<TIMFriendFutureItem> friendFutureItemList,
                          List<TIMConversation> strangerConversationList, boolean acceptStranger) {
        this.context = context;
        this.type = type;
        this.conversationList = conversationList;
        this.friendFutureItemList = friendFutureItemList;
        this.strangerConversationList = strangerConversationList;
        this.acceptStranger = acceptStranger;
        layoutInflater = LayoutInflater.from(context);
        strangerAdapter = new StrangerConversAdapter(strangerBeans, context);
        strangerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                //长按删除后，去掉会话列表里已没有的陌生人会话
                List<String> peers = new ArrayList<>();
                // Collects the peer of every conversation the IM manager still holds.
                // getConversationCount returns a long, hence the long counter.
                for (long i = 0; i < TIMManager.getInstance().getConversationCount(); i++) {
                    peers.add(TIMManager.getInstance().getConversationByIndex(i).getPeer());
                }
                // The loop walks backwards so that removing index i does not shift the elements
                // still to be checked.
                for (int i = MsgListAdapter.this.strangerConversationList.size() - 1; i >= 0; i--) {
                    if (!peers.contains(MsgListAdapter.this.strangerConversationList.get(i).getPeer())) {
                        MsgListAdapter.this.strangerConversationList.remove(i);
                    }
                }
                // A full refresh is needed because stranger rows sit at positions this adapter
                // computes, not at the stranger adapter's positions.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Constructor for TYPE_FRIEND and TYPE_BLACK. The conversation lists stay null here, so this
     * instance must not be given TYPE_MSG, whose counts read them.
     */
    public MsgListAdapter(Context context, int type, List<TIMUserProfile> friends, Map<String, FriendinfoBean> friendInfoMap) {
        this.context = context;
        this.type = type;
        this.friends = friends;
        this.friendInfoMap = friendInfoMap;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 换成新的好友列表并刷新；正在搜索时按原来的关键字重新筛选
     */
    public void setFriends(List<TIMUserProfile> friends) {
        this.friends = friends;
        // Example: with the key "an" active, the new list is filtered at once to nicknames
        // containing "an", rather than showing everyone until the user types again.
        showList = "".equals(filterKey) ? null : filterFriends(filterKey);
        notifyDataSetChanged();
    }

    private List<TIMUserProfile> getUsers() {
        // showList is null when no search is active. It is also null after a search with an empty
        // key, because performFiltering leaves the values unset then.
        return showList != null ? showList : friends;
    }

    private int getApplyCount() {
        // All requests collapse into one entry row, so this returns 0 or 1 however many are
        // pending.
        return friendFutureItemList.size() > 0 ? 1 : 0;
    }

    private int getStrangerCount() {
        // When strangers are not accepted, their conversations are still kept in the list but add
        // no rows.
        return acceptStranger ? strangerConversationList.size() : 0;
    }

    @Override
    public int getItemCount() {
        if (type == MsgViewPagerFragment.TYPE_MSG) {
            // Example: 3 requests, 5 friend conversations and 2 strangers with acceptStranger true
            // give 1 + 5 + 2 = 8 rows.
            return getApplyCount() + conversationList.size() + getStrangerCount();
        }
        return getUsers().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (type != MsgViewPagerFragment.TYPE_MSG) {
            return VIEW_USER;
        }
        // With one request entry and 5 conversations, position 0 is the entry, positions 1 to 5
        // are conversations, and positions 6 and up are strangers.
        if (position < getApplyCount()) {
            return VIEW_APPLY;
        }
        if (position < getApplyCount() + conversationList.size()) {
            return VIEW_CONVERSATION;
        }
        return VIEW_STRANGER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_USER) {
            return new VHUser(layoutInflater.inflate(R.layout.item_msg_friend, parent, false));
        }
        if (viewType == VIEW_STRANGER) {
            // Stranger rows use the stranger adapter's own holder and layout, so that adapter can
            // bind them later. viewType is passed through unchanged.
            return strangerAdapter.onCreateViewHolder(parent, viewType);
        }
        // The request entry and friend conversations share the conversation layout and holder.
        return new VHItem(layoutInflater.inflate(R.layout.item_msg_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_APPLY:
                bindApply((VHItem) holder);
                break;
            case VIEW_CONVERSATION:
                // The request row is subtracted first, so position 3 with a request entry reads
                // conversationList.get(2).
                ConversationBean conversationBean = conversationList.get(position - getApplyCount());
                bindConversation((VHItem) holder, conversationBean.getUserProfile().getIdentifier(),
                        conversationBean.getUserProfile().getNickName(), conversationBean.getUserProfile().getFaceUrl());
                break;
            case VIEW_STRANGER:
                // With one entry row and 5 conversations, position 7 reads
                // strangerConversationList.get(1).
                TIMConversation conversation = strangerConversationList.get(position - getApplyCount() - conversationList.size());
                bindStranger(holder, conversation);
                break;
            default:
                bindUser((VHUser) holder, getUsers().get(position));
                break;
        }
    }

    //好友申请入口
    private void bindApply(VHItem msgViewHolder) {
        // Clearing the tag means that a late profile or message callback for a previous occupant
        // of this recycled row finds no matching peer and skips it.
        msgViewHolder.itemView.setTag(null);
        msgViewHolder.ivAvatar.setImageResource(R.mipmap.avatar_example2);
        msgViewHolder.tvNick.setText("好友申请");
        msgViewHolder.tvMsg.setText("有新的好友申请");
        msgViewHolder.tvTime.setText("");
        msgViewHolder.tvUnread2.setVisibility(View.VISIBLE);
        // The badge shows the number of pending requests, without the 99+ cap used for unread
        // counts.
        msgViewHolder.tvUnread2.setText(friendFutureItemList.size() + "");
        msgViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FriendApplyActivity.class));
            }
        });
    }

    //陌生人会话：按 id 取到资料后交给 StrangerConversAdapter 绑定
    private void bindStranger(final RecyclerView.ViewHolder holder, final TIMConversation conversation) {
        // The async callback compares the peer id stored in the tag with its own peer to detect
        // that the row was recycled.
        holder.itemView.setTag(conversation.getPeer());
        // The profile lookup is asynchronous. On error nothing is drawn, and the row stays as it
        // was.
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(conversation.getPeer()), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // 行可能已被复用给别的会话
                if (timUserProfiles.size() > 0 && conversation.getPeer().equals(holder.itemView.getTag())) {
                    ConversationBean bean = new ConversationBean();
                    bean.setConversation(conversation);
                    bean.setUserProfile(timUserProfiles.get(0));
                    // The bean is appended to the stranger adapter's list, and the holder is bound
                    // at that bean's index so the stranger adapter finds this row's data.
                    strangerBeans.add(bean);
                    strangerAdapter.onBindViewHolder(holder, strangerBeans.size() - 1);
                }
            }
        });
    }

    //会话行：未读数、最后一条消息及时间，点击进入聊天
    private void bindConversation(final VHItem msgViewHolder, final String peer, String nick, String faceUrl) {
        // The tag lets the last-message callback check that the row still shows this peer.
        msgViewHolder.itemView.setTag(peer);
        Glide.with(context).load(faceUrl).centerCrop().placeholder(R.mipmap.avatar_example2).into(msgViewHolder.ivAvatar);
        msgViewHolder.tvNick.setText(nick);
        // The message and time are cleared first because they are filled in only when the async
        // lookup returns.
        msgViewHolder.tvMsg.setText("");
        msgViewHolder.tvTime.setText("");

        // This C2C conversation for peer supplies the unread count, the last message and the read
        // mark on click.
        final TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        long unread = conversation.getUnreadMessageNum();
        if (unread > 0) {
            msgViewHolder.tvUnread2.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+", so 150 unread reads "99+" and 42 reads "42".
            msgViewHolder.tvUnread2.setText(unread > 99 ? "99+" : unread + "");
        } else {
            msgViewHolder.tvUnread2.setVisibility(View.GONE);
        }
        // Fetches a single local message with no anchor message, which is the most recent one.
        conversation.getLocalMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // 行可能已被复用给别的会话
                if (timMessages.size() == 0 || !peer.equals(msgViewHolder.itemView.getTag())) {
                    return;
                }
                TIMMessage message = timMessages.get(0);
                // timestamp() is scaled by 1000 into the milliseconds that setTime compares
                // against the current time.
                setTime(msgViewHolder.tvTime, message.timestamp() * 1000L);
                // When a message has several text or custom elements, the last one wins. Other
                // element types leave the text cleared.
                for (int i = 0; i < message.getElementCount(); i++) {
                    TIMElem elem = message.getElement(i);
                    if (elem.getType() == TIMElemType.Text) {
                        msgViewHolder.tvMsg.setText(((TIMTextElem) elem).getText());
                    } else if (elem.getType() == TIMElemType.Custom) {
                        msgViewHolder.tvMsg.setText(((TIMCustomElem) elem).getDesc());
                    }
                }
            }
        });

        msgViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入会话，该会话的消息全部标为已读
                conversation.setReadMessage();
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("peer", peer);
                context.startActivity(intent);
            }
        });
    }

    //好友、黑名单行
    private void bindUser(VHUser userViewHolder, final TIMUserProfile userProfile) {
        Glide.with(context).load(userProfile.getFaceUrl()).centerCrop().placeholder(R.mipmap.avatar_example2).into(userViewHolder.ivAvatar);
        userViewHolder.tvNick.setText(userProfile.getNickName());

        // Profile identifiers carry the "tls_" prefix that the map keys lack, so identifier
        // tls_123 looks up key 123. A null map or a missing entry hides the status.
        FriendinfoBean friendinfoBean = friendInfoMap == null ? null : friendInfoMap.get(userProfile.getIdentifier().replace("tls_", ""));
        if (friendinfoBean == null) {
            userViewHolder.tvStatus.setVisibility(View.GONE);
        } else {
            userViewHolder.tvStatus.setVisibility(View.VISIBLE);
            // The offline state is checked before the game state. An online friend with
            // game_status 1 shows as in game, and any other value shows as online.
            if (!friendinfoBean.isOnline_status()) {
                userViewHolder.tvStatus.setText("离线");
                userViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_hint));
            } else if (friendinfoBean.getGame_status() == 1) {
                userViewHolder.tvStatus.setText("游戏中");
                userViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.ph_orange));
            } else {
                userViewHolder.tvStatus.setText("在线");
                userViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.success_result));
            }
        }

        userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (type == MsgViewPagerFragment.TYPE_BLACK) {
                    // 黑名单：去个人空间（在那里移出黑名单）
                    intent = new Intent(context, PersonalSpaceActivity.class);
                    // The personal space gets the id without the prefix, while the chat screen
                    // gets the full identifier.
                    intent.putExtra("userId", userProfile.getIdentifier().replace("tls_", ""));
                } else {
                    intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("peer", userProfile.getIdentifier());
                }
                context.startActivity(intent);
            }
        });
    }

    //设置时间：一天内显示时刻，七天内显示几天前，再早显示日期
    private void setTime(TextView target, long time0) {
        // time2 is the message's age in milliseconds. Example: a message 50 hours old gives
        // 180,000,000 / 86,400,000 = 2, shown as "2天前". A message 3 hours old, or one with a
        // future timestamp, shows its clock time.
        long time2 = new Date().getTime() - time0;
        if (time2 < (long) 24 * 3600 * 1000) {
            target.setText(sdf1.format(new Date(time0)));
        } else if (time2 < (long) 7 * 24 * 3600 * 1000) {
            target.setText(time2 / (24 * 3600 * 1000) + "天前");
        } else {
            target.setText(sdf2.format(new Date(time0)));
        }
    }

    //昵称包含关键字的好友
    private List<TIMUserProfile> filterFriends(String key) {
        List<TIMUserProfile> result = new ArrayList<>();
        // The loop iterates over a snapshot of friends because performFiltering calls this on a
        // Filter worker thread. Matching is a case-sensitive substring test, and profiles without
        // a nickname never match.
        for (TIMUserProfile userProfile : new ArrayList<>(friends)) {
            if (userProfile.getNickName() != null && userProfile.getNickName().contains(key)) {
                result.add(userProfile);
            }
        }
        return result;
    }

    /**
     * 按昵称搜索好友；空关键字恢复整个列表
     */
    @Override
    public Filter getFilter() {
        // Because the Filter is created once, every search request goes to the same instance.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String key = constraint == null ? "" : constraint.toString();
                    FilterResults results = new FilterResults();
                    // An empty key leaves values null, and publishResults turns that into a null
                    // showList, which shows the full list.
                    if (!"".equals(key)) {
                        List<TIMUserProfile> list = filterFriends(key);
                        results.values = list;
                        results.count = list.size();
                    }
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The key is stored here, on the publishing side, so setFriends filters again
                    // with the key whose results are actually on screen.
                    filterKey = constraint == null ? "" : constraint.toString();
                    showList = (List<TIMUserProfile>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    //会话行，与 StrangerConversAdapter 同一个布局
    class VHItem extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_avatar)
        RoundImgView ivAvatar;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_unread2)
        TextView tvUnread2;
        @Bind(R.id.tv_msg)
        TextView tvMsg;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //好友、黑名单行
    class VHUser extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_avatar)
        RoundImgView ivAvatar;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.tv_status)
        TextView tvStatus;

        public VHUser(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
