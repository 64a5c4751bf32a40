// Stand-in for the Facebook SDK's AccessToken, which can't be had here: the sign-in is complete for the user that the
// setting player.facebook.user names (the token is that user's id); with no setting nobody is signed in.
package com.facebook;

public final class AccessToken {

    private final String token;

    private AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        String user = System.getProperty("player.facebook.user", "");
        return user.isEmpty() ? null : new AccessToken(user);
    }

    public String getToken() {
        return token;
    }
}
