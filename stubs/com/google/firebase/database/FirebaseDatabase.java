// Stand-in for Firebase's Realtime Database (not served): one tree in the app's process, shared by
// every reference, with the members that the app calls. Listeners are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
	
	private static FirebaseDatabase instance;
	
	private final TreeMap<String, Object> root = new TreeMap<>();
	private final List<Listening> childListeners = new ArrayList<>();
	private long lastPushTime = 0;
	
	/**
	 * Needs no FirebaseApp set up, unlike Firebase, whose getInstance throws when the default app
	 * has not been initialized.
	 */
	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}
	
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}
	
	/** A key that sorts after every key that this process pushed before. */
	synchronized String pushKey() {
		lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
		// Gives a dash and sixteen hex digits of a strictly rising clock value. Firebase's own
		// push keys are twenty characters of its own alphabet, ending in random characters.
		return String.format("-%016x", lastPushTime);
	}
	
	/** Sets each value (null removes) at path/key, then tells the child listeners what changed. */
	synchronized void write(String path, Map<String, Object> values) {
		for (Listening listening : childListeners) {
			listening.before = children(listening.path);
		}
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			String[] keys = split(path + "/" + entry.getKey());
			TreeMap<String, Object> node = root;
			for (int i = 0; i < keys.length - 1; i++) {
				Object child = node.get(keys[i]);
				if (!(child instanceof TreeMap)) {
					child = new TreeMap<String, Object>();
					node.put(keys[i], child);
				}
				node = (TreeMap<String, Object>) child;
			}
			if (entry.getValue() == null) {
				node.remove(keys[keys.length - 1]);
			}
			else {
				node.put(keys[keys.length - 1], toNode(entry.getValue()));
			}
		}
		prune(root);
		for (Listening listening : childListeners) {
			Map<String, Object> old = listening.before;
			Map<String, Object> now = children(listening.path);
			ChildEventListener childListener = listening.listener;
			for (String key : old.keySet()) {
				if (!now.containsKey(key)) {
					post(childListener, "removed", new DataSnapshot(key, old.get(key)));
				}
			}
			for (Map.Entry<String, Object> child : now.entrySet()) {
				if (!old.containsKey(child.getKey())) {
					post(childListener, "added", new DataSnapshot(child.getKey(), child.getValue()));
				}
				else if (!old.get(child.getKey()).equals(child.getValue())) {
					post(childListener, "changed", new DataSnapshot(child.getKey(), child.getValue()));
				}
			}
		}
	}
	
	synchronized void addChildEventListener(String path, ChildEventListener listener) {
		childListeners.add(new Listening(path, listener));
		for (Map.Entry<String, Object> child : children(path).entrySet()) {
			post(listener, "added", new DataSnapshot(child.getKey(), child.getValue()));
		}
	}
	
	synchronized void removeChildEventListener(ChildEventListener listener) {
		childListeners.removeIf(listening -> listening.listener == listener);
	}
	
	void addListenerForSingleValueEvent(final String path, final ValueEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> children = children(path);
				listener.onDataChange(new DataSnapshot(lastKey(path), children.isEmpty() ? null : new HashMap<>(children)));
			}
		});
	}
	
	/** A copy of the children at path, in key order, each as the app reads it. */
	synchronized Map<String, Object> children(String path) {
		Object node = root;
		for (String key : split(path)) {
			node = node instanceof TreeMap ? ((TreeMap<?, ?>) node).get(key) : null;
		}
		TreeMap<String, Object> copy = new TreeMap<>();
		if (node instanceof TreeMap) {
			for (Map.Entry<?, ?> child : ((TreeMap<?, ?>) node).entrySet()) {
				copy.put((String) child.getKey(), toValue(child.getValue()));
			}
		}
		return copy;
	}
	
	static String lastKey(String path) {
		String[] keys = split(path);
		return keys.length == 0 ? null : keys[keys.length - 1];
	}
	
	private void post(final ChildEventListener listener, final String event, final DataSnapshot snapshot) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (event.equals("added")) {
					// Passes null as previousChildName for every child, while Firebase passes the
					// key of the sibling before it, and null only for the first.
					listener.onChildAdded(snapshot, null);
				}
				else if (event.equals("changed")) {
					listener.onChildChanged(snapshot, null);
				}
				else {
					// This stub never calls onChildMoved or onCancelled.
					listener.onChildRemoved(snapshot);
				}
			}
		});
	}
	
	private static String[] split(String path) {
		List<String> keys = new ArrayList<>();
		for (String key : path.split("/")) {
			if (key.length() != 0) {
				keys.add(key);
			}
		}
		return keys.toArray(new String[0]);
	}
	
	/** Removes the nodes left without children, as the database keeps no empty node. */
	private static boolean prune(TreeMap<String, Object> node) {
		node.values().removeIf(child -> child instanceof TreeMap && prune((TreeMap<String, Object>) child));
		return node.isEmpty();
	}
	
	private static Object toNode(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		TreeMap<String, Object> node = new TreeMap<>();
		for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
			if (child.getValue() != null) {
				node.put(String.valueOf(child.getKey()), toNode(child.getValue()));
			}
		}
		return node;
	}
	
	private static Object toValue(Object node) {
		if (!(node instanceof TreeMap)) {
			return node;
		}
		HashMap<String, Object> value = new HashMap<>();
		for (Map.Entry<?, ?> child : ((TreeMap<?, ?>) node).entrySet()) {
			value.put((String) child.getKey(), toValue(child.getValue()));
		}
		return value;
	}
	
	private static class Listening {
		final String path;
		final ChildEventListener listener;
		Map<String, Object> before;
		
		Listening(String path, ChildEventListener listener) {
			this.path = path;
			this.listener = listener;
		}
	}
}
