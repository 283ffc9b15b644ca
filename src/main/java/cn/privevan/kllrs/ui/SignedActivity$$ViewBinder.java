/*
 * Binds the sign-in screen's views into the fields of a SignedActivity and connects its click
 * handlers. bind looks up each view by resource id in the inflated source, casts it to the field's
 * type and stores it on the target. The back button calls onClick(), and the seven reward rows
 * call onViewClicked with the clicked view. unbind clears every field again. bind needs the layout
 * to be inflated first, because each lookup is required and fails when the id is absent.
 */
package cn.privevan.kllrs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

/**
 * The type bound T lets one binder serve SignedActivity and any subclass, since all it needs is
 * the package-visible fields and the two handler methods.
 */
public class SignedActivity$$ViewBinder<T extends SignedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds one looked-up view at a time; it is reused so that the listener can be attached to the
    // same view that was just cast into the field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before it re-enables
    // itself. This keeps a fast double tap on back from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.onClick();
      }
    });
    // rl is only stored; no listener is attached to it.
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    // Each day has two images bound in turn: an icon (ivOne to ivSeven) and a separate mark (iv1
    // to iv7), which the activity treats differently.
    view = finder.findRequiredView(source, R.id.iv_one, "field 'ivOne'");
    target.ivOne = finder.castView(view, R.id.iv_one, "field 'ivOne'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv_two, "field 'ivTwo'");
    target.ivTwo = finder.castView(view, R.id.iv_two, "field 'ivTwo'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.iv_three, "field 'ivThree'");
    target.ivThree = finder.castView(view, R.id.iv_three, "field 'ivThree'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
    view = finder.findRequiredView(source, R.id.iv_four, "field 'ivFour'");
    target.ivFour = finder.castView(view, R.id.iv_four, "field 'ivFour'");
    view = finder.findRequiredView(source, R.id.iv4, "field 'iv4'");
    target.iv4 = finder.castView(view, R.id.iv4, "field 'iv4'");
    view = finder.findRequiredView(source, R.id.iv_five, "field 'ivFive'");
    target.ivFive = finder.castView(view, R.id.iv_five, "field 'ivFive'");
    view = finder.findRequiredView(source, R.id.iv5, "field 'iv5'");
    target.iv5 = finder.castView(view, R.id.iv5, "field 'iv5'");
    view = finder.findRequiredView(source, R.id.iv_six, "field 'ivSix'");
    target.ivSix = finder.castView(view, R.id.iv_six, "field 'ivSix'");
    view = finder.findRequiredView(source, R.id.iv6, "field 'iv6'");
    target.iv6 = finder.castView(view, R.id.iv6, "field 'iv6'");
    view = finder.findRequiredView(source, R.id.iv_seven, "field 'ivSeven'");
    target.ivSeven = finder.castView(view, R.id.iv_seven, "field 'ivSeven'");
    view = finder.findRequiredView(source, R.id.iv7, "field 'iv7'");
    target.iv7 = finder.castView(view, R.id.iv7, "field 'iv7'");
    // A row is both stored and wired for clicks. Attaching a click listener makes an Android view
    // clickable, so the activity's later setClickable calls decide which rows actually respond.
    view = finder.findRequiredView(source, R.id.rl1, "field 'rl1' and method 'onViewClicked'");
    target.rl1 = finder.castView(view, R.id.rl1, "field 'rl1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded so that onViewClicked can pick the row by its id.
        target.onViewClicked(p0);
      }
    });
    // The same pattern repeats for rows rl2 to rl7, and all of them share the one handler.
    view = finder.findRequiredView(source, R.id.rl2, "field 'rl2' and method 'onViewClicked'");
    target.rl2 = finder.castView(view, R.id.rl2, "field 'rl2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl3, "field 'rl3' and method 'onViewClicked'");
    target.rl3 = finder.castView(view, R.id.rl3, "field 'rl3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl4, "field 'rl4' and method 'onViewClicked'");
    target.rl4 = finder.castView(view, R.id.rl4, "field 'rl4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl5, "field 'rl5' and method 'onViewClicked'");
    target.rl5 = finder.castView(view, R.id.rl5, "field 'rl5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl6, "field 'rl6' and method 'onViewClicked'");
    target.rl6 = finder.castView(view, R.id.rl6, "field 'rl6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl7, "field 'rl7' and method 'onViewClicked'");
    target.rl7 = finder.castView(view, R.id.rl7, "field 'rl7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup is independent, so the out-of-order gold labels have no effect on the result.
    // Six labels are bound, and none exists for the seventh row.
    view = finder.findRequiredView(source, R.id.tv_gold5, "field 'tvGold5'");
    target.tvGold5 = finder.castView(view, R.id.tv_gold5, "field 'tvGold5'");
    view = finder.findRequiredView(source, R.id.tv_gold1, "field 'tvGold1'");
    target.tvGold1 = finder.castView(view, R.id.tv_gold1, "field 'tvGold1'");
    view = finder.findRequiredView(source, R.id.tv_gold2, "field 'tvGold2'");
    target.tvGold2 = finder.castView(view, R.id.tv_gold2, "field 'tvGold2'");
    view = finder.findRequiredView(source, R.id.tv_gold3, "field 'tvGold3'");
    target.tvGold3 = finder.castView(view, R.id.tv_gold3, "field 'tvGold3'");
    view = finder.findRequiredView(source, R.id.tv_gold4, "field 'tvGold4'");
    target.tvGold4 = finder.castView(view, R.id.tv_gold4, "field 'tvGold4'");
    view = finder.findRequiredView(source, R.id.tv_gold6, "field 'tvGold6'");
    target.tvGold6 = finder.castView(view, R.id.tv_gold6, "field 'tvGold6'");
    // These two images are plain lookups without listeners; the activity switches visibility
    // between ivTiandaochouqin and ivSeven on the last row.
    view = finder.findRequiredView(source, R.id.iv_tiandaochouqin, "field 'ivTiandaochouqin'");
    target.ivTiandaochouqin = finder.castView(view, R.id.iv_tiandaochouqin, "field 'ivTiandaochouqin'");
    view = finder.findRequiredView(source, R.id.iv_juebanchenghao, "field 'ivJuebanchenghao'");
    target.ivJuebanchenghao = finder.castView(view, R.id.iv_juebanchenghao, "field 'ivJuebanchenghao'");
    // The seven row backgrounds are bound here; the activity swaps one of them to the can-get
    // image when that day is claimable.
    view = finder.findRequiredView(source, R.id.iv_bg1, "field 'ivBg1'");
    target.ivBg1 = finder.castView(view, R.id.iv_bg1, "field 'ivBg1'");
    view = finder.findRequiredView(source, R.id.iv_bg2, "field 'ivBg2'");
    target.ivBg2 = finder.castView(view, R.id.iv_bg2, "field 'ivBg2'");
    view = finder.findRequiredView(source, R.id.iv_bg3, "field 'ivBg3'");
    target.ivBg3 = finder.castView(view, R.id.iv_bg3, "field 'ivBg3'");
    view = finder.findRequiredView(source, R.id.iv_bg4, "field 'ivBg4'");
    target.ivBg4 = finder.castView(view, R.id.iv_bg4, "field 'ivBg4'");
    view = finder.findRequiredView(source, R.id.iv_bg5, "field 'ivBg5'");
    target.ivBg5 = finder.castView(view, R.id.iv_bg5, "field 'ivBg5'");
    view = finder.findRequiredView(source, R.id.iv_bg6, "field 'ivBg6'");
    target.ivBg6 = finder.castView(view, R.id.iv_bg6, "field 'ivBg6'");
    view = finder.findRequiredView(source, R.id.iv_bg7, "field 'ivBg7'");
    target.ivBg7 = finder.castView(view, R.id.iv_bg7, "field 'ivBg7'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.rl = null;
    target.imageView3 = null;
    target.ivOne = null;
    target.iv1 = null;
    target.ivTwo = null;
    target.iv2 = null;
    target.ivThree = null;
    target.iv3 = null;
    target.ivFour = null;
    target.iv4 = null;
    target.ivFive = null;
    target.iv5 = null;
    target.ivSix = null;
    target.iv6 = null;
    target.ivSeven = null;
    target.iv7 = null;
    target.rl1 = null;
    target.rl2 = null;
    target.rl3 = null;
    target.rl4 = null;
    target.rl5 = null;
    target.rl6 = null;
    target.rl7 = null;
    target.tvGold5 = null;
    target.tvGold1 = null;
    target.tvGold2 = null;
    target.tvGold3 = null;
    target.tvGold4 = null;
    target.tvGold6 = null;
    target.ivTiandaochouqin = null;
    target.ivJuebanchenghao = null;
    target.ivBg1 = null;
    target.ivBg2 = null;
    target.ivBg3 = null;
    target.ivBg4 = null;
    target.ivBg5 = null;
    target.ivBg6 = null;
    target.ivBg7 = null;
  }
}
