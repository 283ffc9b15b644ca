/*
 * Shows a role card chosen by an identity string together with a seconds label, and closes only
 * when the confirm image is tapped, because setCancelable(false) stops back presses and outside
 * taps. setIdentity and setTime use views and the ImageUtil that are set up in onCreate, so they
 * work only after the first show.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.ImageUtil;

public class IdentityDialog extends Dialog {
    @Bind(R.id.iv_card)
    ImageView ivCard;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.iv_sure)
    ImageView ivSure;
    private ImageUtil imageUtil;
    private Context context;

    public IdentityDialog(Context context) {
        // A theme id of 0 makes Dialog use its default theme.
        this(context, 0);
        this.context = context;
    }

    public IdentityDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_identity);
        ButterKnife.bind(this);
        imageUtil = new ImageUtil();
        setCancelable(false);
    }

    public void setIdentity(String identity) {
        // A null identity throws from the switch. A string that matches none of the six cases
        // leaves the current card unchanged.
        switch (identity) {
            case "lieren":
                imageUtil.setImage(context, ivCard, R.mipmap.card_hunter_new);
                break;
            case "yuyanjia":
                imageUtil.setImage(context, ivCard, R.mipmap.card_prophet_new);
                break;
            case "nvwu":
                imageUtil.setImage(context, ivCard, R.mipmap.card_witch_new);
                break;
            case "langren":
                imageUtil.setImage(context, ivCard, R.mipmap.card_wolf_new);
                break;
            case "pingmin":
                imageUtil.setImage(context, ivCard, R.mipmap.card_village_new);
                break;
            case "shouwei":
                imageUtil.setImage(context, ivCard, R.mipmap.card_guard_new);
                break;

        }
    }

    public void setTime(long s) {
        // For example, s = 15 shows "(15s)".
        tvTime.setText("(" + s + "s)");
    }

    @OnClick(R.id.iv_sure)
    public void onClick() {
        dismiss();
    }
}
