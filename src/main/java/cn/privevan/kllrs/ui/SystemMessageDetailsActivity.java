/*
 * Shows one system message: the time and body text come as intent extras and are set once in
 * onCreate, and the back arrow closes the screen.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;

/**
 * 一封系统邮件的全文：extra "time" 是列表里显示的时间，"text" 是内容
 */
public class SystemMessageDetailsActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_text)
    TextView tvText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_details);
        ButterKnife.bind(this);
        // A missing extra gives null, which a TextView shows as empty text.
        tvTime.setText(getIntent().getStringExtra("time"));
        tvText.setText(getIntent().getStringExtra("text"));
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
