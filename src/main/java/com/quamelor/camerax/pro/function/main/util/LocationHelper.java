/*
 * Keeps one process-wide location for photo tags. attach seeds it from each provider's last known
 * fix and registers the shared listener, which then overwrites it with every update. stop
 * unregisters the listener and drops the manager but leaves the stored location, so getLocation
 * still returns the last value afterwards.
 */
package com.quamelor.camerax.pro.function.main.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the newest device location for photo location tags while attached.
 */
public final class LocationHelper {
    private static LocationManager manager;
    /**
     * Written by attach and by the listener on the main looper; it is not cleared by stop.
     */
    private static Location location;
    private static final LocationListener LISTENER = new LocationListener() {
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
    };

    private LocationHelper() {
    }

    /**
     * Starts listening on the network and GPS providers; without the location permission nothing
     * is received.
     */
    public static synchronized void attach(Context context) {
        // Unregisters the listener from any earlier manager before a new one is fetched, so
        // repeated attach calls do not stack registrations.
        stop();
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Network is tried first. Each provider has its own try, so a SecurityException or a
        // rejected provider on one still lets the other register.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (manager.getAllProviders().contains(provider)) {
                    Location last = manager.getLastKnownLocation(provider);
                    // Keeps only the newer fix. For example, a stored time of 1000 and a
                    // last-known time of 900 leave the stored location in place.
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                    // Asks for updates at most about every 60 s or every 10 m of movement,
                    // delivered on the main looper.
                    manager.requestLocationUpdates(provider, 60000L, 10.0f, LISTENER, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
    }

    public static synchronized void stop() {
        if (manager != null) {
            try {
                manager.removeUpdates(LISTENER);
            } catch (RuntimeException ignored) {
            }
            // Clearing the field makes a second stop do nothing.
            manager = null;
        }
    }

    /**
     * The newest known location, or null.
     */
    public static Location getLocation() {
        return location;
    }
}
