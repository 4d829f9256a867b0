/*
 * Carries type, limit and offset, which all start at 0 until set. The inherited retry counter lets
 * whoever retries re-send and count this same object.
 */
package com.fast.vpn.data.server;

import com.fast.vpn.model.RetrierModel;

/**
 * The body of the list calls: server type and page. It counts its own retries.
 */
public class ItemBaseRequest extends RetrierModel {
    public int type;
    public int limit;
    public int offset;

    public void setType(int type) {
        this.type = type;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
