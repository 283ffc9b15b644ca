/*
 * A horizontal bar of four tabs, inflated from a layout, whose selection is held in currentIndex
 * and mirrored on each tab's selected flag and title colour. A user click goes through onClick,
 * which restyles through onTabClick and then tells the listener. Code that switches pages itself
 * calls onTabClick directly, so no notice is sent. The constructor selects tab 0 before any
 * listener can be set, so that first selection never reaches a listener.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privevan.kllrs.R;

/**
 * 首页底部tab：0大厅，1好友，2附近，3我的。点中新的tab时通知监听。
 */
public class BottomTab extends LinearLayout implements View.OnClickListener {

    /**
     * Tab containers and their titles share indices 0 to 3; onTabClick and onClick index both
     * arrays with the same counter.
     */
    private View[] tabs;
    private TextView[] titles;
    /**
     * Index last styled as selected; onClick compares against it to drop clicks on the tab already
     * shown.
     */
    private int currentIndex = 0;
    private OnTabSelectedListenner listener;

    public BottomTab(Context context) {
        this(context, null);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_tab, this, true);
        tabs = new View[]{findViewById(R.id.rl_tab_index), findViewById(R.id.rl_tab_friend),
                findViewById(R.id.rl_tab_nearby), findViewById(R.id.rl_tab_me)};
        titles = new TextView[]{(TextView) findViewById(R.id.tv_tab_index), (TextView) findViewById(R.id.tv_tab_friend),
                (TextView) findViewById(R.id.tv_tab_nearby), (TextView) findViewById(R.id.tv_tab_me)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        onTabClick(0);
    }

    public void setOnTabSelectedListenner(OnTabSelectedListenner listener) {
        this.listener = listener;
    }

    /**
     * 只切换tab的选中样式，不通知监听（调用方自己切换页面）
     */
    public void onTabClick(int index) {
        // index is not range-checked: a value outside 0 to 3 is recorded but leaves every tab
        // unselected and grey.
        currentIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            titles[i].setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.ph_yellow : R.color.text_light));
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked tab by reference; a view that is not one of the four matches nothing.
        for (int i = 0; i < tabs.length; i++) {
            // 点已选中的tab不重复通知
            if (tabs[i] == v && i != currentIndex) {
                onTabClick(i);
                if (listener != null) {
                    listener.onTabSelected(i);
                }
                break;
            }
        }
    }

    public interface OnTabSelectedListenner {
        void onTabSelected(int i);
    }
}
