// Stand-in for Google sign-in: the sign-in screen is asked for with SIGN_IN_ACTION; whoever answers
// it returns the account's "email", "displayName" and "id" extras in the result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }

    /** The stand-in keeps no signed-in account, so there is nothing to forget. */
    public void signOut() {
    }
}
