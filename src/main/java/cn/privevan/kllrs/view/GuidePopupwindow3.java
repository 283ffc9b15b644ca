/*
 * Builds a guide popup whose layout has only a left bubble and a downward hand. When content is
 * non-empty, it fills the bubble, animates the hand and forwards taps on the bubble, together with
 * this popup, to the caller's callback. When content is empty, no view is changed, so the layout's
 * own visibility settings decide what appears and taps are not handled. Only the four left-side
 * views are looked up; the other view fields stay null.
 */
package cn.privevan.kllrs.view;

import android.app.Activity;
import android.content.Context;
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

public class GuidePopupwindow3 extends PopupWindow {
	private int offsetY_px = 0;
	private boolean isRight = false;
	private boolean isUp = true;
	private Activity context;
	private View view;
	private GuidePopupwindow3OnClickListener guidPopupwindow3OnClickListener;
	public String content;
	private ImageView hands_left_up;
	private ImageView hands_right_up;
	private ImageView hands_left_down;
	private ImageView hands_right_down;
	private FrameLayout frame_right;
	private FrameLayout frame_left;
	private LinearLayout linearLayout_left;
	private LinearLayout linearLayout_right;
	private TextView tv_title_left;

	private TextView tv_title_right;	
	/**
	 * Receives the tapped bubble view and this popup, so the listener can dismiss the popup.
	 */
	public interface GuidePopupwindow3OnClickListener {
		void guidePopupwindow3OnClickListener(View view,
											  PopupWindow popupWindow);
	}

	private Animation transAnimation;

	public GuidePopupwindow3(Activity context, String content, int offsetY_px,
							 boolean isRight, boolean isUp,
							 GuidePopupwindow3OnClickListener guidPopupwindow3OnClickListener) {
		super(context);
		this.context = context;
		this.guidPopupwindow3OnClickListener = guidPopupwindow3OnClickListener;
		this.content = content;
		this.offsetY_px = offsetY_px;
		this.isRight = isRight;
		this.isUp = isUp;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.guide_main3_new, null);
		this.setContentView(layout);

		hands_left_down = (ImageView) layout.findViewById(R.id.hands_left_down);

		frame_left = (FrameLayout) layout.findViewById(R.id.frame_left);
		linearLayout_left = (LinearLayout) layout.findViewById(R.id.guide_view_left);
		tv_title_left = (TextView) layout.findViewById(R.id.tv_title_left);
		// A BitmapDrawable with no bitmap is a background that draws nothing.
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				(Bitmap) null));
		// The hand moves 20 px down over 1000 ms and back again, repeating forever, while X stays
		// at 0.1.
		transAnimation=new TranslateAnimation(0.1f, 0.1f, 0, 20f);
		transAnimation.setDuration(1000);
		transAnimation.setRepeatMode(Animation.REVERSE);
		transAnimation.setRepeatCount(Animation.INFINITE);

			// content must not be null, because equals is called on it.
			if (!content.equals("")) {
				linearLayout_left.setVisibility(View.VISIBLE);
				hands_left_down.setVisibility(View.VISIBLE);
				tv_title_left.setText(content);
				// The animation is attached here and starts once the hand is drawn.
				hands_left_down.setAnimation(transAnimation);
				linearLayout_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With a null listener, a tap does nothing.
						if (guidPopupwindow3OnClickListener != null) {
							guidPopupwindow3OnClickListener.guidePopupwindow3OnClickListener(view, GuidePopupwindow3.this);
						}
					}
				});
			}
	}
}
