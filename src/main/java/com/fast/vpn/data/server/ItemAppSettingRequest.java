/*
 * Holds the getAppSetting body as public fields that callers fill through the setters before
 * making the call. Nothing here checks or defaults a value, so an unset String or list stays null
 * and an unset int stays 0.
 */
package com.fast.vpn.data.server;

import com.fast.vpn.model.ItemDomain;

import java.util.List;

/**
 * The body of getAppSetting: the device, the app version, the domains that failed and the caller's IP.
 */
public class ItemAppSettingRequest {
    public String androidBrand;
    public int androidVersion;
    public int appVersion;
    public List<ItemDomain> listErrorDomain;
    public String certificate;
    public String countryCode;
    public String ip;
    public String note;

    public void setAndroidBrand(String androidBrand) {
        this.androidBrand = androidBrand;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setListErrorDomain(List<ItemDomain> listErrorDomain) {
        // Keeps the caller's list itself, not a copy, so changes the caller makes afterwards are
        // seen by this request.
        this.listErrorDomain = listErrorDomain;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
