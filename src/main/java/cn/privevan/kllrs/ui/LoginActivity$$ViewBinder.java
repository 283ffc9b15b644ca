/*
 * Binds the login screen's five views to `LoginActivity`'s fields. `tv_change_account`,
 * `rl_server` and `iv_start_game` also get debouncing click listeners, which all call the same
 * `target.onClick`; that method tells them apart by view id. `tv_server` and `iv_test_url` are
 * bound only as fields, and the triple-tap listener on `iv_test_url` is set by
 * `LoginActivity.init`.
 */
package cn.privevan.kllrs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.privevan.kllrs.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // `findRequiredView` fails binding outright when the id is missing from the layout,
        // instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.tv_change_account, "field 'tvChangeAccount' and method 'onClick'");
        target.tvChangeAccount = finder.castView(view, R.id.tv_change_account, "field 'tvChangeAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_server, "field 'tvServer'");
        target.tvServer = finder.castView(view, R.id.tv_server, "field 'tvServer'");
        view = finder.findRequiredView(source, R.id.rl_server, "field 'rlServer' and method 'onClick'");
        target.rlServer = finder.castView(view, R.id.rl_server, "field 'rlServer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_start_game, "field 'ivStartGame' and method 'onClick'");
        target.ivStartGame = finder.castView(view, R.id.iv_start_game, "field 'ivStartGame'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // No listener is attached here; attaching one would conflict with the listener that
        // `LoginActivity.init` sets on this view.
        view = finder.findRequiredView(source, R.id.iv_test_url, "field 'ivTestUrl'");
        target.ivTestUrl = finder.castView(view, R.id.iv_test_url, "field 'ivTestUrl'");
    }

    /**
     * Clears every field that `bind` set. The click listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.tvChangeAccount = null;
        target.tvServer = null;
        target.rlServer = null;
        target.ivStartGame = null;
        target.ivTestUrl = null;
    }
}
