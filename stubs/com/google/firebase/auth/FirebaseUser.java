// Stand-in for Firebase's signed-in user: a type only, as the sign-in stand-in has no user.
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
