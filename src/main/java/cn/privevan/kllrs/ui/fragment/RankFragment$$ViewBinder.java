/*
 * Finds each widget of the inflated rank layout by id, casts it to its field's type and stores it
 * in the matching field of a RankFragment, and attaches click handlers to the three board-switch
 * images. bind has to run after the layout is inflated and before the fragment reads any of these
 * fields; RankFragment.onCreateView reaches it through ButterKnife.bind right after inflating.
 * unbind, reached through ButterKnife.unbind in onDestroyView, nulls the same fields, so code that
 * runs after the view is gone sees null instead of a detached widget.
 */
package cn.privevan.kllrs.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.view.RoundImgView;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; only the three clickable images need the raw View afterwards, to
    // attach their listeners.
    View view;
    view = finder.findRequiredView(source, R.id.iv_rank_caifu, "field 'ivRankCaifu' and method 'onClick'");
    target.ivRankCaifu = finder.castView(view, R.id.iv_rank_caifu, "field 'ivRankCaifu'");
    // Every tap on the caifu image ends in RankFragment.onClick, which tells the images apart only
    // by view id; the debouncing wrapper ignores taps that follow too quickly on one it has just
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_rank_renqi, "field 'ivRankRenqi' and method 'onClick'");
    target.ivRankRenqi = finder.castView(view, R.id.iv_rank_renqi, "field 'ivRankRenqi'");
    // Same forwarding for the renqi image; its id must match a case in RankFragment.onClick or the
    // tap does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The level image is bound both as a field and as a click source, hence the combined
    // description text.
    view = finder.findRequiredView(source, R.id.iv_rank_level, "field 'ivRankLevel' and method 'onClick'");
    target.ivRankLevel = finder.castView(view, R.id.iv_rank_level, "field 'ivRankLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rest have no listeners: the three podium slots (avatar, grade, nick, icon, content
    // each), the list, the user's own bottom row and its container.
    view = finder.findRequiredView(source, R.id.avatar_second, "field 'avatarSecond'");
    target.avatarSecond = finder.castView(view, R.id.avatar_second, "field 'avatarSecond'");
    view = finder.findRequiredView(source, R.id.tv_second_grade, "field 'tvSecondGrade'");
    target.tvSecondGrade = finder.castView(view, R.id.tv_second_grade, "field 'tvSecondGrade'");
    view = finder.findRequiredView(source, R.id.tv_second_nick, "field 'tvSecondNick'");
    target.tvSecondNick = finder.castView(view, R.id.tv_second_nick, "field 'tvSecondNick'");
    view = finder.findRequiredView(source, R.id.iv_second_icon, "field 'ivSecondIcon'");
    target.ivSecondIcon = finder.castView(view, R.id.iv_second_icon, "field 'ivSecondIcon'");
    view = finder.findRequiredView(source, R.id.tv_second_content, "field 'tvSecondContent'");
    target.tvSecondContent = finder.castView(view, R.id.tv_second_content, "field 'tvSecondContent'");
    view = finder.findRequiredView(source, R.id.avatar_first, "field 'avatarFirst'");
    target.avatarFirst = finder.castView(view, R.id.avatar_first, "field 'avatarFirst'");
    view = finder.findRequiredView(source, R.id.tv_first_grade, "field 'tvFirstGrade'");
    target.tvFirstGrade = finder.castView(view, R.id.tv_first_grade, "field 'tvFirstGrade'");
    view = finder.findRequiredView(source, R.id.tv_first_nick, "field 'tvFirstNick'");
    target.tvFirstNick = finder.castView(view, R.id.tv_first_nick, "field 'tvFirstNick'");
    view = finder.findRequiredView(source, R.id.iv_first_icon, "field 'ivFirstIcon'");
    target.ivFirstIcon = finder.castView(view, R.id.iv_first_icon, "field 'ivFirstIcon'");
    view = finder.findRequiredView(source, R.id.tv_first_content, "field 'tvFirstContent'");
    target.tvFirstContent = finder.castView(view, R.id.tv_first_content, "field 'tvFirstContent'");
    view = finder.findRequiredView(source, R.id.avatar_third, "field 'avatarThird'");
    target.avatarThird = finder.castView(view, R.id.avatar_third, "field 'avatarThird'");
    view = finder.findRequiredView(source, R.id.tv_third_grade, "field 'tvThirdGrade'");
    target.tvThirdGrade = finder.castView(view, R.id.tv_third_grade, "field 'tvThirdGrade'");
    view = finder.findRequiredView(source, R.id.tv_third_nick, "field 'tvThirdNick'");
    target.tvThirdNick = finder.castView(view, R.id.tv_third_nick, "field 'tvThirdNick'");
    view = finder.findRequiredView(source, R.id.iv_third_icon, "field 'ivThirdIcon'");
    target.ivThirdIcon = finder.castView(view, R.id.iv_third_icon, "field 'ivThirdIcon'");
    view = finder.findRequiredView(source, R.id.tv_third_content, "field 'tvThirdContent'");
    target.tvThirdContent = finder.castView(view, R.id.tv_third_content, "field 'tvThirdContent'");
    // rvRank is the field the fragment's network reply handlers test for null to tell whether the
    // view still exists.
    view = finder.findRequiredView(source, R.id.rv_rank, "field 'rvRank'");
    target.rvRank = finder.castView(view, R.id.rv_rank, "field 'rvRank'");
    view = finder.findRequiredView(source, R.id.tv_me_rank, "field 'tvMeRank'");
    target.tvMeRank = finder.castView(view, R.id.tv_me_rank, "field 'tvMeRank'");
    view = finder.findRequiredView(source, R.id.avatar_me, "field 'avatarMe'");
    target.avatarMe = finder.castView(view, R.id.avatar_me, "field 'avatarMe'");
    view = finder.findRequiredView(source, R.id.tv_me_grade, "field 'tvMeGrade'");
    target.tvMeGrade = finder.castView(view, R.id.tv_me_grade, "field 'tvMeGrade'");
    view = finder.findRequiredView(source, R.id.tv_me_nick, "field 'tvMeNick'");
    target.tvMeNick = finder.castView(view, R.id.tv_me_nick, "field 'tvMeNick'");
    view = finder.findRequiredView(source, R.id.iv_me_icon, "field 'ivMeIcon'");
    target.ivMeIcon = finder.castView(view, R.id.iv_me_icon, "field 'ivMeIcon'");
    view = finder.findRequiredView(source, R.id.tv_me_content, "field 'tvMeContent'");
    target.tvMeContent = finder.castView(view, R.id.tv_me_content, "field 'tvMeContent'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
  }

  @Override
  public void unbind(T target) {
    target.ivRankCaifu = null;
    target.ivRankRenqi = null;
    target.ivRankLevel = null;
    target.avatarSecond = null;
    target.tvSecondGrade = null;
    target.tvSecondNick = null;
    target.ivSecondIcon = null;
    target.tvSecondContent = null;
    target.avatarFirst = null;
    target.tvFirstGrade = null;
    target.tvFirstNick = null;
    target.ivFirstIcon = null;
    target.tvFirstContent = null;
    target.avatarThird = null;
    target.tvThirdGrade = null;
    target.tvThirdNick = null;
    target.ivThirdIcon = null;
    target.tvThirdContent = null;
    // Once rvRank is null, late replies in RankFragment.getRankList return early instead of
    // updating a dead list.
    target.rvRank = null;
    target.tvMeRank = null;
    target.avatarMe = null;
    target.tvMeGrade = null;
    target.tvMeNick = null;
    target.ivMeIcon = null;
    target.tvMeContent = null;
    target.llBottom = null;
  }
}
