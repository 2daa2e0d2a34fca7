/*
 * Relays GPS and network location callbacks to a single replaceable listener. It registers itself
 * with the LocationManager, so callers can swap or clear the target without touching the
 * registration.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * 将GPS和网络定位的更新转发给当前监听器。
 */
public class LocationForwarder implements LocationListener {
    private final LocationManager locationManager;
    private LocationListener listener = null;

    public LocationForwarder(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @SuppressWarnings("MissingPermission")
    public boolean requestUpdates(LocationListener listener, long minTime, float minDistance) {
        // The listener is stored even when no provider qualifies and false is returned.
        this.listener = listener;
        boolean valid = false;
        // Only enabled providers are listed. This object is registered once for each of GPS and
        // network that is enabled, so both may deliver updates.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
                valid = true;
            }
        }
        return valid;
    }

    public void stopUpdates() {
        // Clearing the listener first means callbacks that arrive before removal completes are
        // dropped.
        listener = null;
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The listener is null before any request and after stopUpdates, and then events are
        // ignored.
        if (null != listener) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (null != listener) {
            listener.onStatusChanged(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (null != listener) {
            listener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (null != listener) {
            listener.onProviderDisabled(provider);
        }
    }
}
