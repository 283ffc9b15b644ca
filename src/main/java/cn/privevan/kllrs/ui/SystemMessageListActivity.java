/*
 * Lists custom messages from the one-to-one conversation with a fixed admin peer. onCreate wires
 * messageList to the adapter once. Every onResume reloads up to MSG_COUNT locally stored messages,
 * rebuilds that same list in place and notifies the adapter, so the screen refreshes each time the
 * user returns to it.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.SystemMessageAdapter;

import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统邮件：管理员账号发来的单聊消息，新的在前；点一条进入 SystemMessageDetailsActivity
 */
public class SystemMessageListActivity extends BaseActivity {
    // 系统消息的发送方，与 MainActivity 统计未读的会话相同
    private static final String ADMIN_PEER = "iqiyilrstimadmin";
    /**
     * Upper bound on messages fetched per load; older messages beyond this count are not shown.
     */
    private static final int MSG_COUNT = 100;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_message)
    RecyclerView rvMessage;

    private List<TIMMessage> messageList = new ArrayList<>();
    private SystemMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_list);
        ButterKnife.bind(this);
        adapter = new SystemMessageAdapter(messageList, this);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up messages that arrived while another
        // screen was on top.
        getMessages();
    }

    public void getMessages() {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, ADMIN_PEER)
                .getLocalMessage(MSG_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        // The adapter holds this same list, so it is emptied and refilled rather
                        // than replaced.
                        messageList.clear();
                        // 适配器按自定义消息读内容，其他类型的消息不列出
                        for (TIMMessage msg : timMessages) {
                            // A message with no elements is skipped before its first element is
                            // read.
                            if (msg.getElementCount() > 0 && msg.getElement(0).getType() == TIMElemType.Custom) {
                                messageList.add(msg);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
