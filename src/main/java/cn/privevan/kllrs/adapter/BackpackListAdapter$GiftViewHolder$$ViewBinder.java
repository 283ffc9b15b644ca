/*
 * Fills the four view fields of a backpack gift row holder, then clears them on unbind. For each
 * field, bind finds the id under the source view, where findRequiredView fails if the id is
 * absent, and castView converts the view to the field's declared type. The fields are assigned
 * directly, so they must stay non-private in GiftViewHolder.
 */
package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class BackpackListAdapter$GiftViewHolder$$ViewBinder<T extends BackpackListAdapter.GiftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gift_icon, "field 'ivGiftIcon'");
    target.ivGiftIcon = finder.castView(view, R.id.iv_gift_icon, "field 'ivGiftIcon'");
    view = finder.findRequiredView(source, R.id.tv_gift_name, "field 'tvGiftName'");
    target.tvGiftName = finder.castView(view, R.id.tv_gift_name, "field 'tvGiftName'");
    view = finder.findRequiredView(source, R.id.tv_gold_num, "field 'tvGoldNum'");
    target.tvGoldNum = finder.castView(view, R.id.tv_gold_num, "field 'tvGoldNum'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    // The same four fields are nulled so the holder stops referencing the row's views.
    target.ivGiftIcon = null;
    target.tvGiftName = null;
    target.tvGoldNum = null;
    target.tvTime = null;
  }
}
