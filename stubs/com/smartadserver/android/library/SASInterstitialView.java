// Stand-in for the SmartAdServer SDK's com.smartadserver.android.library.SASInterstitialView: an interstitial whose every load is answered "no ad".
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.ui.SASAdView;

public class SASInterstitialView extends SASAdView {

    public SASInterstitialView(Context context) {
        super(context);
    }

    public SASInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayAndPrefetchAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
        answerNoAd(handler);
    }
}
