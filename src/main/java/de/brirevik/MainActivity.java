package de.brirevik;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toolbar;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.config.Config;
import de.brirevik.hm.R;
import de.brirevik.navigation.NavigationEvent;
import de.brirevik.notification.beacons.BeaconUtils;
import de.brirevik.router.Router;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main screen: a toolbar, the navigation drawer with the items of the "navigation"
 * configuration and the container in which the Router shows the screens. The start page is
 * always the root of the back stack; the intent's data (the route "start" from the splash, or a
 * deep link) is routed on creation and with every new intent.
 */
public class MainActivity extends FragmentActivity implements IActivity {

    private static final int REQUEST_ENABLE_BLUETOOTH = 1;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ListView navigationList;
    private List<Link> navigationItems;

    private Router router;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        // A title set through the action bar keeps the activity label from overwriting, after
        // onStart, the titles that the screens set on the toolbar.
        getActionBar().setTitle(R.string.app_name);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationList = (ListView) findViewById(R.id.navigation_list);
        initNavigation();

        EventBus.getDefault().register(this);
        router = new Router(this, R.id.fragment_container);

        if (savedInstanceState == null) {
            Uri data = getIntent().getData();
            // The start page goes first, so that it is the root under a deep-linked screen.
            if (data == null || !Router.START.equals(data.toString())) {
                router.open(new RouterEvent(Router.START));
            }
            if (data != null) {
                router.open(new RouterEvent(data));
            }
        }

        checkAndStartBluetoothForBeacons();

        // The venue state follows the device's location only once the user allows it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getData() != null) {
            router.open(new RouterEvent(intent.getData()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        router.unregister();
    }

    private void initNavigation() {
        navigationItems = Config.instance(this).getNavigationItems();

        List<String> titles = new ArrayList<>();
        for (Link link : navigationItems) {
            titles.add(link.title);
        }
        navigationList.setAdapter(new ArrayAdapter<>(this, R.layout.item_navigation, titles));
        navigationList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Link link = navigationItems.get(position);
                drawerLayout.closeDrawer(navigationList);
                AnalyticsHelper.navigationMenuTracker(link.tracking);
                EventBus.getDefault().post(new RouterEvent(link.route));
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_navigation);
        toolbar.setNavigationContentDescription(R.string.navigation_open);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(navigationList);
            }
        });
    }

    /**
     * Marks the navigation item of the screen now shown: the one whose title, route or tracking key
     * is the event's item, e.g. "home" marks the item tracked as "Home".
     */
    public void onEvent(NavigationEvent event) {
        for (int i = 0; i < navigationItems.size(); i++) {
            Link link = navigationItems.get(i);
            if (event.getItem().equalsIgnoreCase(link.title) || event.getItem().equalsIgnoreCase(link.route)
                    || event.getItem().equalsIgnoreCase(link.tracking)) {
                navigationList.setItemChecked(i, true);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationList)) {
            drawerLayout.closeDrawer(navigationList);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public <D> void initLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks, boolean restart) {
        if (restart) {
            getSupportLoaderManager().restartLoader(id, args, callbacks);
        } else {
            getSupportLoaderManager().initLoader(id, args, callbacks);
        }
    }

    /**
     * Starts beacon ranging when beacons are enabled in the settings and on this device and
     * Bluetooth is on; with Bluetooth off it asks the user to switch it on first.
     */
    public void checkAndStartBluetoothForBeacons() {
        if (Config.instance(this).getSettings().beaconsEnabled
                && BeaconUtils.isBeaconServiceEnabled(this)
                && BeaconUtils.isBluetoothLeSupported(this)) {
            BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
            if (adapter.isEnabled()) {
                BeaconUtils.startBeaconRangingService(this);
            } else {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode == RESULT_OK) {
            BeaconUtils.startBeaconRangingService(this);
        }
    }
}
