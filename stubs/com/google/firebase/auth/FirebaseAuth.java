// Stand-in for Firebase's sign-in service (not served). Nothing in the app signs in, so nobody is
// ever signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
	
	private static final FirebaseAuth instance = new FirebaseAuth();
	
	public static FirebaseAuth getInstance() {
		return instance;
	}
	
	public FirebaseUser getCurrentUser() {
		return null;
	}
}
