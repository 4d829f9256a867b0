/*
 * Equality and hash rest on packname alone. The same app loaded twice, with a different name, icon
 * or selection state, therefore counts as one entry in sets and in equals-based list lookups.
 */
package com.fast.vpn.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the split-tunnelling list, saved as JSON without its icon. Two entries are
 * the same app when their package names match.
 */
public class AppInfoModel {
    /**
     * transient keeps the icon out of Java and Gson serialisation, so an entry read back from JSON
     * has a null icon until setAppIcon is called.
     */
    public transient Drawable appIcon;
    public String appName;
    public String packname;
    public boolean userApp;
    public boolean selected;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // With a null packname this returns false for every argument, so such an entry is never
        // matched by contains or indexOf.
        return o instanceof AppInfoModel && packname != null && packname.equals(((AppInfoModel) o).packname);
    }

    @Override
    public int hashCode() {
        // A null packname hashes to 0; otherwise the hash is the package name's, which agrees with
        // equals.
        return packname == null ? 0 : packname.hashCode();
    }
}
