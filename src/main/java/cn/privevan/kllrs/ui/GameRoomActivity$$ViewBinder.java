/*
 * Connects a GameRoomActivity instance to the views of its layout. bind looks up each view by
 * resource id in the given source, casts it to the type of the matching field and stores it there.
 * For some views it also installs a click listener that forwards to the activity's single
 * onClick(View) method. unbind later sets those same fields back to null; neither method keeps
 * state of its own, so bind must run before any code reads the fields and unbind after the last
 * such read.
 */
package cn.privevan.kllrs.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

/**
 * Generic over T so the binder also serves subclasses of GameRoomActivity. Because it writes
 * target.ivBack and the rest directly, each of those fields must be visible to this package rather
 * than private, and renaming a field means renaming it both in bind and in unbind.
 */
public class GameRoomActivity$$ViewBinder<T extends GameRoomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed sequence from top to bottom. If one lookup or cast throws, the
   * fields assigned earlier stay set and the later ones stay unassigned. The source object is
   * passed unchanged to the finder, which decides how to search it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch local is reused for every id. After each lookup it holds the view that the
    // following cast and optional listener apply to, so the lookup must stay directly before them.
    View view;
    // findRequiredView throws when the id is absent from the source, so a layout missing any of
    // these ids makes bind fail rather than leave a field null. The quoted text names the field
    // and method that needed the view and appears in that error, so keep it in step when either is
    // renamed.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView casts to the declared type of ivBack, inferred from the assignment, and reports a
    // mismatch using the same description text. Changing the field's type in the activity
    // therefore changes what kind of view the layout must supply.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click on
    // any of these views is handled, clicks on every debounced view are dropped until the main
    // thread runs the re-enable task it posts, so two buttons tapped in the same frame yield only
    // one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener forwards to the same onClick, so the activity must tell the buttons apart
        // by the clicked view's id or identity, not by which listener fired.
        target.onClick(p0);
      }
    });
    // Same pattern as ivBack: lookup, cast into the field, then a forwarding listener; iv_share
    // below repeats it.
    view = finder.findRequiredView(source, R.id.iv_invite, "field 'ivInvite' and method 'onClick'");
    target.ivInvite = finder.castView(view, R.id.iv_invite, "field 'ivInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The twelve player views get a field only and no listener, so any click handling for them has
    // to be set up outside this binder.
    view = finder.findRequiredView(source, R.id.player1, "field 'player1'");
    target.player1 = finder.castView(view, R.id.player1, "field 'player1'");
    view = finder.findRequiredView(source, R.id.player2, "field 'player2'");
    target.player2 = finder.castView(view, R.id.player2, "field 'player2'");
    view = finder.findRequiredView(source, R.id.player3, "field 'player3'");
    target.player3 = finder.castView(view, R.id.player3, "field 'player3'");
    view = finder.findRequiredView(source, R.id.player4, "field 'player4'");
    target.player4 = finder.castView(view, R.id.player4, "field 'player4'");
    view = finder.findRequiredView(source, R.id.player5, "field 'player5'");
    target.player5 = finder.castView(view, R.id.player5, "field 'player5'");
    view = finder.findRequiredView(source, R.id.player6, "field 'player6'");
    target.player6 = finder.castView(view, R.id.player6, "field 'player6'");
    view = finder.findRequiredView(source, R.id.player7, "field 'player7'");
    target.player7 = finder.castView(view, R.id.player7, "field 'player7'");
    view = finder.findRequiredView(source, R.id.player8, "field 'player8'");
    target.player8 = finder.castView(view, R.id.player8, "field 'player8'");
    view = finder.findRequiredView(source, R.id.player9, "field 'player9'");
    target.player9 = finder.castView(view, R.id.player9, "field 'player9'");
    view = finder.findRequiredView(source, R.id.player10, "field 'player10'");
    target.player10 = finder.castView(view, R.id.player10, "field 'player10'");
    view = finder.findRequiredView(source, R.id.player11, "field 'player11'");
    target.player11 = finder.castView(view, R.id.player11, "field 'player11'");
    view = finder.findRequiredView(source, R.id.player12, "field 'player12'");
    target.player12 = finder.castView(view, R.id.player12, "field 'player12'");
    view = finder.findRequiredView(source, R.id.ll_hold_to_speak, "field 'llHoldToSpeak'");
    target.llHoldToSpeak = finder.castView(view, R.id.ll_hold_to_speak, "field 'llHoldToSpeak'");
    // The three top-bar text views follow, also bound as fields without listeners.
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = finder.castView(view, R.id.tv_top_title, "field 'tvTopTitle'");
    view = finder.findRequiredView(source, R.id.tv_top_time, "field 'tvTopTime'");
    target.tvTopTime = finder.castView(view, R.id.tv_top_time, "field 'tvTopTime'");
    view = finder.findRequiredView(source, R.id.tv_top_hint, "field 'tvTopHint'");
    target.tvTopHint = finder.castView(view, R.id.tv_top_hint, "field 'tvTopHint'");
    // The view with id btn_ready is stored in ivReady, and btn_cancel_ready below in
    // ivCancelReady. Field name and id differ here, so search by id when tracing either one.
    view = finder.findRequiredView(source, R.id.btn_ready, "field 'ivReady' and method 'onClick'");
    target.ivReady = finder.castView(view, R.id.btn_ready, "field 'ivReady'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel_ready, "field 'ivCancelReady' and method 'onClick'");
    target.ivCancelReady = finder.castView(view, R.id.btn_cancel_ready, "field 'ivCancelReady'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_center, "field 'llCenter'");
    target.llCenter = finder.castView(view, R.id.ll_center, "field 'llCenter'");
    view = finder.findRequiredView(source, R.id.rv_chat, "field 'rvChat'");
    target.rvChat = finder.castView(view, R.id.rv_chat, "field 'rvChat'");
    // btnAbort, btnJinyan, btnJieshu and btnCancelJinyan each get both a field and a forwarding
    // click listener, the same pattern as the top-bar icons.
    view = finder.findRequiredView(source, R.id.btn_abort, "field 'btnAbort' and method 'onClick'");
    target.btnAbort = finder.castView(view, R.id.btn_abort, "field 'btnAbort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_jinyan, "field 'btnJinyan' and method 'onClick'");
    target.btnJinyan = finder.castView(view, R.id.btn_jinyan, "field 'btnJinyan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_jieshu, "field 'btnJieshu' and method 'onClick'");
    target.btnJieshu = finder.castView(view, R.id.btn_jieshu, "field 'btnJieshu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel_jinyan, "field 'btnCancelJinyan' and method 'onClick'");
    target.btnCancelJinyan = finder.castView(view, R.id.btn_cancel_jinyan, "field 'btnCancelJinyan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivIconMic and ivBtnWenzi are bound as fields only, while the following iv_wenzi also gets a
    // listener. Only views wired here reach onClick through this binder.
    view = finder.findRequiredView(source, R.id.iv_icon_mic, "field 'ivIconMic'");
    target.ivIconMic = finder.castView(view, R.id.iv_icon_mic, "field 'ivIconMic'");
    view = finder.findRequiredView(source, R.id.iv_btn_wenzi, "field 'ivBtnWenzi'");
    target.ivBtnWenzi = finder.castView(view, R.id.iv_btn_wenzi, "field 'ivBtnWenzi'");
    view = finder.findRequiredView(source, R.id.iv_wenzi, "field 'ivWenzi' and method 'onClick'");
    target.ivWenzi = finder.castView(view, R.id.iv_wenzi, "field 'ivWenzi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivBtnDead has no listener, unlike ivBtnGift right after it.
    view = finder.findRequiredView(source, R.id.iv_btn_dead, "field 'ivBtnDead'");
    target.ivBtnDead = finder.castView(view, R.id.iv_btn_dead, "field 'ivBtnDead'");
    view = finder.findRequiredView(source, R.id.iv_btn_gift, "field 'ivBtnGift' and method 'onClick'");
    target.ivBtnGift = finder.castView(view, R.id.iv_btn_gift, "field 'ivBtnGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_top_room_info, "field 'tvTopRoomInfo'");
    target.tvTopRoomInfo = finder.castView(view, R.id.tv_top_room_info, "field 'tvTopRoomInfo'");
    // etType, rlType and llMain are plain field bindings without click handling.
    view = finder.findRequiredView(source, R.id.et_type, "field 'etType'");
    target.etType = finder.castView(view, R.id.et_type, "field 'etType'");
    view = finder.findRequiredView(source, R.id.rl_type, "field 'rlType'");
    target.rlType = finder.castView(view, R.id.rl_type, "field 'rlType'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.tv_room_num, "field 'tvRoomNum'");
    target.tvRoomNum = finder.castView(view, R.id.tv_room_num, "field 'tvRoomNum'");
    view = finder.findRequiredView(source, R.id.tv_game_type, "field 'tvGameType'");
    target.tvGameType = finder.castView(view, R.id.tv_game_type, "field 'tvGameType'");
    // btn_jingxuan, btn_abort_jingxuan and btn_zibao close out the clickable bindings that also
    // fill a field. Every view after them up to iv_chat_close is bound as a field only.
    view = finder.findRequiredView(source, R.id.btn_jingxuan, "field 'btnJingxuan' and method 'onClick'");
    target.btnJingxuan = finder.castView(view, R.id.btn_jingxuan, "field 'btnJingxuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_abort_jingxuan, "field 'btnAbortJingxuan' and method 'onClick'");
    target.btnAbortJingxuan = finder.castView(view, R.id.btn_abort_jingxuan, "field 'btnAbortJingxuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_zibao, "field 'btnZibao' and method 'onClick'");
    target.btnZibao = finder.castView(view, R.id.btn_zibao, "field 'btnZibao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_second, "field 'tvCancelSecond'");
    target.tvCancelSecond = finder.castView(view, R.id.tv_cancel_second, "field 'tvCancelSecond'");
    view = finder.findRequiredView(source, R.id.rl_top_title, "field 'rlTopTitle'");
    target.rlTopTitle = finder.castView(view, R.id.rl_top_title, "field 'rlTopTitle'");
    view = finder.findRequiredView(source, R.id.iv_gift_bg, "field 'ivGiftBg'");
    target.ivGiftBg = finder.castView(view, R.id.iv_gift_bg, "field 'ivGiftBg'");
    view = finder.findRequiredView(source, R.id.tv_gift_sender, "field 'tvGiftSender'");
    target.tvGiftSender = finder.castView(view, R.id.tv_gift_sender, "field 'tvGiftSender'");
    view = finder.findRequiredView(source, R.id.tv_gift_receiver, "field 'tvGiftReceiver'");
    target.tvGiftReceiver = finder.castView(view, R.id.tv_gift_receiver, "field 'tvGiftReceiver'");
    view = finder.findRequiredView(source, R.id.iv_room_gift, "field 'ivRoomGift'");
    target.ivRoomGift = finder.castView(view, R.id.iv_room_gift, "field 'ivRoomGift'");
    view = finder.findRequiredView(source, R.id.tv_sum_gift, "field 'tvSumGift'");
    target.tvSumGift = finder.castView(view, R.id.tv_sum_gift, "field 'tvSumGift'");
    view = finder.findRequiredView(source, R.id.iv_gift_cheng, "field 'ivGiftCheng'");
    target.ivGiftCheng = finder.castView(view, R.id.iv_gift_cheng, "field 'ivGiftCheng'");
    view = finder.findRequiredView(source, R.id.tv_num_liansong, "field 'tvNumLiansong'");
    target.tvNumLiansong = finder.castView(view, R.id.tv_num_liansong, "field 'tvNumLiansong'");
    view = finder.findRequiredView(source, R.id.ll_room_gift, "field 'llRoomGift'");
    target.llRoomGift = finder.castView(view, R.id.ll_room_gift, "field 'llRoomGift'");
    view = finder.findRequiredView(source, R.id.iv_bg_big, "field 'ivBgBig'");
    target.ivBgBig = finder.castView(view, R.id.iv_bg_big, "field 'ivBgBig'");
    view = finder.findRequiredView(source, R.id.iv_sunshine, "field 'ivSunshine'");
    target.ivSunshine = finder.castView(view, R.id.iv_sunshine, "field 'ivSunshine'");
    view = finder.findRequiredView(source, R.id.iv_bg_tree, "field 'ivBgTree'");
    target.ivBgTree = finder.castView(view, R.id.iv_bg_tree, "field 'ivBgTree'");
    // Eight gv-prefixed fields, together with rlDayGif, are bound here as plain references with no
    // listeners. Their types come from the activity's field declarations through castView.
    view = finder.findRequiredView(source, R.id.gv_yuyan_cunmin, "field 'gvYuyanCunmin'");
    target.gvYuyanCunmin = finder.castView(view, R.id.gv_yuyan_cunmin, "field 'gvYuyanCunmin'");
    view = finder.findRequiredView(source, R.id.gv_shouwei, "field 'gvShouwei'");
    target.gvShouwei = finder.castView(view, R.id.gv_shouwei, "field 'gvShouwei'");
    view = finder.findRequiredView(source, R.id.gv_nvwu, "field 'gvNvwu'");
    target.gvNvwu = finder.castView(view, R.id.gv_nvwu, "field 'gvNvwu'");
    view = finder.findRequiredView(source, R.id.gv_saoba, "field 'gvSaoba'");
    target.gvSaoba = finder.castView(view, R.id.gv_saoba, "field 'gvSaoba'");
    view = finder.findRequiredView(source, R.id.gv_lieren, "field 'gvLieren'");
    target.gvLieren = finder.castView(view, R.id.gv_lieren, "field 'gvLieren'");
    view = finder.findRequiredView(source, R.id.rl_day_gif, "field 'rlDayGif'");
    target.rlDayGif = finder.castView(view, R.id.rl_day_gif, "field 'rlDayGif'");
    view = finder.findRequiredView(source, R.id.gv_wolf1, "field 'gvWolf1'");
    target.gvWolf1 = finder.castView(view, R.id.gv_wolf1, "field 'gvWolf1'");
    view = finder.findRequiredView(source, R.id.gv_wolf2, "field 'gvWolf2'");
    target.gvWolf2 = finder.castView(view, R.id.gv_wolf2, "field 'gvWolf2'");
    view = finder.findRequiredView(source, R.id.gv_wolf3, "field 'gvWolf3'");
    target.gvWolf3 = finder.castView(view, R.id.gv_wolf3, "field 'gvWolf3'");
    // iv_chat_close is bound for its click only, so the description mentions just the method. No
    // field is written, so the activity holds no reference to this view through the binder and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_chat_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each field that bind assigned, one line per field, so the activity stops referencing
   * its views. The click listeners installed by bind are not removed here, so the views still hold
   * them. Calling it again only writes null once more.
   */
  @Override public void unbind(T target) {
    // The order mirrors bind. When a field-bound view is added to or removed from bind, the
    // matching line here must change too, or a stale reference survives unbind.
    target.ivBack = null;
    target.ivInvite = null;
    target.ivShare = null;
    // Player slots one to twelve, matching the field-only lookups in bind.
    target.player1 = null;
    target.player2 = null;
    target.player3 = null;
    target.player4 = null;
    target.player5 = null;
    target.player6 = null;
    target.player7 = null;
    target.player8 = null;
    target.player9 = null;
    target.player10 = null;
    target.player11 = null;
    target.player12 = null;
    target.llHoldToSpeak = null;
    target.tvTopTitle = null;
    target.tvTopTime = null;
    target.tvTopHint = null;
    target.ivReady = null;
    target.ivCancelReady = null;
    target.llCenter = null;
    target.rvChat = null;
    target.btnAbort = null;
    target.btnJinyan = null;
    target.btnJieshu = null;
    target.btnCancelJinyan = null;
    target.ivIconMic = null;
    target.ivBtnWenzi = null;
    target.ivWenzi = null;
    target.ivBtnDead = null;
    target.ivBtnGift = null;
    target.tvTopRoomInfo = null;
    target.etType = null;
    target.rlType = null;
    target.llMain = null;
    target.tvRoomNum = null;
    target.tvGameType = null;
    target.btnJingxuan = null;
    target.btnAbortJingxuan = null;
    target.btnZibao = null;
    target.tvCancelSecond = null;
    target.rlTopTitle = null;
    target.ivGiftBg = null;
    target.tvGiftSender = null;
    target.tvGiftReceiver = null;
    target.ivRoomGift = null;
    target.tvSumGift = null;
    target.ivGiftCheng = null;
    target.tvNumLiansong = null;
    target.llRoomGift = null;
    target.ivBgBig = null;
    target.ivSunshine = null;
    target.ivBgTree = null;
    // The eight gv fields and rlDayGif are cleared as well. iv_chat_close has no line because bind
    // stored no field for it.
    target.gvYuyanCunmin = null;
    target.gvShouwei = null;
    target.gvNvwu = null;
    target.gvSaoba = null;
    target.gvLieren = null;
    target.rlDayGif = null;
    target.gvWolf1 = null;
    target.gvWolf2 = null;
    // After this every bound field reads null, so code that runs after unbind and touches these
    // fields must check for null first.
    target.gvWolf3 = null;
  }
}
