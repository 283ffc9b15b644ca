/*
 * Fills the four @Bind fields of RoomChatAdapter.HintViewHolder, the hint text plus the
 * achievement layout and its two images, from the row view, and sets them back to null in unbind.
 */
package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

public class RoomChatAdapter$HintViewHolder$$ViewBinder<T extends RoomChatAdapter.HintViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and then cast to the field's declared type, so a missing
    // id or a view of another class stops binding with an error naming the field.
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.rl_player_achievement, "field 'rlPlayerAchievement'");
    target.rlPlayerAchievement = finder.castView(view, R.id.rl_player_achievement, "field 'rlPlayerAchievement'");
    view = finder.findRequiredView(source, R.id.iv_achievement_circle, "field 'ivAchievementCircle'");
    target.ivAchievementCircle = finder.castView(view, R.id.iv_achievement_circle, "field 'ivAchievementCircle'");
    view = finder.findRequiredView(source, R.id.iv_achievement_icon, "field 'ivAchievementIcon'");
    target.ivAchievementIcon = finder.castView(view, R.id.iv_achievement_icon, "field 'ivAchievementIcon'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the holder drop its references to the row's views.
    target.tvHint = null;
    target.rlPlayerAchievement = null;
    target.ivAchievementCircle = null;
    target.ivAchievementIcon = null;
  }
}
