/*
 * Gets the device location from the first enabled provider, reverse-geocodes each fix, and
 * publishes the country through shared constants and an event-bus LocationEvent. The constructor
 * stores the location service. startLocation then seeds a fix from the last known location and
 * registers locationListener. The listener's callbacks keep the static mLocation current and call
 * sendLocationEvent on each new fix, and stopLocation unregisters it. Because mLocationManager and
 * mLocation are static, every instance shares them, and getLocation and getAddressStr read
 * whichever fix was stored last.
 */
package com.pelbero.obsbot.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.pelbero.obsbot.events.LocationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.List;
import java.util.Locale;

/**
 * @function 定位工具类
 */
public class GpsUtils {
    /**
     * Tag for the listener and event logs; the null-result logs in getLocation, getLocalCity and
     * getAddressStr use a separate literal tag.
     */
    private static final String TAG = "gaga";

    private Context mContext;
    /**
     * Static and reassigned by each constructor call; startLocation and stopLocation dereference
     * it, so an instance must be constructed before either is used.
     */
    private static LocationManager mLocationManager;
    /**
     * Latest fix shared by all instances; null before the first fix and again after any provider
     * is disabled.
     */
    private static Location mLocation;


    public GpsUtils(Context context) {
        this.mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    }

    /**
     * 开启定位服务
     */
    public void startLocation(){
        // Only enabled providers are listed, and the preference below is network, then GPS, then
        // passive, so with network and GPS both enabled the network provider wins.
        List<String> providers = mLocationManager.getProviders(true);
        String locationProvider = null;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;

        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;

        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)){
            locationProvider = LocationManager.PASSIVE_PROVIDER;
        }
        // With no enabled provider, no fix is read and no listener is registered.
        if (TextUtils.isEmpty(locationProvider)){
            return;
        }

        // Proceeds only if fine or coarse permission is granted, since getLastKnownLocation and
        // requestLocationUpdates require one of them.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last known location may be null; sendLocationEvent ignores null, so the first event
        // may only come from the listener.
        mLocation = mLocationManager.getLastKnownLocation(locationProvider);
        sendLocationEvent(mLocation);
        // Updates reach locationListener at most about every 1000 ms, and only after at least 1
        // metre of movement.
        mLocationManager.requestLocationUpdates(locationProvider, 1000, 1, locationListener);

    }


    /**
     * 关闭定位服务
     */
    public void stopLocation(){
        if (CheckNotNull.isNull(mLocationManager) || CheckNotNull.isNull(locationListener)){
            return;
        }
        mLocationManager.removeUpdates(locationListener);
    }

    /**
     * 得到定位条件
     * @return
     */
    private static Criteria getCriteria(){
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
        // 是否需要得到方向
        criteria.setBearingRequired(true);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        return criteria;
    }

    public static Location getLocation(){
        // Returns the cached static fix, or logs and returns null when no fix has been stored.
        if (mLocation == null) {
            Log.e("GpsUtils", "setLocationData: 获取当前位置信息为空");
        } else {
            return mLocation;
        }
        return null;
    }

    /**
     * 获取所在城市
     * @param location
     * @return
     */
    public String getLocalCity(Location location){
        // A null location or a geocoder miss yields an empty string; an address with no locality
        // yields whatever getLocality returns, which can be null.
        if (location == null) {
            Log.e("GpsUtils", "getLocalCity: 获取城市信息为空");
            return "";
        }
        String city = "";
        List<Address> address = getAddress(location);

        if (address != null && address.size() > 0){
            city = address.get(0).getLocality();

        }

        return city;
    }

    /**
     * 获取详细地址信息
     * @return
     */
    public String getAddressStr(){
        // Uses the shared cached fix rather than a parameter and returns only the first address
        // line of the first geocoder result.
        if (mLocation == null) {
            Log.e("GpsUtils", "getAddressStr: 获取详细地址信息为空");
            return "";
        }

        String addressStr = "";
        List<Address> address = getAddress(mLocation);
        if (address != null && address.size() > 0){
            addressStr = address.get(0).getAddressLine(0);
        }

        return addressStr;
    }

    /**
     * 根据经纬度获取地址信息
     */
    private List<Address> getAddress(Location location) {
        // The result stays null for a null location or when the geocoder throws, so callers check
        // for null as well as an empty list.
        List<Address> result = null;
        try {
            if (location != null) {
                //Geocoder是通过经纬度获取具体的国家，城市，街道等信息(也可以通过省市街道获取经纬度)；
                // Geocoder(Context context, Locale locale)，通过该机器的地区信息来解析地理位置
                Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                // 通过经纬度确定地理位置
                result = gc.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 位置监听回调函数
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Each new fix replaces the shared cache before it is geocoded and published.
            mLocation = location;

            Log.i(TAG, "时间：" + location.getTime());
            Log.i(TAG, "经度：" + location.getLongitude());
            Log.i(TAG, "纬度：" + location.getLatitude());

            Log.i(TAG, "海拔：" + location.getAltitude());
            sendLocationEvent(mLocation);

        }

        @Override
        public void onProviderDisabled(String provider) {
            // Clearing the cache makes getLocation return null and getAddressStr return an empty
            // string until another fix arrives or a provider is re-enabled.
            mLocation = null;

        }

        @Override
        public void onProviderEnabled(String provider) {
            // Same permission rule as startLocation, needed because getLastKnownLocation requires
            // it.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Reads the last fix of the provider that was just enabled, which may not be the one
            // startLocation chose.
            mLocation = mLocationManager.getLastKnownLocation(provider);
            sendLocationEvent(mLocation);

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged; they neither touch mLocation nor send events.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
            }

        }
    };

    /**
     * Stops silently on a null location or an empty geocoder result. The country name is written
     * even when the code is empty, so the stored name and code can disagree until the next
     * successful lookup.
     */
    private void sendLocationEvent(Location location){
        if (CheckNotNull.isNull(location)){
            return;
        }
        List<Address> address = getAddress(location);
        String countryCode = null;
        if (!CheckNotNull.isNull(address) && address.size() > 0){
            Address myaddress = address.get(0);
            Constants.defauleLocationDisplayName= myaddress.getCountryName();
            countryCode = myaddress.getCountryCode();
            if (!TextUtils.isEmpty(countryCode)){
                Constants.locationCountryCode = countryCode;
                Log.e(TAG, "Constants.defauleLocationDisplayName" + Constants.defauleLocationDisplayName + "--countryCode=" + countryCode);
                // One event per fix whose geocoding yields a non-empty country code, including the
                // seed fix from startLocation.
                EventsUtils.sendNormalEvent(new LocationEvent(Constants.locationCountryCode, true));
            }
        }
    }
}
