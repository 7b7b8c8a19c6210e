/*
 * Loads and shows an interstitial ad and reports its life cycle to one optional listener. loadAd
 * passes the interstitial config ids and a language-only target to displayAndPrefetchAd, with this
 * view as the response handler. A completed load fires didLoadInterstitial, and setting the view
 * to GONE fires didCloseInterstitial.
 */
package de.brirevik.smartad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import de.brirevik.config.Config;
import de.brirevik.hm.R;

public class AdInterstitialView extends SASInterstitialView implements
		SASAdView.AdResponseHandler {

	private static final String TAG = AdInterstitialView.class.getSimpleName();

	public interface AdInterstitialViewListener {
		public void didCloseInterstitial();

		public void didLoadInterstitial();
	}

	private AdInterstitialViewListener listener;

	public AdInterstitialView(Context context) {
		super(context);
		init();
	}

	public AdInterstitialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setListener(AdInterstitialViewListener listener) {
		this.listener = listener;
	}

	private void init() {
	}

	/**
	 * Discards the clicked URL and hands null to the library's open.
	 */
	@Override
	public void open(String s) {
		super.open(null);
	}

	public void loadAd() {
		SmartAdConfig config = Config.instance(getContext())
				.getInterstitialConfig();
		String target = "lang=" + getAppLanguage();
		Log.d(TAG, "loading interstitial...");
		displayAndPrefetchAd(config.siteID, config.pageID, config.formatID,
				true, target, this);
	}

	public String getAppLanguage() {
		return getContext().getString(R.string.locale_language);

	}

	/**
	 * Every call with GONE reaches the listener, so a repeated GONE reports a close each time.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.GONE && listener != null) {
			listener.didCloseInterstitial();
		}
	}

	@Override
	public void adLoadingCompleted(SASAdElement sasAdElement) {
		if (listener != null) {
			listener.didLoadInterstitial();
		}
	}

	/**
	 * A failed load reports nothing to the listener.
	 */
	@Override
	public void adLoadingFailed(Exception exception) {
	}

}
