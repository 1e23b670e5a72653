// Stand-in for the Banner 1.4 widget (not served by the registry in this API): told the position of a tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
