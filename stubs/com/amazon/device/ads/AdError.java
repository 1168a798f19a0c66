package com.amazon.device.ads;

/** Stand-in for the Amazon Mobile Ads SDK (no registry serves it). */
public class AdError {
}
