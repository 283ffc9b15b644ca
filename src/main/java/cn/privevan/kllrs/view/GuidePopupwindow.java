/*
 * Builds a popup that shows a guide bubble with a bobbing hand, on the left or right side, with
 * the hand drawn in its up or down position. Everything is set up in the constructor from content,
 * isRight and isUp. Empty content hides the left bubble and the right text frame and shows only a
 * right-side hand. The hand picked by isRight and isUp gets a repeating vertical slide, and taps
 * on that side's bubble go to a GuidePopupwindowOnClickListener. Showing and dismissing the popup
 * are left to the caller.
 */
package cn.privevan.kllrs.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privevan.kllrs.R;

public class GuidePopupwindow extends PopupWindow {
    private FrameLayout frame_left;
    private FrameLayout frame_right;
    private View view;
    public String content;
    private TextView tv_title_left;
    private TextView tv_title_right;
    private ImageView hands_left_up;
    private ImageView hands_right_up;
    private ImageView hands_left_down;
    private ImageView hands_right_down;
    private int offsetY_px = 0;
    /**
     * These defaults are always overwritten by the constructor arguments.
     */
    private boolean isRight = true;
    private boolean isUp = true;
    private Animation transAnimation;
    private Activity context;
    private LinearLayout linearLayout_left;
    private LinearLayout linearLayout_right;
    private GuidePopupwindowOnClickListener guidPopupwindowOnClickListener;

    /**
     * Receives the tapped bubble and this popup, so the implementer can dismiss it.
     */
    public interface GuidePopupwindowOnClickListener{
        void guidePopupwindowOnClickListener(View v, PopupWindow popupWindow);
    }

    /**
     * content must not be null, because equals is called on it below.
     */
    public GuidePopupwindow(Activity context, String content, int offsetY_px, boolean isRight,boolean isUp, GuidePopupwindowOnClickListener guidePopupwindowOnClickListener) {
        super(context);
        this.context=context;
        this.guidPopupwindowOnClickListener = guidePopupwindowOnClickListener;
        this.content = content;
        this.offsetY_px = offsetY_px;
        this.isRight=isRight;
        this.isUp=isUp;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView =  inflater.inflate(R.layout.guide_main2, null);
        setContentView(contentView);
        hands_left_up = (ImageView) contentView.findViewById(R.id.hands_left_up);
        hands_right_up = (ImageView) contentView.findViewById(R.id.hands_right_up);
        hands_left_down = (ImageView) contentView.findViewById(R.id.hands_left_down);
        hands_right_down = (ImageView) contentView.findViewById(R.id.hands_right_down);
        frame_right = (FrameLayout) contentView.findViewById(R.id.frame_right);
        frame_left = (FrameLayout) contentView.findViewById(R.id.frame_left);
        linearLayout_left = (LinearLayout) contentView.findViewById(R.id.guide_view_left);
        linearLayout_right = (LinearLayout) contentView.findViewById(R.id.guide_view_right);
        tv_title_left = (TextView) contentView.findViewById(R.id.tv_title_left);
        tv_title_right = (TextView) contentView.findViewById(R.id.tv_title_right);
        // A BitmapDrawable wrapping a null bitmap gives the popup a non-null background that draws
        // nothing.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // For empty content, isRight plays no part in visibility: the left bubble and the right
        // text frame become INVISIBLE, and the right hand matching isUp is shown.
        if (content.equals("")) {
            if (isUp) {
                linearLayout_left.setVisibility(View.INVISIBLE);
                frame_right.setVisibility(View.INVISIBLE);
                hands_right_up.setVisibility(View.VISIBLE);
            } else {
                linearLayout_left.setVisibility(View.INVISIBLE);
                frame_right.setVisibility(View.INVISIBLE);
                hands_right_down.setVisibility(View.VISIBLE);
            }
        } else {
            // With text, isRight picks which bubble to show and removes the other with GONE. isUp
            // then shows the up or down hand on that side and hides its opposite as INVISIBLE. The
            // text goes only into the chosen side's title.
            if(isRight) {
                if (isUp) {
                    linearLayout_left.setVisibility(View.GONE);
                    linearLayout_right.setVisibility(View.VISIBLE);
                    hands_right_down.setVisibility(View.INVISIBLE);
                    hands_right_up.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_left.setVisibility(View.GONE);
                    linearLayout_right.setVisibility(View.VISIBLE);
                    hands_right_up.setVisibility(View.INVISIBLE);
                    hands_right_down.setVisibility(View.VISIBLE);
                }
                tv_title_right.setText(content);
            }else {
                if (isUp) {
                    linearLayout_right.setVisibility(View.GONE);
                    linearLayout_left.setVisibility(View.VISIBLE);
                    hands_left_down.setVisibility(View.INVISIBLE);
                    hands_left_up.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_right.setVisibility(View.GONE);
                    linearLayout_left.setVisibility(View.VISIBLE);
                    hands_left_up.setVisibility(View.INVISIBLE);
                    hands_left_down.setVisibility(View.VISIBLE);
                }
                tv_title_left.setText(content);
            }
        }
        // This constructor takes absolute pixels: x stays at 0.1 while y moves from 0 to 20. The
        // hand therefore slides 20 px down over one second and back over the next, forever.
        transAnimation = new TranslateAnimation(0.1f, 0.1f, 0, 20);
        transAnimation.setDuration(1000);
        transAnimation.setRepeatMode(Animation.REVERSE);
        transAnimation.setRepeatCount(Animation.INFINITE);

        // The animated hand and the clickable bubble are chosen by isRight and isUp alone, whether
        // or not content was empty.
        if(isRight) {
            if (isUp) {
                hands_right_up.setAnimation(transAnimation);
            } else {
                hands_right_down.setAnimation(transAnimation);
            }
            // Tapping the chosen bubble reports the view and this popup; the popup does not
            // dismiss itself, so the listener decides what happens next.
            linearLayout_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(guidPopupwindowOnClickListener!=null){
                        guidPopupwindowOnClickListener.guidePopupwindowOnClickListener(v,GuidePopupwindow.this);
                    }
                }
            });
        } else{
            if (isUp) {
                hands_left_up.setAnimation(transAnimation);
            } else {
                hands_left_down.setAnimation(transAnimation);
            }
            linearLayout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(guidPopupwindowOnClickListener!=null){
                        guidPopupwindowOnClickListener.guidePopupwindowOnClickListener(v,GuidePopupwindow.this);
                    }
                }
            });
        }
    }
}
