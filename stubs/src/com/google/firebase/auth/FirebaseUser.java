// Plain stand-in for Firebase Auth's user type (not the real thing).
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
