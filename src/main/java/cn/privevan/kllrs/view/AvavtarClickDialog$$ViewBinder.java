/*
 * Connects AvavtarClickDialog's view fields to the views of its inflated layout and routes button
 * clicks back to the dialog. bind looks up each id in source through the Finder and casts it into
 * the matching target field. For the ten action buttons it also attaches a listener that forwards
 * to target.onClick. unbind later clears every field that bind set. bind needs the layout already
 * in place, which the dialog ensures by calling ButterKnife.bind in onCreate after setContentView.
 */
package cn.privevan.kllrs.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

public class AvavtarClickDialog$$ViewBinder<T extends AvavtarClickDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing from the layout, findRequiredView fails, and the
   * quoted description names the field that could not be bound. The single local view variable is
   * reused for every lookup, so each listener below attaches to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    // castView converts the found View to the field's declared type. If the layout holds a view of
    // a different class, this fails and reports the same id and description.
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_female_age, "field 'tvFemaleAge'");
    target.tvFemaleAge = finder.castView(view, R.id.tv_female_age, "field 'tvFemaleAge'");
    view = finder.findRequiredView(source, R.id.rl_female, "field 'rlFemale'");
    target.rlFemale = finder.castView(view, R.id.rl_female, "field 'rlFemale'");
    view = finder.findRequiredView(source, R.id.tv_male_age, "field 'tvMaleAge'");
    target.tvMaleAge = finder.castView(view, R.id.tv_male_age, "field 'tvMaleAge'");
    view = finder.findRequiredView(source, R.id.rl_male, "field 'rlMale'");
    target.rlMale = finder.castView(view, R.id.rl_male, "field 'rlMale'");
    view = finder.findRequiredView(source, R.id.tv_locate, "field 'tvLocate'");
    target.tvLocate = finder.castView(view, R.id.tv_locate, "field 'tvLocate'");
    // The description names both the field and the onClick method because this view feeds both.
    // The text is only used in the failure message.
    view = finder.findRequiredView(source, R.id.btn_add_friend, "field 'btnAddFriend' and method 'onClick'");
    target.btnAddFriend = finder.castView(view, R.id.btn_add_friend, "field 'btnAddFriend'");
    // The debouncing listener drops repeat clicks that arrive before the earlier click has been
    // handled, so a quick double tap calls onClick once. Every action button shares the one
    // onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onClick'");
    target.btnGift = finder.castView(view, R.id.btn_gift, "field 'btnGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'onClick'");
    target.btnReport = finder.castView(view, R.id.btn_report, "field 'btnReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_kick_out, "field 'btnKickOut' and method 'onClick'");
    target.btnKickOut = finder.castView(view, R.id.btn_kick_out, "field 'btnKickOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wolf, "field 'btnWolf' and method 'onClick'");
    target.btnWolf = finder.castView(view, R.id.btn_wolf, "field 'btnWolf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_village, "field 'btnVillage' and method 'onClick'");
    target.btnVillage = finder.castView(view, R.id.btn_village, "field 'btnVillage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_prophet, "field 'btnProphet' and method 'onClick'");
    target.btnProphet = finder.castView(view, R.id.btn_prophet, "field 'btnProphet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hunter, "field 'btnHunter' and method 'onClick'");
    target.btnHunter = finder.castView(view, R.id.btn_hunter, "field 'btnHunter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_witch, "field 'btnWitch' and method 'onClick'");
    target.btnWitch = finder.castView(view, R.id.btn_witch, "field 'btnWitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llMark, ivAvatar and tvGrade are bound as fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.ll_mark, "field 'llMark'");
    target.llMark = finder.castView(view, R.id.ll_mark, "field 'llMark'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    // btnGuard is bound last but, like the other role buttons, forwards to the same onClick.
    view = finder.findRequiredView(source, R.id.btn_guard, "field 'btnGuard' and method 'onClick'");
    target.btnGuard = finder.castView(view, R.id.btn_guard, "field 'btnGuard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all 19 view references so the target no longer holds them. The listeners attached in
   * bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvNick = null;
    target.tvFemaleAge = null;
    target.rlFemale = null;
    target.tvMaleAge = null;
    target.rlMale = null;
    target.tvLocate = null;
    target.btnAddFriend = null;
    target.btnGift = null;
    target.btnReport = null;
    target.btnKickOut = null;
    target.btnWolf = null;
    target.btnVillage = null;
    target.btnProphet = null;
    target.btnHunter = null;
    target.btnWitch = null;
    target.llMark = null;
    target.ivAvatar = null;
    target.tvGrade = null;
    target.btnGuard = null;
  }
}
