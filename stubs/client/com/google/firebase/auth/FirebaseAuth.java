// Stand-in for Firebase Auth (sign-in service, not served here): nobody signs in through it, so
// there is no current user.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Always null in this stub; Firebase Auth returns the signed-in user, if any.
     */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
    }
}
