/*
 * Binds the history battle screen's views to its fields: `iv_back` and `history_recyclerview` are
 * looked up in the inflated layout and cast, and clicks on `iv_back` go through a debouncing
 * listener to `target.onClick`.
 */
package cn.privevan.kllrs.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

public class HistoryBattleResultActivity$$ViewBinder<T extends HistoryBattleResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.history_recyclerview, "field 'historyRecyclerview'");
        target.historyRecyclerview = finder.castView(view, R.id.history_recyclerview, "field 'historyRecyclerview'");
    }

    /**
     * Clears both fields set in `bind`. After this the activity must not touch `ivBack` or
     * `historyRecyclerview` until it is bound again.
     */
    @Override public void unbind(T target) {
        target.ivBack = null;
        target.historyRecyclerview = null;
    }
}
