/*
 * Supplies the update banner. It decides visibility from the stored update config and the venue
 * state, takes the headline and text from string resources, and on a link click records an
 * analytics event and posts RouterEvent "update" on the default EventBus. init must run first,
 * because every other method except getOnCloseClickListener reads the context it stores.
 */
package de.brirevik.update;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.model.staticcontent.UpdateConfig;
import de.brirevik.hm.R;
import de.brirevik.notification.banner.IBannerNotificationHandler;
import de.brirevik.router.RouterEvent;
import de.brirevik.util.venuestate.VenueStateManager;

public class UpdateBannerNotificationHandler implements IBannerNotificationHandler
{

	private Context context;
	
	@Override
	public boolean isShown()
	{
		UpdateConfig conf = UpdateDAO.instance(context).getUpdateConfig();
		
		// Shown when a download is ready, or when an update is available and the venue state
		// allows updating.
		return  conf.downloadAvailable || 
				(conf.updateAvailable && VenueStateManager.instance(context).isUpdatePossible());
	}

	@Override
	public View.OnClickListener getOnCloseClickListener()
	{
		return new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
			}
			
		};
	}

	@Override
	public void init(Context context)
	{
		this.context = context;
	}

	@Override
	public String getText()
	{
		return context.getString(R.string.update_notification_subheadline);

	}

	@Override
	public String getHeadline()
	{
		return context.getString(R.string.update_notification_headline);
	}

	@Override
	public boolean onLinkClick()
	{
		// The click is tracked before the route event is posted.
		AnalyticsHelper.notificationTracker("Update");
		EventBus.getDefault().post(new RouterEvent("update"));
		return false;
	}

}
