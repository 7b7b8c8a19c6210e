/*
 * Shows wrapping rows of tappable social-network links for an exhibitor or a speaker, and stays
 * hidden until there is something to show. A LoaderManager drives it: onCreateLoader builds a
 * background loader that matches the stored links against the configured share types.
 * onLoadFinished then either hides the view or rebuilds the gallery rows from the results. Each
 * link is a text label in the configured font, and tapping it records a follow event and posts the
 * link URL as a RouterEvent.
 */
package de.brirevik.social.container;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.BaseAsyncTaskLoader;
import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.config.Config;
import de.brirevik.data.dao.ExhibitorLinksDAO;
import de.brirevik.data.dao.PersonLinksDAO;
import de.brirevik.data.model.ExhibitorLinks;
import de.brirevik.data.model.PersonLinks;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.social.SocialShare;

import java.util.ArrayList;
import java.util.List;

public class SocialShareView extends RelativeLayout implements
		LoaderManager.LoaderCallbacks<List<SocialShareView.SocialShareInfo>>, Trackable {

	@InjectView(R.id.layout_root)
	RelativeLayout layoutRoot;

	@InjectView(R.id.detail_social_share_gallery)
	LinearLayout socialShareGallery;

	@InjectView(R.id.detail_social_header)
	TextView socialShareGalleryTitle;

	/**
	 * Set from the loader's background thread according to the loader id, and read by every
	 * label's click handler. Clicks therefore track the most recently loaded exhibitor or speaker.
	 */
	private TrackType trackType;

	public SocialShareView(Context context) {
		super(context);
		init();
	}

	public SocialShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SocialShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Inflates into this view itself, so injection must follow inflation. Starting as GONE keeps
	 * the empty frame off screen until a load delivers links.
	 */
	protected void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.custom_social_share_view, this);
		ButterKnife.inject(this, this);
		setVisibility(View.GONE);
	}

	public void setTitle(int resID) {
		socialShareGalleryTitle.setText(resID);
	}

	public void setTitle(String string) {
		socialShareGalleryTitle.setText(string);
	}

	/**
	 * The constructor is private, so instances are only created inside SocialShareView.
	 */
	public class SocialShareInfo {
		public String url;
		public String iconText;

		private SocialShareInfo(String url, String iconText) {
			this.url = url;
			this.iconText = iconText;
		}
	}

	/**
	 * Lays the labels out left to right and starts a new row when the running width reaches the
	 * display width minus the root's horizontal padding. With a 1000 px budget and labels 400, 400
	 * and 300 wide, the first two share a row (800). The third brings the total to 1100, so it
	 * opens a second row and the total restarts at 300. Label margins are not counted.
	 */
	private void addSocialShareViews(List<SocialShareInfo> socialShares) {
		LinearLayout ll = generateSubParent();
		socialShareGallery.addView(ll);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int finalWidth = display.getWidth()
				- (layoutRoot.getPaddingLeft() + layoutRoot.getPaddingRight());
		int widthSoFar = 0;

		for (final SocialShareInfo ssi : socialShares) {

			TextView tv = new TextView(getContext());
			tv.setTextAppearance(getContext(), R.style.social_share_text);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = (int) getResources().getDimension(
					R.dimen.medium_view_margin);
			layoutParams.bottomMargin = (int) getResources().getDimension(
					R.dimen.small_view_margin);
			tv.setLayoutParams(layoutParams);

			tv.setPadding(
					(int) getResources().getDimension(R.dimen.small_view_margin),
					0,
					(int) getResources().getDimension(R.dimen.small_view_margin),
					0);
			tv.setGravity(Gravity.CENTER);

			Typeface font = Config.instance(getContext()).getFont();
			tv.setTypeface(font);

			tv.setText(ssi.iconText);

			tv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AnalyticsHelper.detailFollowTrack(trackType);
					EventBus.getDefault().post(new RouterEvent(ssi.url));
				}
			});

			// Measures with unspecified constraints to get the label's natural width, padding
			// included, before it is attached.
			tv.measure(0, 0);
			widthSoFar += tv.getMeasuredWidth();
			if (widthSoFar >= finalWidth) {
				ll = generateSubParent();
				socialShareGallery.addView(ll);
				ll.addView(tv);
				widthSoFar = tv.getMeasuredWidth();
			} else {
				ll.addView(tv);
			}
		}
	}

	/**
	 * args must hold the owner's numeric id as a string under "id". It is parsed outside the try,
	 * so a missing or non-numeric value throws from here.
	 */
	@Override
	public Loader<List<SocialShareInfo>> onCreateLoader(final int id,
			Bundle args) {
		Loader<List<SocialShareInfo>> loader = null;
		final Long _id;
		_id = Long.valueOf(args.getString("id"));
		try {
			loader = new BaseAsyncTaskLoader<List<SocialShareInfo>>(
					getContext()) {

				@Override
				public List<SocialShareInfo> loadInBackground() {
					List<SocialShareInfo> socialShareInfos = new ArrayList<SocialShareInfo>();

					// The loader id picks the owner type. Any other id returns an empty list and
					// leaves the track type unchanged.
					if (id == R.id.loader_exhibitor_links_list) {
						setTrackType(new TrackType("exhibitor/", _id));
						List<SocialShare> socialShares = Config.instance(
								getContext()).getSocialShare();
						List<ExhibitorLinks> exhibitorLinks = ExhibitorLinksDAO
								.instance(getContext()).getExhibitorLinksForExhibitor(
										Long.toString(_id));
						
						// only find and show links if they actually exist
						if (exhibitorLinks != null && exhibitorLinks.size() != 0 && socialShares != null && socialShares.size() != 0) {
							// Each link is paired with every share whose lower-cased name contains
							// the link's lower-cased type. The type "in" matches both "LinkedIn"
							// and "Instagram", which gives two labels for one URL.
							for (ExhibitorLinks el : exhibitorLinks) {
								for (SocialShare ss : socialShares) {
									if (!TextUtils.isEmpty(ss.name)
											&& !TextUtils.isEmpty(ss.iconText)
											&& !TextUtils.isEmpty(el.type)
											&& ss.name.toLowerCase().contains(
													el.type.toLowerCase())
											&& !TextUtils.isEmpty(el.url)) {
										socialShareInfos.add(new SocialShareInfo(
												el.url, ss.iconText));
									}
								}
							}
						} else {
							// onLoadFinished treats this null like an empty result.
							socialShareInfos = null;
						}
					} else if (id == R.id.loader_speaker_links_list) {
						setTrackType(new TrackType("speaker/", _id));
						List<SocialShare> socialShares = Config.instance(
								getContext()).getSocialShare();
						List<PersonLinks> speakerLinks = PersonLinksDAO
								.instance(getContext()).getPersonLinksForSpeaker(
										Long.toString(_id));

						// only find and show links if they actually exist
						if (speakerLinks != null &&  speakerLinks.size() != 0 && socialShares != null && socialShares.size() != 0) {
							for (PersonLinks pl : speakerLinks) {
								for (SocialShare ss : socialShares) {
									if (!TextUtils.isEmpty(ss.name)
											&& !TextUtils.isEmpty(ss.iconText)
											&& !TextUtils.isEmpty(pl.type)
											&& ss.name.toLowerCase().contains(
													pl.type.toLowerCase())
											&& !TextUtils.isEmpty(pl.url)) {
										socialShareInfos.add(new SocialShareInfo(
												pl.url, ss.iconText));
									}
								}
							}
						} else {
							socialShareInfos = null;
						}
					}
					return socialShareInfos;
				}
			};

		} catch (Exception ex) {
			Logs.e(ex);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<SocialShareInfo>> loader,
			List<SocialShareInfo> data) {

		// only show social-share view if info is not empty
		if (data == null || data.size() == 0) {
			setVisibility(View.GONE);
		} else {
			// Old rows are removed first, so a reload replaces the labels instead of adding to
			// them.
			socialShareGallery.removeAllViews();
			setVisibility(View.VISIBLE);
			addSocialShareViews(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<SocialShareInfo>> loader) {
	}

	/**
	 * Each row fills the gallery's width and takes the height of its labels.
	 */
	private LinearLayout generateSubParent() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(params);
		return row;
	}

	@Override
	public void setTrackType(TrackType trackType) {
		this.trackType = trackType;
	}

	@Override
	public TrackType getTrackType() {
		return trackType;
	}

}
