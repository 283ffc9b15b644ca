/*
 * Connects FriendApplyActivity's annotated fields to views in its layout and routes clicks on the
 * back and add-friend icons to the activity's onClick. bind looks up each view by id through
 * findRequiredView and stores it in the target field. unbind clears the same three fields.
 */
package cn.privevan.kllrs.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

public class FriendApplyActivity$$ViewBinder<T extends FriendApplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClick(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_add_friend, "field 'ivAddFriend' and method 'onClick'");
        target.ivAddFriend = finder.castView(view, R.id.iv_add_friend, "field 'ivAddFriend'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClick(clickedView);
                    }
                });
        // The list is bound as a field only and gets no click listener.
        view = finder.findRequiredView(source, R.id.rv_invite, "field 'rvInvite'");
        target.rvInvite = finder.castView(view, R.id.rv_invite, "field 'rvInvite'");
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.ivAddFriend = null;
        target.rvInvite = null;
    }
}
