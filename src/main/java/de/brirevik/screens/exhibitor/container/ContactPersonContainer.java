/*
 * Lists the contact persons attached to an event, one card each, under a fixed label, and hides
 * itself and viewToHide when there are none. onCreateLoader records a TrackType from the bundle's
 * "type" and "id" and creates a ContactLoader that queries persons in the background.
 * onLoadFinished passes the result to setContactPerson, which rebuilds the cards. The website,
 * phone and email clicks post RouterEvents on the default EventBus and report to AnalyticsHelper
 * with the shared trackType.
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
import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.model.Person;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.ui.LabeledContainer;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.ViewGroupUtils;

import java.util.List;

public class ContactPersonContainer extends LabeledContainer implements LoaderManager.LoaderCallbacks<List<Person>>, Trackable
{
    /**
     * Read by the click handlers at click time. It stays null until onCreateLoader sees both "id"
     * and "type", or until setTrackType is called from outside.
     */
    private TrackType trackType;

    public ContactPersonContainer(Context context)
    {
        super(context);
        init();
    }

    /**
     * @param context The context to create the view with.
     * @param inflate Set this true if {@link #init()} should be run for this view.
     */
    public ContactPersonContainer(Context context, boolean inflate)
    {
        // With inflate false, init does not run, so this class never sets the section label.
        super(context);
        if (inflate)
        {
            init();
        }
    }

    public ContactPersonContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ContactPersonContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // Gives the container its contact-person label.
        setLabel(R.string.exhibitor_detail_contact_person_header);
    }

    @Override
    public void setTrackType(TrackType trackType)
    {
        // Stores the object as given and leaves its linkType unchanged.
        this.trackType = trackType;
    }

    @Override
    public TrackType getTrackType()
    {
        return trackType;
    }

    @Override
    public Loader<List<Person>> onCreateLoader(int loaderId, Bundle bundle)
    {
        // Without both keys, the previous trackType, possibly null, stays in place. The bundle
        // goes to the loader unchanged.
        if (bundle != null && bundle.containsKey("id") && bundle.containsKey("type"))
        {
            setTrackType(new TrackType(bundle.getString("type"), new String[]{bundle.getString("id")}));
        }
        return new ContactLoader(getContext(), bundle);
    }

    @Override
    public void onLoadFinished(Loader<List<Person>> loader, List<Person> data)
    {
        setContactPerson(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Person>> loader)
    {

    }

    /**
     * Rebuilds the list on every non-empty result. For null or empty input it sets this view and
     * viewToHide to GONE and returns, so cards from an earlier load stay in place but are hidden.
     */
    public void setContactPerson(List<Person> contactPersons)
    {
        if (contactPersons == null || contactPersons.isEmpty())
        {
            //hide this container and the linked view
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
        //remove all previously added contacts
        container.removeAllViews();
        // After the loop this holds the last card's holder, so that card's separator can be
        // hidden.
        PersonViewHolder contactPersonViewHolder = null;
        for (final Person person : contactPersons)
        {
            // attachToRoot is false, so this view only supplies layout parameters; addChildView
            // attaches the card.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_contact_person_detail_layout, this, false);

            final PersonViewHolder personViewHolder = new PersonViewHolder(view);

            // First name and last name go as two parts into one TextView.
            ViewGroupUtils.setHTML(personViewHolder.personName, new String[]{person.firstName, person.lastName});
            ViewGroupUtils.setHTML(personViewHolder.personCompany, person.company);
            if (!TextUtils.isEmpty(person.url))
            {
                personViewHolder.personWebsite.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.detailWebsiteTrack(trackType);
                        EventBus.getDefault().post(new RouterEvent(person.url));
                    }
                });
                personViewHolder.personWebsite.setVisibility(VISIBLE);
            }
            else
            {
                personViewHolder.personWebsite.setVisibility(GONE);
            }
            // A false result from setHTML hides the phone label and leaves the number without a
            // click handler.
            if (!ViewGroupUtils.setHTML(personViewHolder.personPhone, person.phone))
            {
                personViewHolder.personPhoneText.setVisibility(GONE);
            }
            else
            {
                personViewHolder.personPhoneText.setVisibility(VISIBLE);
                personViewHolder.personPhone.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.detailPhoneTrack(trackType);
                        // Example: the phone value 0301234 becomes the route "tel/0301234".
                        EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("tel/^1", person.phone)
                                .toString()));
                    }
                });
            }
            // Hidden for a null or empty address. Otherwise the view keeps the visibility of the
            // freshly inflated layout.
            if (TextUtils.isEmpty(person.email))
            {
                personViewHolder.personEmail.setVisibility(GONE);
            }
            else
            {
                personViewHolder.personEmail.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsHelper.detailMailTrack(trackType);
                        // The address goes in a Bundle under Intent.EXTRA_EMAIL to the "mail"
                        // route.
                        EventBus.getDefault().post(new RouterEvent("mail",
                                CommonUtil.bundle(Intent.EXTRA_EMAIL, person.email)));
                    }
                });
            }
            addChildView(view);
            contactPersonViewHolder = personViewHolder;
        }
        // Only the last card's separator is hidden, so dividers appear between cards but not after
        // the final one. For example, with three persons the first two cards show their separator.
        if (contactPersonViewHolder != null)
        {
            contactPersonViewHolder.separator.setVisibility(GONE);
        }
    }

    /**
     * Loads the persons off the main thread, reading the bundle given at construction on every
     * load. The bundle must not be null, because containsKey is called on it directly.
     */
    public static class ContactLoader extends BaseAsyncTaskLoader<List<Person>>
    {
        private final Bundle bundle;

        public ContactLoader(Context context, Bundle bundle)
        {
            super(context);
            this.bundle = bundle;
        }

        @Override
        public List<Person> loadInBackground()
        {
            if (bundle.containsKey("type"))
            {
                // Only "event/" is handled: its id is passed to getPersonsByTalk together with the
                // string "contactPerson". Other or missing types return null, and setContactPerson
                // then hides the container.
                switch (bundle.getString("type"))
                {
                    case "event/":
                        return PersonDAO.instance(getContext()).getPersonsByTalk(bundle.getString("id"), "contactPerson");
                    default:
                        break;
                }
            }
            return null;
        }
    }

    /**
     * Views of one person card, bound by ButterKnife.inject; the inflated layout must contain all
     * seven ids.
     */
    class PersonViewHolder
    {
        @InjectView(R.id.exhibitor_detail_contact_person_name)
        TextView personName;
        @InjectView(R.id.exhibitor_detail_contact_person_company)
        TextView personCompany;
        @InjectView(R.id.exhibitor_detail_contact_person_telephone_number)
        TextView personPhone;
        @InjectView(R.id.exhibitor_detail_contact_telephone_text)
        TextView personPhoneText;
        @InjectView(R.id.exhibitor_detail_contact_email)
        TextView personEmail;
        @InjectView(R.id.exhibitor_detail_contact_website)
        TextView personWebsite;
        @InjectView(R.id.separator)
        View separator;

        public PersonViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
}
