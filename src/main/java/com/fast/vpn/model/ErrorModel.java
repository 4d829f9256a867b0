/*
 * Describes a request error with a numeric id, a message and the causing Throwable. The Throwable
 * constructor stores the cause and, for any throwable (a socket timeout or anything else), sets id
 * to TIMEOUT (1) and msg to "Failed to connect to server". The no-arg constructor leaves id at 0
 * and msg at "default" until setters change them.
 */
package com.fast.vpn.model;

import java.net.SocketTimeoutException;

public class ErrorModel {
    public static final int TIMEOUT = 1;
    public int id;
    public String msg = "default";
    public Throwable throwable;

    public ErrorModel(Throwable throwable) {
        this.throwable = throwable;
        if (throwable instanceof SocketTimeoutException) {
            this.id = TIMEOUT;
            this.msg = "Failed to connect to server";

        } else {
            this.id = TIMEOUT;
            this.msg = "Failed to connect to server";
        }
    }

    public ErrorModel() {
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Prints id and msg only; the throwable is not included.
     */
    @Override
    public String toString() {
        return "ErrorModel{" +
                "id=" + id +
                ", msg='" + msg + '\'' +
                '}';
    }
}
