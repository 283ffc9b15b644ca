package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/** Binds the judge row views of item_chat_judge. */
public class RoomChatAdapter$JudgeViewHolder$$ViewBinder<T extends RoomChatAdapter.JudgeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvInfo = null;
  }
}
