// Stand-in for Banner 1.4.x (com.youth.banner.listener.OnBannerListener), which the registry does
// not serve: a tap on a slide, with the slide's index in the images list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
