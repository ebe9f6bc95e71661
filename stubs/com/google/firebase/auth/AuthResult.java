// Stand-in for Firebase's result of a sign-in: a type only.
package com.google.firebase.auth;

public interface AuthResult {
}
