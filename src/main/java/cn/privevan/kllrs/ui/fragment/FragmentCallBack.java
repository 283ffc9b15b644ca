/*
 * Lets a page report its name for a host's page-view analytics.
 */
package cn.privevan.kllrs.ui.fragment;

/**
 * 页面向宿主提供的回调，返回该页面的标识
 */
public interface FragmentCallBack {
    String fragmentCallBack();
}
