/*
 * Feeds a ViewPager the fragments of the caller's list, with page i being fragmentList.get(i). The
 * list is kept by reference, so getCount follows its size at each call.
 */
package cn.privevan.kllrs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 战绩结算页的两页：按传入的顺序展示 fragmentList 里的 Fragment。
 */
public class GameResultFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public GameResultFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
