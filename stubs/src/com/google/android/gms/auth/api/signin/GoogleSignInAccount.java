// Stand-in for Google sign-in: the signed-in Google account. Its id token is the account's own
// details, base64-encoded JSON, which the Firebase Auth stand-in reads back.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
