package com.youth.banner.listener;

/** Part of the Banner stand-in (see Banner): a tap on a page. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
