/*
 * Binds an outgoing chat row's SelfChatViewHolder in three steps: tv_time, iv_chat_avatar and
 * tv_text are looked up as required views, cast to the field types and stored. unbind sets the
 * three fields back to null. These are the same ids the incoming row uses, so both chat layouts
 * must define all three.
 */
package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class ChatAdapter$SelfChatViewHolder$$ViewBinder<T extends ChatAdapter.SelfChatViewHolder> implements ButterKnife.ViewBinder<T> {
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
