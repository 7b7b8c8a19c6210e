// Stand-in for the SmartAdServer SDK's com.smartadserver.android.library.SASBannerView: a banner view whose every load is answered "no ad".
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerView extends SASAdView {

    public SASBannerView(Context context) {
        super(context);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
        answerNoAd(handler);
    }
}
