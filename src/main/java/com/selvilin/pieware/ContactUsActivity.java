/*
 * Shows a contact screen whose views either copy the shown address to the clipboard or open a mail
 * app through a mailto ACTION_VIEW intent with a preset subject and, for two of them, a preset
 * body. Leaving the screen, by the exit view or the back button, stores "off" under the "intro"
 * key, starts MainActivity and finishes this activity. onCreate sets the layout, initializes
 * Firebase, then binds views and attaches every click listener in initialize. The trailing helpers
 * cover toasts, window coordinates, random numbers, checked list positions, dip conversion and
 * display size.
 */
package com.selvilin.pieware;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Random;

public class ContactUsActivity extends AppCompatActivity {
	
	private LinearLayout background;
	private ScrollView scroll_screen;
	private LinearLayout screen;
	private LinearLayout title_bar;
	private TextView textview1;
	private TextView textview2;
	private TextView mail;
	private LinearLayout bar1;
	private TextView textview6;
	private TextView textview5;
	private TextView textview8;
	private LinearLayout bar2;
	private LinearLayout exit;
	private ImageView imageview1;
	private TextView textview3;
	
	/**
	 * Preferences file "intro"; both exit paths write the string "off" under its "intro" key.
	 */
	private SharedPreferences intro;
	private Intent startnewpart = new Intent();
	/**
	 * Intent fields are reused on every tap, so extras set by one tap stay on the object for the
	 * next.
	 */
	private Intent bug_intent = new Intent();
	private Intent idea_intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.contact_us);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		background = findViewById(R.id.background);
		scroll_screen = findViewById(R.id.scroll_screen);
		screen = findViewById(R.id.screen);
		title_bar = findViewById(R.id.title_bar);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		mail = findViewById(R.id.mail);
		bar1 = findViewById(R.id.bar1);
		textview6 = findViewById(R.id.textview6);
		textview5 = findViewById(R.id.textview5);
		textview8 = findViewById(R.id.textview8);
		bar2 = findViewById(R.id.bar2);
		exit = findViewById(R.id.exit);
		imageview1 = findViewById(R.id.imageview1);
		textview3 = findViewById(R.id.textview3);
		intro = getSharedPreferences("intro", Activity.MODE_PRIVATE);
		
		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The confirmation toast appears before the copy is made.
				SketchwareUtil.showMessage(getApplicationContext(), "Copied to clipboard");
				android.content.ClipboardManager cm = (android.content.ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				// Copies whatever text the view shows at tap time, so changing the layout text
				// changes what is copied.
				android.content.ClipData clipData = android.content.ClipData.newPlainText("clipboard", mail.getText().toString());
				cm.setPrimaryClip(clipData);
			}
		});
		
		textview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				bug_intent.setAction(Intent.ACTION_VIEW);
				bug_intent.setData(Uri.parse("mailto:".concat("support@mail.example")));
				bug_intent.putExtra(Intent.EXTRA_SUBJECT, "SelviLin bug");
				bug_intent.putExtra(Intent.EXTRA_TEXT, "I would like to report a bug in SelviLin:\n\n");
				startActivity(bug_intent);
			}
		});
		
		textview5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				idea_intent.setAction(Intent.ACTION_VIEW);
				idea_intent.setData(Uri.parse("mailto:".concat("support@mail.example")));
				idea_intent.putExtra(Intent.EXTRA_SUBJECT, "SelviLin idea");
				idea_intent.putExtra(Intent.EXTRA_TEXT, "I have an awesome SelviLin idea:\n\n");
				startActivity(idea_intent);
			}
		});
		
		textview8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Reuses the same intent as the idea handler above.
				idea_intent.setAction(Intent.ACTION_VIEW);
				idea_intent.setData(Uri.parse("mailto:".concat("support@mail.example")));
				idea_intent.putExtra(Intent.EXTRA_SUBJECT, "SelviLin");
				// Without this removal, a body put here by an earlier idea tap would carry over
				// into this plain message.
				idea_intent.removeExtra(Intent.EXTRA_TEXT);
				startActivity(idea_intent);
			}
		});
		
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// commit writes synchronously, so the value is stored before MainActivity starts
				// and can read it.
				intro.edit().putString("intro", "off").commit();
				startnewpart.setClass(getApplicationContext(), MainActivity.class);
				startActivity(startnewpart);
				// Finishing removes this screen from the back stack, so going back from
				// MainActivity does not return here.
				finish();
			}
		});
	}
	
	private void initializeLogic() {
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with the same steps as the exit view; super is not
		// called.
		intro.edit().putString("intro", "off").commit();
		startnewpart.setClass(getApplicationContext(), MainActivity.class);
		startActivity(startnewpart);
		finish();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window containing the view, not to the whole screen.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: with min 1 and max 6, nextInt(6) yields 0 to 5, and adding 1
		// gives 1 to 6; max below min makes the bound zero or negative and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold false entries for positions that were unchecked, so only
		// entries whose value is true are added, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Scales by screen density: 16 at a density of 2.0 returns 32.0 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
