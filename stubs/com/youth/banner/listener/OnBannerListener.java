// Stand-in for the Banner library (image carousel view): told which page was clicked; see README.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
