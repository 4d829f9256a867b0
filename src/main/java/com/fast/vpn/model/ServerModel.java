/*
 * A mutable, Serializable bean whose public fields the backend JSON fills by name. The same object
 * is also posted back as the body of getListServerDetail and getServerWireGuardDetail.
 */
package com.fast.vpn.model;

import java.io.Serializable;

/**
 * One VPN server as the backend and the remote config list it. It travels between screens as the
 * ITEM_SERVER extra. city and groupExtension start as "" so rows without those keys still show.
 */
public class ServerModel implements Serializable {
    /**
     * ip and image start null, unlike the text fields below, which start as "".
     */
    public String ip;
    public String image;
    /**
     * countryName, countryCode, group and operator also default to "", so their getters return
     * empty text rather than null on a model built in code.
     */
    public String countryName = "";
    public String countryCode = "";
    public String city = "";
    public String group = "";
    public String groupExtension = "";
    public boolean premium;
    /**
     * select is kept on the model and setSelect changes it in place, so every holder of this
     * instance sees the new value.
     */
    public boolean select;
    public int type;
    public String operator = "";
    /**
     * certificate can be set but has no getter, so it is only read through the public field;
     * certificate and configData start null.
     */
    public String certificate;
    public String configData;

    public String getIp() {
        return ip;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getGroup() {
        return group;
    }

    public String getGroupExtension() {
        return groupExtension;
    }

    public void setGroupExtension(String groupExtension) {
        this.groupExtension = groupExtension;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }
}
