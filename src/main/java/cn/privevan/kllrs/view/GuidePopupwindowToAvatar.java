/*
 * Builds a guide popup that always puts content into its title, moves an upward hand with a
 * looping animation, and passes taps on the bubble to the caller together with this popup. It
 * takes a plain Context and has no branch for empty content, so the same views are set up on every
 * call.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privevan.kllrs.R;

public class GuidePopupwindowToAvatar extends PopupWindow {
	private int offsetY_px = 0;
	private View view;
	private GuidePopupwindowToAvatarOnClickListener guidePopupwindowToAvatarOnClickListener;
	public String content;
	private ImageView ivHandsUp;
	private final LinearLayout llGuideAvatar;
	private final TextView tvContent;

	/**
	 * Called when the bubble is tapped, with the tapped view and this popup, so the listener can
	 * dismiss it.
	 */
	public interface GuidePopupwindowToAvatarOnClickListener {
		void guidePopupwindowToAvatarOnClickListener(View view, PopupWindow popupWindow);
	}

	private Animation transAnimation;

	public GuidePopupwindowToAvatar(Context context, String content, int offsetY_px,
							 GuidePopupwindowToAvatarOnClickListener guidePopupwindowToAvatarOnClickListener) {
		super(context);
		this.guidePopupwindowToAvatarOnClickListener = guidePopupwindowToAvatarOnClickListener;
		this.content = content;
		this.offsetY_px = offsetY_px;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.guide_main_avatar, null);
		this.setContentView(layout);
		llGuideAvatar = (LinearLayout) layout.findViewById(R.id.guide_avatar);
		tvContent = (TextView) layout.findViewById(R.id.tv_title);
		ivHandsUp = (ImageView) layout.findViewById(R.id.hands_up);
		// A BitmapDrawable with no bitmap gives the popup a background that draws nothing.
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		// In absolute pixels, the hand moves 20 px down in 1000 ms, comes back in 1000 ms and
		// repeats without end.
		transAnimation = new TranslateAnimation(0.1f, 0.1f, 0, 20f);
		transAnimation.setDuration(1000);
		transAnimation.setRepeatMode(Animation.REVERSE);
		transAnimation.setRepeatCount(Animation.INFINITE);

		// The animation is attached, not started; it runs once the hand is drawn.
		ivHandsUp.setAnimation(transAnimation);
		tvContent.setText(content);
		llGuideAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With a null listener, a tap on the bubble does nothing.
				if (guidePopupwindowToAvatarOnClickListener != null) {
					guidePopupwindowToAvatarOnClickListener.guidePopupwindowToAvatarOnClickListener(view, GuidePopupwindowToAvatar.this);
				}
			}
		});
	}
}
