/*
 * A dialog that lets the user pick one of four room modes and reports the choice through a
 * listener. onCreate inflates the layout, binds the views and calls initView, which selects the
 * 6-player button. Tapping a mode button goes through setButtonSelected, which leaves only that
 * button selected and rewrites the two hint texts. onClick then stores the mode's type code. The
 * create button hands the current type to the listener and closes the dialog, while cancel only
 * closes it.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;

public class CreateRoomDialog extends Dialog {

    private Context context;

    @Bind(R.id.iv_create_6)
    ImageView ivCreate6;
    @Bind(R.id.iv_create_10)
    ImageView ivCreate10;
    @Bind(R.id.iv_create_12_cha)
    ImageView ivCreate12Cha;
    @Bind(R.id.iv_create_12)
    ImageView ivCreate12;
    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.tv_hint2)
    TextView tvHint2;
    @Bind(R.id.iv_cancel)
    ImageView ivCancel;
    @Bind(R.id.iv_create)
    ImageView ivCreate;

    /**
     * Mode code sent to the listener: 6-player is 3, 10-player is 0, 12 with the cha layout is 1
     * and plain 12 is 4. initView sets 3 so a create tap with no choice still sends a code
     * matching the selected button.
     */
    private int type;
    /**
     * Stays null until setOnCreateRoomListener is called, and a create tap dereferences it.
     */
    private OnCreateRoomListener listener;

    public CreateRoomDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to the default dialog theme.
        this(context, 0);
    }

    //引入样式
    public CreateRoomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_room);
        // Binding has to follow setContentView so the ids can be found, and initView has to follow
        // binding because it touches the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // The selected button and type must be set together, because create sends type regardless
        // of which button looks selected.
        setButtonSelected(ivCreate6);
        type = 3;
    }

    /**
     * All bound fields must be non-null. For a view whose id matches no case, the four mode
     * buttons are still cleared and that view is selected, but both hint texts keep their old
     * content.
     */
    public void setButtonSelected(ImageView imageView) {
        clearAllSelected();
        imageView.setSelected(true);

        switch (imageView.getId()) {
            case R.id.iv_create_6:
                tvHint.setTextColor(Color.parseColor("#ff8c04"));
                tvHint.setText("6人明牌模式");
                // In "2狼2民1预1猎" the count digits sit at indices 0, 2, 4 and 6, so the spans [0,1),
                // [2,3), [4,5) and [6,7) tint just those digits. Each span needs its own object,
                // because setting an already attached span again only moves it.
                SpannableString sb = new SpannableString("2狼2民1预1猎");
                ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color3 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color4 = new ForegroundColorSpan(Color.parseColor("#938184"));

                sb.setSpan(color1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.setSpan(color2, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.setSpan(color3, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.setSpan(color4, 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvHint2.setText(sb);
                break;
            case R.id.iv_create_10:
                tvHint.setTextColor(Color.parseColor("#ff8c04"));
                tvHint.setText("10人欢乐模式");

                // This text is ten characters long, so there are five digits at indices 0, 2, 4, 6
                // and 8, and each gets its own one-character span.
                SpannableString sb2 = new SpannableString("3狼4民1预1巫1猎");
                ForegroundColorSpan color21 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color22 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color23 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color24 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color25 = new ForegroundColorSpan(Color.parseColor("#938184"));

                sb2.setSpan(color21, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb2.setSpan(color22, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb2.setSpan(color23, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb2.setSpan(color24, 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb2.setSpan(color25, 8, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvHint2.setText(sb2);
                break;
            case R.id.iv_create_12:
                tvHint.setTextColor(Color.parseColor("#f15d6e"));
                tvHint.setText("12人非插麦模式");

                // Six roles are shown here, so there are six spans covering even indices 0 to 10.
                SpannableString sb3 = new SpannableString("4狼4民1预1巫1猎1守");
                ForegroundColorSpan color31 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color32 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color33 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color34 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color35 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color36 = new ForegroundColorSpan(Color.parseColor("#938184"));

                sb3.setSpan(color31, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb3.setSpan(color32, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb3.setSpan(color33, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb3.setSpan(color34, 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb3.setSpan(color35, 8, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb3.setSpan(color36, 10, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvHint2.setText(sb3);
                break;
            // The role line matches the non-cha 12 mode; only the title text tells the two apart.
            case R.id.iv_create_12_cha:
                tvHint.setTextColor(Color.parseColor("#f15d6e"));
                tvHint.setText("12人插麦模式");

                SpannableString sb4 = new SpannableString("4狼4民1预1巫1猎1守");
                ForegroundColorSpan color41 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color42 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color43 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color44 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color45 = new ForegroundColorSpan(Color.parseColor("#938184"));
                ForegroundColorSpan color46 = new ForegroundColorSpan(Color.parseColor("#938184"));

                sb4.setSpan(color41, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb4.setSpan(color42, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb4.setSpan(color43, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb4.setSpan(color44, 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb4.setSpan(color45, 8, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb4.setSpan(color46, 10, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tvHint2.setText(sb4);
                break;
        }
    }


    /**
     * Only the four mode buttons are cleared; cancel and create never take part in selection.
     */
    public void clearAllSelected() {
        ivCreate6.setSelected(false);
        ivCreate10.setSelected(false);
        ivCreate12.setSelected(false);
        ivCreate12Cha.setSelected(false);
    }

    @OnClick({R.id.iv_create_6, R.id.iv_create_10, R.id.iv_create_12, R.id.iv_create_12_cha, R.id.iv_cancel, R.id.iv_create})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_create_6:
                setButtonSelected(ivCreate6);
                type = 3;
                break;
            case R.id.iv_create_10:
                setButtonSelected(ivCreate10);
                type = 0;
                break;
            case R.id.iv_create_12_cha:
                setButtonSelected(ivCreate12Cha);
                type = 1;
                break;
            case R.id.iv_create_12:
                setButtonSelected(ivCreate12);
                type = 4;
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_create:
                // The listener must be set before this tap, or the call throws a
                // NullPointerException before dismiss runs.
                listener.onCreateRoom(type);
                dismiss();
                break;
        }
    }

    public interface OnCreateRoomListener {
        void onCreateRoom(int type);
    }

    public void setOnCreateRoomListener(OnCreateRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The dim amount is changed after super.show, once the window is showing. The value 0.8
        // darkens what is behind the dialog to 80 percent, and setAttributes applies the edited
        // params.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.dimAmount = 0.8f;
        window.setAttributes(params);
    }


}
