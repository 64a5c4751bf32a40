// Stand-in for the Facebook SDK's Profile, which can't be had here: nobody is logged in, so there is no current profile.
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static Profile currentProfile;
    private String name;
    private Uri pictureUri;

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return pictureUri;
    }
}
