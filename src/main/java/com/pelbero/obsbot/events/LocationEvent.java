/*
 * Holds a country string and a flag, set together by the two-argument constructor or one at a time
 * through setters after the no-argument one.
 */
package com.pelbero.obsbot.events;

/**
 * 位置数据的变化
 */
public class LocationEvent {
    /**
     * Null after the no-argument constructor until setCountry is called.
     */
    private String country;
    private boolean isCloseLocation;

    public LocationEvent() {
        super();
    }

    public LocationEvent(String country, boolean isCloseLocation) {
        this.country = country;
        this.isCloseLocation = isCloseLocation;
    }

    public String getCountry() {
        return country;
    }

    public boolean isCloseLocation() {
        return isCloseLocation;
    }

    public void setCloseLocation(boolean closeLocation) {
        isCloseLocation = closeLocation;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * With a null country this prints country='null', since string concatenation turns null into
     * that text.
     */
    @Override
    public String toString() {
        return "LocationEvent{" +
                "country='" + country + '\'' +
                ", isCloseLocation=" + isCloseLocation +
                '}';
    }
}
