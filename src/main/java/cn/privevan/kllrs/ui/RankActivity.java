/*
 * Shows a two-page ranking screen whose tabs and pager stay in step. onCreate builds one
 * RankFragment per list and hands them to a pager adapter. A swipe reaches selectTab through the
 * page listener, and a tab tap only moves the pager, which then fires that same listener.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.GameResultFragmentPagerAdapter;
import cn.privevan.kllrs.ui.fragment.RankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜：全部玩家和好友两页，每页是一个 RankFragment
 */
public class RankActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_tab_all)
    TextView tvTabAll;
    @Bind(R.id.tv_tab_friend)
    TextView tvTabFriend;
    @Bind(R.id.vp_rank)
    ViewPager vpRank;

    /**
     * Page order is the tab index: 0 is the all-players list and 1 is the friends list. onClick
     * and selectTab both rely on this order.
     */
    private List<Fragment> pageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        pageList.add(RankFragment.newInstance(RankFragment.TYPE_ALL));
        pageList.add(RankFragment.newInstance(RankFragment.TYPE_FRIEND));
        vpRank.setAdapter(new GameResultFragmentPagerAdapter(getSupportFragmentManager(), pageList));
        vpRank.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page listener does not fire for the page shown at start, so tab 0 is marked here by
        // hand.
        selectTab(0);
    }

    /**
     * Marks exactly one tab as selected; any position other than 0 or 1 leaves both tabs
     * unselected.
     */
    private void selectTab(int position) {
        tvTabAll.setSelected(position == 0);
        tvTabFriend.setSelected(position == 1);
    }

    @OnClick({R.id.iv_back, R.id.tv_tab_all, R.id.tv_tab_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab_all:
                vpRank.setCurrentItem(0);
                break;
            case R.id.tv_tab_friend:
                vpRank.setCurrentItem(1);
                break;
        }
    }
}
