package com.pelbero.obsbot;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's geocoder (robolectric.properties): a fix lies in the country a test or the driver's
 * location step names (Robolectric's own geocoder names none for a new Geocoder); no country, no
 * address.
 */
@Implements(Geocoder.class)
public class ShadowPhoneGeocoder {

    public static String countryCode;
    /** The thread of the last lookup (a lookup blocks, as on a phone it goes to the network). */
    public static volatile Thread lookupThread;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        lookupThread = Thread.currentThread();
        List<Address> found = new ArrayList<>();
        if (countryCode != null) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setCountryCode(countryCode);
            address.setCountryName(new Locale("", countryCode).getDisplayCountry());
            found.add(address);
        }
        return found;
    }

    @Resetter
    public static void reset() {
        countryCode = null;
        lookupThread = null;
    }
}
