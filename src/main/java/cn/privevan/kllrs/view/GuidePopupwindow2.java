/*
 * Builds a guide popup that shows a text bubble and a bouncing hand pointer on the left or right
 * side of its layout, and reports taps on the bubble to the caller. All the work happens in the
 * constructor. It stores the arguments, inflates the layout and looks up the hand, frame, bubble
 * and title views. It then builds one looping animation and chooses which views to show from
 * content, isUp and isRight. The class never shows itself: the caller positions and shows the
 * window, and can dismiss it through the popup passed to the callback.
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

public class GuidePopupwindow2 extends PopupWindow {
	private int offsetY_px = 0;
	private boolean isRight = false;
	private boolean isUp = true;
	private Activity context;
	private View view;
	private GuidePopupwindow2OnClickListener guidPopupwindow2OnClickListener;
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
	 * Called when the visible bubble is tapped, with the tapped view and this popup, so the
	 * listener can dismiss it.
	 */
	public interface GuidePopupwindow2OnClickListener {
		void guidePopupwindow2OnClickListener(View view,
				PopupWindow popupWindow);
	}

	private Animation transAnimation;

	public GuidePopupwindow2(Activity context, String content, int offsetY_px,
							 boolean isRight, boolean isUp,
							 GuidePopupwindow2OnClickListener guidPopupwindow2OnClickListener) {
		super(context);
		this.context = context;
		this.guidPopupwindow2OnClickListener = guidPopupwindow2OnClickListener;
		this.content = content;
		this.offsetY_px = offsetY_px;
		this.isRight = isRight;
		this.isUp = isUp;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.guide_main2_new, null);
		this.setContentView(layout);
		hands_left_up = (ImageView) layout.findViewById(R.id.hands_left_up);
		hands_right_up = (ImageView) layout.findViewById(R.id.hands_right_up);
		hands_left_down = (ImageView) layout.findViewById(R.id.hands_left_down);
		hands_right_down = (ImageView) layout.findViewById(R.id.hands_right_down);

		frame_right = (FrameLayout) layout.findViewById(R.id.frame_right);
		frame_left = (FrameLayout) layout.findViewById(R.id.frame_left);
		linearLayout_left = (LinearLayout) layout.findViewById(R.id.guide_view_left);
		linearLayout_right = (LinearLayout) layout.findViewById(R.id.guide_view_right);
		tv_title_left = (TextView) layout.findViewById(R.id.tv_title_left);
		tv_title_right = (TextView) layout.findViewById(R.id.tv_title_right);
		// A BitmapDrawable with no bitmap gives the popup a background that draws nothing, so only
		// the inflated content is visible.
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				(Bitmap) null));
		// Positions are in absolute pixels with X held at 0.1. Y goes from 0 to 20, so the hand
		// moves 20 px down in 1000 ms, back up in 1000 ms under REVERSE, and repeats without end
		// under INFINITE.
		transAnimation=new TranslateAnimation(0.1f, 0.1f, 0, 20f);
		transAnimation.setDuration(1000);
		transAnimation.setRepeatMode(Animation.REVERSE);
		transAnimation.setRepeatCount(Animation.INFINITE);
		// content is dereferenced here, so it must not be null. An empty string selects a
		// hand-only layout with no text, no animation and no click handling.
		if (content.equals("")) {
			// When isUp is true, the left bubble and right frame are hidden and the upward right
			// hand is shown. When it is false, the mirror image is used with the downward left
			// hand.
			if (isUp) {
				linearLayout_left.setVisibility(View.INVISIBLE);
				frame_right.setVisibility(View.INVISIBLE);
				hands_right_up.setVisibility(View.VISIBLE);
			} else {
				linearLayout_right.setVisibility(View.INVISIBLE);
				frame_left.setVisibility(View.INVISIBLE);
				hands_left_down.setVisibility(View.VISIBLE);
			}
		} else {
			// Only isRight false changes any views here. With isRight true, the layout keeps its
			// own visibility settings and no click listener is set.
			if (isUp) {
				if (!isRight) {
					linearLayout_left.setVisibility(View.INVISIBLE);
					linearLayout_right.setVisibility(View.VISIBLE);
					hands_right_down.setVisibility(View.INVISIBLE);
					hands_right_up.setVisibility(View.VISIBLE);
					tv_title_right.setText(content);
					// setAnimation only attaches the animation, which starts when the hand is
					// first drawn.
					hands_right_up.setAnimation(transAnimation);
					linearLayout_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The null check lets callers pass no listener, in which case a tap
							// does nothing.
							if (guidPopupwindow2OnClickListener != null) {
								guidPopupwindow2OnClickListener.guidePopupwindow2OnClickListener(view, GuidePopupwindow2.this);
							}
						}
					});
				}
			} else {
				if (!isRight) {
					linearLayout_right.setVisibility(View.INVISIBLE);
					linearLayout_left.setVisibility(View.VISIBLE);
					hands_left_up.setVisibility(View.INVISIBLE);
					hands_left_down.setVisibility(View.VISIBLE);
					tv_title_left.setText(content);
					hands_left_down.setAnimation(transAnimation);
					linearLayout_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (guidPopupwindow2OnClickListener != null) {
								guidPopupwindow2OnClickListener.guidePopupwindow2OnClickListener(view, GuidePopupwindow2.this);
							}
						}
					});
				}
			}
		}
	}
}
