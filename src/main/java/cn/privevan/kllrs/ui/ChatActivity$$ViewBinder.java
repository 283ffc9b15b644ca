/*
 * Connects ChatActivity's view fields to its layout. bind looks up each of nine ids in source
 * through the finder, casts the view into the matching field of target, and wires three of them
 * (iv_back, friend_space, btn_gift) to target.onClick. unbind clears the same nine fields to null.
 * bind must run after the layout holding these ids is in place, because every lookup is required.
 */
package cn.privevan.kllrs.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind when the id is absent. The quoted text names the
    // field, and the method for clickable views, in that failure message; castView reuses it if
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Each clickable view gets its own DebouncingOnClickListener. It forwards clicks to
    // target.onClick with rapid repeats dropped, and onClick then tells the three views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.friend_space, "field 'friendSpace' and method 'onClick'");
    target.friendSpace = finder.castView(view, R.id.friend_space, "field 'friendSpace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onClick'");
    target.btnGift = finder.castView(view, R.id.btn_gift, "field 'btnGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.rv_chat, "field 'rvChat'");
    target.rvChat = finder.castView(view, R.id.rv_chat, "field 'rvChat'");
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
    view = finder.findRequiredView(source, R.id.moshegnrenBar, "field 'moshegnrenBar'");
    target.moshegnrenBar = finder.castView(view, R.id.moshegnrenBar, "field 'moshegnrenBar'");
  }

  /**
   * Only the nine field references are cleared. The click listeners set in bind are not removed
   * here and remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvNick = null;
    target.ivBack = null;
    target.friendSpace = null;
    target.etInput = null;
    target.btnGift = null;
    target.llBottom = null;
    target.rvChat = null;
    target.rlMain = null;
    target.moshegnrenBar = null;
  }
}
