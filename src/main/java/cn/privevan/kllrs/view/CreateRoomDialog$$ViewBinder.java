/*
 * Binds the views of a CreateRoomDialog layout to the dialog's fields and sends their clicks to
 * its onClick method. bind looks up each view by id in source through the ButterKnife Finder and
 * casts it into the matching target field. It then attaches a DebouncingOnClickListener to six of
 * the eight views; the two hint text views get no listener. unbind nulls all eight fields, and it
 * must only be called after bind.
 */
package cn.privevan.kllrs.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

public class CreateRoomDialog$$ViewBinder<T extends CreateRoomDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, using the description string in its
    // message, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_create_6, "field 'ivCreate6' and method 'onClick'");
    target.ivCreate6 = finder.castView(view, R.id.iv_create_6, "field 'ivCreate6'");
    // The debouncing listener ignores clicks that come in quick succession, so a double tap
    // produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_create_10, "field 'ivCreate10' and method 'onClick'");
    target.ivCreate10 = finder.castView(view, R.id.iv_create_10, "field 'ivCreate10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_create_12_cha, "field 'ivCreate12Cha' and method 'onClick'");
    target.ivCreate12Cha = finder.castView(view, R.id.iv_create_12_cha, "field 'ivCreate12Cha'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_create_12, "field 'ivCreate12' and method 'onClick'");
    target.ivCreate12 = finder.castView(view, R.id.iv_create_12, "field 'ivCreate12'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The hint views are only displayed and changed by the dialog, so they are bound without a
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.tv_hint2, "field 'tvHint2'");
    target.tvHint2 = finder.castView(view, R.id.tv_hint2, "field 'tvHint2'");
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClick'");
    target.ivCancel = finder.castView(view, R.id.iv_cancel, "field 'ivCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_create, "field 'ivCreate' and method 'onClick'");
    target.ivCreate = finder.castView(view, R.id.iv_create, "field 'ivCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.ivCreate6 = null;
    target.ivCreate10 = null;
    target.ivCreate12Cha = null;
    target.ivCreate12 = null;
    target.tvHint = null;
    target.tvHint2 = null;
    target.ivCancel = null;
    target.ivCreate = null;
  }
}
