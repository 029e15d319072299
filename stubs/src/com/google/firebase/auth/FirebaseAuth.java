// Stand-in for Firebase Auth: signs in on this device alone, reading the user from the Google id
// token that the Google sign-in stand-in made (base64 JSON with sub, email and name). No network.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String json = new String(Base64.decode(credential.idToken, Base64.NO_WRAP), StandardCharsets.UTF_8);
            JsonObject claims = new Gson().fromJson(json, JsonObject.class);
            currentUser = new FirebaseUser(claims.get("sub").getAsString(), claims.get("email").getAsString(),
                    claims.has("name") ? claims.get("name").getAsString() : null);
            return Task.forResult(new AuthResult());
        } catch (RuntimeException e) {
            return Task.forException(new IllegalArgumentException("Invalid id token", e));
        }
    }
}
