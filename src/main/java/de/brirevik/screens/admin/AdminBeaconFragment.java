/*
 * Admin screen for testing beacon notifications. On resume it shows the set returned by
 * BeaconUtils.getDisplayedActionUrls and four scan-period figures. Each test button feeds a
 * built-in action URL into UrlToNotificationConverter and shows the notification built from the
 * converter's title, text, route and id. The reset button clears that set, stops and re-enables
 * the beacon service, and refreshes the label.
 */
package de.brirevik.screens.admin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.brirevik.BaseFragment;
import de.brirevik.MainActivity;
import de.brirevik.hm.R;
import de.brirevik.notification.NotificationUtils;
import de.brirevik.notification.beacons.BeaconUtils;
import de.brirevik.notification.beacons.UrlToNotificationConverter;

import java.util.Set;

public class AdminBeaconFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These four period labels are filled in onResume from constant values passed there.
     */
    @InjectView(R.id.foreground_scan_period)
    TextView foregroundScanPeriod;
    @InjectView(R.id.foreground_between_scan_period)
    TextView foregroundBetweenScanPeriod;
    @InjectView(R.id.background_scan_period)
    TextView backgroundScanPeriod;
    @InjectView(R.id.background_between_scan_period)
    TextView backgroundBetweenScanPeriod;

    /**
     * Each of these buttons triggers one test case in onClick, chosen by its view id.
     */
    @InjectView(R.id.welcome)
    Button welcome;
    @InjectView(R.id.goodbye)
    Button goodbye;
    @InjectView(R.id.exhibitor)
    Button exhibitor;
    @InjectView(R.id.appinapp)
    Button appinapp;
    @InjectView(R.id.facility)
    Button facility;
    @InjectView(R.id.reset_beacons)
    Button reset;
    /**
     * Shows the string form of the set, for example "[a, b]", or "[]" when it is empty.
     */
    @InjectView(R.id.displayed_action_urls)
    TextView displayedActionUrls;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container, R.layout.fragment_admin_beacon);
        // Binding has to come before the listener calls below, because the button fields are null
        // until inject runs.
        ButterKnife.inject(this, view);

        // The labels get no listener, so onClick only ever sees these six buttons.
        reset.setOnClickListener(this);
        welcome.setOnClickListener(this);
        goodbye.setOnClickListener(this);
        exhibitor.setOnClickListener(this);
        appinapp.setOnClickListener(this);
        facility.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // BEACON
        updateDisplayedBeaconUrls();
        // Foreground figures are a 1100 ms scan and 1100 ms between scans. The background figures
        // below are a 10000 ms scan and 300000 ms (five minutes) between scans.
        updatePeriod(foregroundScanPeriod, R.string.admin_foreground_scan_period, 1100L);
        updatePeriod(foregroundBetweenScanPeriod, R.string.admin_foreground_between_scan_period, 1100L);
        updatePeriod(backgroundScanPeriod, R.string.admin_background_scan_period, 10000L);
        updatePeriod(backgroundBetweenScanPeriod, R.string.admin_background_between_scan_period, 300000L);


    }

    /**
     * Sets the label followed by the value, so every resume shows it once. For example, "Scan"
     * with 1100 becomes "Scan 1100 milliseconds".
     */
    private void updatePeriod(TextView view, int label, long value) {
        view.setText(getString(label) + " " + value + " milliseconds");
    }

    private void updateDisplayedBeaconUrls() {
        // Read again on each resume and after a reset, so the label matches the current set.
        Set<String> urlHashes = BeaconUtils.getDisplayedActionUrls(getActivity());
        displayedActionUrls.setText(urlHashes.toString());
    }


    @Override
    public void onClick(View v) {
        // A new converter is built for each click. Every case below calls initFromActionUrl before
        // reading its getters.
        UrlToNotificationConverter conv = new UrlToNotificationConverter(getActivity());

        switch (v.getId()) {
            case R.id.exhibitor:
                // Sample exhibitor action URL with titles and texts in two languages plus an id
                // parameter.
                conv.initFromActionUrl("http://dmaghm/beacon/exhibitor?title_de=Hier+bei+HDMI&title_en=At+Exhibitor+HDMI&text_en=Come+in&text_de=Komm+rein&id=1132900386686416768");

                NotificationUtils.showBeaconNotification(getActivity(), conv.getTitle(), conv.getText(), conv.getRoute(), conv.getId());

                break;
            case R.id.reset_beacons:
                // Order: the stored set is cleared and the ranging service stopped first, then the
                // service is enabled again. After that, checkAndStartBluetoothForBeacons runs if
                // the host is MainActivity.
                BeaconUtils.resetDisplayedActionUrls(getActivity());
                BeaconUtils.stopBeaconRangingService(getActivity());
                BeaconUtils.setEnableBeaconService(getActivity());
                FragmentActivity act = getActivity();
                // Any other host activity skips the Bluetooth check.
                if (act instanceof MainActivity) {
                    ((MainActivity) act).checkAndStartBluetoothForBeacons();
                }
                // Refreshes the label at once; without this call it would show the old set until
                // the next resume.
                updateDisplayedBeaconUrls();
                break;

            case R.id.welcome:
                // The welcome and goodbye URLs carry no query parameters, unlike the other cases.
                conv.initFromActionUrl("http://dmaghm/beacon/welcome");

                NotificationUtils.showBeaconNotification(getActivity(), conv.getTitle(), conv.getText(), conv.getRoute(), conv.getId());

                break;

            case R.id.goodbye:
                conv.initFromActionUrl("http://dmaghm/beacon/goodbye");

                NotificationUtils.showBeaconNotification(getActivity(), conv.getTitle(), conv.getText(), conv.getRoute(), conv.getId());

                break;
            case R.id.appinapp:
                // Percent-encoded title and text parameters in both languages, with no id
                // parameter.
                conv.initFromActionUrl("http://dmaghm/beacon/appinapp?title_de=Abwechslungsreiches%20B%C3%BChnenprogramm%20und%20guter%20Kaffee.&title_en=Check%20out%20our%20live%20program%20on%20the%20SAP%20stage%2C%20together%20with%20some%20great%20coffee.&text_de=Discover%20Simple%20bei%20SAP%20in%20Halle%204&text_en=%20Discover%20Simple%20at%20SAP%20in%20Hall%204");

                NotificationUtils.showBeaconNotification(getActivity(), conv.getTitle(), conv.getText(), conv.getRoute(), conv.getId());

                break;
            case R.id.facility:
                // Percent-encoded titles and texts, plus id and legacyid parameters that share one
                // value.
                conv.initFromActionUrl("http://dmaghm/beacon/facility?title_de=Kaffeedurst%3F&title_en=Ready%20for%20a%20cup%20of%20coffee%3F&text_de=Kommen%20Sie%20ein%20St%C3%BCck%20zur%C3%BCck!&text_en=Then%20just%20take%20a%20couple%20steps%20back.&id=bistro_h2&legacyid=bistro_h2");

                NotificationUtils.showBeaconNotification(getActivity(), conv.getTitle(), conv.getText(), conv.getRoute(), conv.getId());

                break;
        }

    }
}
