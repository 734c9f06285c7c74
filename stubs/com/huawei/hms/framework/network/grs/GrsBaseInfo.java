/*
 * Stand-in for the GRS (route service) SDK's GrsBaseInfo: what an app tells GRS about itself.
 */
package com.huawei.hms.framework.network.grs;

/**
 * App and country information for GRS.
 */
public class GrsBaseInfo {
    private String appName;

    private String countrySource;

    private String serCountry;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCountrySource(String countrySource) {
        this.countrySource = countrySource;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
