/*
 * A domain entry that is deserialized inside AppSettingRemoteModel's listDomain and mapDomain. The
 * @SerializedName values equal the field names, and the plain Gson used for that model ignores
 * @Expose. So countryCode, log and id are also read from JSON keys with the same names.
 */
package com.fast.vpn.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemDomain {
    @Expose
    @SerializedName("value")
    public String value;
    @Expose
    @SerializedName("domain")
    public String domain;

    public String countryCode;
    public String log;
    public long id;


    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
