/*
 * Connects PersonalSpaceActivity's view fields to the views of its layout and sends clicks on
 * twelve of those views to the activity's single onClick(View). bind looks up each id through the
 * Finder, casts the view to the field's declared type and stores it on the target. For each
 * clickable view it then attaches a debouncing listener that passes the tapped view on to onClick.
 * unbind later clears all thirty-seven fields, so the activity no longer holds the views. The
 * fields are package-private in the activity, which is why this binder has to sit in the same
 * package.
 */
package cn.privevan.kllrs.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.view.RoundImgView;

/**
 * T is bounded by PersonalSpaceActivity, so the same binder also serves subclasses that inherit
 * these fields.
 */
public class PersonalSpaceActivity$$ViewBinder<T extends PersonalSpaceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in; the activity binds itself, so here it is the
   * activity. Every lookup is required, so a layout missing any of these ids makes bind fail with
   * that field's description string, and the fields after it are left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, and each assignment replaces the previous view. A
    // view's listener therefore has to be attached before the next findRequiredView call.
    View view;
    // The description names both the field and the method because this view feeds both. It is used
    // only in the failure message.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    // castView checks the found view against the field's type, RoundImgView here, and fails with
    // the description if the layout uses a different class for this id.
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches onClick once. doClick passes along the tapped view, and
    // onClick switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get no listener; only the field is set.
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_female_age, "field 'tvFemaleAge'");
    target.tvFemaleAge = finder.castView(view, R.id.tv_female_age, "field 'tvFemaleAge'");
    view = finder.findRequiredView(source, R.id.rl_female, "field 'rlFemale'");
    target.rlFemale = finder.castView(view, R.id.rl_female, "field 'rlFemale'");
    view = finder.findRequiredView(source, R.id.tv_male_age, "field 'tvMaleAge'");
    target.tvMaleAge = finder.castView(view, R.id.tv_male_age, "field 'tvMaleAge'");
    view = finder.findRequiredView(source, R.id.rl_male, "field 'rlMale'");
    target.rlMale = finder.castView(view, R.id.rl_male, "field 'rlMale'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_declaration, "field 'tvDeclaration'");
    target.tvDeclaration = finder.castView(view, R.id.tv_declaration, "field 'tvDeclaration'");
    view = finder.findRequiredView(source, R.id.tv_photos_num, "field 'tvPhotosNum'");
    target.tvPhotosNum = finder.castView(view, R.id.tv_photos_num, "field 'tvPhotosNum'");
    // rvPhotos is only cast to RecyclerView here. The activity attaches its adapter and layout
    // manager later.
    view = finder.findRequiredView(source, R.id.rv_photos, "field 'rvPhotos'");
    target.rvPhotos = finder.castView(view, R.id.rv_photos, "field 'rvPhotos'");
    // The back, gift, more, send-message, add-friend and remove-blacklist buttons all forward to
    // the same onClick, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_gift, "field 'ivGift' and method 'onClick'");
    target.ivGift = finder.castView(view, R.id.iv_gift, "field 'ivGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_send_msg, "field 'ivSendMsg' and method 'onClick'");
    target.ivSendMsg = finder.castView(view, R.id.iv_send_msg, "field 'ivSendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivAddFriend and ivRemoveBlack are bound whether or not they end up visible; the activity's
    // parseType only toggles their visibility.
    view = finder.findRequiredView(source, R.id.iv_add_friend, "field 'ivAddFriend' and method 'onClick'");
    target.ivAddFriend = finder.castView(view, R.id.iv_add_friend, "field 'ivAddFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_remove_black, "field 'ivRemoveBlack' and method 'onClick'");
    target.ivRemoveBlack = finder.castView(view, R.id.iv_remove_black, "field 'ivRemoveBlack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // giftrecord is bound as a plain field. The activity adds its own scroll listener to it for
    // paging.
    view = finder.findRequiredView(source, R.id.giftrecord, "field 'giftrecord'");
    target.giftrecord = finder.castView(view, R.id.giftrecord, "field 'giftrecord'");
    view = finder.findRequiredView(source, R.id.tv_renqi_month, "field 'tvRenqiMonth'");
    target.tvRenqiMonth = finder.castView(view, R.id.tv_renqi_month, "field 'tvRenqiMonth'");
    view = finder.findRequiredView(source, R.id.tv_renqi_sum, "field 'tvRenqiSum'");
    target.tvRenqiSum = finder.castView(view, R.id.tv_renqi_sum, "field 'tvRenqiSum'");
    view = finder.findRequiredView(source, R.id.tv_caifu_month, "field 'tvCaifuMonth'");
    target.tvCaifuMonth = finder.castView(view, R.id.tv_caifu_month, "field 'tvCaifuMonth'");
    view = finder.findRequiredView(source, R.id.tv_caifu_sum, "field 'tvCaifuSum'");
    target.tvCaifuSum = finder.castView(view, R.id.tv_caifu_sum, "field 'tvCaifuSum'");
    // The five ranking avatars, ivFirst to ivFive, also forward clicks. onClick maps each of them
    // to a list position from 0 to 4.
    view = finder.findRequiredView(source, R.id.iv_first, "field 'ivFirst' and method 'onClick'");
    target.ivFirst = finder.castView(view, R.id.iv_first, "field 'ivFirst'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_second, "field 'ivSecond' and method 'onClick'");
    target.ivSecond = finder.castView(view, R.id.iv_second, "field 'ivSecond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_third, "field 'ivThird' and method 'onClick'");
    target.ivThird = finder.castView(view, R.id.iv_third, "field 'ivThird'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_four, "field 'ivFour' and method 'onClick'");
    target.ivFour = finder.castView(view, R.id.iv_four, "field 'ivFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_five, "field 'ivFive' and method 'onClick'");
    target.ivFive = finder.castView(view, R.id.iv_five, "field 'ivFive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The score and nickname texts of the five ranking slots are display-only.
    view = finder.findRequiredView(source, R.id.tv_renqi_first, "field 'tvRenqiFirst'");
    target.tvRenqiFirst = finder.castView(view, R.id.tv_renqi_first, "field 'tvRenqiFirst'");
    view = finder.findRequiredView(source, R.id.tv_renqi_second, "field 'tvRenqiSecond'");
    target.tvRenqiSecond = finder.castView(view, R.id.tv_renqi_second, "field 'tvRenqiSecond'");
    view = finder.findRequiredView(source, R.id.tv_renqi_third, "field 'tvRenqiThird'");
    target.tvRenqiThird = finder.castView(view, R.id.tv_renqi_third, "field 'tvRenqiThird'");
    view = finder.findRequiredView(source, R.id.tv_renqi_four, "field 'tvRenqiFour'");
    target.tvRenqiFour = finder.castView(view, R.id.tv_renqi_four, "field 'tvRenqiFour'");
    view = finder.findRequiredView(source, R.id.tv_renqi_five, "field 'tvRenqiFive'");
    target.tvRenqiFive = finder.castView(view, R.id.tv_renqi_five, "field 'tvRenqiFive'");
    view = finder.findRequiredView(source, R.id.tv_nickname1, "field 'tvNickname1'");
    target.tvNickname1 = finder.castView(view, R.id.tv_nickname1, "field 'tvNickname1'");
    view = finder.findRequiredView(source, R.id.tv_nickname2, "field 'tvNickname2'");
    target.tvNickname2 = finder.castView(view, R.id.tv_nickname2, "field 'tvNickname2'");
    view = finder.findRequiredView(source, R.id.tv_nickname3, "field 'tvNickname3'");
    target.tvNickname3 = finder.castView(view, R.id.tv_nickname3, "field 'tvNickname3'");
    view = finder.findRequiredView(source, R.id.tv_nickname4, "field 'tvNickname4'");
    target.tvNickname4 = finder.castView(view, R.id.tv_nickname4, "field 'tvNickname4'");
    view = finder.findRequiredView(source, R.id.tv_nickname5, "field 'tvNickname5'");
    target.tvNickname5 = finder.castView(view, R.id.tv_nickname5, "field 'tvNickname5'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity keeps no view references
   * after unbinding. The click listeners stay attached to the views and still refer to the target.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvGrade = null;
    target.tvNick = null;
    target.tvFemaleAge = null;
    target.rlFemale = null;
    target.tvMaleAge = null;
    target.rlMale = null;
    target.tvLocation = null;
    target.tvDeclaration = null;
    target.tvPhotosNum = null;
    target.rvPhotos = null;
    target.ivBack = null;
    target.ivGift = null;
    target.ivMore = null;
    target.ivSendMsg = null;
    target.ivAddFriend = null;
    target.ivRemoveBlack = null;
    target.giftrecord = null;
    target.tvRenqiMonth = null;
    target.tvRenqiSum = null;
    target.tvCaifuMonth = null;
    target.tvCaifuSum = null;
    target.ivFirst = null;
    target.ivSecond = null;
    target.ivThird = null;
    target.ivFour = null;
    target.ivFive = null;
    target.tvRenqiFirst = null;
    target.tvRenqiSecond = null;
    target.tvRenqiThird = null;
    target.tvRenqiFour = null;
    target.tvRenqiFive = null;
    target.tvNickname1 = null;
    target.tvNickname2 = null;
    target.tvNickname3 = null;
    target.tvNickname4 = null;
    target.tvNickname5 = null;
  }
}
