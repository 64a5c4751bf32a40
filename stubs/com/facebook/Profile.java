// Stand-in for the Facebook SDK's Profile, which can't be had here: the profile of the user the sign-in stand-in
// (AccessToken) has signed in, named by that user's id; with nobody signed in there is no current profile.
package com.facebook;

import android.net.Uri;

public final class Profile {

    private final String name;

    private Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : new Profile(token.getToken());
    }

    public String getName() {
        return name;
    }

    /** The Graph API's picture address of the user. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + Uri.encode(name) + "/picture?width=" + width + "&height=" + height);
    }
}
