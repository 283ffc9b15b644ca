/*
 * Presents servers passed in as JSON and returns the chosen one to the caller. onCreate parses the
 * extra into serverList and hands that list to the adapter. The adapter's select callback
 * serializes the picked server, sets RESULT_OK and finishes, while the back arrow finishes with no
 * result set.
 */
package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.ServerListAdapter;
import cn.privevan.kllrs.bean.ServerBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务器：列出 LoginActivity 传来的 "serverList"（ServerBean 的 JSON 列表），
 * 选中后以 RESULT_OK 返回 "selectServer"（所选 ServerBean 的 JSON）
 */
public class ServerListActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_server)
    RecyclerView rvServer;

    /**
     * Shared by reference with the adapter, and filled before the adapter is built.
     */
    private List<ServerBean> serverList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);
        ButterKnife.bind(this);

        // Gson returns null for a null string, so a missing extra yields an empty list instead of
        // a crash.
        List<ServerBean> list = new Gson().fromJson(getIntent().getStringExtra("serverList"),
                new TypeToken<ArrayList<ServerBean>>() {
                }.getType());
        if (list != null) {
            serverList.addAll(list);
        }
        ServerListAdapter adapter = new ServerListAdapter(this, serverList);
        adapter.setOnSelectServerListener(new ServerListAdapter.OnSelectServerListener() {
            @Override
            public void onSelectServer(ServerBean server) {
                Intent data = new Intent();
                data.putExtra("selectServer", new Gson().toJson(server));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        rvServer.setLayoutManager(new LinearLayoutManager(this));
        rvServer.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        // Leaves without setResult, so the caller gets the default canceled result.
        finish();
    }
}
