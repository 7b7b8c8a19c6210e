/*
 * Shows one contact card per exhibitor linked to an event, plus a link to the first exhibitor's
 * detail page, and hides itself and viewToHide when there are none. The LoaderManager drives it:
 * onCreateLoader records the analytics TrackType from the bundle's "type" and "id" and builds a
 * ContactLoader. The loader's background query result arrives in onLoadFinished, and setContact
 * renders it. The website, phone and email handlers post RouterEvents on the default EventBus and
 * report to AnalyticsHelper with the shared trackType, which is read at click time, not when the
 * handler is created.
 */
package de.brirevik.screens.exhibitor.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.BaseAsyncTaskLoader;
import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.ui.LabeledContainer;
import de.brirevik.ui.SingleLinkView;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.StringUtils;
import de.brirevik.util.ViewGroupUtils;

import java.util.List;

public class ContactContainer extends LabeledContainer implements LoaderManager.LoaderCallbacks<List<Exhibitor>>, Trackable
{
    /**
     * Shared by all click handlers and by the exhibitor link. It stays null until setTrackType
     * runs, either from onCreateLoader when the bundle carries both "id" and "type", or from
     * outside.
     */
    private TrackType trackType;

    public ContactContainer(Context context)
    {
        super(context);
        init();
    }

    /**
     * @param context The context to create the view with.
     * @param inflate Set this true if {@link #init()} should be run for this view.
     */
    public ContactContainer(Context context, boolean inflate)
    {
        // With inflate false, init is skipped; init has an empty body here, so both paths leave
        // the view in the same state.
        super(context);
        if (inflate)
        {
            init();
        }
    }

    public ContactContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ContactContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }


    private void init()
    {
    }

    @Override
    public Loader<List<Exhibitor>> onCreateLoader(int loaderId, Bundle bundle)
    {
        // A TrackType needs both keys; without them the previous trackType, possibly null, stays
        // in use. The bundle itself goes to the loader unchanged.
        if (bundle != null && bundle.containsKey("id") && bundle.containsKey("type"))
        {
            setTrackType(new TrackType(bundle.getString("type"), new String[]{bundle.getString("id")}));
        }
        return new ContactLoader(getContext(), bundle);
    }

    @Override
    public void onLoadFinished(Loader<List<Exhibitor>> loader, List<Exhibitor> data)
    {
        setContact(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Exhibitor>> loader)
    {
    }

    /**
     * Rebuilds the cards from scratch on every non-empty call. For null or empty input it sets
     * this view and the inherited viewToHide to GONE and returns at once, so cards from an earlier
     * load stay in container but are hidden. For a list of n exhibitors, n cards are added in list
     * order, followed by one exhibitor link.
     */
    public void setContact(final List<Exhibitor> exhibitors)
    {
        if (exhibitors == null || exhibitors.isEmpty())
        {
            setVisibility(GONE);
            if (viewToHide != null)
            {
                viewToHide.setVisibility(GONE);
            }
            return;
        }
        // Shown again after an earlier empty result hid them.
        setVisibility(VISIBLE);
        if (viewToHide != null)
        {
            viewToHide.setVisibility(VISIBLE);
        }
        //remove all previous contacts
        container.removeAllViews();
        for (final Exhibitor exhibitor : exhibitors)
        {
            // The layout gets this view as parent only for its layout parameters, since
            // attachToRoot is false; addChildView below attaches the card.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_contact_detail_layout, this, false);
            final ContactViewHolder contactViewHolder = new ContactViewHolder(view);

            contactViewHolder.contactName.setText(StringUtils.formatString(exhibitor.shortName));
            // Street with number here, and zip with city on the next line, each fill one TextView
            // from two separate fields.
            ViewGroupUtils.setHTML(contactViewHolder.contactStreet, new String[]{exhibitor.street, exhibitor.street_number});
            ViewGroupUtils.setHTML(contactViewHolder.contactZipCity, new String[]{exhibitor.zip, exhibitor.city});
            ViewGroupUtils.setHTML(contactViewHolder.contactCountry, StringUtils.formatString(exhibitor.country));
            //if no webpage available, hide this link
            if (!TextUtils.isEmpty(exhibitor.url))
            {
                // The listener captures this loop's exhibitor, so each card routes to its own url.
                contactViewHolder.contactWebsite.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.detailWebsiteTrack(trackType);
                        EventBus.getDefault().post(new RouterEvent(exhibitor.url));
                    }
                });
                contactViewHolder.contactWebsite.setVisibility(VISIBLE);
            }
            else
            {
                contactViewHolder.contactWebsite.setVisibility(GONE);
            }
            // A false result from setHTML hides the phone label, and the number gets no click
            // handler; an exhibitor without a contact object shows neither phone nor mail.
            if (!ViewGroupUtils.setHTML(contactViewHolder.contactPhone, exhibitor.contact != null ? exhibitor.contact.phone : null))
            {
                contactViewHolder.contactPhoneText.setVisibility(GONE);
            }
            else
            {
                contactViewHolder.contactPhoneText.setVisibility(VISIBLE);
                contactViewHolder.contactPhone.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.detailPhoneTrack(trackType);
                        // Example: the phone value 0301234 becomes the route "tel/0301234".
                        EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("tel/^1", exhibitor.contact.phone).toString()));
                    }
                });
            }
            //if no email available, hide
            if (exhibitor.contact == null || TextUtils.isEmpty(exhibitor.contact.email))
            {
                contactViewHolder.contactEmail.setVisibility(GONE);
            }
            else
            {
                contactViewHolder.contactEmail.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.detailMailTrack(trackType);
                        // The address travels in a Bundle under Intent.EXTRA_EMAIL, Android's
                        // standard extra key for recipient addresses, to the "mail" route.
                        EventBus.getDefault().post(new RouterEvent("mail",
                                CommonUtil.bundle(Intent.EXTRA_EMAIL, exhibitor.contact.email)));
                    }
                });
            }
            addChildView(view);
        }
        //add link to exhibitor detail page
        addExhibitorLink(exhibitors);
    }

    /**
     * Adds one link to the detail page of the first exhibitor only. For example, id 42 gives the
     * route "exhibitor/42". setContact calls this only after its empty check, so get(0) always
     * finds an element.
     */
    private void addExhibitorLink(List<Exhibitor> exhibitors)
    {
        SingleLinkView exhibitorLink = new SingleLinkView(getContext(), R.layout.custom_detail_single_link_layout_nomargin);
        exhibitorLink.setContent(
                R.string.event_detail_exhibitor_header,
                TextUtils.expandTemplate("exhibitor/^1",
                        String.valueOf(exhibitors.get(0).getId())).toString());
        exhibitorLink.setBorderVisibility(VISIBLE);
        addChildView(exhibitorLink, 0, 0);
        // The link receives whatever trackType onCreateLoader set, which may be null.
        exhibitorLink.setTrackType(trackType);
    }

    class ContactViewHolder
    {
        @InjectView(R.id.exhibitor_detail_contact_view)
        View contactView;
        @InjectView(R.id.exhibitor_detail_contact_name)
        TextView contactName;
        @InjectView(R.id.exhibitor_detail_contact_street)
        TextView contactStreet;
        @InjectView(R.id.exhibitor_detail_contact_zip_city)
        TextView contactZipCity;
        @InjectView(R.id.exhibitor_detail_contact_country)
        TextView contactCountry;
        @InjectView(R.id.exhibitor_detail_contact_telephone_number)
        TextView contactPhone;
        @InjectView(R.id.exhibitor_detail_contact_telephone_text)
        TextView contactPhoneText;
        @InjectView(R.id.exhibitor_detail_contact_website)
        TextView contactWebsite;
        @InjectView(R.id.exhibitor_detail_contact_email)
        TextView contactEmail;

        public ContactViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Runs the exhibitor query off the main thread and reads type and id from the bundle given at
     * construction on every load. The bundle must not be null, because containsKey is called on it
     * directly.
     */
    public static class ContactLoader extends BaseAsyncTaskLoader<List<Exhibitor>>
    {
        private final Bundle bundle;

        public ContactLoader(Context context, Bundle bundle)
        {
            super(context);
            this.bundle = bundle;
        }

        @Override
        public List<Exhibitor> loadInBackground()
        {
            if (bundle.containsKey("type"))
            {
                // Only the "event/" type is handled, and its id selects the exhibitors of that
                // event. Any other type, or no type, returns null, and setContact treats that as
                // empty and hides the container.
                switch (bundle.getString("type"))
                {
                    case "event/":
                        return ExhibitorDAO.instance(getContext()).getExhibitorsByEvent(bundle.getString("id"));
                    default:
                        break;
                }
            }
            return null;
        }
    }

    /**
     * Stores the given object itself and overwrites its linkType with COMPANY_PROFILE, so the
     * caller's TrackType changes too. The argument must not be null.
     */
    @Override
    public void setTrackType(TrackType trackType)
    {
        this.trackType = trackType;
        this.trackType.linkType = AnalyticsHelper.COMPANY_PROFILE;
    }

    /**
     * Returns the shared instance, which is null until setTrackType has run.
     */
    @Override
    public TrackType getTrackType()
    {
        return trackType;
    }
}
