/*
 * Assigns the time label, avatar and message text views of an incoming chat row to an
 * OtherChatViewHolder. Each id is looked up as a required view, so a missing one fails, and each
 * view is cast to its field type; the avatar must be a RoundImgView. unbind nulls all three
 * fields.
 */
package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class ChatAdapter$OtherChatViewHolder$$ViewBinder<T extends ChatAdapter.OtherChatViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_chat_avatar, "field 'ivChatAvatar'");
    target.ivChatAvatar = finder.castView(view, R.id.iv_chat_avatar, "field 'ivChatAvatar'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
  }

  @Override
  public void unbind(T target) {
    target.tvTime = null;
    target.ivChatAvatar = null;
    target.tvText = null;
  }
}
