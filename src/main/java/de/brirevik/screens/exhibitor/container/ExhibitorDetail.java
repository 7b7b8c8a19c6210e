/*
 * Shows the detail screen of one exhibitor as a stack of section views, filled from a background
 * load. init adds each section at a fixed index, and onFinishInflate wraps those same indexes in
 * view holders. onCreateLoader reads the exhibitor, its contact, persons, booth mapping, main
 * exhibitor and link counts from the DAOs into an ExhibitorDetailObject. onLoadFinished stores
 * that object in exhibitorObject and hands its parts to the set methods. The set methods, the
 * action sheet handlers and the contact click listeners all read exhibitorObject.exhibitor, so
 * they expect a load with an exhibitor to have finished.
 */
package de.brirevik.screens.exhibitor.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import de.BaseAsyncTaskLoader;
import de.BookmarkHelper;
import de.greenrobot.event.EventBus;
import de.brirevik.BaseDetail;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.config.Config;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.ContactDAO;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.dao.PoiAreaMappingDAO;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.Contact;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.Person;
import de.brirevik.data.model.PoiAreaMapping;
import de.brirevik.data.util.DateUtil;
import de.brirevik.data.util.Logs;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.map.MapWrapper;
import de.brirevik.router.RouterEvent;
import de.brirevik.services.image.PicassoHolder;
import de.brirevik.ui.BubbleView;
import de.brirevik.ui.ContactPersonListView;
import de.brirevik.ui.DetailFunctionView;
import de.brirevik.ui.ExpandableTextView;
import de.brirevik.ui.MarginView;
import de.brirevik.ui.SingleLineSingleLinkView;
import de.brirevik.ui.SingleLinkView;
import de.brirevik.ui.actionsheet.ActionSheet;
import de.brirevik.ui.actionsheet.ActionSheetFactory;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.StringUtils;
import de.brirevik.util.TextIcon;
import de.brirevik.util.ViewGroupUtils;

import java.util.Calendar;
import java.util.Iterator;

public class ExhibitorDetail extends BaseDetail implements LoaderManager.LoaderCallbacks<Object> {

    /** index 0 */
    private static final int DETAIL_TITLE = 0;
    /** index 1 */
    private static final int DETAIL_FUNCTION = 1;
    /** index 2 */
    private static final int CONTACT_PERSON = 2;
    /** index 3 */
    private static final int DETAIL_CONTACT = 3;
    /** index 4 */
    private static final int PROFILE = 4;
    /** index 5 */
    private static final int MARGIN_ONE = 5;
    /** index 6 */
    private static final int OTHER_EXHIBITOR = 6;
    /** index 7 */
    private static final int EVENT_LINK = 7;
    /** index 8 */
    private static final int MARGIN_TWO = 8;
    /** index 9 */
    private static final int MAIN_EXHIBITOR = 9;

    /**
     * Last loaded result. It stays null until onLoadFinished receives data and is replaced on
     * every later load.
     */
    private ExhibitorDetailObject exhibitorObject;
    /** detail data */
    private DetailTitleViewHolder detailTitleViewHolder;
    private DetailFunctionView.DetailFunctionViewHolder detailFunctionViewHolder;
    private ContactViewHolder contactViewHolder;
    private DetailPropertiesViewHolder profileViewHolder;
    private MainExhibitorViewHolder mainExhibitorViewHolder;
    /** divider */
    private MarginView marginTwo;
    /** other exhibitors, events and contact persons */
    private SingleLinkView otherExhibitorLink;
    private ContactPersonListView contactPersonView;
    private SingleLinkView eventLink;

    public ExhibitorDetail(final Context context) {
        super(context);
    }

    public ExhibitorDetail(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExhibitorDetail(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();

        // detail title
        final View detailTitleView = inflate(getContext(), R.layout.custom_exhibitor_detail_title_layout, null);
        // The holders built in onFinishInflate find this and the other inflated sections by the
        // same constants used here.
        addChildView(detailTitleView, DETAIL_TITLE);

        // function view
        final DetailFunctionView detailfunctionView = new DetailFunctionView(getContext());
        addChildView(detailfunctionView, DETAIL_FUNCTION);

        // contact person
        contactPersonView = new ContactPersonListView(getContext());
        addChildView(contactPersonView, CONTACT_PERSON);

        // detail contact
        final View contactView = inflate(getContext(), R.layout.custom_exhibitor_detail_contact_layout, null);
        addChildView(contactView, DETAIL_CONTACT);

        // detail properties
        final View profileView = inflate(getContext(), R.layout.custom_detail_properties_layout, null);
        addChildView(profileView, PROFILE);

        // margin one
        final MarginView marginView = new MarginView(getContext());
        // Transparent spacer whose height is the medium_view_margin dimension; getDimension
        // returns pixels as a float, and the int cast truncates them.
        marginView.setColorAndSize(R.color.transparent, ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.medium_view_margin));
        addChildView(marginView, MARGIN_ONE);

        // partner exhibitors
        otherExhibitorLink = new SingleLinkView(getContext(), R.layout.custom_detail_single_link_layout);
        // The bottom border set here is only the starting state; setOtherExhibitorsAndEventLink
        // sets both borders again on each load.
        otherExhibitorLink.setBottomBorderVisibility(View.VISIBLE);
        addChildView(otherExhibitorLink, OTHER_EXHIBITOR);

        // related events
        eventLink = new SingleLinkView(getContext(), R.layout.custom_detail_single_link_layout);
        eventLink.setBottomBorderVisibility(View.VISIBLE);
        addChildView(eventLink, EVENT_LINK);

        // margin two
        marginTwo = new MarginView(getContext());
        // Unlike the first spacer, this one is kept in a field because
        // setOtherExhibitorsAndEventLink hides it when neither link above it shows. Its height
        // comes from large_view_margin.
        marginTwo.setColorAndSize(R.color.transparent, ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.large_view_margin));
        addChildView(marginTwo, MARGIN_TWO);

        // main exhibitor
        final View mainExhibitor = inflate(getContext(), R.layout.custom_exhibitor_detail_main_exhibitor_layout, null);
        addChildView(mainExhibitor, MAIN_EXHIBITOR);
    }

    /**
     * Wraps the sections added in init in holders, looked up by index. The contact person list,
     * the two links and the second spacer are already kept as fields in init and need no holder.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // detail title
        detailTitleViewHolder = new DetailTitleViewHolder(getChildAt(DETAIL_TITLE));

        // detail function
        detailFunctionViewHolder = new DetailFunctionView.DetailFunctionViewHolder(getChildAt(DETAIL_FUNCTION));

        // contact
        contactViewHolder = new ContactViewHolder(getChildAt(DETAIL_CONTACT));

        // profile
        profileViewHolder = new DetailPropertiesViewHolder(getChildAt(PROFILE));

        // main exhibitor
        mainExhibitorViewHolder = new MainExhibitorViewHolder(getChildAt(MAIN_EXHIBITOR));
    }

    /**
     * Builds a loader for the exhibitor whose id arrives as a string under "id" in bundle. A
     * missing or non-numeric value throws NumberFormatException from Long.valueOf, which sits
     * outside the try. The loader queries the DAOs in loadInBackground and returns one
     * ExhibitorDetailObject. When no exhibitor row matches, exhibitor stays null and only contact,
     * persons and the counts are filled.
     */
    @Override
    public Loader<Object> onCreateLoader(final int loaderID, final Bundle bundle) {
        final Long id = Long.valueOf(bundle.getString("id"));
        BaseAsyncTaskLoader loader = null;
        try {
            loader = new BaseAsyncTaskLoader<Object>(getContext()) {
                @Override
                public Object loadInBackground() {
                    final ExhibitorDetailObject exhibitorDetailObject = new ExhibitorDetailObject();
                    exhibitorDetailObject.exhibitor = ExhibitorDAO.instance(getContext()).getExhibitor(id);
                    exhibitorDetailObject.contact = ContactDAO.instance(getContext()).getContactByExhibitor(id);
                    exhibitorDetailObject.persons = PersonDAO.instance(getContext()).getPersonByExhibitor(id);
                    // The booth mapping is looked up only for an exhibitor with a booth. Otherwise
                    // poiAreaMapping stays null, and showMapBubble passes that on as the
                    // navigation target.
                    if (exhibitorDetailObject.exhibitor != null && exhibitorDetailObject.exhibitor.boothID != null) {
                        exhibitorDetailObject.poiAreaMapping = PoiAreaMappingDAO.instance(getContext()).getBooth(exhibitorDetailObject.exhibitor.boothID);
                    }
                    if (exhibitorDetailObject.exhibitor != null) {
                        // mainExhibitor is filled only when parentExhibitorId is set. A value of
                        // -1 with a positive boothID asks getMainExhibitor for the booth's main
                        // exhibitor. For example, parent -1, booth 12 and a found exhibitor with
                        // _id 40 give getExhibitor(40), while a parent of 7 gives getExhibitor(7)
                        // directly. If no main exhibitor is found, getExhibitor is called with -1.
                        if (exhibitorDetailObject.exhibitor.parentExhibitorId != null) {
                            long parentExhibitorId = exhibitorDetailObject.exhibitor.parentExhibitorId;
                            // no parent set: look up the main exhibitor of the booth
                            if (parentExhibitorId == -1 && exhibitorDetailObject.exhibitor.boothID != null) {
                                if (exhibitorDetailObject.exhibitor.boothID > 0) {
                                    final Exhibitor parentExhibitor = ExhibitorDAO.instance(getContext()).getMainExhibitor(id, exhibitorDetailObject.exhibitor.boothID);
                                    if (parentExhibitor != null) {
                                        parentExhibitorId = parentExhibitor._id;
                                    }
                                }
                            }
                            exhibitorDetailObject.mainExhibitor = ExhibitorDAO.instance(getContext()).getExhibitor(parentExhibitorId);
                        }
                    }

                    // Both counts are queried even when the exhibitor itself was not found.
                    // setOtherExhibitorsAndEventLink decides from them whether each link shows.
                    exhibitorDetailObject.otherExhibitorCount = ExhibitorDAO.instance(getContext()).getPartnerExhibitorCount(id);
                    exhibitorDetailObject.eventCount = EventDAO.instance(getContext()).getEventCountForExhibitor(id);
                    return exhibitorDetailObject;
                }
            };
        } catch (final Exception ex) {
            // If creating the loader throws, the exception is logged and null is returned as the
            // loader.
            Logs.e(ex);
        }
        return loader;
    }

    /**
     * Replaces whatever the map overlay shows with one bubble for the exhibitor, placed at the
     * overlay's centre: a 400 by 300 overlay gives x 200, y 150 and z 1. The location text comes
     * from createLocationText with the area and POI names and the map_bubble_location_not_set
     * string. Navigation targets the loaded poiAreaMapping and is tracked under the exhibitor id.
     * A null boothID is passed to addChild as 1L. Without an overlay or an exhibitor, nothing
     * happens.
     */
    protected void showMapBubble(final ExhibitorDetailObject edo) {

        if (mapOverlayLayout != null && edo.exhibitor != null) {
            mapOverlayLayout.removeAllChildren();
            final BubbleView bubbleView = new BubbleView(getContext());
            bubbleView.setLocationText(CommonUtil.createLocationText(edo.exhibitor.areaName, edo.exhibitor.poiName, getContext().getString(R.string.map_bubble_location_not_set)));
            bubbleView.startNavigation.setTarget(edo.poiAreaMapping, new TrackType("exhibitor/", edo.exhibitor._id));
            final MapWrapper.Vec3 pixelLocation = new MapWrapper.Vec3(mapOverlayLayout.getWidth() / 2f, mapOverlayLayout.getHeight() / 2f, 1);

            mapOverlayLayout.addChild(bubbleView, (edo.exhibitor.boothID == null) ? 1L : edo.exhibitor.boothID, 3L, pixelLocation.getX(),
                    pixelLocation.getY(), pixelLocation.getZ());
            mapOverlayLayout.updateChildren();
        }
    }

    /**
     * Ignores a null result or one without an exhibitor, leaving the views as they were.
     * exhibitorObject is stored first because setExhibitorHeader, setMainExhibitor,
     * setOtherExhibitorsAndEventLink and the click listeners read exhibitorObject.exhibitor rather
     * than only their arguments. setExhibitorHeader sets the track type before setExhibitorProfile
     * runs, and setExhibitorProfile's setContent reads getTrackType.
     */
    @Override
    public void onLoadFinished(final Loader<Object> loader, final Object data) {
        if (data != null) {
            exhibitorObject = (ExhibitorDetailObject) data;
            if (exhibitorObject.exhibitor != null) {
                setExhibitorHeader(exhibitorObject.exhibitor);
                contactPersonView.setTrackType(new TrackType("exhibitor/", exhibitorObject.exhibitor.getId()));
                contactPersonView.setContactDetail(exhibitorObject.persons);
                setExhibitorContactDetail(exhibitorObject.exhibitor, exhibitorObject.contact);
                setExhibitorHeader(exhibitorObject.exhibitor);
                setExhibitorProfile(StringUtils.formatString(exhibitorObject.exhibitor.profile));
                setDetailFunction(exhibitorObject.exhibitor);
                setMainExhibitor(exhibitorObject.mainExhibitor);
                showMapBubble(exhibitorObject);
                setOtherExhibitorsAndEventLink(exhibitorObject.exhibitor.getId(), exhibitorObject.otherExhibitorCount, exhibitorObject.eventCount);
            }
        }
    }

    /**
     * A reset leaves the views and exhibitorObject unchanged.
     */
    @Override
    public void onLoaderReset(final Loader<Object> loader) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Fills the address block and counts how many optional rows it shows; the name is always set
     * but not counted. Each helper gets View.GONE for missing content, and a true result counts
     * one row, as the phone branch reads it. The website url goes into the view's tag, where
     * ContactViewHolder's listener finds it. If no row shows, the whole block is hidden; for
     * example, only a country gives contentCount 1 and a visible block.
     */
    private void setExhibitorContactDetail(final Exhibitor exhibitor, final Contact contactPerson) {
        int contentCount = 0;
        contactViewHolder.contactName.setText(StringUtils.formatString(exhibitor.name));

        // street
        if (ViewGroupUtils.setTextWithVisibility(contactViewHolder.contactStreet, StringUtils.formatString(exhibitor.street) + " " + StringUtils.formatString(exhibitor.street_number), View.GONE)) {
            contentCount++;
        }

        // zip
        if (ViewGroupUtils.setTextWithVisibility(contactViewHolder.contactZipCity, StringUtils.formatString(exhibitor.zip) + " " + StringUtils.formatString(exhibitor.city), View.GONE)) {
            contentCount++;
        }

        // country
        if (ViewGroupUtils.setTextWithVisibility(contactViewHolder.contactCountry, StringUtils.formatString(exhibitor.country), View.GONE)) {
            contentCount++;
        }

        // website
        if (ViewGroupUtils.setTagWithVisibility(contactViewHolder.contactWebsite, StringUtils.formatString(exhibitor.url), View.GONE)) {
            contentCount++;
        }

        // contact person phone
        if (contactPerson != null) {
            // The phone views are touched only when a contact exists; with a null contact they
            // keep their earlier visibility. When the number shows, its label is shown too, and
            // the number is stored as the tag that the phone click listener turns into a tel
            // route.
            if (!ViewGroupUtils.setTextWithVisibility(contactViewHolder.contactPhone, contactPerson.phone, View.GONE)) {
                contactViewHolder.contactPhoneText.setVisibility(View.GONE);
            } else {
                contentCount++;
                contactViewHolder.contactPhoneText.setVisibility(View.VISIBLE);
                contactViewHolder.contactPhone.setTag(contactPerson.phone);
            }
        }
        if (contentCount != 0) {
            contactViewHolder.contactView.setVisibility(View.VISIBLE);
        } else {
            contactViewHolder.contactView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the track type from exhibitorObject, so exhibitorObject must already hold this
     * exhibitor. The logo is loaded from exhibitor.logo, center-cropped and resized to 64 dp
     * square, converted to pixels. initBookmark runs before exhibitor.getBookmark() is read below.
     */
    private void setExhibitorHeader(final Exhibitor exhibitor) {
        setTrackType(new TrackType("exhibitor/", exhibitorObject.exhibitor.getId()));
        // exhibitor name
        detailTitleViewHolder.exhibitorName.setText(StringUtils.formatString(exhibitor.shortName));
        // exhibitor location
        detailTitleViewHolder.exhibitorLocation.setText(CommonUtil.createLocationText(exhibitor.areaName, exhibitor.poiName, ""));
        // exhibitor logo
        PicassoHolder.getInstance(getContext());
        Picasso.with(getContext()).load(exhibitor.logo).centerCrop().resize(ViewUtil.pxFromDp(64, getContext()), ViewUtil.pxFromDp(64, getContext())).into(detailTitleViewHolder.exhibitorLogo);

        // init bookmark
        BookmarkDAO.instance(getContext()).initBookmark(exhibitor);

        // exhibitor reminder
        detailTitleViewHolder.exhibitorAlarmIcon.setVisibility(View.INVISIBLE);
        // Both reminder views start INVISIBLE, which keeps their space. They become visible only
        // for a bookmark with an active reminder, whose alarm time is formatted with the
        // actionsheet_alert_date_format pattern in the device locale.
        detailTitleViewHolder.exhibitorAlarm.setVisibility(View.INVISIBLE);
        if (exhibitor.getBookmark() != null) {
            final Bookmark bookmark = exhibitor.getBookmark();
            if (bookmark.isReminderActive()) {
                detailTitleViewHolder.exhibitorAlarmIcon.setVisibility(View.VISIBLE);
                detailTitleViewHolder.exhibitorAlarm.setVisibility(View.VISIBLE);
                detailTitleViewHolder.exhibitorAlarm.setText(DateUtil.convertMillisToDateTime(bookmark.alarm.getTime(), getContext().getResources().getString(R.string.actionsheet_alert_date_format),
                        getResources().getConfiguration().locale));
            }
        }
    }

    /**
     * Shows the profile section with its header only for a non-empty profile and hides it with
     * GONE otherwise. The caller has already passed the text through formatString, and setContent
     * receives it formatted once more.
     */
    private void setExhibitorProfile(final String profile) {
        if (!StringUtils.isEmpty(profile)) {
            profileViewHolder.setContent(R.string.exhibitor_detail_profile_header, StringUtils.formatString(profile));
            profileViewHolder.profileView.setVisibility(View.VISIBLE);
        } else {
            profileViewHolder.profileView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows each link only when its count is above zero. When both show, the partner link's bottom
     * border turns INVISIBLE while the event link keeps its top border, so one border separates
     * them. For id 42 the routes are partner_exhibitors/42 and exhibitor_event/42, and each count
     * appears as its decimal text. The Long parameters are unboxed, so they must not be null;
     * onLoadFinished passes primitive long fields.
     */
    private void setOtherExhibitorsAndEventLink(final long id, final Long otherExhibitorCount, final Long eventCount) {
        final boolean hasOtherExhibitors = otherExhibitorCount > 0;
        final boolean hasEvents = eventCount > 0;
        // exhibitor collaboration
        if (otherExhibitorCount > 0) {
            otherExhibitorLink.setTopBorderVisibility(View.VISIBLE);
            if (hasEvents) {
                otherExhibitorLink.setBottomBorderVisibility(View.INVISIBLE);
            } else {
                otherExhibitorLink.setBottomBorderVisibility(View.VISIBLE);
            }
            otherExhibitorLink.setVisibility(View.VISIBLE);
            otherExhibitorLink.setLinkText(R.string.exhibitor_detail_partner_exhibitors);
            otherExhibitorLink.setSingleLinkCount(otherExhibitorCount.toString());
            otherExhibitorLink.setLink(TextUtils.expandTemplate("partner_exhibitors/^1", id + "").toString());
            otherExhibitorLink.setTrackType(new TrackType("exhibitor/", exhibitorObject.exhibitor.getId(), AnalyticsHelper.CO_EXHIBITOR));
        } else {
            otherExhibitorLink.setVisibility(View.GONE);
        }
        // exhibitor events
        if (eventCount > 0) {
            eventLink.setTopBorderVisibility(View.VISIBLE);
            eventLink.setBottomBorderVisibility(View.VISIBLE);
            eventLink.setVisibility(View.VISIBLE);
            eventLink.setLinkText(R.string.exhibitor_detail_events);
            eventLink.setSingleLinkCount(eventCount.toString());
            eventLink.setLink("exhibitor_event/" + id);
            eventLink.setTrackType(new TrackType("exhibitor/", exhibitorObject.exhibitor.getId(), AnalyticsHelper.ALL_EVENTS));
        } else {
            eventLink.setVisibility(View.GONE);
        }
        // The second margin is hidden when neither link shows, and shown again on a later load
        // with one.
        if (!hasOtherExhibitors && !hasEvents) {
            marginTwo.setVisibility(View.GONE);
        } else {
            marginTwo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the section when there is no main exhibitor. Otherwise it shows a bordered link
     * labelled with the main exhibitor's short name that routes to exhibitor/ plus its id, for
     * example exhibitor/40. The link is tracked under the current exhibitor's id.
     */
    private void setMainExhibitor(final Exhibitor mainExhibitor) {
        if (mainExhibitor == null) {
            mainExhibitorViewHolder.mainExhibitorView.setVisibility(View.GONE);
        } else {
            mainExhibitorViewHolder.mainExhibitorView.setVisibility(View.VISIBLE);
            mainExhibitorViewHolder.mainExhibitorLink.setBottomBorderVisibility(View.VISIBLE);
            mainExhibitorViewHolder.mainExhibitorLink.setTopBorderVisibility(View.VISIBLE);
            mainExhibitorViewHolder.mainExhibitorTitle.setText(R.string.exhibitor_detail_main_exhibitor_header);
            mainExhibitorViewHolder.mainExhibitorLink.setLinkText(StringUtils.formatString(mainExhibitor.shortName));
            mainExhibitorViewHolder.mainExhibitorLink.setLink(TextUtils.expandTemplate("exhibitor/^1", String.valueOf(mainExhibitor.getId())).toString());
            mainExhibitorViewHolder.mainExhibitorLink.setTrackType(new TrackType("exhibitor/", exhibitorObject.exhibitor.getId(), AnalyticsHelper.PARTNER_VIEW));
        }
    }

    /**
     * Sets the bookmark icon, installs the more button's listener and refreshes the title icon bar
     * from the exhibitor's bookmark. Each call replaces the earlier listener, so the action_close
     * branch can call it again to refresh the icons without stacking listeners.
     */
    private void setDetailFunction(final Exhibitor exhibitor) {

        // bookmark
        BookmarkHelper.setBookmarkIcon(3, detailFunctionViewHolder.functionBookmarkIcon, exhibitor, false, getContext());

        // more
        detailFunctionViewHolder.functionMoreIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The action sheet is built for this exhibitor. The dismiss listener maps the id
                // of the chosen action to its handler, and any id not listed does nothing.
                final ActionSheet actionSheet = ActionSheetFactory.createActionSheet(getContext(), exhibitor, 1, null);

                actionSheet.setOnDismissListener(new ActionSheet.OnActionSheetDismissListener() {

                    @Override
                    public void onActionSheetDismissed(final int actionTagId) {
                        switch (actionTagId) {
                            case R.id.action_alert: {
                                // Alert and note both post a router event that carries the
                                // exhibitor id and type 3 together with the parent fragment.
                                // Without a parent fragment, the choice is dropped.
                                if (getParentFragment() != null) {
                                    Bundle data = new Bundle();
                                    data.putLong("com.hdm_i.dm.dmvenue.domain.Exhibitor", exhibitor.getId());
                                    data.putInt("type", 3);
                                    EventBus.getDefault().post(new RouterEvent("alert", getParentFragment(), data));
                                }
                                break;
                            }
                            case R.id.action_calendar: {
                                onCalendarClick(exhibitor);
                                break;
                            }
                            case R.id.action_close: {
                                setDetailFunction(exhibitor);
                                break;
                            }
                            case R.id.action_note: {
                                if (getParentFragment() != null) {
                                    Bundle data = new Bundle();
                                    data.putLong("com.hdm_i.dm.dmvenue.domain.Exhibitor", exhibitor.getId());
                                    data.putInt("type", 3);
                                    EventBus.getDefault().post(new RouterEvent("note", getParentFragment(), data));
                                }
                                break;
                            }
                            case R.id.action_share: {
                                onShareClick(v, exhibitor);
                                break;
                            }
                        }
                    }
                });

                actionSheet.show();
            }
        });

        setBookmarkIconBar(exhibitor.getBookmark());
    }

    /**
     * Offers the exhibitor as plain text through the system chooser. In the message template, ^1
     * becomes the short name and ^2 the share url built from directLink with the
     * action_sheet_share_exhibitor_url format. The subject template gets only the short name.
     */
    private void onShareClick(final View v, final Exhibitor exhibitor) {
        final Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.expandTemplate(getResources().getString(R.string.action_sheet_share_subject_exhibitor), exhibitor.shortName).toString());

        String url = getResources().getString(R.string.action_sheet_share_exhibitor_url, exhibitor.directLink);
        intent.putExtra(
                Intent.EXTRA_TEXT,
                TextUtils.expandTemplate(getResources().getString(R.string.action_sheet_share_message_exhibitor),
                exhibitor.shortName,
                url)
                .toString());

        getContext().startActivity(Intent.createChooser(intent, "Teilen über"));
    }

    /**
     * Opens the calendar edit screen for a 15 minute event on the venue's start date at the
     * current time of day. Setting MINUTE past 59 rolls over through Calendar's default lenient
     * mode, so at 10:50 the event runs from 10:50 to 11:05. Seconds and milliseconds come from the
     * venue start date. The location joins area and POI with a comma, as in Hall 3, B12, uses
     * whichever one is present, or stays empty.
     */
    public static void onCalendarClick(final Context context, final Exhibitor exhibitor) {
        Calendar currentCalendar = Calendar.getInstance();

        // venue start date at the current time of day, lasting 15 minutes
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTime(Config.instance(context).getSettings().venuePeriod.getVenueStartDate());
        beginTime.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY));
        beginTime.set(Calendar.MINUTE, currentCalendar.get(Calendar.MINUTE));
        Calendar endTime = (Calendar) beginTime.clone();
        endTime.set(Calendar.MINUTE, currentCalendar.get(Calendar.MINUTE) + 15);
        Intent intent = new Intent(Intent.ACTION_EDIT);

        intent.setType("vnd.android.cursor.item/event");

        intent.putExtra("title", exhibitor.shortName);
        intent.putExtra("beginTime", beginTime.getTimeInMillis());
        intent.putExtra("endTime", endTime.getTimeInMillis());
        intent.putExtra("allDay", false);
        String location = "";
        if (!TextUtils.isEmpty(exhibitor.areaName)) {
            location += exhibitor.areaName;
        }
        if (!TextUtils.isEmpty(exhibitor.areaName) && !TextUtils.isEmpty(exhibitor.poiName)) {
            location += ", ";
        }
        if (!TextUtils.isEmpty(exhibitor.poiName)) {
            location += exhibitor.poiName;
        }
        intent.putExtra("eventLocation", location);

        context.startActivity(intent);
    }

    /**
     * Instance form used by the action sheet, passing this view's context.
     */
    private void onCalendarClick(final Exhibitor exhibitor) {
        ExhibitorDetail.onCalendarClick(getContext(), exhibitor);
    }

    /**
     * Shows the visited icon for a visited bookmark and the note icon for a non-empty note; a null
     * bookmark changes nothing. When both show, the note icon gets a left margin of minus 24 dp,
     * for example -48 px at density 2.0. Otherwise the margin is set back to 0 so an earlier
     * negative margin does not remain. The note icon's layout params must be MarginLayoutParams
     * for the casts.
     */
    protected void setBookmarkIconBar(Bookmark bookmark) {
        if (bookmark != null) {
            // visited
            detailTitleViewHolder.eventVisitedIcon.setVisibility((bookmark.visited) ? View.VISIBLE : View.GONE);
            // note
            detailTitleViewHolder.eventNoteIcon.setVisibility((!StringUtils.isEmpty(bookmark.text)) ? View.VISIBLE : View.GONE);
            if (detailTitleViewHolder.eventVisitedIcon.getVisibility() == View.VISIBLE && detailTitleViewHolder.eventNoteIcon.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) detailTitleViewHolder.eventNoteIcon.getLayoutParams();
                final float scale = getContext().getResources().getDisplayMetrics().density;
                int pixels = (int) (24 * scale);
                mlp.setMargins(-pixels, 0, 0, 0);
            } else {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) detailTitleViewHolder.eventNoteIcon.getLayoutParams();
                mlp.setMargins(0, 0, 0, 0);
            }
            
        }
    }

    /** data */
    public class ExhibitorDetailObject {
        /**
         * exhibitor is null when no row matches the id. poiAreaMapping is set only for an
         * exhibitor with a booth, and mainExhibitor only when parentExhibitorId is set.
         */
        public Exhibitor exhibitor;
        public PoiAreaMapping poiAreaMapping;
        public Exhibitor mainExhibitor;
        public Contact contact;
        /**
         * An Iterator can be walked only once; onLoadFinished hands it straight to the contact
         * person view.
         */
        public Iterator<Person> persons;

        /**
         * Filled on every load, even without an exhibitor, and used to decide whether the partner
         * and event links show.
         */
        public long otherExhibitorCount;
        public long eventCount;
    }

    /** detail title view holder */
    class DetailTitleViewHolder {
        @InjectView(R.id.exhibitor_detail_title_text)
        TextView exhibitorName;
        @InjectView(R.id.exhibitor_detail_title_location_text)
        TextView exhibitorLocation;
        @InjectView(R.id.exhibitor_detail_title_iconbar_visited_icon)
        TextIcon eventVisitedIcon;
        @InjectView(R.id.exhibitor_detail_title_iconbar_note_icon)
        TextIcon eventNoteIcon;

        @InjectView(R.id.exhibitor_detail_title_alarm_text)
        TextView exhibitorAlarm;
        @InjectView(R.id.exhibitor_detail_title_alarm_icon)
        TextIcon exhibitorAlarmIcon;
        @InjectView(R.id.exhibitor_detail_title_logo)
        ImageView exhibitorLogo;

        /**
         * ButterKnife.inject fills the annotated fields from view's descendants by id through the
         * matching ViewInjector, so a missing id fails here rather than on first use.
         */
        public DetailTitleViewHolder(final View view) {
            ButterKnife.inject(this, view);
        }
    }

    /** contact view holder */
    class ContactViewHolder {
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

        /**
         * The two listeners are set once here, and each reads the tag that
         * setExhibitorContactDetail stores on every load, so later loads need no new listeners.
         */
        public ContactViewHolder(final View view) {
            ButterKnife.inject(this, view);

            // website
            contactWebsite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // A missing, non-String or empty tag does nothing. Otherwise the click records
                    // a website event under exhibitorObject's exhibitor id and posts the url
                    // itself as a router event.
                    if (v.getTag() != null && (v.getTag() instanceof String)) {
                        final String url = (String) v.getTag();
                        if (!TextUtils.isEmpty(url)) {
                            AnalyticsHelper.detailWebsiteTrack(new TrackType("exhibitor/", exhibitorObject.exhibitor.getId()));

                            EventBus.getDefault().post(new RouterEvent(url));
                        }
                    }
                }
            });

            // phone
            contactPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Unlike the website listener, this one has no empty check; a tag is set only
                    // when the phone row is shown. A tag of 12345 posts the route tel/12345.
                    if (v.getTag() != null && (v.getTag() instanceof String)) {
                        final String phone = (String) v.getTag();
                        AnalyticsHelper.detailPhoneTrack(new TrackType("exhibitor/", exhibitorObject.exhibitor.getId()));

                        EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("tel/^1", phone).toString()));
                    }
                }
            });
        }
    }

    /** profile view holder */
    class DetailPropertiesViewHolder {

        @InjectView(R.id.detail_description_view)
        View profileView;
        @InjectView(R.id.detail_description)
        ExpandableTextView detailDescription;
        @InjectView(R.id.detail_description_header)
        TextView detailDescriptionTitle;

        public DetailPropertiesViewHolder(final View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * title is a string resource id. The track type is read from the enclosing detail at the
         * moment the content is set, so it has to be assigned first, which setExhibitorHeader does
         * before setExhibitorProfile runs.
         */
        public void setContent(final int title, final String text) {
            detailDescriptionTitle.setText(title);
            detailDescription.setText(text);
            detailDescription.setTrackType(getTrackType());
        }

    }

    /** main exhibitor view holder */
    class MainExhibitorViewHolder {
        @InjectView(R.id.main_exhibitor_view)
        View mainExhibitorView;

        @InjectView(R.id.main_exhibitor_header)
        TextView mainExhibitorTitle;
        @InjectView(R.id.main_exhibitor_link)
        SingleLineSingleLinkView mainExhibitorLink;

        public MainExhibitorViewHolder(final View view) {
            ButterKnife.inject(this, view);
        }
    }
}
