package de.brirevik.services.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import de.brirevik.data.model.Session;
import de.brirevik.data.util.Logs;
import de.brirevik.statistics.StatisticsUtils;
import de.brirevik.util.venuestate.VenueStateManager;

/**
 * Follows the device while the fair runs: each location fix goes to
 * VenueStateManager.setCurrentLocation, and with a step counter the steps taken at the venue are
 * added to the session. Started and stopped by VenueEnterExitReceiver.
 */
public class LocationService implements LocationListener, SensorEventListener {

    private static final String TAG = LocationService.class.getSimpleName();

    /**
     * A fix at most once a minute.
     */
    private static final long MIN_TIME = 60 * 1000L;

    private static LocationService instance;

    private final Context context;

    /**
     * The step counter's total at the last event, -1 before the first.
     */
    private float lastStepTotal = -1;

    private LocationService(Context context) {
        this.context = context;
    }

    public static void start(Context context) {
        if (instance == null) {
            instance = new LocationService(context.getApplicationContext());
            instance.register();
        }
    }

    public static void stop() {
        if (instance != null) {
            instance.unregister();
            instance = null;
        }
    }

    private void register() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location lastKnown = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME, 0, this, Looper.getMainLooper());
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                        lastKnown = location;
                    }
                }
            }
            if (lastKnown != null) {
                final Location location = lastKnown;
                // Posted, as this may run while the VenueStateManager is being set up.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onLocationChanged(location);
                    }
                });
            }
        } catch (SecurityException e) {
            Logs.w(TAG, "no permission for the location: " + e.getMessage());
        }

        if (StatisticsUtils.isStepCounterSupported(context)) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregister() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        VenueStateManager.instance(context).setCurrentLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * The step counter counts since the device started; the steps since the last event are added
     * while the user is at the venue during the fair.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float total = event.values[0];
        if (lastStepTotal >= 0 && total > lastStepTotal
                && VenueStateManager.isVenueRunning(context) && VenueStateManager.isAtVenue(context)) {
            Session.instance(context).addStepsOnVenue((int) (total - lastStepTotal));
        }
        lastStepTotal = total;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
