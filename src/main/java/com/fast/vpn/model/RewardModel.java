package com.fast.vpn.model;

/**
 * Handed to reward callbacks when a rewarded ad was watched.
 */
public class RewardModel {
}
