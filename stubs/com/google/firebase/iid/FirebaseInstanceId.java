// Stand-in for Firebase Instance ID, which can't be had here: the app never registers, so it has no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Always null; Firebase fills one in later.
     */
    public String getToken() {
        return null;
    }
}
