package cn.privevan.kllrs.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class MsgViewPagerFragment$$ViewBinder<T extends MsgViewPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, so all seven views have to exist
    // in every page's layout, even on pages where the search bar is not shown.
    view = (View) finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = (RecyclerView) finder.castView(view, R.id.rl_main, "field 'rlMain'");
    view = (View) finder.findRequiredView(source, R.id.sl_main, "field 'slMain'");
    target.slMain = (SwipeRefreshLayout) finder.castView(view, R.id.sl_main, "field 'slMain'");
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = (EditText) finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = (View) finder.findRequiredView(source, R.id.tv_search_hint, "field 'tvSearchHint'");
    target.tvSearchHint = (TextView) finder.castView(view, R.id.tv_search_hint, "field 'tvSearchHint'");
    view = (View) finder.findRequiredView(source, R.id.iv_search_hint, "field 'ivSearchHint'");
    target.ivSearchHint = (ImageView) finder.castView(view, R.id.iv_search_hint, "field 'ivSearchHint'");
    view = (View) finder.findRequiredView(source, R.id.iv_search_hint2, "field 'ivSearchHint2'");
    target.ivSearchHint2 = (ImageView) finder.castView(view, R.id.iv_search_hint2, "field 'ivSearchHint2'");
    view = (View) finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = (RelativeLayout) finder.castView(view, R.id.rl_search, "field 'rlSearch'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so async callbacks that touch views after onDestroyView
    // will throw.
    target.rlMain = null;
    target.slMain = null;
    target.etSearch = null;
    target.tvSearchHint = null;
    target.ivSearchHint = null;
    target.ivSearchHint2 = null;
    target.rlSearch = null;
  }
}
