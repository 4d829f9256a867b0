/*
 * Gson fills the three keys by their serialized names. Each ServerService call fixes T, so data
 * becomes a server, a session, a ping and so on.
 */
package com.fast.vpn.data.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer: a code, a message and the data.
 */
public class ItemBaseResponse<T> {
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }
}
