/*
 * Shows a banner ad that reloads itself every ten seconds while the view is attached to a window.
 * Attaching starts a Timer that calls loadAd at once and then at a fixed rate, and detaching
 * cancels it. Each load sends the banner config ids and the target string to the ad library with
 * one shared response handler. That handler shows and rescales the view on success and hides it on
 * failure. Taps on the ad go to the app's router over the event bus, and the library's own open is
 * never called.
 */
package de.brirevik.smartad;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.config.Config;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AdBannerView extends SASBannerView {
	private static final String TAG = AdBannerView.class.getSimpleName();

	private final long UPDATE_INTERVAL = 10000l;
	protected String scheme;
	SASAdView.AdResponseHandler bannerResponseHandler;

	private Timer updateTimer;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Kept between loads, so each timer reload reuses the keyword last set by loadBannerAd. When
	 * nothing has set it yet, loadAd fills in keyword=none.
	 */
	private String target;
	private Date start;

	public AdBannerView(Context context) {
		super(context);

		initializeBannerView();

	}

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initializeBannerView();
	}

	/**
	 * Tracks every tap, but only a non-empty target is posted as a RouterEvent for the app to
	 * open.
	 */
	@Override
	public void open(String s) {
		AnalyticsHelper.smartAdTracker(s);
		if (!TextUtils.isEmpty(s)) {
			EventBus.getDefault().post(new RouterEvent(s));
		}
	}

	private void initializeBannerView() {
		scheme = Config.instance(getContext()).getSettings().scheme;

		SASRotatingImageLoader loaderView = new SASRotatingImageLoader(
				getContext());
		loaderView.setBackgroundColor(getResources().getColor(
				R.color.ad_banner_background));
		setLoaderView(loaderView);

		// One handler serves every load. Both callbacks change the view through post, so the
		// change runs on the UI thread whichever thread delivers the callback.
		bannerResponseHandler = new SASAdView.AdResponseHandler() {

			@Override
			public void adLoadingCompleted(SASAdElement sasAdElement) {
				long time = (new Date().getTime()) - start.getTime();
				Log.d(TAG, "banner loaded in: " + time + " ms");
				showBanner(true);
				try {
					if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						changeViewSize(sasAdElement.getLandscapeWidth(),
								sasAdElement.getLandscapeHeight());
					} else {
						changeViewSize(sasAdElement.getPortraitWidth(),
								sasAdElement.getPortraitHeight());
					}
				} catch (Exception ex) {
					Logs.e(ex);
				}
			}

			@Override
			public void adLoadingFailed(Exception exception) {
				showBanner(false);
				Logs.e(TAG, "Banner loading failed: " + exception.getMessage());
			}

		};

	}

	/**
	 * The task runs on the Timer's own thread, not the UI thread. A new Timer is created on each
	 * attach because a cancelled Timer cannot be scheduled again.
	 */
	private void startTimer() {
		updateTimer = new Timer();
		updateTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				loadAd();
			}
		}, 0, UPDATE_INTERVAL);
	}

	private void stopTimer() {
		if (updateTimer != null) {
			updateTimer.cancel();
		}
	}

	/**
	 * Builds the target from the app language and the term, for example
	 * "lang=<language>;keyword=shoes", or keyword=none for null. It then loads at once instead of
	 * waiting for the next timer tick.
	 */
	public void loadBannerAd(String searchTerm) {
		Logs.i(TAG, "search key: " + searchTerm);
		if (searchTerm != null) {
			target = "lang=" + getAppLanguage() + ";keyword=" + searchTerm;
		} else {
			target = "lang=" + getAppLanguage() + ";keyword=none";
		}
		loadAd();
	}

	private void loadAd() {
		SmartAdConfig config = Config.instance(getContext()).getBannerConfig();

		start = new Date();
		if (TextUtils.isEmpty(target)) {
			target = "lang=" + getAppLanguage() + ";keyword=none";
		}
		loadAd(config.siteID, config.pageID, config.formatID, config.master,
				target, bannerResponseHandler);
		Logs.d(TAG, "loading new banner with target: " + target);
	}

	private String getAppLanguage() {
		return getContext().getString(R.string.locale_language);
	}

	/**
	 * Fills the measured width and scales the height by the same ratio. A 320x50 ad in a 1080-wide
	 * view gives a ratio of 3.375 and a height of 168 after truncating 168.75. The bottom rule
	 * only has effect inside a RelativeLayout parent.
	 */
	private void changeViewSize(int width, int height) {
		double sizingRatio = (double) viewWidth / width;

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				viewWidth, (int) (sizingRatio * height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		post(new Runnable() {

			@Override
			public void run() {
				setLayoutParams(params);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void showBanner(final boolean show) {
		post(new Runnable() {

			@Override
			public void run() {
				if (show) {
					AdBannerView.this.setVisibility(View.VISIBLE);
				} else {
					AdBannerView.this.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopTimer();
	}

}
