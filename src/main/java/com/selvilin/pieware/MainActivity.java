/*
 * Home screen with three buttons, each starting another screen and finishing this one. Before any
 * of that, it gives the pitch and speed preferences their first values when they are empty, so
 * later screens can read them as numbers.
 */
package com.selvilin.pieware;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class MainActivity extends AppCompatActivity {
	
	private Button open_brain;
	private Button open_forum;
	private Button open_contact;
	
	private SharedPreferences ai_pitch;
	private SharedPreferences ai_speed;
	/**
	 * One intent is reused by every button; setClass replaces the target before each start.
	 */
	private Intent startnewpart = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		open_brain = findViewById(R.id.open_brain);
		open_forum = findViewById(R.id.open_forum);
		open_contact = findViewById(R.id.open_contact);
		ai_pitch = getSharedPreferences("ai_pitch", Activity.MODE_PRIVATE);
		ai_speed = getSharedPreferences("ai_speed", Activity.MODE_PRIVATE);
		
		open_brain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startnewpart.setClass(getApplicationContext(), AiBrainActivity.class);
				startActivity(startnewpart);
				// Finishing drops home from the back stack; ChatmodeActivityActivity comes back
				// here by starting MainActivity anew.
				finish();
			}
		});
		
		open_forum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startnewpart.setClass(getApplicationContext(), IdeaForumActivity.class);
				startActivity(startnewpart);
				finish();
			}
		});
		
		open_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startnewpart.setClass(getApplicationContext(), ContactUsActivity.class);
				startActivity(startnewpart);
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		// AiBrainActivity parses both as numbers: the normal pitch and speed, as it writes them.
		if (ai_pitch.getString("ai_pitch", "").length() == 0) {
			ai_pitch.edit().putString("ai_pitch", "1.0").commit();
		}
		// Only empty values are filled, so settings the user has changed survive every launch.
		if (ai_speed.getString("ai_speed", "").length() == 0) {
			ai_speed.edit().putString("ai_speed", "0.0").commit();
		}
	}
}
