/*
 * Supplies a device latitude and longitude through three cache tiers. Each call tries the
 * in-memory copy first, then the copy kept in ISPUtils preferences, then the system
 * LocationManager. A lookup takes the last-known fix at once and also posts a one-shot update
 * request whose callback later refreshes both caches. The fields cachedLocation, cacheTime,
 * lastLocation and the requesting flag are shared between the caller's thread and the listener and
 * timeout callbacks.
 */
package com.xyz.sdk.e.components.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.xyz.sdk.e.common.ILocationProvider;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.ValueProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationProviderImpl implements ILocationProvider {

    public static final String KEY_LAT = "xm_lat";
    public static final String KEY_LNG = "xm_lng";
    public static final String KEY_LBS_TIME = "xm_lbsTime";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; a cached fix older than this is refetched.
     */
    private static final long LOCATION_TTL_MS = 30 * 60 * 1000;
    /**
     * 60,000 ms; within this window a held last-known fix is reused instead of querying the
     * providers again.
     */
    private static final long RETRY_INTERVAL_MS = 60 * 1000;

    /**
     * Latest accepted fix in the SDK's own Location type, set from preferences, from a last-known
     * fix or from the update listener.
     */
    private com.xyz.sdk.e.common.Location cachedLocation;
    /**
     * Set while a single update is pending so that only one listener is registered at a time.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * -1 means the providers have never been queried.
     */
    private long lastRequestTime = -1;
    /**
     * Wall-clock ms at which cachedLocation was stored. It starts at 0, which already counts as
     * expired, and is -1 when preferences hold no time.
     */
    private long cacheTime;
    private ValueProvider permissions = CM.use(ValueProvider.class);
    private ISPUtils spUtils = CM.use(ISPUtils.class);
    private IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);

    /**
     * Last non-null fix from getLastKnownLocation, kept across calls for the retry window.
     */
    private Location lastLocation;

    @Override
    public long lbsTime() {
        return cacheTime;
    }

    @Override
    public com.xyz.sdk.e.common.Location location(Context context, boolean isOnlyNet) {
        if (cachedLocation != null && !isCacheExpired()) {
            return cachedLocation;
        }
        // The stored time is reloaded together with the coordinates because isCacheExpired judges
        // only cacheTime.
        cachedLocation = loadCachedLocation(context);
        cacheTime = spUtils.getLong(context, KEY_LBS_TIME, -1L);
        if (cachedLocation != null && !isCacheExpired()) {
            return cachedLocation;
        }
        // When no fresh last-known fix is found, the result is whatever cachedLocation holds at
        // that moment, which may be the expired stored copy or null.
        return requestLocation(context, isOnlyNet);
    }

    private boolean isRetryDue() {
        // Example: lastRequestTime 10,000 and now 70,001 give 60,001 > 60,000, so a new query is
        // due.
        return lastRequestTime == -1 || System.currentTimeMillis() - lastRequestTime > RETRY_INTERVAL_MS;
    }

    private com.xyz.sdk.e.common.Location loadCachedLocation(Context context) {
        float lat = spUtils.getFloat(context, KEY_LAT, -1f);
        float lng = spUtils.getFloat(context, KEY_LNG, -1f);
        // -1 is the default for a missing key, so a stored coordinate of exactly -1 also reads as
        // absent.
        if (lat == -1 || lng == -1) {
            return null;
        }
        return new com.xyz.sdk.e.common.Location(lat, lng);
    }

    private com.xyz.sdk.e.common.Location requestLocation(final Context context, final boolean isOnlyNet) {
        // Either location permission must be held before LocationManager is touched; without one,
        // the caller gets null.
        if (!hasLocationPermission(context)) {
            return null;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            // The last-known fix answers this call synchronously, and the update posted below can
            // only improve later calls.
            final Location lastLocation = getBestLastLocation(manager);
            if (lastLocation != null && isValidLocation(lastLocation)) {
                saveLocation(context, lastLocation);
                cachedLocation = new com.xyz.sdk.e.common.Location((float) lastLocation.getLatitude(), (float) lastLocation.getLongitude());
                cacheTime = System.currentTimeMillis();
            }
            // The update request is posted through handlerUtils rather than run inline. Its result
            // lands in the caches, not in this call's return value.
            handlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    requestSingleUpdate(context, manager, isOnlyNet);
                }
            });
        } catch (Throwable e) {
        }
        // Any throwable above is swallowed, so this still returns the current cachedLocation.
        return cachedLocation;
    }

    private boolean isCacheExpired() {
        // Example: cacheTime = now - 1,800,001 gives a difference of 1,800,001 > 1,800,000, so the
        // cache has expired; -1 always counts as expired.
        return cacheTime == -1 || System.currentTimeMillis() - cacheTime > LOCATION_TTL_MS;
    }

    private Location getBestLastLocation(LocationManager manager) {
        // Throttling only applies once a fix is held. With lastLocation null, every call queries
        // the providers.
        if (lastLocation != null && !isRetryDue()) {
            return lastLocation;
        }
        // The query time is stamped before the lookups, so the retry window counts from this
        // attempt.
        lastRequestTime = System.currentTimeMillis();
        // Providers are tried GPS, then network, then passive, and the first non-null fix wins,
        // whatever its age or accuracy.
        Location best = queryLastKnownLocation(manager, LocationManager.GPS_PROVIDER);
        if (best == null) {
            best = queryLastKnownLocation(manager, LocationManager.NETWORK_PROVIDER);
        }
        if (best == null) {
            best = queryLastKnownLocation(manager, LocationManager.PASSIVE_PROVIDER);
        }
        // A round with all nulls keeps the previous lastLocation, so an older fix can still be
        // returned.
        if (best != null) {
            this.lastLocation = best;
        }
        return this.lastLocation;
    }

    @SuppressLint("MissingPermission")
    private static Location queryLastKnownLocation(LocationManager manager, String provider) {
        try {
            // getLastKnownLocation can throw, for example a SecurityException without permission;
            // any throwable becomes null so the next provider is tried.
            return manager.getLastKnownLocation(provider);
        } catch (Throwable ignore) {
            return null;
        }
    }

    private String pickProvider(LocationManager manager, boolean isOnlyNet) {
        // In network-only mode the choice is the network provider or nothing; otherwise the first
        // enabled of GPS, network and passive is used.
        if (isOnlyNet) {
            return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER
                    : null;
        }
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private void requestSingleUpdate(final Context context, final LocationManager manager, boolean isOnlyNet) {
        // compareAndSet lets exactly one request through; calls made while one is pending do
        // nothing.
        if (requesting.compareAndSet(false, true)) {
            final RequestTimeout timeout = new RequestTimeout();
            timeout.manager = manager;
            LocationListener results = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // This runs on the main looper. A zero coordinate is not cached, but it still
                    // ends the request: the flag is cleared, the timeout is cancelled and the
                    // listener is removed.
                    if (location != null && isValidLocation(location)) {
                        cachedLocation = new com.xyz.sdk.e.common.Location((float) location.getLatitude(), (float) location.getLongitude());
                        cacheTime = System.currentTimeMillis();
                        saveLocation(context, location);
                    }
                    requesting.set(false);
                    handlerUtils.removeCallbacks(timeout);
                    removeListener(manager, this);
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
            timeout.listener = results;
            boolean requested = false;
            try {
                String provider = pickProvider(manager, isOnlyNet);
                if (!TextUtils.isEmpty(provider)) {
                    // Callbacks go to the main looper. The 30,000 ms timeout is posted only after
                    // registration succeeds.
                    manager.requestSingleUpdate(provider, results, Looper.getMainLooper());
                    handlerUtils.postDelayed(timeout, 30 * 1000);
                    requested = true;
                }
            } catch (Throwable e) {
            }
            // With no enabled provider, or if registration threw, the flag is released so a later
            // call can try again.
            if (!requested) {
                requesting.set(false);
                removeListener(manager, results);
            }
        }
    }

    // Gives up a pending single update when no fix arrives in time.
    private class RequestTimeout implements Runnable {

        /**
         * Set before the timeout is posted so that run can unregister the right listener.
         */
        public LocationManager manager;

        public LocationListener listener;

        @Override
        public void run() {
            // Clearing the flag lets the next location call start a new request after a silent
            // provider.
            requesting.set(false);
            removeListener(manager, listener);
        }
    }

    private void removeListener(LocationManager manager, LocationListener listener) {
        // Null inputs are ignored; removeUpdates failures are swallowed.
        if (manager == null || listener == null) {
            return;
        }
        try {
            manager.removeUpdates(listener);
        } catch (Throwable e) {
        }
    }

    private void saveLocation(Context context, Location location) {
        if (isValidLocation(location)) {
            spUtils.putFloat(context, KEY_LAT, (float) location.getLatitude());
            spUtils.putFloat(context, KEY_LNG, (float) location.getLongitude());
            // The stored time is the save moment, not the fix's own timestamp, so an old
            // last-known fix counts as fresh for the next 30 minutes.
            spUtils.putLong(context, KEY_LBS_TIME, System.currentTimeMillis());
        }
    }

    private boolean isValidLocation(Location location) {
        // A zero in either coordinate rejects the fix; for example (0.0, 116.4) is not cached or
        // saved.
        return location.getLatitude() != 0.0 && location.getLongitude() != 0.0;
    }

    private boolean hasLocationPermission(Context context) {
        // Fine or coarse permission is enough; a result of 0 counts as granted.
        return permissions.getInt(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                || permissions.getInt(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
    }
}
