/*
 * Immutable carrier of a test user's email and password; both values are stored as given, with no
 * null or format check.
 */
package com.meltarix.portal.developer.events;

/** EventBus event of the developer dialog: fill the login form with this test user and log in. */
public class FillLoginForm {

    private final String userEmail;
    private final String userPw;

    public FillLoginForm(String userEmail, String userPw) {
        this.userEmail = userEmail;
        this.userPw = userPw;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPw() {
        return userPw;
    }
}
