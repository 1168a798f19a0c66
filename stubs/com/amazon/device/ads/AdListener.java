package com.amazon.device.ads;

/** Stand-in for the Amazon Mobile Ads SDK (no registry serves it). */
public interface AdListener {
	void onAdLoaded(AdLayout adLayout, AdProperties adProperties);

	void onAdFailedToLoad(AdLayout view, AdError error);

	void onAdExpanded(AdLayout adLayout);

	void onAdCollapsed(AdLayout adLayout);
}
