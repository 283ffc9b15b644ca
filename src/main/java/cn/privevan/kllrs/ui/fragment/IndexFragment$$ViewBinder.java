/*
 * Connects an IndexFragment's fields to the views of its inflated layout and later lets go of
 * them. bind looks up each view by resource id in source through the Finder, casts it to the
 * field's type and stores it on the target. For clickable views it also installs a debouncing
 * listener that forwards the click to the target's one onClick(View) method. unbind clears the
 * same fields, so it only makes sense after bind, once the fragment's views are discarded. The
 * quoted description passed with each lookup is used only in the error message raised when a view
 * is missing or has the wrong type.
 */
package cn.privevan.kllrs.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

/**
 * Declared over any T that is IndexFragment or a subclass, so one binder serves the whole
 * hierarchy. It reads and writes the target's fields directly, so those fields must not be
 * private.
 */
public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds in a fixed order, and the first missing or mistyped view throws. The target is then left
   * half bound: fields earlier in this method are set and later ones stay as they were. target is
   * final because every anonymous listener below captures it. source is whatever the Finder
   * searches, such as the fragment's root view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each assignment replaces the previous view, so a
    // listener must be attached before the next lookup overwrites view.
    View view;
    // findRequiredView throws instead of returning null when the layout has no view with this id.
    // The description text names the field so the failure points at it.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    // castView converts the found view to the field's declared type. A mismatch between the layout
    // and the field type is reported with the description here instead of as a bare
    // ClassCastException later.
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    // The description mentions both the field and onClick because this id is bound twice: once to
    // a field and once to the click handler.
    view = finder.findRequiredView(source, R.id.iv_huanle6, "field 'ivHuanle6' and method 'onClick'");
    target.ivHuanle6 = finder.castView(view, R.id.iv_huanle6, "field 'ivHuanle6'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled. Its enabled flag is shared by all such listeners, so two of these views tapped in
    // the same instant produce only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Every listener in this method calls the same target.onClick and passes the clicked view.
        // The fragment must tell the views apart by their id, so any new clickable view needs a
        // matching branch there.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_huanle10, "field 'ivHuanle10' and method 'onClick'");
    target.ivHuanle10 = finder.castView(view, R.id.iv_huanle10, "field 'ivHuanle10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_huanle_big, "field 'rlHuanleBig' and method 'onClick'");
    target.rlHuanleBig = finder.castView(view, R.id.rl_huanle_big, "field 'rlHuanleBig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_biaozhun_ziyou, "field 'ivBiaozhunZiyou' and method 'onClick'");
    target.ivBiaozhunZiyou = finder.castView(view, R.id.iv_biaozhun_ziyou, "field 'ivBiaozhunZiyou'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_biaozhun_biaozhun, "field 'ivBiaozhunBiaozhun' and method 'onClick'");
    target.ivBiaozhunBiaozhun = finder.castView(view, R.id.iv_biaozhun_biaozhun, "field 'ivBiaozhunBiaozhun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_biaozhun_big, "field 'rlBiaozhunBig' and method 'onClick'");
    target.rlBiaozhunBig = finder.castView(view, R.id.rl_biaozhun_big, "field 'rlBiaozhunBig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here the nickname, location and the two counter text views are bound without listeners.
    // They are display-only as far as this binder is concerned.
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_locate, "field 'tvLocate'");
    target.tvLocate = finder.castView(view, R.id.tv_locate, "field 'tvLocate'");
    view = finder.findRequiredView(source, R.id.tv_num_gold, "field 'tvNumGold'");
    target.tvNumGold = finder.castView(view, R.id.tv_num_gold, "field 'tvNumGold'");
    view = finder.findRequiredView(source, R.id.tv_num_deamon, "field 'tvNumDeamon'");
    target.tvNumDeamon = finder.castView(view, R.id.tv_num_deamon, "field 'tvNumDeamon'");
    // rlGold is both stored and routed to onClick, like the avatar and user container. A tap
    // anywhere in that area reaches the same handler.
    view = finder.findRequiredView(source, R.id.rl_gold, "field 'rlGold' and method 'onClick'");
    target.rlGold = finder.castView(view, R.id.rl_gold, "field 'rlGold'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The unread dot is bound as a field only. Showing or hiding it is up to the fragment after
    // bind has run.
    view = finder.findRequiredView(source, R.id.iv_unread_dot, "field 'ivUnreadDot'");
    target.ivUnreadDot = finder.castView(view, R.id.iv_unread_dot, "field 'ivUnreadDot'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    // rlGrade is bound without a listener, unlike rlGold and rlDeamon next to it, so this binder
    // sends no click from it to onClick.
    view = finder.findRequiredView(source, R.id.rl_grade, "field 'rlGrade'");
    target.rlGrade = finder.castView(view, R.id.rl_grade, "field 'rlGrade'");
    view = finder.findRequiredView(source, R.id.rl_deamon, "field 'rlDeamon' and method 'onClick'");
    target.rlDeamon = finder.castView(view, R.id.rl_deamon, "field 'rlDeamon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onClick'");
    target.rlUser = finder.castView(view, R.id.rl_user, "field 'rlUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The rl_huanle and rl_biaozhun containers get fields but no click handler. Their "big"
    // counterparts bound earlier do get one.
    view = finder.findRequiredView(source, R.id.rl_huanle, "field 'rlHuanle'");
    target.rlHuanle = finder.castView(view, R.id.rl_huanle, "field 'rlHuanle'");
    view = finder.findRequiredView(source, R.id.rl_biaozhun, "field 'rlBiaozhun'");
    target.rlBiaozhun = finder.castView(view, R.id.rl_biaozhun, "field 'rlBiaozhun'");
    // The help, create-room, search-room, message and actives views all feed the shared onClick
    // handler. Their order here has no effect on dispatch.
    view = finder.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onClick'");
    target.llHelp = finder.castView(view, R.id.ll_help, "field 'llHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_create_room, "field 'llCreateRoom' and method 'onClick'");
    target.llCreateRoom = finder.castView(view, R.id.ll_create_room, "field 'llCreateRoom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search_room, "field 'llSearchRoom' and method 'onClick'");
    target.llSearchRoom = finder.castView(view, R.id.ll_search_room, "field 'llSearchRoom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsg' and method 'onClick'");
    target.rlMsg = finder.castView(view, R.id.rl_msg, "field 'rlMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_actives, "field 'ivActives' and method 'onClick'");
    target.ivActives = finder.castView(view, R.id.iv_actives, "field 'ivActives'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The level image, progress bar and score view are bound as plain fields. Their types come
    // from the fragment's field declarations through castView.
    view = finder.findRequiredView(source, R.id.levelImg, "field 'levelImg'");
    target.levelImg = finder.castView(view, R.id.levelImg, "field 'levelImg'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.rl_female, "field 'rlFemale'");
    target.rlFemale = finder.castView(view, R.id.rl_female, "field 'rlFemale'");
    view = finder.findRequiredView(source, R.id.rl_male, "field 'rlMale'");
    target.rlMale = finder.castView(view, R.id.rl_male, "field 'rlMale'");
    // The lock, unlock and "big" views in this stretch are bound only as fields. Any locking
    // behaviour is driven from the fragment, not from listeners here.
    view = finder.findRequiredView(source, R.id.imgLock6, "field 'imgLock6'");
    target.imgLock6 = finder.castView(view, R.id.imgLock6, "field 'imgLock6'");
    view = finder.findRequiredView(source, R.id.biaozhun_big, "field 'biaozhunBig'");
    target.biaozhunBig = finder.castView(view, R.id.biaozhun_big, "field 'biaozhunBig'");
    view = finder.findRequiredView(source, R.id.iv_wenzi_caifu, "field 'ivWenziCaifu'");
    target.ivWenziCaifu = finder.castView(view, R.id.iv_wenzi_caifu, "field 'ivWenziCaifu'");
    view = finder.findRequiredView(source, R.id.iv_wenzi_renqi, "field 'ivWenziRenqi'");
    target.ivWenziRenqi = finder.castView(view, R.id.iv_wenzi_renqi, "field 'ivWenziRenqi'");
    view = finder.findRequiredView(source, R.id.iv_wenzi_level, "field 'ivWenziLevel'");
    target.ivWenziLevel = finder.castView(view, R.id.iv_wenzi_level, "field 'ivWenziLevel'");
    // rvIndexRank is the rank list itself and gets no listener. Its container rlIndexRank below is
    // the part routed to onClick.
    view = finder.findRequiredView(source, R.id.rv_index_rank, "field 'rvIndexRank'");
    target.rvIndexRank = finder.castView(view, R.id.rv_index_rank, "field 'rvIndexRank'");
    view = finder.findRequiredView(source, R.id.rl_index_rank, "field 'rlIndexRank' and method 'onClick'");
    target.rlIndexRank = finder.castView(view, R.id.rl_index_rank, "field 'rlIndexRank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_unlock_biaozhun, "field 'rlUnlockBiaozhun'");
    target.rlUnlockBiaozhun = finder.castView(view, R.id.rl_unlock_biaozhun, "field 'rlUnlockBiaozhun'");
    view = finder.findRequiredView(source, R.id.rl_lock_biaozhun, "field 'rlLockBiaozhun'");
    target.rlLockBiaozhun = finder.castView(view, R.id.rl_lock_biaozhun, "field 'rlLockBiaozhun'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
    target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
    // The field name imgHuanle differs from the id iv_huanle. A missing-view error therefore names
    // imgHuanle, while the layout must still define iv_huanle.
    view = finder.findRequiredView(source, R.id.iv_huanle, "field 'imgHuanle'");
    target.imgHuanle = finder.castView(view, R.id.iv_huanle, "field 'imgHuanle'");
    view = finder.findRequiredView(source, R.id.rl_index_fragment, "field 'rlIndexFragment'");
    target.rlIndexFragment = finder.castView(view, R.id.rl_index_fragment, "field 'rlIndexFragment'");
    // redPoint is stored without castView because its field takes a plain View. The two views
    // bound at the end of this method are handled the same way, so any view type in the layout
    // fits.
    view = finder.findRequiredView(source, R.id.red_point, "field 'redPoint'");
    target.redPoint = view;
    // The id cv_countdownViewTest4 maps to the field countdownView. Renaming either side must keep
    // this pairing, or the lookup throws.
    view = finder.findRequiredView(source, R.id.cv_countdownViewTest4, "field 'countdownView'");
    target.countdownView = finder.castView(view, R.id.cv_countdownViewTest4, "field 'countdownView'");
    view = finder.findRequiredView(source, R.id.iv_open_biaozhun, "field 'ivOpenBiaozhun'");
    target.ivOpenBiaozhun = finder.castView(view, R.id.iv_open_biaozhun, "field 'ivOpenBiaozhun'");
    // ivChangeGold and ivBuyDeamon are both stored and clickable. Like the others, their clicks go
    // to the single onClick, which has to branch on their ids.
    view = finder.findRequiredView(source, R.id.iv_change_gold, "field 'ivChangeGold' and method 'onClick'");
    target.ivChangeGold = finder.castView(view, R.id.iv_change_gold, "field 'ivChangeGold'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_buy_deamon, "field 'ivBuyDeamon' and method 'onClick'");
    target.ivBuyDeamon = finder.castView(view, R.id.iv_buy_deamon, "field 'ivBuyDeamon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The five star images are bound one by one, each to its own field. The fragment addresses
    // them individually rather than as a list.
    view = finder.findRequiredView(source, R.id.iv_star1, "field 'ivStar1'");
    target.ivStar1 = finder.castView(view, R.id.iv_star1, "field 'ivStar1'");
    view = finder.findRequiredView(source, R.id.iv_star2, "field 'ivStar2'");
    target.ivStar2 = finder.castView(view, R.id.iv_star2, "field 'ivStar2'");
    view = finder.findRequiredView(source, R.id.iv_star3, "field 'ivStar3'");
    target.ivStar3 = finder.castView(view, R.id.iv_star3, "field 'ivStar3'");
    view = finder.findRequiredView(source, R.id.iv_star4, "field 'ivStar4'");
    target.ivStar4 = finder.castView(view, R.id.iv_star4, "field 'ivStar4'");
    view = finder.findRequiredView(source, R.id.iv_star5, "field 'ivStar5'");
    target.ivStar5 = finder.castView(view, R.id.iv_star5, "field 'ivStar5'");
    // rlParent and the two plain View fields after it are lookups only. A missing id still throws,
    // even though nothing here attaches behaviour.
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
    target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
    view = finder.findRequiredView(source, R.id.view_statusBar_fix, "field 'viewStatusBarFix'");
    target.viewStatusBarFix = view;
    view = finder.findRequiredView(source, R.id.view_mailbox_fix, "field 'viewMailBoxFix'");
    target.viewMailBoxFix = view;
    // iv_gift is bound only for its click, with no field. The description therefore names just the
    // method, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_gift, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the fragment stops holding views
   * after its layout is torn down. It does not remove the click listeners, which stay on the views
   * and keep a reference to the target until those views are discarded.
   */
  @Override public void unbind(T target) {
    // Reading any of these fields after unbind yields null. Code that touches views must run
    // between bind and unbind.
    target.banner = null;
    target.ivHuanle6 = null;
    target.ivHuanle10 = null;
    target.rlHuanleBig = null;
    target.ivBiaozhunZiyou = null;
    target.ivBiaozhunBiaozhun = null;
    target.rlBiaozhunBig = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvLocate = null;
    target.tvNumGold = null;
    target.tvNumDeamon = null;
    target.rlGold = null;
    target.ivUnreadDot = null;
    target.tvGrade = null;
    target.rlGrade = null;
    target.rlDeamon = null;
    target.rlUser = null;
    target.rlHuanle = null;
    target.rlBiaozhun = null;
    target.llHelp = null;
    target.llCreateRoom = null;
    target.llSearchRoom = null;
    target.rlMsg = null;
    target.ivActives = null;
    target.levelImg = null;
    target.progressBar = null;
    target.score = null;
    target.rlFemale = null;
    target.rlMale = null;
    target.imgLock6 = null;
    target.biaozhunBig = null;
    target.ivWenziCaifu = null;
    target.ivWenziRenqi = null;
    target.ivWenziLevel = null;
    target.rvIndexRank = null;
    target.rlIndexRank = null;
    target.rlUnlockBiaozhun = null;
    target.rlLockBiaozhun = null;
    target.ivLock = null;
    target.imgHuanle = null;
    target.rlIndexFragment = null;
    // redPoint and the other plain View fields are cleared exactly like the cast ones, since their
    // declared type does not change how they are released.
    target.redPoint = null;
    target.countdownView = null;
    target.ivOpenBiaozhun = null;
    target.ivChangeGold = null;
    target.ivBuyDeamon = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.ivStar5 = null;
    target.rlParent = null;
    target.viewStatusBarFix = null;
    // Last field cleared. iv_gift needs no entry because bind stored it in no field.
    target.viewMailBoxFix = null;
  }
}
