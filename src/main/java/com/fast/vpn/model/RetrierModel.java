/*
 * retryCount starts at 0 and only grows through inCrease. maxRetry is 3 unless the constructor or
 * setter changes it.
 */
package com.fast.vpn.model;

/**
 * Counts the retries of one request; a caller re-sends while getRetryCount() is below getMaxRetry().
 */
public class RetrierModel {
    public int retryCount;
    public int maxRetry = 3;

    public RetrierModel() {
    }

    /**
     * With maxRetry 0 the first check is already false (0 < 0), so the request goes out once and
     * is never retried.
     */
    public RetrierModel(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void inCrease() {
        retryCount++;
    }
}
