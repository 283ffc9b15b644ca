/*
 * Generated binder that sets the fragment's seven view fields from the inflated layout and clears
 * them again. bind runs when the fragment calls ButterKnife.bind with its root view. unbind runs
 * from ButterKnife.unbind, after which the fragment's null checks on these fields find null.
 */
package cn.privevan.kllrs.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class MsgViewPagerFragment$$ViewBinder<T extends MsgViewPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each id is looked up as a required view, so a layout without one of them fails at bind time,
    // with the quoted field name in the error, rather than leaving the field null.
    View view;
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
    view = finder.findRequiredView(source, R.id.sl_main, "field 'slMain'");
    target.slMain = finder.castView(view, R.id.sl_main, "field 'slMain'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_search_hint, "field 'tvSearchHint'");
    target.tvSearchHint = finder.castView(view, R.id.tv_search_hint, "field 'tvSearchHint'");
    view = finder.findRequiredView(source, R.id.iv_search_hint, "field 'ivSearchHint'");
    target.ivSearchHint = finder.castView(view, R.id.iv_search_hint, "field 'ivSearchHint'");
    view = finder.findRequiredView(source, R.id.iv_search_hint2, "field 'ivSearchHint2'");
    target.ivSearchHint2 = finder.castView(view, R.id.iv_search_hint2, "field 'ivSearchHint2'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
  }

  @Override
  public void unbind(T target) {
    // Every field is reset, so the fragment keeps no reference into the destroyed view hierarchy.
    target.rlMain = null;
    target.slMain = null;
    target.etSearch = null;
    target.tvSearchHint = null;
    target.ivSearchHint = null;
    target.ivSearchHint2 = null;
    target.rlSearch = null;
  }
}
