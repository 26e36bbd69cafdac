/*
 * Finds the device's position. getLocation gets the LocationManager, records in canGetLocation
 * whether GPS or network is enabled, subscribes this object to updates from each enabled provider
 * on the main looper, and keeps the newer of the providers' last known fixes in location.
 * onLocationChanged then replaces location with each fix delivered, so later calls return newer
 * positions; stopListener ends the subscription. Permission errors and other failures are logged
 * and leave the previous location in place.
 */
package com.talbevel.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.apache.log4j.Logger;

/**
 * Current position of the device for the attendance check, from the GPS or the network
 * provider of the LocationManager. getLocation subscribes to updates and returns the latest
 * known fix; stopListener ends the subscription.
 */
public class LocationTrack implements LocationListener {

    /**
     * Updates are requested at most once a minute, and only after a move of 10 metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private static Logger MLog = Logger.getLogger(LocationTrack.class);

    private final Context context;
    private LocationManager locationManager;
    private boolean canGetLocation;
    private Location location;

    public LocationTrack(Context context) {
        this.context = context;
    }

    /** The latest fix, or null when no provider is enabled or none has a fix yet. */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                canGetLocation = false;
                return location;
            }
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            canGetLocation = gpsEnabled || networkEnabled;
            if (!canGetLocation) {
                return location;
            }
            // GPS is checked first, then network. A network fix replaces the GPS one only when its
            // time is later: a GPS fix with time 1000 loses to a network fix with time 2000.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                // Calling getLocation again registers this same listener again, and
                // LocationManager updates the existing request instead of adding a second one.
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
                    location = lastKnown;
                }
            }
        } catch (SecurityException e) {
            MLog.warn("location permission not granted");
            ApplicationUtil.loggerInfo(e);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Before any getLocation call, locationManager is null and nothing happens.
     */
    public void stopListener() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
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
}
