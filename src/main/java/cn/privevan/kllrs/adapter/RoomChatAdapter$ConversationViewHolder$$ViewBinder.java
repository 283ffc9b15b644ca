/*
 * Fills the four @Bind fields of RoomChatAdapter.ConversationViewHolder from a row view and clears
 * them again; ButterKnife.bind in that holder's constructor finds this class by its name and calls
 * bind.
 */
package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class RoomChatAdapter$ConversationViewHolder$$ViewBinder<T extends RoomChatAdapter.ConversationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids stops binding with an error
    // naming the field, instead of leaving that field null.
    view = finder.findRequiredView(source, R.id.tv_seat, "field 'tvSeat'");
    target.tvSeat = finder.castView(view, R.id.tv_seat, "field 'tvSeat'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_context, "field 'tvContext'");
    target.tvContext = finder.castView(view, R.id.tv_context, "field 'tvContext'");
    view = finder.findRequiredView(source, R.id.rl_context, "field 'rlContext'");
    target.rlContext = finder.castView(view, R.id.rl_context, "field 'rlContext'");
  }

  @Override
  public void unbind(T target) {
    target.tvSeat = null;
    target.tvNick = null;
    target.tvContext = null;
    target.rlContext = null;
  }
}
