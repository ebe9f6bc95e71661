/*
 * Settings screen for an assistant's "brain". initialize binds the views, opens one
 * SharedPreferences file per setting and attaches listeners; initializeLogic then restores every
 * switch, the speed value, the face preview and the last chosen tab from those files. Most
 * controls write their state straight back to their own file as text such as "on", "off" or a
 * number. Both the run button and the back key go through _build_ai_code, which shows a building
 * popup and, after a 1750 ms task on the shared Timer, opens the chat-mode or main activity
 * depending on the chat_mode file. Reset clears the stored conversation and action entries and
 * reseeds both counters at 1.
 */
package com.selvilin.pieware;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AiBrainActivity extends AppCompatActivity {
	
	/**
	 * The one Timer every delayed task here is scheduled on; onDestroy cancels it, which drops any
	 * task still waiting, such as a pending navigation after a build.
	 */
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private LinearLayout main;
	private LinearLayout building_popup;
	private LinearLayout linear;
	private LinearLayout linear11;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout open_comp_editor;
	private LinearLayout white;
	private ImageView imageview1;
	private TextView textview25;
	private LinearLayout switch_screen_bar;
	private ImageView close_sidemenu;
	private LinearLayout bar1;
	private TextView open_intell_screen;
	private TextView open_layout_screen;
	private LinearLayout side_menu_case;
	private LinearLayout sidemenu_whitebar;
	private ScrollView sidemenu_scroll;
	private LinearLayout side_menu;
	private TextView textview8;
	private Switch autolisten_switch;
	private Switch auto_learning_switch;
	private LinearLayout open_speech_editor;
	private LinearLayout show_note;
	private LinearLayout bar2;
	private TextView textview7;
	private LinearLayout open_face_editor;
	private CheckBox enable_tutorial;
	private TextView textview23;
	private LinearLayout linear46;
	private Switch pitch_switch;
	private Switch chatmode_switch;
	private LinearLayout opener1;
	private TextView textview19;
	private LinearLayout opener2;
	private TextView textview20;
	private LinearLayout opener4;
	private TextView textview22;
	private ImageView ai_preview;
	private TextView speed_text;
	private LinearLayout linear36;
	private ImageView increase_speed;
	private ImageView decrease_speed;
	private LinearLayout screen_case;
	private LinearLayout tool_case;
	private ScrollView tool_scroll;
	private LinearLayout double_toolscreen;
	private LinearLayout intelligence_screen;
	private LinearLayout layout_screen;
	private LinearLayout autolearning_case;
	private TextView subtitle;
	private LinearLayout autolearning_field;
	private LinearLayout linear45;
	private TextView textview29;
	private EditText reply1text;
	private TextView textview30;
	private TextView textview38;
	private EditText input1text;
	private TextView textview31;
	private EditText reply2text;
	private TextView textview32;
	private Button enable_autolearning;
	private TextView textview28;
	private ImageView autolearning_help;
	private LinearLayout bar3;
	private TextView textview40;
	private LinearLayout compile_bar_case;
	private LinearLayout compile_bar;
	private LinearLayout download_ai;
	private Button reset_brain;
	private Button run_brain;
	private LinearLayout download_ai_linear;
	private TextView textview39;
	private LinearLayout linear23;
	private TextView building_message;
	private ImageView upload_image;
	private ProgressBar compiling_effect;
	
	/**
	 * Builders are reused on every click; each click sets the title, message and buttons again
	 * before create(), replacing what an earlier click set.
	 */
	private AlertDialog.Builder warning;
	/**
	 * brain_income, brain_output and brain_number (key "brain_num") are cleared together by
	 * _reset_conv; the files ending in 2 are cleared by _reset_actions.
	 */
	private SharedPreferences brain_income;
	private SharedPreferences brain_output;
	private SharedPreferences brain_number;
	private SharedPreferences intro;
	private AlertDialog.Builder note_popup;
	private SharedPreferences ai_pitch;
	private SharedPreferences ai_learning;
	private SharedPreferences vip;
	private SharedPreferences auto_learning;
	private SharedPreferences auto_learning_check;
	private SharedPreferences ai_action;
	private SharedPreferences ai_speed;
	private AlertDialog.Builder download_popup;
	private SharedPreferences face_layout;
	private SharedPreferences brain_number2;
	private SharedPreferences brain_income2;
	private SharedPreferences brain_output2;
	private SharedPreferences screen_memo;
	private SharedPreferences tutorial;
	private FirebaseAuth login;
	private OnCompleteListener<AuthResult> _login_create_user_listener;
	private OnCompleteListener<AuthResult> _login_sign_in_listener;
	private OnCompleteListener<Void> _login_reset_password_listener;
	private SharedPreferences auto_listen;
	private SharedPreferences learn;
	private SharedPreferences reply1;
	private SharedPreferences reply2;
	private SharedPreferences input1;
	private AlertDialog.Builder autolearning_popup;
	private AlertDialog.Builder share_popup;
	private AlertDialog.Builder merge_popup;
	private SharedPreferences animation_images2;
	private SharedPreferences animation_amount2;
	private SharedPreferences chat_mode;
	private AlertDialog.Builder chatmode_popup;
	
	/**
	 * Reassigned on every call to _build_ai_code that passes the animator check, then scheduled on
	 * _timer with a 1750 ms delay.
	 */
	private TimerTask compiling_timer;
	private TimerTask loading;
	private TimerTask deleting_timer;
	private TimerTask deleting_timer2;
	private TimerTask resetting_timer;
	
	private ChildEventListener _shared_ai_child_listener;
	/**
	 * Live reference to the "shared_ai" database node; its child listener is attached in
	 * initialize and detached in onDestroy.
	 */
	private DatabaseReference shared_ai = _firebase.getReference("shared_ai");
	private ChildEventListener _shared_ai2_child_listener;
	private DatabaseReference shared_ai2 = _firebase.getReference("shared_ai2");
	private Intent tutorial_intent = new Intent();
	
	/**
	 * 0.4 while the pitch switch is on and 1 while it is off; stored as the text of a double, so
	 * "0.4" or "1.0".
	 */
	private double pitch = 0;
	/**
	 * Counts build popup runs: 1 picks the first animation variant, 2 picks the second and sets it
	 * back to 0, so the two variants alternate.
	 */
	private double build_var = 0;
	private double delete_var = 0;
	/**
	 * When this is 1 the back key does nothing; run_brain sets it to 0 before each build.
	 */
	private double building_message_var = 0;
	/**
	 * Entry counters for the two brain stores; 1 means nothing stored, which is why a reset needs
	 * a value of 2 or more.
	 */
	private double brain_num = 0;
	/**
	 * Speech speed step, kept between -5 and 5 by the increase and decrease buttons.
	 */
	private double speed = 0;
	private double brain_num2 = 0;
	private double delete_var2 = 0;
	/**
	 * 0 while the side menu is shown, 1 while it is hidden.
	 */
	private double sidemenu_var = 0;
	private double keyboard = 0;
	/**
	 * 0 makes _build_ai_code take the run path that leaves this screen; any other value takes the
	 * merge path that stays here.
	 */
	private double upload_var = 0;
	private double merge_scanner = 0;
	private double your_brain_num = 0;
	private double key_number = 0;
	private HashMap<String, Object> merge_map = new HashMap<>();
	private String language = "";
	private double load_var = 0;
	/**
	 * Pieces of input1text split by the enable_autolearning handler to capitalise the phrase and
	 * trim its punctuation.
	 */
	private String first_letter = "";
	private String last_letter = "";
	private String other_letters = "";
	/**
	 * Lists rebuilt by the single-value reads in _shared_ai_oncreate and _shared_ai2code; each
	 * holds one map per child of its node.
	 */
	private ArrayList<HashMap<String, Object>> shared_ai_listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> shared_ai2_map = new ArrayList<>();
	/**
	 * One Intent reused for every screen change; setClass replaces its target each time before
	 * startActivity.
	 */
	private Intent startnewpart = new Intent();
	
	/**
	 * Shared animator for the building popup; its isRunning check in _build_ai_code keeps a second
	 * call from restarting it mid-run.
	 */
	private ObjectAnimator show_build_popup = new ObjectAnimator();
	
	/**
	 * setContentView has to come before initialize, since every findViewById there looks up views
	 * in the ai_brain layout.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ai_brain);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		
		// Without read access to storage, initializeLogic is held back until the permission result
		// arrives; _face_oncreate may decode the preview image from a stored file path.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	/**
	 * Request code 1000, sent from onCreate, leads on to initializeLogic whatever the user chose,
	 * so the screen is set up either here or in onCreate; other codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int _requestCode, @NonNull String[] _permissions, @NonNull int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		
		switch (_requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Binds each view, opens each private preferences file under the name of its field, builds the
	 * dialog builders and registers every click, switch and database listener. No stored state is
	 * read here; that is left to initializeLogic.
	 */
	private void initialize(Bundle _savedInstanceState) {
		main = findViewById(R.id.main);
		building_popup = findViewById(R.id.building_popup);
		linear = findViewById(R.id.linear);
		linear11 = findViewById(R.id.linear11);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		linear2 = findViewById(R.id.linear2);
		linear3 = findViewById(R.id.linear3);
		open_comp_editor = findViewById(R.id.open_comp_editor);
		white = findViewById(R.id.white);
		imageview1 = findViewById(R.id.imageview1);
		textview25 = findViewById(R.id.textview25);
		switch_screen_bar = findViewById(R.id.switch_screen_bar);
		close_sidemenu = findViewById(R.id.close_sidemenu);
		bar1 = findViewById(R.id.bar1);
		open_intell_screen = findViewById(R.id.open_intell_screen);
		open_layout_screen = findViewById(R.id.open_layout_screen);
		side_menu_case = findViewById(R.id.side_menu_case);
		sidemenu_whitebar = findViewById(R.id.sidemenu_whitebar);
		sidemenu_scroll = findViewById(R.id.sidemenu_scroll);
		side_menu = findViewById(R.id.side_menu);
		textview8 = findViewById(R.id.textview8);
		autolisten_switch = findViewById(R.id.autolisten_switch);
		auto_learning_switch = findViewById(R.id.auto_learning_switch);
		open_speech_editor = findViewById(R.id.open_speech_editor);
		show_note = findViewById(R.id.show_note);
		bar2 = findViewById(R.id.bar2);
		textview7 = findViewById(R.id.textview7);
		open_face_editor = findViewById(R.id.open_face_editor);
		enable_tutorial = findViewById(R.id.enable_tutorial);
		textview23 = findViewById(R.id.textview23);
		linear46 = findViewById(R.id.linear46);
		pitch_switch = findViewById(R.id.pitch_switch);
		chatmode_switch = findViewById(R.id.chatmode_switch);
		opener1 = findViewById(R.id.opener1);
		textview19 = findViewById(R.id.textview19);
		opener2 = findViewById(R.id.opener2);
		textview20 = findViewById(R.id.textview20);
		opener4 = findViewById(R.id.opener4);
		textview22 = findViewById(R.id.textview22);
		ai_preview = findViewById(R.id.ai_preview);
		speed_text = findViewById(R.id.speed_text);
		linear36 = findViewById(R.id.linear36);
		increase_speed = findViewById(R.id.increase_speed);
		decrease_speed = findViewById(R.id.decrease_speed);
		screen_case = findViewById(R.id.screen_case);
		tool_case = findViewById(R.id.tool_case);
		tool_scroll = findViewById(R.id.tool_scroll);
		double_toolscreen = findViewById(R.id.double_toolscreen);
		intelligence_screen = findViewById(R.id.intelligence_screen);
		layout_screen = findViewById(R.id.layout_screen);
		autolearning_case = findViewById(R.id.autolearning_case);
		subtitle = findViewById(R.id.subtitle);
		autolearning_field = findViewById(R.id.autolearning_field);
		linear45 = findViewById(R.id.linear45);
		textview29 = findViewById(R.id.textview29);
		reply1text = findViewById(R.id.reply1text);
		textview30 = findViewById(R.id.textview30);
		textview38 = findViewById(R.id.textview38);
		input1text = findViewById(R.id.input1text);
		textview31 = findViewById(R.id.textview31);
		reply2text = findViewById(R.id.reply2text);
		textview32 = findViewById(R.id.textview32);
		enable_autolearning = findViewById(R.id.enable_autolearning);
		textview28 = findViewById(R.id.textview28);
		autolearning_help = findViewById(R.id.autolearning_help);
		bar3 = findViewById(R.id.bar3);
		textview40 = findViewById(R.id.textview40);
		compile_bar_case = findViewById(R.id.compile_bar_case);
		compile_bar = findViewById(R.id.compile_bar);
		download_ai = findViewById(R.id.download_ai);
		reset_brain = findViewById(R.id.reset_brain);
		run_brain = findViewById(R.id.run_brain);
		download_ai_linear = findViewById(R.id.download_ai_linear);
		textview39 = findViewById(R.id.textview39);
		linear23 = findViewById(R.id.linear23);
		building_message = findViewById(R.id.building_message);
		upload_image = findViewById(R.id.upload_image);
		compiling_effect = findViewById(R.id.compiling_effect);
		warning = new AlertDialog.Builder(this);
		brain_income = getSharedPreferences("brain_income", Activity.MODE_PRIVATE);
		brain_output = getSharedPreferences("brain_output", Activity.MODE_PRIVATE);
		brain_number = getSharedPreferences("brain_number", Activity.MODE_PRIVATE);
		intro = getSharedPreferences("intro", Activity.MODE_PRIVATE);
		note_popup = new AlertDialog.Builder(this);
		ai_pitch = getSharedPreferences("ai_pitch", Activity.MODE_PRIVATE);
		ai_learning = getSharedPreferences("ai_learning", Activity.MODE_PRIVATE);
		vip = getSharedPreferences("vip", Activity.MODE_PRIVATE);
		auto_learning = getSharedPreferences("auto_learning", Activity.MODE_PRIVATE);
		auto_learning_check = getSharedPreferences("auto_learning_check", Activity.MODE_PRIVATE);
		ai_action = getSharedPreferences("ai_action", Activity.MODE_PRIVATE);
		ai_speed = getSharedPreferences("ai_speed", Activity.MODE_PRIVATE);
		download_popup = new AlertDialog.Builder(this);
		face_layout = getSharedPreferences("face_layout", Activity.MODE_PRIVATE);
		brain_number2 = getSharedPreferences("brain_number2", Activity.MODE_PRIVATE);
		brain_income2 = getSharedPreferences("brain_income2", Activity.MODE_PRIVATE);
		brain_output2 = getSharedPreferences("brain_output2", Activity.MODE_PRIVATE);
		screen_memo = getSharedPreferences("screen_memo", Activity.MODE_PRIVATE);
		tutorial = getSharedPreferences("tutorial", Activity.MODE_PRIVATE);
		login = FirebaseAuth.getInstance();
		auto_listen = getSharedPreferences("auto_listen", Activity.MODE_PRIVATE);
		learn = getSharedPreferences("learn", Activity.MODE_PRIVATE);
		reply1 = getSharedPreferences("reply1", Activity.MODE_PRIVATE);
		reply2 = getSharedPreferences("reply2", Activity.MODE_PRIVATE);
		input1 = getSharedPreferences("input1", Activity.MODE_PRIVATE);
		autolearning_popup = new AlertDialog.Builder(this);
		share_popup = new AlertDialog.Builder(this);
		merge_popup = new AlertDialog.Builder(this);
		animation_images2 = getSharedPreferences("animation_images2", Activity.MODE_PRIVATE);
		animation_amount2 = getSharedPreferences("animation_amount2", Activity.MODE_PRIVATE);
		chat_mode = getSharedPreferences("chat_mode", Activity.MODE_PRIVATE);
		chatmode_popup = new AlertDialog.Builder(this);
		
		// finish() removes this activity after starting the editor, so pressing back in the editor
		// does not return to this instance; the speech and face editor buttons follow the same
		// pattern.
		open_comp_editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startnewpart.setClass(getApplicationContext(), ComponentEditorActivity.class);
				startActivity(startnewpart);
				finish();
			}
		});
		
		// Toggles on sidemenu_var: from 0 the menu is hidden and the arrow points forward, from 1
		// it is shown again with the back arrow.
		close_sidemenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (sidemenu_var == 0) {
					side_menu_case.setVisibility(View.GONE);
					sidemenu_var += 1;
					close_sidemenu.setImageResource(R.drawable.ic_arrow_forward_white);
				}
				else {
					sidemenu_var = 0;
					side_menu_case.setVisibility(View.VISIBLE);
					close_sidemenu.setImageResource(R.drawable.ic_arrow_back_white);
				}
			}
		});
		
		// The tab choice is saved before switching so initializeLogic reopens the same tab next
		// time; the layout tab button does the same with "layout".
		open_intell_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				screen_memo.edit().putString("screen_memo", "intell").commit();
				_open_intellscreen();
			}
		});
		
		open_layout_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				screen_memo.edit().putString("screen_memo", "layout").commit();
				_open_layoutscreen();
			}
		});
		
		// Also runs when initializeLogic calls setChecked and the state actually changes,
		// rewriting the same stored value.
		autolisten_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					auto_listen.edit().putString("auto_listen", "on").commit();
				}
				else {
					auto_listen.edit().putString("auto_listen", "off").commit();
				}
			}
		});
		
		// Checking shows the autolearning fields, hides the subtitle and switches to the
		// intelligence tab. learn becomes "on" only if all three fields hold text; with any field
		// empty, learn keeps its earlier value until enable_autolearning is pressed. Unchecking
		// always stores "off".
		auto_learning_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					subtitle.setVisibility(View.GONE);
					autolearning_case.setVisibility(View.VISIBLE);
					_open_intellscreen();
					if ((reply1text.getText().toString().length() != 0) && (input1text.getText().toString().length() != 0) && (reply2text.getText().toString().length() != 0)) {
						learn.edit().putString("learn", "on").commit();
					}
				}
				else {
					autolearning_case.setVisibility(View.GONE);
					learn.edit().putString("learn", "off").commit();
					subtitle.setVisibility(View.VISIBLE);
				}
			}
		});
		
		open_speech_editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startnewpart.setClass(getApplicationContext(), CommonSpeechActivity.class);
				startActivity(startnewpart);
				finish();
			}
		});
		
		// getDisplayLanguage gives the language name in the device's own locale, for example
		// "English" on an English phone, and that name is appended to the note.
		show_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				language = Locale.getDefault().getDisplayLanguage();
				note_popup.setTitle("Note:");
				note_popup.setMessage("The A.I speaks the same language as the one of your phone!\nIf you want to change the A.I pronunciation, you must go to the language preferences of your phone.\n".concat("Your device language is currently in ".concat(language)));
				note_popup.setPositiveButton("Done", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				note_popup.create().show();
			}
		});
		
		open_face_editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				startnewpart.setClass(getApplicationContext(), AiLayoutEditorActivity.class);
				startActivity(startnewpart);
				finish();
			}
		});
		
		// The mapping is inverted: a checked box stores "off" and an unchecked box stores "on";
		// initializeLogic applies the same inversion when restoring the box.
		enable_tutorial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					tutorial.edit().putString("tutorial", "off").commit();
				}
				else {
					tutorial.edit().putString("tutorial", "on").commit();
				}
			}
		});
		
		// The stored text is what initializeLogic parses back: exactly 1 leaves the switch off,
		// any other value turns it on.
		pitch_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					pitch = 0.4;
					ai_pitch.edit().putString("ai_pitch", String.valueOf(pitch)).commit();
				}
				else {
					pitch = 1;
					ai_pitch.edit().putString("ai_pitch", String.valueOf(pitch)).commit();
				}
			}
		});
		
		// _build_ai_code reads this value to decide between the chat-mode activity and the main
		// activity.
		chatmode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					chat_mode.edit().putString("chat_mode", "on").commit();
				}
				else {
					chat_mode.edit().putString("chat_mode", "off").commit();
				}
			}
		});
		
		// The 5 > speed guard caps the value at 5: from 4 it rises to 5, and the next press is
		// ignored. String.valueOf on a double shows the value as text like "5.0".
		increase_speed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (5 > speed) {
					speed += 1;
					speed_text.setText(String.valueOf(speed));
					ai_speed.edit().putString("ai_speed", String.valueOf(speed)).commit();
				}
			}
		});
		
		// The guard lets a press through while speed is -4 or more, so the floor is -5: from -4 it
		// drops to -5, then -4 > -5 blocks further presses.
		decrease_speed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (!(-4 > speed)) {
					speed -= 1;
					speed_text.setText(String.valueOf(speed));
					ai_speed.edit().putString("ai_speed", String.valueOf(speed)).commit();
				}
			}
		});
		
		reply1text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				keyboard = 1;
			}
		});
		
		input1text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				keyboard = 1;
			}
		});
		
		reply2text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				keyboard = 1;
			}
		});
		
		// All three fields must hold text, which also guarantees input1text has at least one
		// character for the substring calls that follow. The phrase is normalised, all three texts
		// are stored, learn is set to "on" and the switch is checked.
		enable_autolearning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if ((reply1text.getText().toString().length() != 0) && (input1text.getText().toString().length() != 0) && (reply2text.getText().toString().length() != 0)) {
					// first_letter is character 0, other_letters is everything after it, and
					// last_letter is the final character; for "hi." these are "h", "i." and ".".
					first_letter = input1text.getText().toString().substring((int)(0), (int)(1));
					other_letters = input1text.getText().toString().substring((int)(1), (int)(input1text.getText().toString().length()));
					last_letter = input1text.getText().toString().substring((int)(input1text.getText().toString().length() - 1), (int)(input1text.getText().toString().length()));
					// Capitalize the first letter and drop a trailing punctuation mark
					if (last_letter.equals("") || (last_letter.equals("!") || (last_letter.equals(".") || last_letter.equals("?")))) {
						// Drops the last character of other_letters, which is the same punctuation
						// mark held in last_letter. Example: "how are you?" becomes "How are you",
						// while a lone "?" leaves other_letters empty and stays as it is.
						input1text.setText(first_letter.toUpperCase().concat(other_letters.substring((int)(0), (int)(Math.max(0, other_letters.length() - 1)))));
					}
					else {
						// Any other final character is kept, so "hello there" becomes "Hello
						// there" and a trailing comma stays.
						input1text.setText(first_letter.toUpperCase().concat(other_letters));
					}
					learn.edit().putString("learn", "on").commit();
					reply2.edit().putString("reply2", reply2text.getText().toString()).commit();
					reply1.edit().putString("reply1", reply1text.getText().toString()).commit();
					// input1 is saved after setText, so the stored phrase is the capitalised,
					// trimmed form rather than what was typed.
					input1.edit().putString("input1", input1text.getText().toString()).commit();
					SketchwareUtil.showMessage(getApplicationContext(), "Successfully enabled! ");
					// If the switch was unchecked, this fires its listener, which shows the
					// fields, switches to the intelligence tab and writes learn "on" again.
					auto_learning_switch.setChecked(true);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "You have to complete all of the fields first... ");
				}
				_close_keyboard();
			}
		});
		
		// The negative button opens the tutorial address with ACTION_VIEW, so whichever app
		// handles web links shows it.
		autolearning_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				autolearning_popup.setTitle("What is autolearning? ");
				autolearning_popup.setMessage("When you enable this feature you won't have to manually add every word to the a.i brain. You can completely customize the way the\na.i reacts when it doesn't understand what you are saying. We do recommend you to use the recommended phrases of the autolearning configuration field when your phone language is English. If not, you have to translate it to the language of your phone.");
				autolearning_popup.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				autolearning_popup.setNegativeButton("Watch tutorial", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						tutorial_intent.setAction(Intent.ACTION_VIEW);
						tutorial_intent.setData(Uri.parse("https://tutorial.example/autolearning"));
						startActivity(tutorial_intent);
					}
				});
				autolearning_popup.create().show();
			}
		});
		
		// Only a signed-in user, one for whom getCurrentUser returns non-null, moves on to
		// UploadPartActivity; this activity then finishes.
		download_ai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				download_popup.setTitle("Load your ai as a separate app. ");
				download_popup.setMessage("Press 'Get started' and make sure you read the info about how it all works. ");
				download_popup.setPositiveButton("Get started", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						if (FirebaseAuth.getInstance().getCurrentUser() != null) {
							startnewpart.setClass(getApplicationContext(), UploadPartActivity.class);
							startActivity(startnewpart);
							finish();
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "You have to be logged into your account first... ");
						}
					}
				});
				download_popup.create().show();
			}
		});
		
		reset_brain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				warning.setTitle("All knowledge will be deleted! ");
				warning.setMessage("Are you sure you want to reset the brain? ");
				warning.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						upload_var = 0;
						// Counters start at 1 when empty, so with both still at 1 the reset is
						// refused with "There is nothing to delete"; a value of 2 or more in
						// either store runs both resets.
						if ((brain_num >= 2) || (brain_num2 >= 2)) {
							SketchwareUtil.showMessage(getApplicationContext(), "Resetting... Wait a moment... ");
							// Each reset method shows its own "Brain has been reset." message, so
							// the user sees it twice after "Resetting...".
							_reset_conv();
							_reset_actions();
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), "There is nothing to delete... ");
						}
					}
				});
				warning.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				warning.create().show();
			}
		});
		
		// Zeroing upload_var selects the run path in _build_ai_code, and zeroing
		// building_message_var keeps the back key active during the build.
		run_brain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				upload_var = 0;
				building_message_var = 0;
				_close_keyboard();
				_build_ai_code();
			}
		});
		
		// Attaching the listener reports every existing child through onChildAdded, which leaves
		// data untouched; only a changed or removed child under shared_ai triggers a fresh read of
		// shared_ai2.
		_shared_ai_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _childSnapshot, String _prevChildKey) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _childSnapshot.getKey();
				final HashMap<String, Object> _childValue = _childSnapshot.getValue(_ind);
			}
			
			@Override
			public void onChildChanged(DataSnapshot _childSnapshot, String _prevChildKey) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _childSnapshot.getKey();
				final HashMap<String, Object> _childValue = _childSnapshot.getValue(_ind);
				_shared_ai2code();
			}
			
			@Override
			public void onChildMoved(DataSnapshot _childSnapshot, String _prevChildKey) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _childSnapshot) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _childSnapshot.getKey();
				final HashMap<String, Object> _childValue = _childSnapshot.getValue(_ind);
				_shared_ai2code();
			}
			
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		};
		// Detached in onDestroy so database events stop reaching this activity after it ends.
		shared_ai.addChildEventListener(_shared_ai_child_listener);
		
		// These callbacks decode each child and keep nothing; shared_ai2_map changes only through
		// _shared_ai2code.
		_shared_ai2_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _childSnapshot, String _prevChildKey) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _childSnapshot.getKey();
				final HashMap<String, Object> _childValue = _childSnapshot.getValue(_ind);
			}
			
			@Override
			public void onChildChanged(DataSnapshot _childSnapshot, String _prevChildKey) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _childSnapshot.getKey();
				final HashMap<String, Object> _childValue = _childSnapshot.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _childSnapshot, String _prevChildKey) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _childSnapshot) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _childSnapshot.getKey();
				final HashMap<String, Object> _childValue = _childSnapshot.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		};
		shared_ai2.addChildEventListener(_shared_ai2_child_listener);
		
		_login_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_login_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_login_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				
			}
		};
	}
	
	/**
	 * Restores the screen from stored settings. It needs initialize to have run, because every
	 * view and preferences field used here is set there. Counters are loaded first so the reset
	 * button's threshold check sees stored values.
	 */
	private void initializeLogic() {
		load_var = 0;
		upload_var = 0;
		// The progress bar stays hidden until _build_ai_code shows it.
		compiling_effect.setVisibility(View.GONE);
		_brain_num_oncreate();
		// The stored pitch is "1.0" or "0.4" as written by the pitch switch; exactly 1 leaves the
		// switch off, any other value turns it on.
		pitch = Double.parseDouble(ai_pitch.getString("ai_pitch", ""));
		if (pitch == 1) {
			pitch_switch.setChecked(false);
		}
		else {
			pitch_switch.setChecked(true);
		}
		// The speed label shows the stored text as is, matching the format the speed buttons
		// write.
		speed = Double.parseDouble(ai_speed.getString("ai_speed", ""));
		speed_text.setText(ai_speed.getString("ai_speed", ""));
		_round_layout();
		_face_oncreate();
		// An empty or "intell" value opens the intelligence tab and "layout" opens the layout tab;
		// any other value calls neither, leaving the visibility the layout file sets.
		if (screen_memo.getString("screen_memo", "").length() == 0) {
			_open_intellscreen();
		}
		else {
			if (screen_memo.getString("screen_memo", "").equals("intell")) {
				_open_intellscreen();
			}
			else {
				if (screen_memo.getString("screen_memo", "").equals("layout")) {
					_open_layoutscreen();
				}
			}
		}
		// Empty or "on" leaves the box unchecked and "off" checks it, mirroring the inverted write
		// in its listener.
		if (tutorial.getString("tutorial", "").length() == 0) {
			enable_tutorial.setChecked(false);
		}
		else {
			if (tutorial.getString("tutorial", "").equals("off")) {
				enable_tutorial.setChecked(true);
			}
			else {
				enable_tutorial.setChecked(false);
			}
		}
		// Empty or "off" leaves auto-listen off; any other stored value turns it on.
		if (auto_listen.getString("auto_listen", "").length() == 0) {
			autolisten_switch.setChecked(false);
		}
		else {
			if (auto_listen.getString("auto_listen", "").equals("off")) {
				autolisten_switch.setChecked(false);
			}
			else {
				autolisten_switch.setChecked(true);
			}
		}
		// The subtitle is shown by default and hidden only in the branch where learning is on.
		subtitle.setVisibility(View.VISIBLE);
		// Three cases: no stored value hides the fields and leaves them empty; "off" restores the
		// saved texts but keeps the fields hidden; any other value shows the fields, checks the
		// switch and restores the texts.
		if (learn.getString("learn", "").length() == 0) {
			auto_learning_switch.setChecked(false);
			autolearning_case.setVisibility(View.GONE);
		}
		else {
			if (learn.getString("learn", "").equals("off")) {
				auto_learning_switch.setChecked(false);
				reply2text.setText(reply2.getString("reply2", ""));
				input1text.setText(input1.getString("input1", ""));
				reply1text.setText(reply1.getString("reply1", ""));
				autolearning_case.setVisibility(View.GONE);
			}
			else {
				subtitle.setVisibility(View.GONE);
				auto_learning_switch.setChecked(true);
				autolearning_case.setVisibility(View.VISIBLE);
				reply2text.setText(reply2.getString("reply2", ""));
				input1text.setText(input1.getString("input1", ""));
				reply1text.setText(reply1.getString("reply1", ""));
			}
		}
		// An empty value is written as "off" here, so _build_ai_code later finds an explicit value
		// when choosing the next screen.
		if (chat_mode.getString("chat_mode", "").length() == 0) {
			chatmode_switch.setChecked(false);
			chat_mode.edit().putString("chat_mode", "off").commit();
		}
		else {
			if (chat_mode.getString("chat_mode", "").equals("off")) {
				chatmode_switch.setChecked(false);
			}
			else {
				chatmode_switch.setChecked(true);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			
			default:
			break;
		}
	}
	
	/**
	 * Detaching both database listeners and cancelling the Timer keeps callbacks and pending tasks
	 * from touching this activity after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		shared_ai.removeEventListener(_shared_ai_child_listener);
		shared_ai2.removeEventListener(_shared_ai2_child_listener);
		_timer.cancel();
	}
	
	/**
	 * The back key does not simply leave: unless building_message_var is 1 it runs the same build
	 * as the run button, which moves on to the next activity after 1750 ms.
	 */
	@Override
	public void onBackPressed() {
		if (building_message_var == 1) {
			
		}
		else {
			_build_ai_code();
		}
	}
	
	/**
	 * Shows the building popup with the run and reset buttons disabled. If the popup animator is
	 * idle, it bumps build_var, shows the progress bar and schedules a 1750 ms task: on the run
	 * path that task opens the next activity and finishes this one; on the merge path it hides the
	 * popup and enables the buttons again. Each call that passes the animator check schedules its
	 * own task.
	 */
	private void _build_ai_code() {
		// On the run path nothing enables these again, since the activity finishes; only the merge
		// path's task does.
		run_brain.setEnabled(false);
		reset_brain.setEnabled(false);
		building_message.setText("Building your ai...");
		building_popup.setVisibility(View.VISIBLE);
		if (!show_build_popup.isRunning()) {
			build_var++;
			compiling_effect.setVisibility(View.VISIBLE);
			if (upload_var == 0) {
				upload_image.setVisibility(View.GONE);
				compiling_timer = new TimerTask() {
					@Override
					public void run() {
						// TimerTask bodies run on the Timer's own thread, so view changes and
						// startActivity are posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// "on" leads to ChatmodeActivityActivity with intro set to "on";
								// any other value, including the "off" written by initializeLogic,
								// leads to MainActivity with intro set to "off".
								if (chat_mode.getString("chat_mode", "").equals("on")) {
									intro.edit().putString("intro", "on").commit();
									startnewpart.setClass(getApplicationContext(), ChatmodeActivityActivity.class);
									startActivity(startnewpart);
									finish();
								}
								else {
									intro.edit().putString("intro", "off").commit();
									startnewpart.setClass(getApplicationContext(), MainActivity.class);
									startActivity(startnewpart);
									finish();
								}
							}
						});
					}
				};
				_timer.schedule(compiling_timer, (int)(1750));
			}
			else {
				building_message.setText("Merging with your ai... ");
				upload_image.setImageResource(R.drawable.ic_file_download_black);
				upload_image.setVisibility(View.VISIBLE);
				compiling_timer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								building_popup.setVisibility(View.GONE);
								run_brain.setEnabled(true);
								reset_brain.setEnabled(true);
							}
						});
					}
				};
				_timer.schedule(compiling_timer, (int)(1750));
			}
			// The popup slides in along translationY from above the screen. For example, on a
			// 2000-pixel-tall display where 200 dp is 400 px, the first variant runs from -2100 to
			// -1600 in 1 ms and the second from -2000 to -1600 in 0 ms.
			if (build_var == 1) {
				show_build_popup.setTarget(building_popup);
				show_build_popup.setPropertyName("translationY");
				show_build_popup.setFloatValues(-100 - SketchwareUtil.getDisplayHeightPixels(getApplicationContext()), SketchwareUtil.getDip(getApplicationContext(), 200) - SketchwareUtil.getDisplayHeightPixels(getApplicationContext()));
				show_build_popup.setDuration((int)(1));
				show_build_popup.setRepeatMode(ObjectAnimator.REVERSE);
				show_build_popup.setRepeatCount(0);
				show_build_popup.setInterpolator(new AccelerateInterpolator());
				show_build_popup.start();
			}
			else {
				if (build_var == 2) {
					show_build_popup.setTarget(building_popup);
					show_build_popup.setPropertyName("translationY");
					show_build_popup.setFloatValues(0 - SketchwareUtil.getDisplayHeightPixels(getApplicationContext()), SketchwareUtil.getDip(getApplicationContext(), 200) - SketchwareUtil.getDisplayHeightPixels(getApplicationContext()));
					show_build_popup.setDuration((int)(0));
					show_build_popup.setRepeatMode(ObjectAnimator.REVERSE);
					show_build_popup.setRepeatCount(0);
					show_build_popup.setInterpolator(new AccelerateInterpolator());
					show_build_popup.start();
					// Resetting to 0 makes the next build take the first variant again.
					build_var = 0;
				}
			}
		}
	}
	
	
	private void _VIP_error_message() {
		SketchwareUtil.showMessage(getApplicationContext(), "You must buy VIP membership if you want to use this.");
	}
	
	
	/**
	 * A missing counter is seeded as 1 and written through a long cast, so the stored text is "1"
	 * rather than "1.0"; parseDouble reads either form back.
	 */
	private void _brain_num_oncreate() {
		if (brain_number.getString("brain_num", "").length() == 0) {
			brain_num = 1;
			brain_number.edit().putString("brain_num", String.valueOf((long)(brain_num))).commit();
		}
		else {
			brain_num = Double.parseDouble(brain_number.getString("brain_num", ""));
		}
		if (brain_number2.getString("brain_num2", "").length() == 0) {
			brain_num2 = 1;
			brain_number2.edit().putString("brain_num2", String.valueOf((long)(brain_num2))).commit();
		}
		else {
			brain_num2 = Double.parseDouble(brain_number2.getString("brain_num2", ""));
		}
	}
	
	
	/**
	 * Gives each listed view its own GradientDrawable with a solid colour and a 40-pixel corner
	 * radius, so a later change to one background cannot affect another.
	 */
	private void _round_layout() {
		android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable(); SketchUi.setColor(Color.parseColor("#2196F3")); SketchUi.setCornerRadius(40); run_brain.setBackground(SketchUi);
		android.graphics.drawable.GradientDrawable SketchUi2 = new android.graphics.drawable.GradientDrawable(); SketchUi2.setColor(Color.parseColor("#F44336")); SketchUi2.setCornerRadius(40); reset_brain.setBackground(SketchUi2);
		android.graphics.drawable.GradientDrawable SketchUi3 = new android.graphics.drawable.GradientDrawable(); SketchUi3.setColor(Color.parseColor("#FFC107")); SketchUi3.setCornerRadius(40); open_comp_editor.setBackground(SketchUi3);
		android.graphics.drawable.GradientDrawable SketchUi4 = new android.graphics.drawable.GradientDrawable(); SketchUi4.setColor(Color.parseColor("#FFFFFFFF")); SketchUi4.setCornerRadius(40); white.setBackground(SketchUi4);
		android.graphics.drawable.GradientDrawable SketchUi5 = new android.graphics.drawable.GradientDrawable(); SketchUi5.setColor(Color.parseColor("#2196F3")); SketchUi5.setCornerRadius(40); download_ai.setBackground(SketchUi5);
		android.graphics.drawable.GradientDrawable SketchUi6 = new android.graphics.drawable.GradientDrawable(); SketchUi6.setColor(Color.parseColor("#FFFFFFFF")); SketchUi6.setCornerRadius(40); opener1.setBackground(SketchUi6);
		android.graphics.drawable.GradientDrawable SketchUi7 = new android.graphics.drawable.GradientDrawable(); SketchUi7.setColor(Color.parseColor("#FFFFFFFF")); SketchUi7.setCornerRadius(40); opener2.setBackground(SketchUi7);
		android.graphics.drawable.GradientDrawable SketchUi8 = new android.graphics.drawable.GradientDrawable(); SketchUi8.setColor(Color.parseColor("#FFFFFFFF")); SketchUi8.setCornerRadius(40); opener4.setBackground(SketchUi8);
		android.graphics.drawable.GradientDrawable SketchUi9 = new android.graphics.drawable.GradientDrawable(); SketchUi9.setColor(Color.parseColor("#37474F")); SketchUi9.setCornerRadius(40); open_speech_editor.setBackground(SketchUi9);
		android.graphics.drawable.GradientDrawable SketchUi10 = new android.graphics.drawable.GradientDrawable(); SketchUi10.setColor(Color.parseColor("#37474F")); SketchUi10.setCornerRadius(40); show_note.setBackground(SketchUi10);
		android.graphics.drawable.GradientDrawable SketchUi11 = new android.graphics.drawable.GradientDrawable(); SketchUi11.setColor(Color.parseColor("#37474F")); SketchUi11.setCornerRadius(40); open_face_editor.setBackground(SketchUi11);
		android.graphics.drawable.GradientDrawable SketchUi12 = new android.graphics.drawable.GradientDrawable(); SketchUi12.setColor(Color.parseColor("#37474F")); SketchUi12.setCornerRadius(40); compile_bar_case.setBackground(SketchUi12);
		android.graphics.drawable.GradientDrawable SketchUi13 = new android.graphics.drawable.GradientDrawable(); SketchUi13.setColor(Color.parseColor("#FFFFFF")); SketchUi13.setCornerRadius(40); compile_bar.setBackground(SketchUi13);
	}
	
	
	/**
	 * An empty or "off" value shows the built-in mask drawable; any other value is treated as a
	 * file path and passed to FileUtil.decodeSampleBitmapFromPath with a 1024 by 1024 request, and
	 * the result becomes the preview bitmap.
	 */
	private void _face_oncreate() {
		if (face_layout.getString("face_layout", "").length() == 0) {
			ai_preview.setImageResource(R.drawable.mask);
		}
		else {
			if (face_layout.getString("face_layout", "").equals("off")) {
				ai_preview.setImageResource(R.drawable.mask);
			}
			else {
				ai_preview.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(face_layout.getString("face_layout", ""), 1024, 1024));
			}
		}
	}
	
	
	/**
	 * Clears the conversation store, then writes "1" back as brain_num. The order matters:
	 * clearing after the write would leave the counter empty until _brain_num_oncreate seeds it
	 * again. Both autolearning flags are set to "off".
	 */
	private void _reset_conv() {
		_clear_preferences(brain_income);
		_clear_preferences(brain_output);
		_clear_preferences(brain_number);
		brain_num = 1;
		// brain_number was cleared with apply() just above; this commit on the same preferences
		// object is applied after the clear, so the new "1" survives.
		brain_number.edit().putString("brain_num", String.valueOf((long)(brain_num))).commit();
		
		auto_learning.edit().putString("auto_learning", "off").commit();
		auto_learning_check.edit().putString("auto_learning_check", "off").commit();
		SketchwareUtil.showMessage(getApplicationContext(), "Brain has been reset.");
	}
	
	
	/**
	 * Same steps as _reset_conv for the second store, and also clears animation_images2 and
	 * animation_amount2 before writing brain_num2 back as "1".
	 */
	private void _reset_actions() {
		_clear_preferences(brain_income2);
		_clear_preferences(brain_output2);
		_clear_preferences(brain_number2);
		_clear_preferences(animation_images2);
		_clear_preferences(animation_amount2);
		brain_num2 = 1;
		brain_number2.edit().putString("brain_num2", String.valueOf((long)(brain_num2))).commit();
		
		auto_learning.edit().putString("auto_learning", "off").commit();
		auto_learning_check.edit().putString("auto_learning_check", "off").commit();
		SketchwareUtil.showMessage(getApplicationContext(), "Brain has been reset.");
	}
	
	
	/**
	 * Shows the intelligence panel, hides the layout panel and marks the active tab in white and
	 * the other in black.
	 */
	private void _open_intellscreen() {
		intelligence_screen.setVisibility(View.VISIBLE);
		layout_screen.setVisibility(View.GONE);
		// With an 8-pixel inset and matching inner radii, RoundRectShape draws a rounded outline
		// rather than a filled shape; SRC_IN tints that outline with the filter colour.
		RectF rect = new RectF(8, 8, 8, 8);
		float [] radii = {90f, 90f, 90f, 90f, 90f, 90f, 90f, 90f}; RoundRectShape round_shape = new RoundRectShape(radii, rect, radii);
		ShapeDrawable sd1 = new ShapeDrawable(round_shape); sd1.setColorFilter(Color.parseColor("#FFFFFFFF"), PorterDuff.Mode.SRC_IN); open_intell_screen.setBackground(sd1);
		ShapeDrawable sd2 = new ShapeDrawable(round_shape); sd2.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN); open_layout_screen.setBackground(sd2);
	}
	
	
	private void _open_layoutscreen() {
		intelligence_screen.setVisibility(View.GONE);
		layout_screen.setVisibility(View.VISIBLE);
		RectF rect = new RectF(8, 8, 8, 8);
		float [] radii = {90f, 90f, 90f, 90f, 90f, 90f, 90f, 90f}; RoundRectShape round_shape = new RoundRectShape(radii, rect, radii);
		ShapeDrawable sd3 = new ShapeDrawable(round_shape); sd3.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN); open_intell_screen.setBackground(sd3);
		ShapeDrawable sd4 = new ShapeDrawable(round_shape); sd4.setColorFilter(Color.parseColor("#FFFFFFFF"), PorterDuff.Mode.SRC_IN); open_layout_screen.setBackground(sd4);
	}
	
	
	// Removes every entry from the given preferences file
	private void _clear_preferences(final SharedPreferences _sharedpreferences) {
		// apply() updates the in-memory values at once and writes to disk in the background; any
		// exception raised here is shown as a toast through showMessage.
		try {
			_sharedpreferences.edit().clear().apply();
		}
		catch(Exception e) {
			showMessage("Error: "+e);
		}
	}
	
	
	private void _close_keyboard() {
		
	}
	
	
	private void _share_code() {
		
	}
	
	
	/**
	 * Reads the shared_ai node once and replaces shared_ai_listmap with one map per child. If a
	 * child fails to convert, the exception is printed and the list keeps the maps added before
	 * it.
	 */
	private void _shared_ai_oncreate() {
		shared_ai.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				shared_ai_listmap = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						shared_ai_listmap.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	
	private void _merge_code() {
		
	}
	
	
	/**
	 * Called from the shared_ai listener on each change or removal; reads shared_ai2 once and
	 * rebuilds shared_ai2_map from its children.
	 */
	private void _shared_ai2code() {
		shared_ai2.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				// A fresh list on every read, so children deleted from the node do not linger from
				// an earlier read.
				shared_ai2_map = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						shared_ai2_map.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
	}
	
	
	/**
	 * Shows the text as a short toast using the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's left edge in window coordinates, which getLocationInWindow fills into
	 * index 0.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	/**
	 * Returns the view's top edge in window coordinates, from index 1 of the same array.
	 */
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both bounds are inclusive: for min 2 and max 5, nextInt(4) yields 0 to 3, giving 2 to 5. A
	 * max below min makes the bound zero or negative, and Random.nextInt throws
	 * IllegalArgumentException.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * The sparse array can hold entries whose value is false for positions that were unchecked, so
	 * only true entries are copied; positions come back as doubles.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts dp to pixels with the current density; at density 2.0, 200 dp becomes 400.0 px.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Width of the current display metrics in pixels.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Height of the current display metrics in pixels.
	 */
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
