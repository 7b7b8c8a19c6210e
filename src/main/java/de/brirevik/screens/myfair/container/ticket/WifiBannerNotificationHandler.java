/*
 * Supplies a banner whose headline and text come from string resources, shown only when the local
 * database holds at least one ticket. Tapping its link copies the first ticket's id to the
 * clipboard as plain text labelled wifipassword and confirms with a snackbar. init must be called
 * first, since every other method uses the stored context.
 */
package de.brirevik.screens.myfair.container.ticket;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.data.dao.TicketDao;
import de.brirevik.data.model.Ticket;
import de.brirevik.hm.R;
import de.brirevik.notification.banner.IBannerNotificationHandler;
import de.brirevik.ui.snackbar.SnackBar;

import java.util.List;

public class WifiBannerNotificationHandler implements IBannerNotificationHandler {
	/** Holds the calling activities context. */
	private Context activityContext;

	@Override
	public void init(Context callingActivityContext) {
		this.activityContext = callingActivityContext;
	}

	@Override
	public String getHeadline() {
		return activityContext.getString(R.string.wlan_notification_headline);
	}

	@Override
	public String getText() {
		return activityContext.getString(R.string.wlan_notification_subheadline);
	}

	@Override
	public View.OnClickListener getOnCloseClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}

	/**
	 * Queries the database on every call; a null or empty list hides the banner.
	 */
	@Override
	public boolean isShown() {
		final List<Ticket> ticketList = TicketDao.instance(activityContext).getTickets();
		if (ticketList != null && ticketList.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onLinkClick() {
		// pass stays empty when there are no tickets; the clipboard is still overwritten with the
		// empty text, but the snackbar is skipped.
		String pass = "";
		List<Ticket> ticketList = TicketDao.instance(activityContext).getTickets();
		if (ticketList.size() > 0) {
			pass = ticketList.get(0)._id;
		}
		ClipboardManager clipboard = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("wifipassword", pass);
		clipboard.setPrimaryClip(clip);
		if (!TextUtils.isEmpty(pass))
			SnackBar.showSingleLineSnack(activityContext.getString(R.string.action_feedback_wlan_pw_copied), activityContext, 3000L);
		AnalyticsHelper.notificationTracker("WIFI");
		// Returns true after every link click, whether or not a password was copied.
		return true;
	}
}
