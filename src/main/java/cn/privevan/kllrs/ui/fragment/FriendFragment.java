/*
 * Hosts three message pages in a ViewPager with matching tabs and reports page views to the
 * analytics agent. At most one page is open in the tracker at a time, held in pageName, because
 * startPage always closes the previous page first. Page changes, resume, pause, hide, show and
 * view teardown each route through startPage or endPage. A page is started only while this
 * fragment is resumed and visible, and its name comes from the child's fragmentCallBack.
 */
package cn.privevan.kllrs.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.GameResultFragmentPagerAdapter;
import cn.privevan.kllrs.ui.FriendApplyActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页第二个标签：消息、好友、黑名单三页（MsgViewPagerFragment），右上角进入好友申请。
 * 各页通过 fragmentCallBack 给出页面名，用于友盟的页面统计（Activity 的自动统计已关闭）。
 */
public class FriendFragment extends BaseFragment {
    @Bind(R.id.tv_tab_msg)
    TextView tvTabMsg;
    @Bind(R.id.tv_tab_friend)
    TextView tvTabFriend;
    @Bind(R.id.tv_tab_black)
    TextView tvTabBlack;
    @Bind(R.id.iv_friend_apply)
    ImageView ivFriendApply;
    @Bind(R.id.vp_friend)
    ViewPager vpFriend;

    /**
     * Built once in onCreate, so the same child fragments survive view re-creation. Index order
     * matches the tabs array and the click cases.
     */
    private List<Fragment> pageList = new ArrayList<>();
    private TextView[] tabs;
    // 正在统计的页面名，没有时为 null
    private String pageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageList.add(MsgViewPagerFragment.newInstance(MsgViewPagerFragment.TYPE_MSG));
        pageList.add(MsgViewPagerFragment.newInstance(MsgViewPagerFragment.TYPE_FRIEND));
        pageList.add(MsgViewPagerFragment.newInstance(MsgViewPagerFragment.TYPE_BLACK));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        ButterKnife.bind(this, view);
        // Same order as the pages, so tabs[i] marks page i.
        tabs = new TextView[]{tvTabMsg, tvTabFriend, tvTabBlack};
        vpFriend.setAdapter(new GameResultFragmentPagerAdapter(getChildFragmentManager(), pageList));
        vpFriend.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Swiping from page 0 to page 1 ends page 0's name, then starts page 1's.
                startPage();
            }
        });
        selectTab(0);
        return view;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    // 当前页的页面名在它的视图建好后才有
    private void startPage() {
        endPage();
        // vpFriend is null after unbind. A hidden or paused fragment must not open a page, because
        // onPause or onHiddenChanged has already closed it.
        if (vpFriend == null || isHidden() || !isResumed()) {
            return;
        }
        // A child whose view is not built yet has no callback, so nothing is started until the
        // next call.
        FragmentCallBack callBack = ((BaseFragment) pageList.get(vpFriend.getCurrentItem())).fragmentCallBack;
        if (callBack != null) {
            pageName = callBack.fragmentCallBack();
            MobclickAgent.onPageStart(pageName);
        }
    }

    private void endPage() {
        if (pageName != null) {
            MobclickAgent.onPageEnd(pageName);
            pageName = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 第一次显示时页面的视图要等 ViewPager 布局后才建好
        vpFriend.post(new Runnable() {
            @Override
            public void run() {
                startPage();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page on leaving, so each onPageStart gets its matching onPageEnd.
        endPage();
    }

    // MainActivity 切换标签时只隐藏/显示本页
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            endPage();
        } else {
            startPage();
        }
    }

    @OnClick({R.id.tv_tab_msg, R.id.tv_tab_friend, R.id.tv_tab_black, R.id.iv_friend_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_msg:
                vpFriend.setCurrentItem(0);
                break;
            case R.id.tv_tab_friend:
                vpFriend.setCurrentItem(1);
                break;
            case R.id.tv_tab_black:
                vpFriend.setCurrentItem(2);
                break;
            case R.id.iv_friend_apply:
                startActivity(new Intent(getActivity(), FriendApplyActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends tracking before the views are unbound, since startPage does nothing once vpFriend
        // is null.
        endPage();
        ButterKnife.unbind(this);
    }
}
