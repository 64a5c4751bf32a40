// Stand-in for google-api-client-android's UserRecoverableAuthIOException, which can't be had here (no Google sign-in).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {

    private final Intent intent;

    /**
     * The library takes a UserRecoverableAuthException instead.
     */
    public UserRecoverableAuthIOException(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
