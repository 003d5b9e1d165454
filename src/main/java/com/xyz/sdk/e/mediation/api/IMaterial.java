package com.xyz.sdk.e.mediation.api;

/** A loaded ad, of any format. */
public interface IMaterial {

    /** The coin range of the slot the ad was loaded for. */
    String getCoinRange();

    /** The ad's value parameters, as the report sends them. */
    String getAdValueParamInfo();
}
