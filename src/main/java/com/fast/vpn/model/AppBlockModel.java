/*
 * packageName starts as "", so a model built in code gives an empty name, not null.
 */
package com.fast.vpn.model;

/**
 * A package that the settings keep out of the split-tunnelling list.
 */
public class AppBlockModel {
    public String packageName = "";

    public String getPackageName() {
        return packageName;
    }
}
