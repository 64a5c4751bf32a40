// Stand-in for google-api-client-android's GoogleAccountCredential, which can't be had here (no Google sign-in):
// nobody is signed in, so requests go out without a token.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

    private String accountName;

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    /**
     * Adds nothing, where the library sets an OAuth bearer token on each request.
     */
    @Override
    public void initialize(HttpRequest request) throws IOException {
    }
}
