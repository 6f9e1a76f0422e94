/*
 * Finds the device's country from its location and publishes it. startLocationUpdates picks an
 * enabled provider, checks location permission, geocodes the last known location and subscribes to
 * updates. Each new fix or re-enabled provider goes through applyLocation, which reverse-geocodes
 * on a pool thread. Back on the main thread, it stores the country name and code in Constants and
 * posts a LocationEvent when a code is found. stopLocationUpdates removes the listener, and the
 * manager and last location are static, so all instances share them.
 */
package com.pelbero.obsbot.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.events.LocationEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
    /**
     * The latest location seen, taken from a last known location or an update, and cleared when a
     * provider is disabled.
     */
    private static Location lastLocation;
    /**
     * The field is static but set in every constructor, so the most recently created helper
     * decides which manager all instances use.
     */
    private static LocationManager locationManager;
    private Context context;
    public LocationHelper(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 进行位置信息反向解析
     */
    private List<Address> reverseGeocode(Location location) {
        // Returns null when the location is null or the lookup throws, and may return an empty
        // list. At most one result is requested. Geocoder lookups block the calling thread, so
        // applyLocation calls this on a pool thread.
        List<Address> address = null;
        if (null != location) {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return address;
    }

    private void applyLocation(final Location location) {
        // A null location, such as getLastKnownLocation returns when it has no cached fix, is
        // ignored.
        if (!CheckNotNull.isNull(location)) {
            // The lookup blocks: it runs on a pool thread, its result is applied on the main thread.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final List<Address> addresses = reverseGeocode(location);
                    HandlerManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The country name is stored whenever an address is found, but the
                            // code and the event only when the code is non-empty.
                            if (!CheckNotNull.isNull(addresses) && addresses.size() > 0) {
                                Address address = addresses.get(0);
                                Constants.defauleLocationDisplayName = address.getCountryName();
                                String code = address.getCountryCode();
                                if (!TextUtils.isEmpty(code)) {
                                    Constants.locationCountryCode = code;
                                    EventsUtils.sendNormalEvent(new LocationEvent(code, true));
                                    return;
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 开始进行定位
     */
    public void startLocationUpdates() {
        // Only enabled providers are listed. Network is preferred, then GPS, then passive.
        List<String> providers = locationManager.getProviders(true);
        String provider = null;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {//如果是网络定位
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            provider = LocationManager.PASSIVE_PROVIDER;
        }

        // With no enabled provider, nothing is read or requested.
        if (TextUtils.isEmpty(provider)) {
            return;
        }

        // The method stops unless fine or coarse location permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        lastLocation = locationManager.getLastKnownLocation(provider);
        applyLocation(lastLocation);
        // Updates come at most every 1000 ms and only after at least 1 metre of movement. They are
        // delivered on the main looper, so the listener callbacks run on the main thread.
        locationManager.requestLocationUpdates(provider, 1000, 1, locationListener, Looper.getMainLooper());
    }

    /**
     * 停止进行定位监听
     */
    public void stopLocationUpdates() {
        if (!CheckNotNull.isNull(locationManager) && !CheckNotNull.isNull(locationListener)) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists as soon as an
     * instance does and stopLocationUpdates can pass it to removeUpdates.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Each fix starts a new geocode lookup; the 1000 ms and 1 m request limits bound how
            // often that happens.
            lastLocation = location;
            StringBuilder builder = new StringBuilder();
            builder.append("时间：" + location.getTime());
            builder.append("经度：" + location.getLongitude());
            builder.append("纬度：" + location.getLatitude());
            builder.append("海拔：" + location.getAltitude());
            applyLocation(lastLocation);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
            // Same permission check as in startLocationUpdates, needed before reading the newly
            // enabled provider's last known location.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location location = locationManager.getLastKnownLocation(s);
            lastLocation = location;
            applyLocation(lastLocation);
        }

        @Override
        public void onProviderDisabled(String s) {
            // Only the cached location is cleared. The stored country values and the update
            // request remain.
            lastLocation = null;
        }
    };
}
