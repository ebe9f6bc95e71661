/*
 * Lets the user set a custom A.I face image and a picture animation, saving every setting as
 * strings in several private SharedPreferences files. onCreate binds views and listeners in
 * initialize. It then runs initializeLogic either at once, if storage read permission is already
 * held, or after the permission request is answered. initializeLogic restores the face preview,
 * the animation switch and the saved delay, and seeds the picture count with "0". The face preview
 * and add-picture buttons open the system content picker, and onActivityResult stores the first
 * returned path either as the face or as the next numbered animation frame.
 */
package com.selvilin.pieware;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Random;

public class AiLayoutEditorActivity extends AppCompatActivity {
	
	/**
	 * Request codes passed to startActivityForResult and matched by the onActivityResult switch,
	 * so the two values must stay distinct.
	 */
	public final int REQ_CD_AI_FACE_IMAGE = 101;
	public final int REQ_CD_ANI_PICKER = 102;
	
	/**
	 * Running frame count kept as a double. It is reloaded from the stored count before each add,
	 * so its own value only matters while that stored count is empty.
	 */
	private double amount_of_pics = 0;
	
	private ArrayList<String> image_list = new ArrayList<>();
	
	private LinearLayout screen_case;
	private ScrollView screen_scroll;
	private LinearLayout screen;
	private TextView textview1;
	private LinearLayout bar1;
	private LinearLayout exit;
	private Button reset_face;
	private TextView textview3;
	private LinearLayout face_case;
	private Switch animation_switch;
	private LinearLayout animation_screencase;
	private ImageView imageview1;
	private TextView textview5;
	private LinearLayout face_placeground;
	private TextView textview9;
	private ImageView preview_face;
	private TextView textview4;
	private LinearLayout animation_screen;
	private TextView textview8;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private Button add_ani_pic;
	private Button reset_ani;
	private TextView textview6;
	private EditText ani_time;
	private TextView textview7;
	private Button activate_ani;
	
	/**
	 * Each preferences file holds one string under a key of the same name, except
	 * animation_images, whose keys are frame numbers "1", "2" and so on.
	 */
	private SharedPreferences face_layout;
	private SharedPreferences vip;
	private SharedPreferences animation;
	private SharedPreferences animation_images;
	private SharedPreferences animation_amount;
	private SharedPreferences ani_time_time;
	private SharedPreferences speaking_animation;
	private SharedPreferences face_path;
	private SharedPreferences face_name;
	
	private Intent startnewpart = new Intent();
	/**
	 * Both pickers ask for any image type and allow several selections (set in initialize), but
	 * onActivityResult keeps only the first returned path.
	 */
	private Intent ai_face_image = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent ani_picker = new Intent(Intent.ACTION_GET_CONTENT);
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ai_layout_editor);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		// initializeLogic reads stored file paths, so it waits for the permission answer; request
		// code 1000 ties this request to onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs initializeLogic whatever grantResults hold, so the screen is restored even when the
		// permission is refused.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		screen_case = findViewById(R.id.screen_case);
		screen_scroll = findViewById(R.id.screen_scroll);
		screen = findViewById(R.id.screen);
		textview1 = findViewById(R.id.textview1);
		bar1 = findViewById(R.id.bar1);
		exit = findViewById(R.id.exit);
		reset_face = findViewById(R.id.reset_face);
		textview3 = findViewById(R.id.textview3);
		face_case = findViewById(R.id.face_case);
		animation_switch = findViewById(R.id.animation_switch);
		animation_screencase = findViewById(R.id.animation_screencase);
		imageview1 = findViewById(R.id.imageview1);
		textview5 = findViewById(R.id.textview5);
		face_placeground = findViewById(R.id.face_placeground);
		textview9 = findViewById(R.id.textview9);
		preview_face = findViewById(R.id.preview_face);
		textview4 = findViewById(R.id.textview4);
		animation_screen = findViewById(R.id.animation_screen);
		textview8 = findViewById(R.id.textview8);
		linear5 = findViewById(R.id.linear5);
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		add_ani_pic = findViewById(R.id.add_ani_pic);
		reset_ani = findViewById(R.id.reset_ani);
		textview6 = findViewById(R.id.textview6);
		ani_time = findViewById(R.id.ani_time);
		textview7 = findViewById(R.id.textview7);
		activate_ani = findViewById(R.id.activate_ani);
		ai_face_image.setType("image/*");
		ai_face_image.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		face_layout = getSharedPreferences("face_layout", Activity.MODE_PRIVATE);
		vip = getSharedPreferences("vip", Activity.MODE_PRIVATE);
		animation = getSharedPreferences("animation", Activity.MODE_PRIVATE);
		ani_picker.setType("image/*");
		ani_picker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		animation_images = getSharedPreferences("animation_images", Activity.MODE_PRIVATE);
		animation_amount = getSharedPreferences("animation_amount", Activity.MODE_PRIVATE);
		ani_time_time = getSharedPreferences("ani_time_time", Activity.MODE_PRIVATE);
		speaking_animation = getSharedPreferences("speaking_animation", Activity.MODE_PRIVATE);
		face_path = getSharedPreferences("face_path", Activity.MODE_PRIVATE);
		face_name = getSharedPreferences("face_name", Activity.MODE_PRIVATE);
		
		// startnewpart is reused for every navigation in this class, with only its target class
		// changed before each start.
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startnewpart.setClass(getApplicationContext(), AiBrainActivity.class);
				startActivity(startnewpart);
				finish();
			}
		});
		
		reset_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "A.I face has been reset to default. ");
				preview_face.setImageResource(R.drawable.mask);
				// Storing "off" instead of removing the key makes initializeLogic show the bundled
				// mask on the next start.
				face_layout.edit().putString("face_layout", "off").commit();
			}
		});
		
		animation_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				// Only the exact stored value "vip" unlocks the switch, and an empty value counts
				// as no membership. The setChecked calls in initializeLogic also arrive here, so a
				// stored "on" is switched back off for a non-member.
				if (vip.getString("vip", "").equals("vip")) {
					if (_isChecked) {
						animation_screencase.setVisibility(View.VISIBLE);
					}
					else {
						animation_screencase.setVisibility(View.GONE);
						animation.edit().putString("animation", "off").commit();
					}
				}
				else {
					// Unchecking here re-enters this listener with false, which takes this branch
					// again. That inner setChecked causes no further call, because the state is
					// already false.
					animation_switch.setChecked(false);
					SketchwareUtil.showMessage(getApplicationContext(), "VIP membership is required... ");
				}
			}
		});
		
		preview_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (vip.getString("vip", "").equals("vip")) {
					startActivityForResult(ai_face_image, REQ_CD_AI_FACE_IMAGE);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "VIP membership required.");
				}
			}
		});
		
		add_ani_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The count is stored as a decimal string, and an empty string means no count has
				// been seeded yet. Picking is refused only when the count equals exactly 5, so a
				// count of "4" still allows one more pick, which raises it to 5.
				if (animation_amount.getString("animation_amount", "").length() == 0) {
					startActivityForResult(ani_picker, REQ_CD_ANI_PICKER);
				}
				else {
					if (Double.parseDouble(animation_amount.getString("animation_amount", "")) == 5) {
						SketchwareUtil.showMessage(getApplicationContext(), "You have reached the maximum amount of 5 images... ");
					}
					else {
						startActivityForResult(ani_picker, REQ_CD_ANI_PICKER);
					}
				}
			}
		});
		
		reset_ani.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// These clears run with apply, so they finish in the background. The count stays
				// empty until initializeLogic seeds "0" again, and the next picture is counted
				// from amount_of_pics, which starts over here.
				_clear_preferences(animation_images);
				_clear_preferences(ani_time_time);
				_clear_preferences(animation_amount);
				amount_of_pics = 0;
				ani_time.setText("");
				SketchwareUtil.showMessage(getApplicationContext(), "animation deleted and reseted. ");
				// The flags are written before the switch is unchecked. For a VIP user the
				// listener then writes "off" again and hides the panel.
				animation.edit().putString("animation", "off").commit();
				speaking_animation.edit().putString("speaking_animation", "off").commit();
				animation_switch.setChecked(false);
				animation_screencase.setVisibility(View.GONE);
			}
		});
		
		activate_ani.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Nothing happens while the count is empty. Example: with a count of "3", a delay
				// of "150" is refused, while "350.7" passes both checks.
				if (animation_amount.getString("animation_amount", "").length() != 0) {
					if (ani_time.getText().toString().length() == 0 || Double.parseDouble(animation_amount.getString("animation_amount", "")) < 2) {
						SketchwareUtil.showMessage(getApplicationContext(), "Please fill out every field and add at least 2 pictures. ");
					}
					else {
						if (Double.parseDouble(ani_time.getText().toString()) < 200) {
							SketchwareUtil.showMessage(getApplicationContext(), "The speed must be at least every 200 milliseconds...");
						}
						else {
							// The cast to long drops the fraction, so "350.7" is saved as "350".
							ani_time_time.edit().putString("ani_time_time", String.valueOf((long)(Double.parseDouble(ani_time.getText().toString())))).commit();
							animation.edit().putString("animation", "on").commit();
							SketchwareUtil.showMessage(getApplicationContext(), "animation activated");
						}
					}
				}
			}
		});
	}
	
	private void initializeLogic() {
		// An empty value and "off" both show the bundled mask. Any other value is treated as a
		// file path and passed to FileUtil.decodeSampleBitmapFromPath with 1024 by 1024.
		if (face_layout.getString("face_layout", "").length() == 0) {
			preview_face.setImageResource(R.drawable.mask);
		}
		else {
			if (face_layout.getString("face_layout", "").equals("off")) {
				preview_face.setImageResource(R.drawable.mask);
			}
			else {
				preview_face.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(face_layout.getString("face_layout", ""), 1024, 1024));
			}
		}
		_round_layout();
		// Only the exact value "on" checks the switch and shows the animation panel.
		if (animation.getString("animation", "").length() == 0) {
			animation_switch.setChecked(false);
			animation_screencase.setVisibility(View.GONE);
		}
		else {
			if (animation.getString("animation", "").equals("on")) {
				animation_switch.setChecked(true);
				animation_screencase.setVisibility(View.VISIBLE);
			}
			else {
				animation_switch.setChecked(false);
				animation_screencase.setVisibility(View.GONE);
			}
		}
		// Seeds the count with "0" so the handlers can parse a number. After a reset this seeding
		// happens again on the next start.
		if (animation_amount.getString("animation_amount", "").length() == 0) {
			animation_amount.edit().putString("animation_amount", String.valueOf((long)(0))).commit();
		}
		// Puts the saved whole-millisecond delay back into the field.
		if (ani_time_time.getString("ani_time_time", "").length() != 0) {
			ani_time.setText(ani_time_time.getString("ani_time_time", ""));
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		// Both cases collect every selected URI as a file path, reading ClipData when several
		// items were chosen and getData when only one was, and then use only index 0.
		switch (_requestCode) {
			case REQ_CD_AI_FACE_IMAGE:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				preview_face.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get((int)(0)), 1024, 1024));
				face_layout.edit().putString("face_layout", _filePath.get((int)(0))).commit();
				face_path.edit().putString("face_path", _filePath.get((int)(0))).commit();
				// The same path goes to three stores. face_name keeps only the last path segment,
				// so a path ending in /faces/me.png gives me.png.
				face_name.edit().putString("face_name", Uri.parse(_filePath.get((int)(0))).getLastPathSegment()).commit();
			}
			else {
				// Any result other than RESULT_OK starts a fresh instance of this activity and
				// finishes the current one, which runs onCreate and initializeLogic again.
				startnewpart.setClass(getApplicationContext(), AiLayoutEditorActivity.class);
				startActivity(startnewpart);
				finish();
			}
			break;
			case REQ_CD_ANI_PICKER:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// With no stored count, the field value is used; after a reset the field is 0, so
				// the first frame is saved under key "1".
				if (animation_amount.getString("animation_amount", "").length() == 0) {
					amount_of_pics++;
					animation_images.edit().putString(String.valueOf((long)(amount_of_pics)), _filePath.get((int)(0))).commit();
					animation_amount.edit().putString("animation_amount", String.valueOf((long)(amount_of_pics))).commit();
					SketchwareUtil.showMessage(getApplicationContext(), "Image added to animation!");
				}
				else {
					// Example: a stored count of "2" parses to 2.0 and becomes 3, the path is
					// saved under key "3", and the count is written back as "3". Frame keys
					// therefore run upward from "1".
					amount_of_pics = Double.parseDouble(animation_amount.getString("animation_amount", ""));
					amount_of_pics++;
					animation_images.edit().putString(String.valueOf((long)(amount_of_pics)), _filePath.get((int)(0))).commit();
					animation_amount.edit().putString("animation_amount", String.valueOf((long)(amount_of_pics))).commit();
					SketchwareUtil.showMessage(getApplicationContext(), "Image added to animation!");
				}
			}
			else {
				startnewpart.setClass(getApplicationContext(), AiLayoutEditorActivity.class);
				startActivity(startnewpart);
				finish();
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to AiBrainActivity, like the exit button, rather than returning to the screen
		// underneath.
		startnewpart.setClass(getApplicationContext(), AiBrainActivity.class);
		startActivity(startnewpart);
		finish();
	}
	
	private void _round_layout() {
		// Each background is a new GradientDrawable with a 40 pixel corner radius, filled with the
		// colour parsed from its hex string.
		android.graphics.drawable.GradientDrawable _shaper1 = new android.graphics.drawable.GradientDrawable(); _shaper1.setColor(Color.parseColor("#2196F3")); _shaper1.setCornerRadius(40);
		face_case.setBackground(_shaper1);
		android.graphics.drawable.GradientDrawable _shaper2 = new android.graphics.drawable.GradientDrawable(); _shaper2.setColor(Color.parseColor("#000000")); _shaper2.setCornerRadius(40);
		face_placeground.setBackground(_shaper2);
	}
	
	
	private void _clear_preferences (final SharedPreferences _sp) {
		try {
			// Removes every key in the given file. Any exception is shown as a toast and is not
			// rethrown.
			_sp.edit().clear().apply();
			
		} catch (Exception e) {
			showMessage("Error: " + e);
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast on the application context; _clear_preferences uses it to report errors.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Fills x at index 0 and y at index 1, both in window coordinates.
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
		// Both ends are inclusive: getRandom(3, 7) calls nextInt(5) and adds 3, which gives a
		// value from 3 to 7.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Copies only the positions whose value is true, as doubles in ascending key order.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the current display density, so 16 at density 2.0 gives
		// 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width in pixels from the resources' current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
