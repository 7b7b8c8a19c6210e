/*
 * Builds and fills the speaker detail view. init stacks eight children in a fixed order whose
 * positions are the constants below. onFinishInflate then wraps three of those children in view
 * holders by position. As a loader callback, it reads the speaker id from the arguments and loads
 * the Person in the background. onLoadFinished spreads that person over the children and hides
 * sections whose data is empty. The track type built from the speaker's name is set first because
 * the event link, exhibitor link and profile text derive their own from it.
 */
package de.brirevik.screens.speaker.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import de.BaseAsyncTaskLoader;
import de.brirevik.BaseDetail;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.model.Person;
import de.brirevik.data.util.Logs;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.services.image.PicassoHolder;
import de.brirevik.ui.ExpandableTextView;
import de.brirevik.ui.MarginView;
import de.brirevik.ui.SingleLinkView;
import de.brirevik.util.StringUtils;
import de.brirevik.util.ViewGroupUtils;

/**
 * SpeakerDetail
 * The main class for detailed data of a specified speaker
 */
public class SpeakerDetail extends BaseDetail implements LoaderManager.LoaderCallbacks<Object> {

    /**
     * These values double as getChildAt indices and must match the order of the addChildView calls
     * in init. For example, DETAIL_CONTACT = 1 picks the second child added. Reordering init
     * requires renumbering these.
     */
    private static final int DETAIL_TITLE = 0;
    private static final int DETAIL_CONTACT = 1;
    private static final int MARGIN_ONE = 2;
    private static final int EXHIBITOR_LINK = 3;
    private static final int MARGIN_TWO = 4;
    private static final int SPEAKER_PROFILE = 5;
    private static final int EVENT_LINK = 6;
    private static final int MARGIN_THREE = 7;

    private ContactViewHolder contactViewHolder;
    private DetailTitleViewHolder detailTitleViewHolder;

    /**
     * Holds the most recently loaded speaker. It is replaced only when a load returns a Person.
     */
    private Person person;

    private MarginView marginOne;
    private MarginView marginTwo;
    private SingleLinkView exhibitorLinkView;
    private ProfileViewHolder profileViewHolder;
    private SingleLinkView eventLinkView;
    private MarginView marginThree;


    /**
     * Instantiates a new Speaker detail.
     *
     * @param context the context
     */
    public SpeakerDetail(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Speaker detail.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SpeakerDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Speaker detail.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public SpeakerDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void init() {
        super.init();

        // Inflated without a parent view; addChildView then places it at its fixed position.
        View detailTitle = inflate(getContext(), R.layout.custom_speaker_detail_title_layout, null);
        addChildView(detailTitle, DETAIL_TITLE);

        View detailContact = inflate(getContext(), R.layout.custom_speaker_detail_contact_layout, null);
        addChildView(detailContact, DETAIL_CONTACT);

        marginOne = new MarginView(getContext());
        // A transparent, full-width spacer. Its height is the medium_view_margin dimension,
        // truncated from float pixels to int.
        marginOne.setColorAndSize(R.color.transparent,
                LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.medium_view_margin));
        addChildView(marginOne, MARGIN_ONE);

        // Starts with no text or link; setExhibitorLinkView fills it or hides it after a load.
        exhibitorLinkView = new SingleLinkView(getContext());
        addChildView(exhibitorLinkView, EXHIBITOR_LINK);

        marginTwo = new MarginView(getContext());
        marginTwo.setColorAndSize(R.color.transparent,
                LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.medium_view_margin));
        addChildView(marginTwo, MARGIN_TWO);

        View profile = inflate(getContext(), R.layout.custom_detail_properties_layout, null);
        addChildView(profile, SPEAKER_PROFILE);

        eventLinkView = new SingleLinkView(getContext());
        addChildView(eventLinkView, EVENT_LINK);

        marginThree = new MarginView(getContext());
        marginThree.setColorAndSize(R.color.transparent,
                LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.medium_view_margin));
        addChildView(marginThree, MARGIN_THREE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Each holder binds its fields inside the child found at the constant index. A child added
        // at a different position would bind the wrong layout, or fail to bind.
        contactViewHolder = new ContactViewHolder(getChildAt(DETAIL_CONTACT));
        detailTitleViewHolder = new DetailTitleViewHolder(getChildAt(DETAIL_TITLE));
        profileViewHolder = new ProfileViewHolder(getChildAt(SPEAKER_PROFILE));
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // The id arrives as a string. A missing or non-numeric value makes Long.valueOf throw
        // here, before the try block.
        final Long personId = Long.valueOf(args.getString("id"));
        BaseAsyncTaskLoader<Object> loader = null;
        // If building the loader throws, the exception is logged and null is returned as the
        // loader.
        try {
            loader = new BaseAsyncTaskLoader<Object>(getContext()) {
                @Override
                public Object loadInBackground() {
                    // Runs on the loader's background thread. personId is final so the anonymous
                    // loader can capture it.
                    return PersonDAO.instance(getContext()).getPerson(personId);
                }
            };
        } catch (Exception e) {
            Logs.e(e);
        }
        return loader;
    }


    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // A result that is null or not a Person is ignored, so the view keeps whatever it showed
        // before.
        if (data != null && data instanceof Person) {
            person = (Person) data;
            setSpeakerDetail(person);
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    /**
     * Sets speaker detail.
     *
     * @param person the person
     */
    private void setSpeakerDetail(Person person) {
        // Must come before the link and profile setters, which derive their track types from this
        // one. It is keyed by "speaker/" plus first and last name.
        setTrackType(new TrackType("speaker/", new String[]{StringUtils.formatString(person.firstName), StringUtils.formatString(person.lastName)}));
        // set name, unite together
        ViewGroupUtils.setNameToView(detailTitleViewHolder.speakerName,
                StringUtils.formatString(person.salutation),
                StringUtils.formatString(person.firstName),
                StringUtils.formatString(person.lastName));

        // The topics text fills the field line under the name.
        detailTitleViewHolder.speakerField.setText(StringUtils.formatString(person.topics));

        // Position and company are joined with ", " as the separator, in that order.
        ViewGroupUtils.setNameToView(", ", detailTitleViewHolder.speakerPosition, StringUtils.formatString(person.position), StringUtils.formatString(person.company));
        // set photo (if available)
        if (!TextUtils.isEmpty(person.photo)) {
            // The photo is center-cropped to an 80 dp square, converted to pixels for the screen
            // density.
            detailTitleViewHolder.speakerPhoto.setVisibility(VISIBLE);
            PicassoHolder.getInstance(getContext());
            Picasso.with(getContext())
                    .load(person.photo)
                    .centerCrop()
                    .resize(ViewUtil.pxFromDp(80, getContext()), ViewUtil.pxFromDp(80, getContext()))
                    .into(detailTitleViewHolder.speakerPhoto);
        } else {
            // GONE removes the photo's space entirely when the speaker has no photo URL.
            detailTitleViewHolder.speakerPhoto.setVisibility(GONE);
        }

        // Fills the remaining sections: contact block, profile, event link and exhibitor link.
        setContactDetailView(person);
        setSpeakerProfile(person.vita);
        setEventLink(person._id);
        setExhibitorLinkView(person.exhibitorID);
    }

    /**
     * The event link is always shown. Its path is "speaker_event/" plus the id; for example, id 42
     * gives "speaker_event/42".
     */
    private void setEventLink(long speakerID) {
        eventLinkView.setBorderVisibility(VISIBLE);
        eventLinkView.setLinkText(R.string.speaker_detail_events_header);
        eventLinkView.setLink("speaker_event/" + speakerID);
        // Tracked as a child of the speaker's track type, under the all-events label.
        eventLinkView.setTrackType(new TrackType(getTrackType(), AnalyticsHelper.ALL_EVENTS));
    }

    /**
     * Sets contact detail view.
     *
     * @param person the speaker
     */
    private void setContactDetailView(Person person) {
        // Counts how many of street, zip/city and website setTextWithVisibility reports as shown.
        // The whole contact block is hidden when the count is zero.
        int visibleViews = 0;

        // The company name is set unconditionally, but it does not count toward keeping the
        // contact block visible.
        contactViewHolder.contactName.setText(StringUtils.formatString(person.company));
        // set street and number and show if available
        if (ViewGroupUtils.setTextWithVisibility(contactViewHolder.contactStreet,
                StringUtils.formatString(person.street) + " " + StringUtils.formatString(person.streetNumber), GONE)) {
            visibleViews++;
        }
        // set zip and city and show if available
        if (ViewGroupUtils.setTextWithVisibility(contactViewHolder.contactZipCity,
                StringUtils.formatString(person.zip) + " " + StringUtils.formatString(person.city), GONE)) {
            visibleViews++;
        }
        // set website and show if available
        if (ViewGroupUtils.setTextWithVisibility(contactViewHolder.contactWebsite,
                StringUtils.formatString(person.url), GONE)) {
            visibleViews++;
        }

        // if any of views are visible set contactView to visible
        if (visibleViews != 0) {
            contactViewHolder.contactView.setVisibility(VISIBLE);
        } else {
            contactViewHolder.contactView.setVisibility(GONE);
        }
    }

    /**
     * Sets exhibitor link view.
     *
     * @param exhibitorID the exhibitor id
     */
    private void setExhibitorLinkView(String exhibitorID) {

        // The exhibitor link and the spacer above it are shown or hidden together, so no spacer is
        // left without a link. For example, id "7" gives the link "exhibitor/7".
        if (!StringUtils.isEmpty(exhibitorID)) {
            marginTwo.setVisibility(VISIBLE);
            exhibitorLinkView.setVisibility(VISIBLE);
            exhibitorLinkView.setLinkText(R.string.general_text_corporate_profile);
            exhibitorLinkView.setLink(TextUtils.expandTemplate("exhibitor/^1", String.valueOf(exhibitorID)).toString());
            exhibitorLinkView.setTrackType(new TrackType(getTrackType(), AnalyticsHelper.COMPANY_PROFILE));

        } else {
            exhibitorLinkView.setVisibility(GONE);
            marginTwo.setVisibility(GONE);
        }
    }


    /**
     * Sets speaker profile.
     *
     * @param profile the profile
     */
    private void setSpeakerProfile(String profile) {
        // show if available
        if (!StringUtils.isEmpty(profile)) {
            // The header text comes from a string resource. The body is the speaker's vita after
            // formatString.
            profileViewHolder.setContent(R.string.event_detail_profile_title, StringUtils.formatString(profile));
            profileViewHolder.profileView.setVisibility(VISIBLE);
        } else {
            profileViewHolder.profileView.setVisibility(GONE);
        }
    }

    /**
     * Non-static inner holders; ProfileViewHolder relies on this to reach the outer view's
     * getContext and getTrackType.
     */
    class DetailTitleViewHolder {
        @InjectView(R.id.speaker_detail_title_name_text)
        TextView speakerName;
        @InjectView(R.id.speaker_detail_title_field_text)
        TextView speakerField;
        @InjectView(R.id.speaker_detail_title_position_text)
        TextView speakerPosition;
        @InjectView(R.id.speaker_detail_title_photo)
        ImageView speakerPhoto;

        public DetailTitleViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    class ContactViewHolder {
        @InjectView(R.id.speaker_detail_contact_view)
        View contactView;
        @InjectView(R.id.speaker_detail_contact_name)
        TextView contactName;
        @InjectView(R.id.speaker_detail_contact_street)
        TextView contactStreet;
        @InjectView(R.id.speaker_detail_contact_zip_city)
        TextView contactZipCity;
        @InjectView(R.id.speaker_detail_contact_website_text)
        TextView contactWebsite;

        public ContactViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    class ProfileViewHolder {

        @InjectView(R.id.detail_description_view)
        View profileView;
        @InjectView(R.id.detail_description)
        ExpandableTextView detailDescription;
        @InjectView(R.id.detail_description_header)
        TextView detailDescriptionTitle;

        public ProfileViewHolder(View view) {
            ButterKnife.inject(this, view);
            // Adds 10 dp of extra line spacing to the description, converted to pixels.
            detailDescription.setLineSpacingExtra(ViewUtil.pxFromDp(10, getContext()));
        }

        public void setContent(int resId, String text) {
            detailDescriptionTitle.setText(resId);
            detailDescription.setText(text);
            // The description takes the track type current at call time. In setSpeakerDetail, that
            // is the speaker's own, set first.
            detailDescription.setTrackType(getTrackType());
        }
    }
}
