// Stand-in for the Facebook SDK's LoginManager, which can't be had here: nobody is logged in.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Token and profile stay current.
     */
    public void logOut() {
    }
}
