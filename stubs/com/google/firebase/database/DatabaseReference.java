// Stand-in for Firebase's DatabaseReference: a path in FirebaseDatabase's one tree.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class DatabaseReference {
	
	private final FirebaseDatabase database;
	private final String path;
	
	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = path;
	}
	
	public DatabaseReference child(String key) {
		return new DatabaseReference(database, path + "/" + key);
	}
	
	public String getKey() {
		return FirebaseDatabase.lastKey(path);
	}
	
	public DatabaseReference push() {
		return child(database.pushKey());
	}
	
	public void updateChildren(Map<String, Object> values) {
		database.write(path, values);
	}
	
	/**
	 * Returns nothing in this stub, unlike Firebase, whose removeValue returns a Task that
	 * completes once the write is done.
	 */
	public void removeValue() {
		database.write("", Collections.singletonMap(path, null));
	}
	
	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		database.addChildEventListener(path, listener);
		return listener;
	}
	
	public void removeEventListener(ChildEventListener listener) {
		database.removeChildEventListener(listener);
	}
	
	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		database.addListenerForSingleValueEvent(path, listener);
	}
}
