// Stand-in for the MoPub ads SDK, which can't be had here: why a native ad did not load.
package com.mopub.nativeads;

/**
 * MoPub's enum has many more codes.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
