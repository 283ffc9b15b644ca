package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.BackpackListAdapter;

/**
 * 我的背包：BackpackListAdapter 的列表
 */
public class BackpackActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rv_backpack)
    RecyclerView rvBackpack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backpack);
        ButterKnife.bind(this);
        rvBackpack.setLayoutManager(new LinearLayoutManager(this));
        // The activity hands the adapter no data and loads nothing itself.
        rvBackpack.setAdapter(new BackpackListAdapter());
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
