// Stand-in for the MoPub ads SDK, which can't be had here: the reason an ad failed.
package com.mopub.mobileads;

/**
 * MoPub's enum has many more codes.
 */
public enum MoPubErrorCode { NO_FILL }
