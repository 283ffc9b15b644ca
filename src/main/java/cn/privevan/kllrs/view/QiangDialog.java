/*
 * Shows two cards side by side, each with its picture, price and button, and reports the one the
 * user taps to a listener. onCreate binds the views and creates the image helper. After that, the
 * caller passes a two-entry card list and the user's balances to setIdentity, which fills both
 * slots, and setTime refreshes a countdown label that the caller drives. A tap on either button
 * hands the matching list entry to OnIdentitySelectListener. The dialog cannot be cancelled by the
 * user, so the caller must dismiss it.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.QiangCardBean;
import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.utils.ImageUtil;

import java.util.List;

public class QiangDialog extends Dialog {

    @Bind(R.id.iv_card1)
    ImageView ivCard1;
    @Bind(R.id.btn_qiang1)
    ImageView btnQiang1;
    @Bind(R.id.iv_price_type1)
    ImageView ivPriceType1;
    @Bind(R.id.tv_price1)
    TextView tvPrice1;
    @Bind(R.id.ll_price_card1)
    LinearLayout llPriceCard1;
    @Bind(R.id.tv_no_card1)
    TextView tvNoCard1;
    @Bind(R.id.iv_card2)
    ImageView ivCard2;
    @Bind(R.id.btn_qiang2)
    ImageView btnQiang2;
    @Bind(R.id.iv_price_type2)
    ImageView ivPriceType2;
    @Bind(R.id.tv_price2)
    TextView tvPrice2;
    @Bind(R.id.ll_price_card2)
    LinearLayout llPriceCard2;
    @Bind(R.id.tv_no_card2)
    TextView tvNoCard2;
    @Bind(R.id.tv_time)
    TextView tvTime;

    private Context context;
    private ImageUtil imageUtil;
    private OnIdentitySelectListener selectListener;
    /**
     * Type strings of the first and second card, copied from the list in setIdentity; onClick
     * checks them before notifying.
     */
    private String identity1,identity2;
    /**
     * Cards passed to setIdentity; index 0 feeds the first slot and index 1 the second.
     */
    private List<QiangCardBean> list;
    public QiangDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to its default dialog theme.
        this(context, 0);
        this.context = context;
    }

    public QiangDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiang);
        ButterKnife.bind(this);
        imageUtil = new ImageUtil();
        // With the dialog not cancelable, neither the back key nor an outside tap closes it; only
        // a dismiss from code does.
        setCancelable(false);
    }

    @OnClick({R.id.btn_qiang1, R.id.btn_qiang2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_qiang1:
                // A button notifies only when a listener is set and the slot's type is not the
                // empty string; the listener receives the whole card object, not just its type.
                if (selectListener!=null&&!"".equals(identity1)) {
                    selectListener.onSelect(list.get(0));
                }
                break;
            case R.id.btn_qiang2:
                if (selectListener!=null&&!"".equals(identity2)) {
                    selectListener.onSelect(list.get(1));
                }
                break;
        }
    }

    /**
     * Requires a list of at least two cards. It must run after the dialog has been shown, because
     * the bound views and the image helper exist only once onCreate has run. A null or blank type
     * leaves that slot's picture unchanged.
     */
    public void setIdentity(List<QiangCardBean> list, UserInfo userInfo) {
        this.list=list;
        identity1 = list.get(0).getType();
        identity2 = list.get(1).getType();
        if (identity1 != null && !"".equals(identity1)) {
            setCard(ivCard1,identity1);
        }
        if (identity2 != null && !"".equals(identity2)) {
            setCard(ivCard2,identity2);
        }
        // A slot whose count is above zero gets an enabled button and a visible price. Otherwise
        // the button is disabled and the no-card text takes the price's place.
        if (list.get(0).getCount()>0) {

            btnQiang1.setEnabled(true);
            llPriceCard1.setVisibility(View.VISIBLE);
            tvNoCard1.setVisibility(View.GONE);

            // A diamond price above zero wins over the gold price. E.g. diamond 0, gold 100 and a
            // user holding 80 gold shows the gold icon and "100" in the second colour, because 80
            // < 100.
            if (list.get(0).getDiamond()>0) {
                ivPriceType1.setImageResource(R.mipmap.icon_deamon_small);
                tvPrice1.setText(list.get(0).getDiamond()+"");
                // The price text takes the first colour when the user's balance covers the price
                // and the second when it falls short.
                if (userInfo.getDiamond()>=list.get(0).getDiamond()) {
                    tvPrice1.setTextColor(Color.parseColor("#fafafa"));
                }else{
                    tvPrice1.setTextColor(Color.parseColor("#ff5d42"));
                }
            }else{
                ivPriceType1.setImageResource(R.mipmap.icon_gold_small);
                tvPrice1.setText(list.get(0).getGold()+"");
                if (userInfo.getGold()>=list.get(0).getGold()) {
                    tvPrice1.setTextColor(Color.parseColor("#fafafa"));
                }else{
                    tvPrice1.setTextColor(Color.parseColor("#ff5d42"));
                }
            }

        }else{
            btnQiang1.setEnabled(false);
            llPriceCard1.setVisibility(View.GONE);
            tvNoCard1.setVisibility(View.VISIBLE);
        }

        // Same rules as the first slot, applied to list index 1 and the second set of views.
        if (list.get(1).getCount()>0) {

            btnQiang2.setEnabled(true);
            llPriceCard2.setVisibility(View.VISIBLE);
            tvNoCard2.setVisibility(View.GONE);
            if (list.get(1).getDiamond()>0) {
                ivPriceType2.setImageResource(R.mipmap.icon_deamon_small);
                tvPrice2.setText(list.get(1).getDiamond()+"");
                if (userInfo.getDiamond()>=list.get(1).getDiamond()) {
                    tvPrice2.setTextColor(Color.parseColor("#fafafa"));
                }else{
                    tvPrice2.setTextColor(Color.parseColor("#ff5d42"));
                }
            }else{
                ivPriceType2.setImageResource(R.mipmap.icon_gold_small);
                tvPrice2.setText(list.get(1).getGold()+"");
                if (userInfo.getGold()>=list.get(1).getGold()) {
                    tvPrice2.setTextColor(Color.parseColor("#fafafa"));
                }else{
                    tvPrice2.setTextColor(Color.parseColor("#ff5d42"));
                }
            }

        }else{
            btnQiang2.setEnabled(false);
            llPriceCard2.setVisibility(View.GONE);
            tvNoCard2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each of five known type strings to its card drawable; any other value matches no case
     * and leaves the image as it was.
     */
    public void setCard(ImageView ivCard,String identity) {
        switch (identity){
            case "yuyanjia":
                this.imageUtil.setImage(context, ivCard, R.mipmap.card_prophet_qiang);
                break;
            case "shouwei":
                this.imageUtil.setImage(context, ivCard, R.mipmap.card_guard_qiang);
                break;
            case "langren":
                this.imageUtil.setImage(context, ivCard, R.mipmap.card_wolf_qiang);
                break;
            case "nvwu":
                this.imageUtil.setImage(context, ivCard, R.mipmap.card_witch_qiang);
                break;
            case "lieren":
                this.imageUtil.setImage(context, ivCard, R.mipmap.card_hunter_qiang);
                break;

        }
    }

    public void setOnIdentitySelectListener(OnIdentitySelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Writes the seconds in parentheses, e.g. 15 becomes "(15s)"; the caller must call it again on
     * each tick.
     */
    public void setTime(long time) {
        tvTime.setText("("+time+"s)");
    }

    public interface OnIdentitySelectListener{
        void onSelect(QiangCardBean card);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), once the window is displayed; a dimAmount of 0.8 darkens what
        // lies behind the dialog heavily, where 0 would mean no dimming.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.dimAmount = 0.8f;
        dialogWindow.setAttributes(p);
    }

}
