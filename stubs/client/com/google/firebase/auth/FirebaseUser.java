// Stand-in for Firebase Auth (sign-in service, not served here): only the members this app calls.
package com.google.firebase.auth;

public class FirebaseUser {
}
