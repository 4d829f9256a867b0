/*
 * Field names are the JSON keys, with no annotations, so renaming a field changes which key fills
 * it. Being Serializable lets a record be passed on by Java serialisation.
 */
package com.fast.vpn.model;

import java.io.Serializable;

/**
 * One ip-api record (keys as ip-api sends them). Only query is set when it is a batch request.
 */
public class IpLocalModel implements Serializable {
    public String query;
    /**
     * status, regionName and isp have no accessors; read them through the public fields.
     */
    public String status;
    public String country;
    public String countryCode;
    public String regionName;
    public String city;
    public String zip;
    public String timezone;
    public String isp;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getZip() {
        return zip;
    }
}
