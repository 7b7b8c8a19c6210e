/*
 * Builds a vertical list of info buttons from a page list loaded in the background. start asks the
 * hosting activity to start the loader, with this view as its callbacks; onLoadFinished then
 * replaces the view's children with margin strips and a button per titled page. Each button
 * carries its page as a tag, and a click turns that page into a route URI posted on the event bus.
 * Positions order this container among others through compareTo.
 */
package de.brirevik.screens.start.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;
import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.container.IContainer;
import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.model.staticcontent.Page;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.ui.InfoButton;
import de.brirevik.ui.MarginView;
import de.brirevik.util.CMSPageHelper;

public class InfoContainer extends LinearLayout implements View.OnClickListener, LoaderManager.LoaderCallbacks<Page>, IContainer {

	private int position;

	public InfoContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public InfoContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InfoContainer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

	}

	@Override
	public void start() {
		// Only a context that implements IActivity can start the loader; in any other context the
		// container stays empty.
		if (getContext() instanceof IActivity) {
			((IActivity) getContext()).initLoader(R.id.loader_info, null, this, true);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is always a Page, because only buttons built in onLoadFinished use this
		// listener.
		Page p = (Page) v.getTag();

		String uri = CMSPageHelper.createRouteUri(p, getContext());

		// A page with no route URI is ignored, so nothing is tracked or posted.
		if (!TextUtils.isEmpty(uri)) {
			AnalyticsHelper.homeInfoTracker(p.id);
			EventBus.getDefault().post(new RouterEvent(uri));
		}
	}

	/**
	 * Loads the "info" static page from UpdateDAO on a background thread and keeps the last result
	 * in info.
	 */
	public static class InfoLoader extends AsyncTaskLoader<Page> {

		private Page info;

		public InfoLoader(Context context) {
			super(context);
		}

		@Override
		public Page loadInBackground() {
			info = UpdateDAO.instance(getContext()).getStaticPages("info");
			return info;
		}

		@Override
		protected void onStartLoading() {
			// A load is forced only while nothing has been loaded yet; once info is set, starting
			// the loader begins no new load.
			if (info == null) {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading() {
			// Attempt to cancel the current load task if possible.
			cancelLoad();
		}
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public int compareTo(IContainer another) {
		// Subtraction gives ascending order by position; for example, positions 2 and 5 give -3,
		// so 2 comes first.
		return position - another.getPosition();
	}

	@Override
	public Loader<Page> onCreateLoader(int id, Bundle args) {
		// The loader gets the application context rather than the view's own context.
		return new InfoLoader(getContext().getApplicationContext());
	}

	@Override
	public void onLoadFinished(Loader<Page> loader, Page data) {
		// Data without pages or a base URL leaves the current children in place instead of
		// clearing them.
		if (data != null && data.pages != null && data.pages.size() != 0 && !TextUtils.isEmpty(data.baseUrl)) {

			// Children are removed first, so a repeated delivery rebuilds the list rather than
			// appending to it.
			this.removeAllViews();

			this.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams infoContainerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			InfoContainer.this.setLayoutParams(infoContainerLayoutParams);

			// Three strips are stacked at the top: the clouds-coloured top margin, a silver
			// border, and a white large margin.
			MarginView m = new MarginView(getContext());
			m.setColorAndSize(R.color.clouds,
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) getContext().getResources().getDimension(R.dimen.info_top_margin));
			this.addView(m);

			m = new MarginView(getContext());
			m.setColorAndSize(R.color.silver_50,
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) getContext().getResources().getDimension(R.dimen.info_top_border));
			this.addView(m);

			m = new MarginView(getContext());
			m.setColorAndSize(R.color.white,
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) getContext().getResources().getDimension(R.dimen.large_view_margin));
			this.addView(m);

			String baseUrl = data.baseUrl;

			int i = 0;
			for (Page p : data.pages) {

				// Each child page gets the parent's base URL before it is used as a button tag.
				p.baseUrl = baseUrl;

				// Pages without title text get no button but still advance i.
				if (p.title != null && !TextUtils.isEmpty(p.title.text)) {
					InfoButton btn = new InfoButton(getContext());
					btn.setText(p.title.text);

					btn.setOnClickListener(this);
					btn.setTag(p);

					this.addView(btn);

					// i counts every page, titled or not. With 3 pages, a small margin follows the
					// buttons for indices 0 and 1 but not 2. If the last page has no title, a
					// margin still follows the button before it.
					if (i < data.pages.size() - 1) {
						m = new MarginView(getContext());
						m.setColorAndSize(R.color.white,
								ViewGroup.LayoutParams.MATCH_PARENT,
								(int) getContext().getResources().getDimension(R.dimen.small_view_margin));
						this.addView(m);
					}
				}

				i++;
			}

			// A medium white margin closes the list.
			m = new MarginView(getContext());
			m.setColorAndSize(R.color.white,
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) getContext().getResources().getDimension(R.dimen.medium_view_margin));
			this.addView(m);
		}
	}

	@Override
	public void onLoaderReset(Loader<Page> loader) {
	}
}
