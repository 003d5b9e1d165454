package com.xyz.sdk.e.common;

/** A latitude/longitude pair. */
public class Location {

    public float lat;
    public float lng;

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public float getLatitude() {
        return lat;
    }

    public float getLongitude() {
        return lng;
    }
}
