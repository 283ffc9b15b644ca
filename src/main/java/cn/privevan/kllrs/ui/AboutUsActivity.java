/*
 * Shows the about screen: it binds the views, writes the app's version name after the Chinese word
 * for version into the version label, and the back arrow closes the screen.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.UserInfoUtil;

/**
 * 关于我们：应用名和版本
 */
public class AboutUsActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        // The version name is read through UserInfoUtil, with this activity as the context.
        tvVersion.setText("版本 " + UserInfoUtil.getVersionName(this));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
