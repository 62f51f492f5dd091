// Stand-in for Google sign-in's client (a sign-in service, not rebuilt): the sign-in screen it
// opens answers the activity with an Intent that carries the account in its extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        Log.i("GoogleSignIn", "signOut");
        return new Task<>(null, null);
    }
}
