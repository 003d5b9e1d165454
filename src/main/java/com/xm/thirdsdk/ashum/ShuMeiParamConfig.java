package com.xm.thirdsdk.ashum;

/**
 * Settings of the anti-fraud device id module: the organization the app is registered under.
 */
public class ShuMeiParamConfig {

    private final String organization;

    public ShuMeiParamConfig(String organization) {
        this.organization = organization;
    }

    public String getOrganization() {
        return organization;
    }
}
