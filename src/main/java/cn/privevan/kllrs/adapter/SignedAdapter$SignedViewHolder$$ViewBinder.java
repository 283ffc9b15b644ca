/*
 * Looks up the five views of a sign-in row by resource id and stores them in the holder's fields,
 * then sets those fields back to null on unbind. Each lookup is required, so a layout missing any
 * of these ids fails at bind time, and the quoted field name appears in the error.
 */
package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class SignedAdapter$SignedViewHolder$$ViewBinder<T extends SignedAdapter.SignedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes the same two steps: find the view as required, then cast it to the field's
    // type. The string only labels the field in any error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_gold_num, "field 'tvGoldNum'");
    target.tvGoldNum = finder.castView(view, R.id.tv_gold_num, "field 'tvGoldNum'");
    view = finder.findRequiredView(source, R.id.tv_receive, "field 'tvReceive'");
    target.tvReceive = finder.castView(view, R.id.tv_receive, "field 'tvReceive'");
    view = finder.findRequiredView(source, R.id.tv_has_receive, "field 'tvHasReceive'");
    target.tvHasReceive = finder.castView(view, R.id.tv_has_receive, "field 'tvHasReceive'");
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the views, so the holder does not keep
    // pointing at them after unbind.
    target.tvTitle = null;
    target.tvGoldNum = null;
    target.tvReceive = null;
    target.tvHasReceive = null;
    target.rlMain = null;
  }
}
