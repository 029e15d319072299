// Stand-in for Google sign-in: no Google service is reached. The account comes from the result
// Intent of the sign-in screen; a missing result, or one without an email, is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class GoogleSignIn {

    /** The status code Google gives a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        String name = data.getStringExtra("displayName");
        String id = data.getStringExtra("id");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", id != null ? id : email);
        claims.addProperty("email", email);
        if (name != null) {
            claims.addProperty("name", name);
        }
        String token = Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return Task.forResult(new GoogleSignInAccount(token));
    }
}
