/*
 * Binds the views of the "me" fragment's layout to MeFragment fields and sends their clicks to the
 * fragment's single onClick method. bind finds each view by resource id through the finder, casts
 * it to the field's declared type, and adds a debouncing listener to every view that takes clicks.
 * Six ids (rl_layout7, rl_layout5, rl_layout6, rl_layout3, rl_achievement, rl_backpack) get only a
 * listener and no field. unbind nulls the same thirteen fields that bind assigns, so the fragment
 * holds no view references after its view is destroyed.
 */
package cn.privevan.kllrs.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

/**
 * T is bounded by MeFragment, so a subclass of the fragment can also be passed as the target.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view that ButterKnife.bind(this, view) is given. findRequiredView fails
     * with an error if an id is missing from the layout, and the quoted description names the
     * field or method in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the click handler, so the same View instance is
        // assigned and listened to.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        // A debouncing listener drops a click that arrives before the previous click has been
        // re-enabled on the main thread, so a fast double tap does not start the same screen
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // p0 is the clicked view itself, so onClick can pick its branch from p0.getId().
                target.onClick(p0);
            }
        });
        // The single local view is reused for each lookup; each value is used only until the next
        // assignment.
        view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
        target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
        view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
        target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
        view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
        target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
        view = finder.findRequiredView(source, R.id.iv_space, "field 'ivSpace' and method 'onClick'");
        target.ivSpace = finder.castView(view, R.id.iv_space, "field 'ivSpace'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
        target.tvLogout = finder.castView(view, R.id.tv_logout, "field 'tvLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_num_game, "field 'tvNumGame'");
        target.tvNumGame = finder.castView(view, R.id.tv_num_game, "field 'tvNumGame'");
        view = finder.findRequiredView(source, R.id.shenglv, "field 'shenglv'");
        target.shenglv = finder.castView(view, R.id.shenglv, "field 'shenglv'");
        view = finder.findRequiredView(source, R.id.rl_layout8, "field 'rlLayout8' and method 'onClick'");
        target.rlLayout8 = finder.castView(view, R.id.rl_layout8, "field 'rlLayout8'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_layout4, "field 'rlLayout4' and method 'onClick'");
        target.rlLayout4 = finder.castView(view, R.id.rl_layout4, "field 'rlLayout4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rlLayout1 is bound as a field only; it has no click handler.
        view = finder.findRequiredView(source, R.id.rl_layout1, "field 'rlLayout1'");
        target.rlLayout1 = finder.castView(view, R.id.rl_layout1, "field 'rlLayout1'");
        view = finder.findRequiredView(source, R.id.tv_achievement_count, "field 'tvAchievementCount'");
        target.tvAchievementCount = finder.castView(view, R.id.tv_achievement_count, "field 'tvAchievementCount'");
        view = finder.findRequiredView(source, R.id.tv_current_achievement, "field 'tvCurrentAchievement'");
        target.tvCurrentAchievement = finder.castView(view, R.id.tv_current_achievement, "field 'tvCurrentAchievement'");
        // From here on, ids are bound for clicks only. If the layout lacks any of them, bind still
        // fails, even though no field depends on it.
        view = finder.findRequiredView(source, R.id.rl_layout7, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_layout5, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_layout6, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_layout3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_achievement, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_backpack, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners set in bind are not removed.
     */
    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.tvGrade = null;
        target.tvNick = null;
        target.tvId = null;
        target.ivSpace = null;
        target.tvLogout = null;
        target.tvNumGame = null;
        target.shenglv = null;
        target.rlLayout8 = null;
        target.rlLayout4 = null;
        target.rlLayout1 = null;
        target.tvAchievementCount = null;
        target.tvCurrentAchievement = null;
    }
}
