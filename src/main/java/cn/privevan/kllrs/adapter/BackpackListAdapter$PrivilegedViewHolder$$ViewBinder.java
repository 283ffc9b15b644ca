/*
 * Wires the five views of a privileged-item row into a PrivilegedViewHolder and releases them
 * again. bind runs one findRequiredView and castView pair per field. Each pair names its field in
 * the description, so a missing id or a wrong view type reports which field failed. unbind sets
 * the same five fields to null.
 */
package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class BackpackListAdapter$PrivilegedViewHolder$$ViewBinder<T extends BackpackListAdapter.PrivilegedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pair is independent. Their order only decides which missing id is reported
    // first, since the first failing lookup ends the bind.
    view = finder.findRequiredView(source, R.id.iv_privileged_icon, "field 'ivPrivilegedIcon'");
    target.ivPrivilegedIcon = finder.castView(view, R.id.iv_privileged_icon, "field 'ivPrivilegedIcon'");
    view = finder.findRequiredView(source, R.id.tv_privileged_name, "field 'tvPrivilegedName'");
    target.tvPrivilegedName = finder.castView(view, R.id.tv_privileged_name, "field 'tvPrivilegedName'");
    view = finder.findRequiredView(source, R.id.tv_privileged_time, "field 'tvPrivilegedTime'");
    target.tvPrivilegedTime = finder.castView(view, R.id.tv_privileged_time, "field 'tvPrivilegedTime'");
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse'");
    target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
    view = finder.findRequiredView(source, R.id.iv_privileged_use, "field 'ivPrivilegedUse'");
    target.ivPrivilegedUse = finder.castView(view, R.id.iv_privileged_use, "field 'ivPrivilegedUse'");
  }

  @Override
  public void unbind(T target) {
    target.ivPrivilegedIcon = null;
    target.tvPrivilegedName = null;
    target.tvPrivilegedTime = null;
    target.tvUse = null;
    target.ivPrivilegedUse = null;
  }
}
