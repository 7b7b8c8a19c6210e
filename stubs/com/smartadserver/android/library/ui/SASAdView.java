// Stand-in for the SmartAdServer SDK's com.smartadserver.android.library.ui.SASAdView: an ad view that never gets an ad; every load is answered "no ad".
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;

public class SASAdView extends FrameLayout {

    public interface AdResponseHandler {

        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception exception);
    }

    private View loaderView;

    public SASAdView(Context context) {
        super(context);
    }

    public SASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoaderView(View loaderView) {
        this.loaderView = loaderView;
    }

    /**
     * Opens the click-through url of the shown ad. No ad is ever shown, so there is nothing to open.
     */
    public void open(String url) {
    }

    protected void answerNoAd(AdResponseHandler handler) {
        handler.adLoadingFailed(new Exception("no ad"));
    }
}
