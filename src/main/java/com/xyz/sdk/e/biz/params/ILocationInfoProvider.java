package com.xyz.sdk.e.biz.params;

import android.content.Context;

/** Codes and names of the place the device is in. */
public interface ILocationInfoProvider {

    void onInit(Context context);

    String country(Context context);

    String countryName(Context context);

    String province(Context context);

    String provinceName(Context context);

    String city(Context context);

    String cityName(Context context);

    String position(Context context);

    String positionName(Context context);

    String hispid(Context context);

    String hispidc(Context context);

    String hiscid(Context context);

    String hiscidc(Context context);

    String clientstation(Context context);
}
