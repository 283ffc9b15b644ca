/*
 * Runs a one-to-one chat with the user whose identifier arrives in the "peer" extra, over a C2C
 * conversation from TIMManager. onCreate binds the views, builds the gift dialog and registers a
 * message listener. initView then fetches the peer profile, and only inside that callback creates
 * the adapter and loads the first history page through setData. msgList is the shared store: sent
 * and received messages go in at index 0, while each history page is appended at the end, and
 * lastMessage with hasMoreHistory drive paging when the list is scrolled back to item 0. Every
 * resume rechecks the friend list to show or hide moshegnrenBar.
 */
package cn.privevan.kllrs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.ChatAdapter;
import cn.privevan.kllrs.bean.GiftBean;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.GiftDialog;
import cn.privevan.kllrs.view.MyToast;

import com.google.gson.Gson;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {

    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.friend_space)
    ImageView friendSpace;
    @Bind(R.id.et_input)
    EditText etInput;
    @Bind(R.id.btn_gift)
    ImageView btnGift;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.rv_chat)
    RecyclerView rvChat;
    @Bind(R.id.rl_main)
    RelativeLayout rlMain;

    private TIMConversation conversation;
    private TIMUserProfile selfUserProfile;
    private TIMUserProfile anotherUserProfile;
    /**
     * Kept newest first: index 0 holds the latest message, and older history pages are appended
     * behind it. Every insertion point in this class follows that order.
     */
    private List<TIMMessage> msgList = new ArrayList<>();
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Size of one history request and the test for more history. A page of exactly 100 means older
     * messages may exist; 37 means the history is exhausted.
     */
    private int pageSize = 100;
    /**
     * Set by setData after each page, and cleared while a page is asked for. Only while it is true
     * does scrolling back to the top load another page.
     */
    private boolean hasMoreHistory = false;
    /**
     * Starts as null, so the first setData asks for a page with no anchor. It is replaced only
     * when a full page comes back.
     */
    private TIMMessage lastMessage = null;
    private TIMMessageListener timMessageListener;
    private String anotherIdentity;
    /**
     * Written by onScrolled and read by onScrollStateChanged to tell whether the top of the list
     * is showing.
     */
    private int firstVisibleItem = 0;
    private GiftDialog giftDialog;

    @Bind(R.id.moshegnrenBar)
    TextView moshegnrenBar;
    private boolean isFirstEnter = true;
    private List<TIMUserProfile> friendList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding comes before initView, which reads etInput, rvChat and the other bound fields.
        ButterKnife.bind(this);

        initView();

        initGiftDialog();

        // The listener registered here is removed in onDestroy. That pairing keeps new-message
        // callbacks from reaching a destroyed activity.
        initMessageListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar and the input prompt follow changes to the friend list
        // made elsewhere.
        checkFriend();
    }

    public void checkFriend() {
        // The peer counts as a friend when any entry's identifier equals the "peer" extra. The
        // loop stops at the first match. On error nothing changes, so the bar keeps its current
        // visibility.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() { // 获取好友列表
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                boolean isMoshengren = true;
                for (int i= 0 ;i<timUserProfiles.size();i++){
                    if (timUserProfiles.get(i).getIdentifier().equals(getIntent().getStringExtra("peer"))){
                        isMoshengren = false;
                        break;
                    }
                }
                if (isMoshengren){
                    moshegnrenBar.setVisibility(View.VISIBLE);
                }else{
                    moshegnrenBar.setVisibility(View.GONE);
                }

                // Independent of the friend check: with 0 to 3 friends the input is prefilled and
                // the keyboard requested, while 4 or more leaves the input alone.
                if (timUserProfiles.size()<4){
                    showSoftInput();
                }
            }
        });
    }

    /**
     * 自动弹出输入法
     */
    private void showSoftInput() {
        // Taking focusability from llBottom and giving it to etInput lets the edit field, not its
        // container, receive focus for the keyboard.
        llBottom.setFocusable(false);
        llBottom.setFocusableInTouchMode(false);
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        // The keyboard request is posted 200 ms later on the Handler of the calling thread. The
        // soft-input mode and text below are set at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInput, 0);
            }
        }, 200);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String content ="有空叫我一起玩奇异狼人杀";
        etInput.setText(content);
        // Puts the cursor after the prefilled text, so typing continues it.
        etInput.setSelection(content.length());
    }

    public void initView() {
        // The peer identifier is used for the conversation, the profile lookup, the
        // incoming-message filter and the personal-space link.
        anotherIdentity = getIntent().getStringExtra("peer");

        layoutManager = new LinearLayoutManager(this);

        conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C,//会话类型：单聊
                anotherIdentity);

        Gson gson = new Gson();
        String json = SharedPreferenceUtil.getSharedStringData(this, "tim_self_userprofile", "");
        // The user's own profile comes from JSON saved in shared preferences rather than from a
        // network call. ChatAdapter and the gift message text read it.
        selfUserProfile = gson.fromJson(json, TIMUserProfile.class);
        List<String> tmp = new ArrayList<>();
        tmp.add(anotherIdentity);
        TIMFriendshipManager.getInstance().getUsersProfile(tmp, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                ShowToast.shortTime("获取当前聊天用户资料失败", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // Only one identifier was requested, so the first entry of the result is taken as
                // the peer.
                anotherUserProfile = timUserProfiles.get(0);
                tvNick.setText(anotherUserProfile.getNickName());

                // The adapter is created only after the peer profile arrives. Until then, messages
                // sent or received are not listed but left to this first setData, which reads
                // them from the conversation.
                adapter = new ChatAdapter(ChatActivity.this, msgList, selfUserProfile, anotherUserProfile);
                rvChat.setLayoutManager(layoutManager);
                rvChat.setAdapter(adapter);

                etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            // Gaining focus on the input moves the list to its last position.
                            rvChat.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                });

                setData();
                //键盘弹起时滚动到最后一条消息
                final View decorView = getWindow().getDecorView();
                // Fires on every layout pass of the window, so any relayout while the keyboard is
                // up scrolls back to the last item. For example, a visible bottom of 1100 against
                // a screen height of 1920 counts as keyboard shown.
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int screenHeight = getScreenHeight();
                        //可见区域底部小于屏幕高度，说明键盘已弹起
                        if (rect.bottom < screenHeight) {
                            rvChat.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }

                });

            }
        });

        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when the scroll stops with item 0 visible and more
                // history exists.
                // The flag is cleared until that page arrives, so the page is asked for once.
                if (hasMoreHistory && firstVisibleItem == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hasMoreHistory = false;
                    setData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step, so the idle check below sees the position the list
                // stopped at.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            }
        });

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Whitespace-only input sends nothing. The trimmed text becomes the message, and
                // the field is cleared before the send result is known.
                if (!"".equals(etInput.getText().toString().trim())) {
                    //构造一条消息
                    TIMMessage msg = new TIMMessage();

                    //添加文本内容
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(etInput.getText().toString().trim());
                    etInput.setText("");

                    //将elem添加到消息
                    if (msg.addElement(elem) != 0) {
                        Log.d("ChatActivity", "addElement failed");
                    } else {
                        // Offline push is switched off for every text message sent from this
                        // screen.
                        setMessageNoPush(msg);
                        //发送消息
                        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                            @Override
                            public void onError(int code, String desc) {
                                ShowToast.shortTime("发送消息失败", MyToast.ToastType.ERROR);
                            }

                            @Override
                            public void onSuccess(TIMMessage msg) {
                                // Before the peer profile has arrived there is no list yet: the
                                // message is read with the history once it comes.
                                if (adapter == null) {
                                    return;
                                }
                                // Inserted at index 0 to keep the newest-first order of msgList.
                                msgList.add(0, msg);
                                adapter.notifyDataSetChanged();
                                rvChat.scrollToPosition(adapter.getItemCount() - 1);
                            }
                        });
                    }
                }
                // Returning true consumes the editor action whether or not a message was sent.
                return true;
            }
        });
    }

    public void setData() {
        // Asks for up to pageSize local messages older than lastMessage, or the newest ones while
        // it is null. On error hasMoreHistory keeps its current value, so after a failed
        // scroll-triggered load no further page is requested.
        conversation.getLocalMessage(pageSize, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {//获取消息
            @Override
            public void onError(int i, String s) {
                ShowToast.shortTime("获取本地消息失败", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(List<TIMMessage> messageList) {
                // Each loaded page marks the conversation as read.
                conversation.setReadMessage();
                msgList.addAll(messageList);
                // A short page ends paging and leaves lastMessage unchanged. For example, 100
                // returned sets the flag and moves the anchor, while 60 clears the flag.
                if (messageList.size() < pageSize) {
                    hasMoreHistory = false;
                } else {
                    hasMoreHistory = true;
                    // The page comes newest first, so its last element (the oldest) becomes the
                    // anchor for the next older page.
                    lastMessage = messageList.get(messageList.size() - 1);
                }
                adapter.notifyDataSetChanged();
                rvChat.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }


    public void initGiftDialog() {
        giftDialog = new GiftDialog(this, 0);
        // After an exchange in the dialog, the user's info is refreshed; the completion listener
        // does nothing.
        giftDialog.exChangeOnsuccessCallBack = new GiftDialog.ExChangeOnsuccessCallBack() {
            @Override
            public void exChangeOnsuccessCallBack() {
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {

                    }
                });
            }
        };
        giftDialog.sendGiftOnClickListener = new GiftDialog.SendGiftOnClickListener() {
            @Override
            public void sendGiftInGame(GiftBean giftBean, int num, int targetNum) {

            }

            @Override
            public void sendGiftOutGame(final GiftBean giftBean, final int num) {
                // The gift needs the peer profile, which may have failed or not yet arrived.
                if (anotherUserProfile == null) {
                    ShowToast.shortTime("获取当前聊天用户资料失败", MyToast.ToastType.ERROR);
                    return;
                }
                // replaceAll removes every "tls_" occurrence from the peer identifier, so
                // "tls_123" becomes "123" before it is handed to the dialog.
                giftDialog.sendGift(anotherUserProfile.getNickName(), anotherUserProfile.getIdentifier().replaceAll("tls_", ""), num, giftBean);

            }
        };

        giftDialog.sendGiftOnSuccessCallBack = new GiftDialog.SendGiftOnSuccessCallBack() {
            @Override
            public void sendGiftOnSuccess(String targetName, String targetPlayerId, int num, GiftBean giftBean, int caifu, int renqi) {

                // A successful gift first refreshes the user's info, then records the gift in the
                // chat as a custom message.
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {

                    }
                });


                TIMMessage timMessage = new TIMMessage();
                TIMCustomElem elem = new TIMCustomElem();
                // desc holds a readable line: own nickname, the literal joining text, the target,
                // " x" and the count, then the gift name.
                elem.setDesc(selfUserProfile.getNickName() + "送给" + targetName + " x" + num + " " + giftBean.getName());
                // data is a comma-joined record. For 3 gifts it reads "gift,<icon>,3,<own
                // nickname>,<targetName>".
                String data = "gift," + giftBean.getIcon() + "," + num + "," + selfUserProfile.getNickName() + "," + targetName;
                elem.setData(data.getBytes());

                timMessage.addElement(elem);
                // Gift messages, like text messages, are sent with offline push disabled.
                setMessageNoPush(timMessage);

                conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {
                        ShowToast.shortTime("发送消息失败", MyToast.ToastType.ERROR);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        // Inserted at index 0 to keep the newest-first order of msgList.
                        msgList.add(0, timMessage);
                        adapter.notifyDataSetChanged();
                        rvChat.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });

            }
        };
    }

    public void initMessageListener() {
        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                // Keeps only C2C messages whose sender is this peer. Messages from other
                // conversations pass through untouched.
                List<TIMMessage> tmpList = new ArrayList<>();
                for (TIMMessage timMessage : list) {
                    if (timMessage.getConversation().getType() == TIMConversationType.C2C &&
                            anotherIdentity.equals(timMessage.getSender())) {
                        tmpList.add(timMessage);
                    }
                }
                // Before the peer profile has arrived there is no list yet: the messages are read
                // with the history once it comes.
                if (tmpList.size() > 0 && adapter != null) {
                    // New messages go to the front in the order the SDK delivered them, and the
                    // conversation is marked read only when at least one was shown.
                    msgList.addAll(0, tmpList);
                    adapter.notifyDataSetChanged();
                    rvChat.scrollToPosition(adapter.getItemCount() - 1);
                    conversation.setReadMessage();
                }
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }


    @OnClick({R.id.iv_back, R.id.friend_space, R.id.btn_gift})
    public void onClick(View view) {
        // The cases match the ids wired to onClick in the view binder; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.friend_space:
                Intent intent = new Intent(this, PersonalSpaceActivity.class);
                // The personal space screen gets the peer identifier with every "tls_" removed,
                // the same form as in the gift path.
                intent.putExtra("userId", anotherIdentity.replaceAll("tls_", ""));
                startActivity(intent);
                break;
            case R.id.btn_gift:
                // Pressing the gift button opens the dialog built in initGiftDialog.
                if (giftDialog != null) {
                    giftDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addMessageListener in initMessageListener.
        TIMManager.getInstance().removeMessageListener(timMessageListener);
    }


    /**
     * One settings object for this activity. setMessageNoPush disables it and attaches it to every
     * outgoing message.
     */
    TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();

    /**
     * Disables offline push on the given message. It must be called before sendMessage for the
     * setting to go out with it.
     */
    public void setMessageNoPush(TIMMessage message) {
        settings.setEnabled(false);
        message.setOfflinePushSettings(settings);
    }

}
