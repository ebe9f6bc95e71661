/*
 * Shows stored text pairs from two groups of SharedPreferences files and lets the user edit or
 * erase them. The conversation group is brain_income and brain_output, and the action group is
 * brain_income2 and brain_output2, with entries keyed by number. onCreate binds views, stores and
 * listeners in initialize, then initializeLogic fills knowledge_list at once and starts a Timer
 * task that fills action_list one key per tick. Tapping a row loads it into a slide-in editor.
 * Saving writes to the store pair chosen by action_var and then restarts this activity, so both
 * lists reload. Long-pressing a row erases its keys, and for face-image actions also the image
 * keys tied to it.
 */
package com.selvilin.pieware;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ComponentEditorActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves both the action-list loader and the editor hide task. It is cancelled
	 * only when the screen is destroyed, so both kinds of task can keep being scheduled.
	 */
	private Timer _timer = new Timer();
	/**
	 * Countdown cursor for _knowledge_listcode: it starts at the stored "brain_num" count and
	 * drops by one per key until it falls below 2.
	 */
	private double brain_num_var = 0;
	/**
	 * Row being built for the conversation list; a fresh map is made for every key added, so rows
	 * already in comp_list_map are never overwritten.
	 */
	private HashMap<String, Object> comp_map_var = new HashMap<>();
	private HashMap<String, Object> comp_map_var2 = new HashMap<>();
	/**
	 * Editor toggle step used by _show_editor: 0 when hidden, 1 after a slide-in; reaching 2
	 * starts the slide-out and resets it to 0.
	 */
	private double show_editor_var = 0;
	/**
	 * Milliseconds used both as the slide duration and as the delay before the editor is set to
	 * GONE, so the view vanishes only when the slide has ended.
	 */
	private double move_time_var = 0;
	/**
	 * Countdown cursor for the timed action-list loader; each tick reads one key and lowers it by
	 * one.
	 */
	private double brain_num_var2 = 0;
	/**
	 * 1 for the action side, 0 for the conversation side; save_changes uses it to pick which store
	 * pair to write, and _screen_block uses it to show editor_warning.
	 */
	private double action_var = 0;
	private double screenvar = 0;
	/**
	 * Pieces of the income text, split by save_changes before it rebuilds a capitalised copy.
	 */
	private String first_letter = "";
	private String last_letter = "";
	private String other_letters = "";
	/**
	 * Both are used only by the face-image delete loop: animation_amount holds the stored image
	 * count, and animation_var holds the index of the image key being removed.
	 */
	private double animation_amount = 0;
	private double animation_var = 0;
	private TimerTask checking_knowledge;
	
	/**
	 * Rows for knowledge_list, each holding "income", "output" and "key" strings; click positions
	 * index straight into it, because the adapter is built over this same list.
	 */
	private ArrayList<HashMap<String, Object>> comp_list_map = new ArrayList<>();
	private ArrayList<String> comp_list_string = new ArrayList<>();
	/**
	 * Rows for action_list, with the same shape, added one per timer tick.
	 */
	private ArrayList<HashMap<String, Object>> comp_list_map2 = new ArrayList<>();
	/**
	 * Repeating task that fills comp_list_map2; it cancels itself once its countdown drops below
	 * 2.
	 */
	private TimerTask checking_knowledge2;
	/**
	 * One-shot task that hides the editor after the slide-out; a new one is made each time because
	 * a TimerTask cannot be scheduled twice.
	 */
	private TimerTask editor_timer;
	
	/**
	 * One Intent reused for every navigation; each use calls setClass first, so the target is
	 * replaced every time.
	 */
	private Intent start_new_part = new Intent();
	/**
	 * A single animator serves both slide directions, so the isRunning check in _show_editor
	 * blocks a toggle while either slide plays.
	 */
	private ObjectAnimator show_editor_ani = new ObjectAnimator();
	
	private LinearLayout screen_case;
	private LinearLayout comp_editor;
	private LinearLayout linear7;
	private TextView textview7;
	private LinearLayout linear8;
	private LinearLayout switch_screen_bar;
	private LinearLayout bar1;
	private LinearLayout double_screen;
	private LinearLayout exit;
	private ImageView imageview1;
	private TextView textview6;
	private ImageView add_component;
	private TextView empty_brain_text;
	private TextView open_conv_screen;
	private TextView open_action_screen;
	private LinearLayout conversation_screen;
	private LinearLayout action_screen;
	private ListView knowledge_list;
	private ListView action_list;
	private LinearLayout edit_scroll_case;
	private ScrollView edit_scroll;
	private LinearLayout linear3;
	private TextView textview3;
	private TextView textview8;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private TextView editor_warning;
	private TextView editor_key;
	private LinearLayout linear6;
	private TextView textview4;
	private EditText edit_income;
	private TextView textview5;
	private EditText edit_output;
	private Button save_changes;
	private Button close_editor;
	/**
	 * Conversation income and output texts are stored under the same numeric key string, such as
	 * "5", and brain_action uses those keys too.
	 */
	private SharedPreferences brain_income;
	private SharedPreferences brain_output;
	/**
	 * Holds under "brain_num" the highest key to scan; brain_number2 holds "brain_num2" for the
	 * action stores.
	 */
	private SharedPreferences brain_number;
	/**
	 * Both builders are reused: every click sets the title, message and both buttons again before
	 * create, so each new dialog's listeners capture the row that was just touched.
	 */
	private AlertDialog.Builder delete_popup;
	/**
	 * save_changes writes only when this store's "vip" value equals "vip".
	 */
	private SharedPreferences vip;
	private SharedPreferences brain_action;
	private AlertDialog.Builder popup;
	private SharedPreferences brain_number2;
	private SharedPreferences brain_output2;
	private SharedPreferences brain_income2;
	/**
	 * When its "auto_learning" value is "on", the action tab cannot be opened; a missing value
	 * reads as "" and counts as off.
	 */
	private SharedPreferences auto_learning;
	private SharedPreferences animation_key;
	private SharedPreferences animation_images;
	/**
	 * Holds face-image entries keyed by an action's income text plus an index, while
	 * animation_amount2 holds each such action's image count keyed by the income text alone.
	 */
	private SharedPreferences animation_images2;
	private SharedPreferences animation_amount2;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.component_editor);
		FirebaseApp.initializeApp(this);
		// Views and stores must be bound before initializeLogic, which reads them to fill the
		// lists.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		screen_case = findViewById(R.id.screen_case);
		comp_editor = findViewById(R.id.comp_editor);
		linear7 = findViewById(R.id.linear7);
		textview7 = findViewById(R.id.textview7);
		linear8 = findViewById(R.id.linear8);
		switch_screen_bar = findViewById(R.id.switch_screen_bar);
		bar1 = findViewById(R.id.bar1);
		double_screen = findViewById(R.id.double_screen);
		exit = findViewById(R.id.exit);
		imageview1 = findViewById(R.id.imageview1);
		textview6 = findViewById(R.id.textview6);
		add_component = findViewById(R.id.add_component);
		empty_brain_text = findViewById(R.id.empty_brain_text);
		open_conv_screen = findViewById(R.id.open_conv_screen);
		open_action_screen = findViewById(R.id.open_action_screen);
		conversation_screen = findViewById(R.id.conversation_screen);
		action_screen = findViewById(R.id.action_screen);
		knowledge_list = findViewById(R.id.knowledge_list);
		action_list = findViewById(R.id.action_list);
		edit_scroll_case = findViewById(R.id.edit_scroll_case);
		edit_scroll = findViewById(R.id.edit_scroll);
		linear3 = findViewById(R.id.linear3);
		textview3 = findViewById(R.id.textview3);
		textview8 = findViewById(R.id.textview8);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		editor_warning = findViewById(R.id.editor_warning);
		editor_key = findViewById(R.id.editor_key);
		linear6 = findViewById(R.id.linear6);
		textview4 = findViewById(R.id.textview4);
		edit_income = findViewById(R.id.edit_income);
		textview5 = findViewById(R.id.textview5);
		edit_output = findViewById(R.id.edit_output);
		save_changes = findViewById(R.id.save_changes);
		close_editor = findViewById(R.id.close_editor);
		brain_income = getSharedPreferences("brain_income", Activity.MODE_PRIVATE);
		brain_output = getSharedPreferences("brain_output", Activity.MODE_PRIVATE);
		brain_number = getSharedPreferences("brain_number", Activity.MODE_PRIVATE);
		delete_popup = new AlertDialog.Builder(this);
		vip = getSharedPreferences("vip", Activity.MODE_PRIVATE);
		brain_action = getSharedPreferences("brain_action", Activity.MODE_PRIVATE);
		popup = new AlertDialog.Builder(this);
		brain_number2 = getSharedPreferences("brain_number2", Activity.MODE_PRIVATE);
		brain_output2 = getSharedPreferences("brain_output2", Activity.MODE_PRIVATE);
		brain_income2 = getSharedPreferences("brain_income2", Activity.MODE_PRIVATE);
		auto_learning = getSharedPreferences("auto_learning", Activity.MODE_PRIVATE);
		animation_key = getSharedPreferences("animation_key", Activity.MODE_PRIVATE);
		animation_images = getSharedPreferences("animation_images", Activity.MODE_PRIVATE);
		animation_images2 = getSharedPreferences("animation_images2", Activity.MODE_PRIVATE);
		animation_amount2 = getSharedPreferences("animation_amount2", Activity.MODE_PRIVATE);
		
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Exit and add_component both start another screen and then finish this one, so
				// going back from there does not return to this instance.
				start_new_part.setClass(getApplicationContext(), AiBrainActivity.class);
				startActivity(start_new_part);
				finish();
			}
		});
		
		add_component.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				start_new_part.setClass(getApplicationContext(), CommonSpeechActivity.class);
				startActivity(start_new_part);
				finish();
			}
		});
		
		open_conv_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Switching tabs only swaps visibility and the warning; neither list is reloaded.
				action_var = 0;
				_show_conv_screen();
				_screen_block();
			}
		});
		
		open_action_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (auto_learning.getString("auto_learning", "").equals("on")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Actions are disable while auto learning is turned on. ");
				}
				else {
					action_var = 1;
					_show_action_screen();
					_screen_block();
				}
			}
		});
		
		knowledge_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				popup.setTitle("Edit? ");
				popup.setMessage("Do you want to edit this component? ");
				popup.setPositiveButton("edit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						action_var = 0;
						// _position indexes comp_list_map directly; action_var 0 makes a later
						// save write to brain_income and brain_output under this row's key.
						edit_income.setText(comp_list_map.get((int)_position).get("income").toString());
						edit_output.setText(comp_list_map.get((int)_position).get("output").toString());
						editor_key.setText(comp_list_map.get((int)_position).get("key").toString());
						_show_editor();
					}
				});
				popup.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				popup.create().show();
			}
		});
		
		knowledge_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				delete_popup.setTitle("Delete this brain component?");
				delete_popup.setMessage("Do you want to erase this from the A.I memory? ");
				delete_popup.setPositiveButton("erase", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Keys are stored as plain integers, so the row's key string is passed
						// through Double and long to match, e.g. "12" becomes 12.0, then "12". The
						// same key is removed from all three conversation stores.
						brain_income.edit().remove(String.valueOf((long)(Double.parseDouble(comp_list_map.get((int)_position).get("key").toString())))).commit();
						brain_output.edit().remove(String.valueOf((long)(Double.parseDouble(comp_list_map.get((int)_position).get("key").toString())))).commit();
						brain_action.edit().remove(String.valueOf((long)(Double.parseDouble(comp_list_map.get((int)_position).get("key").toString())))).commit();
						// After the row is removed, a new adapter over the same list is attached
						// so the view redraws; rows below it move up by one position.
						comp_list_map.remove((int)(_position));
						knowledge_list.setAdapter(new Knowledge_listAdapter(comp_list_map));
						((BaseAdapter)knowledge_list.getAdapter()).notifyDataSetChanged();
						SketchwareUtil.showMessage(getApplicationContext(), "Successfully erased from memory! ");
					}
				});
				delete_popup.setNegativeButton("cancel ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				delete_popup.create().show();
				// Returning true consumes the long press, so the click dialog does not also open.
				return true;
			}
		});
		
		action_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				popup.setTitle("Edit? ");
				popup.setMessage("Do you want to edit this component? ");
				popup.setPositiveButton("edit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						//if a url
						if ((edit_output.getText().toString().contains("https://"))) {
							action_var = 1;
						}
					edit_income.setText(comp_list_map2.get((int)_position).get("income").toString());
						edit_output.setText(comp_list_map2.get((int)_position).get("output").toString());
						editor_key.setText(comp_list_map2.get((int)_position).get("key").toString());
						_show_editor();
					}
				});
				popup.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				popup.create().show();
			}
		});
		
		action_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				delete_popup.setTitle("Delete this brain component?");
				delete_popup.setMessage("Do you want to erase this from the A.I memory? ");
				delete_popup.setPositiveButton("erase", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Face-image actions own extra image keys in animation_images2, which are
						// removed before the entry itself.
						if (comp_list_map2.get((int)_position).get("output").toString().equals("Switch face image")) {
							animation_var = 0;
							while (true) {
								// The count is read again on each pass. With a stored count of 3,
								// the loop removes the keys income+"1" through income+"4", and
								// then the test 3 < 4 ends it.
								animation_amount = Double.parseDouble(animation_amount2.getString(comp_list_map2.get((int)_position).get("income").toString(), ""));
								if (animation_amount < animation_var) {
									// The two text entries, the count and the list row are removed
									// in the same branch that ends the loop, so they go after the
									// image keys.
									brain_income2.edit().remove(String.valueOf((long)(Double.parseDouble(comp_list_map2.get((int)_position).get("key").toString())))).commit();
									brain_output2.edit().remove(String.valueOf((long)(Double.parseDouble(comp_list_map2.get((int)_position).get("key").toString())))).commit();
									animation_amount2.edit().remove(comp_list_map2.get((int)_position).get("income").toString()).commit();
									comp_list_map2.remove((int)(_position));
									action_list.setAdapter(new Action_listAdapter(comp_list_map2));
									((BaseAdapter)action_list.getAdapter()).notifyDataSetChanged();
									SketchwareUtil.showMessage(getApplicationContext(), "Successfully erased from memory! ");
									break;
								}
								// Add one to the action loop for this animation.
								animation_var++;
								animation_images2.edit().remove(comp_list_map2.get((int)_position).get("income").toString().concat(String.valueOf((long)(animation_var)))).commit();
							}
						}
						else {
							// Other actions have only their two text entries to remove.
							brain_income2.edit().remove(String.valueOf((long)(Double.parseDouble(comp_list_map2.get((int)_position).get("key").toString())))).commit();
							brain_output2.edit().remove(String.valueOf((long)(Double.parseDouble(comp_list_map2.get((int)_position).get("key").toString())))).commit();
							comp_list_map2.remove((int)(_position));
							action_list.setAdapter(new Action_listAdapter(comp_list_map2));
							((BaseAdapter)action_list.getAdapter()).notifyDataSetChanged();
							SketchwareUtil.showMessage(getApplicationContext(), "Successfully erased from memory! ");
						}
					}
				});
				delete_popup.setNegativeButton("cancel ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				delete_popup.create().show();
				return true;
			}
		});
		
		edit_output.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		edit_output.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		save_changes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The vip check comes first, so without it no field is checked and nothing is
				// written.
				if (vip.getString("vip", "").equals("vip")) {
					if (edit_income.getText().toString().length() == 0 || edit_output.getText().toString().length() == 0) {
						SketchwareUtil.showMessage(getApplicationContext(), "Something is empty.. ");
					}
					else {
						// The income text is known to be non-empty at this point, so both
						// substrings are in range. The first letter is upper-cased and one
						// trailing "!", "." or "?" is dropped. For example, "hello?" becomes
						// "Hello" and "hi" becomes "Hi", while a lone "?" stays as it is.
						first_letter = edit_income.getText().toString().substring((int)(0), (int)(1));
						other_letters = edit_income.getText().toString().substring((int)(1), (int)(edit_income.getText().toString().length()));
						last_letter = edit_income.getText().toString().substring((int)(edit_income.getText().toString().length() - 1), (int)(edit_income.getText().toString().length()));
						//if end punctuation is found then remove them
						if (last_letter.equals("") || (last_letter.equals("!") || (last_letter.equals(".") || last_letter.equals("?")))) {
							// The punctuation is the final character of the whole text, so
							// dropping the last character of other_letters removes it; Math.max
							// keeps the end index at 0 for one-character text.
							edit_income.setText(first_letter.toUpperCase().concat(other_letters.substring((int)(0), (int)(Math.max(0, other_letters.length() - 1)))));
						}
						else {
							// if nothing at the end just concat to the string
							edit_income.setText(first_letter.toUpperCase().concat(other_letters));
						}
						// The corrected text is put back into edit_income before this branch, so
						// the value written is the corrected one.
						if (action_var == 1) {
							// The editor_key text must parse as a number; a key of "7" is written
							// under "7", overwriting that entry in place.
							brain_income2.edit().putString(String.valueOf((long)(Double.parseDouble(editor_key.getText().toString()))), edit_income.getText().toString()).commit();
							brain_output2.edit().putString(String.valueOf((long)(Double.parseDouble(editor_key.getText().toString()))), edit_output.getText().toString()).commit();
							// Opening the editor left show_editor_var at 1, so this call normally
							// starts the slide-out. The activity then restarts itself so both
							// lists reload from the stores just written.
							_show_editor();
							SketchwareUtil.showMessage(getApplicationContext(), "Changes are saved! ");
							start_new_part.setClass(getApplicationContext(), ComponentEditorActivity.class);
							startActivity(start_new_part);
							finish();
						}
						else {
							brain_income.edit().putString(String.valueOf((long)(Double.parseDouble(editor_key.getText().toString()))), edit_income.getText().toString()).commit();
							brain_output.edit().putString(String.valueOf((long)(Double.parseDouble(editor_key.getText().toString()))), edit_output.getText().toString()).commit();
							_show_editor();
							SketchwareUtil.showMessage(getApplicationContext(), "Changes are saved! ");
							start_new_part.setClass(getApplicationContext(), ComponentEditorActivity.class);
							startActivity(start_new_part);
							finish();
						}
					}
				}
				else {
					_vip_error();
				}
			}
		});
		
		close_editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_show_editor();
			}
		});
		
		
	}
	
	/**
	 * Runs once after initialize: it shows the conversation tab, fills knowledge_list at once,
	 * starts the timed loader for action_list, and hides the warning because action_var is 0.
	 */
	private void initializeLogic() {
		screenvar = 0;
		action_var = 0;
		_show_conv_screen();
		_knowledge_listcode();
		_action_listcode();
		_screen_block();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the shared Timer stops the action loader and any pending hide task, so
		// neither touches views after the screen is destroyed.
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves like the exit button: it opens AiBrainActivity and finishes this screen.
		start_new_part.setClass(getApplicationContext(), AiBrainActivity.class);
		startActivity(start_new_part);
		finish();
	}
	/**
	 * Toggles the editor between shown and hidden with a vertical slide of 150 ms. Each call that
	 * is made while no slide is running advances show_editor_var by one. Step 1 makes the editor
	 * visible and slides it in. Step 2 slides it out, resets the counter and schedules the GONE
	 * change after the same delay. Callers never pass a direction, so calls must alternate: the
	 * edit dialogs open it, and save or close shuts it.
	 */
	private void _show_editor () {
		move_time_var = 150;
		// Calls made during a slide are dropped without moving the counter, so a double tap cannot
		// skip a step.
		if (!show_editor_ani.isRunning()) {
			// the slide animation is not running
			show_editor_var++;
			if (show_editor_var == 1) {
				// shows the editor to the user.
				comp_editor.setVisibility(View.VISIBLE);
				show_editor_ani.setTarget(comp_editor);
				show_editor_ani.setPropertyName("translationY");
				// Both ends are measured against the display height. On a 2000-pixel-tall screen
				// where the 300 value converts to 600 pixels, the editor moves from -2100 to
				// -1400.
				show_editor_ani.setFloatValues( (float)(-100 -SketchwareUtil.getDisplayHeightPixels(getApplicationContext())), (float)(SketchwareUtil.getDip(getApplicationContext(), (int)(300)) -SketchwareUtil.getDisplayHeightPixels(getApplicationContext())) );
				show_editor_ani.setDuration((int)(move_time_var));
				show_editor_ani.setRepeatMode(ObjectAnimator.REVERSE);
				show_editor_ani.setRepeatCount(0);
				show_editor_ani.setInterpolator(new AccelerateInterpolator());
				show_editor_ani.start();
			}
			else {
				if (show_editor_var == 2) {
					show_editor_ani.setTarget(comp_editor);
					show_editor_ani.setPropertyName("translationY");
					// The slide-out starts where the slide-in stopped and ends at 100 minus the
					// height, -1900 on the same screen.
					show_editor_ani.setFloatValues( (float)(SketchwareUtil.getDip(getApplicationContext(), (int)(300)) -SketchwareUtil.getDisplayHeightPixels(getApplicationContext())), (float)(100 -SketchwareUtil.getDisplayHeightPixels(getApplicationContext())) );
					show_editor_ani.setDuration((int)(move_time_var));
					show_editor_ani.setRepeatMode(ObjectAnimator.REVERSE);
					show_editor_ani.setRepeatCount(0);
					show_editor_ani.setInterpolator(new AccelerateInterpolator());
					show_editor_ani.start();
					show_editor_var = 0;
					editor_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									comp_editor.setVisibility(View.GONE);
								}
							});
						}
					};
					// The hide runs after the same 150 ms as the slide, on the UI thread, because
					// Timer tasks run on a background thread.
					_timer.schedule(editor_timer, (int)(move_time_var));
				}
			}
		}
	}
	
	
	private void _vip_error () {
		SketchwareUtil.showMessage(getApplicationContext(), "VIP membership required. ");
	}
	
	
	/**
	 * Shows the conversation list, hides the action list and marks the conversation tab as the
	 * selected one.
	 */
	private void _show_conv_screen () {
		conversation_screen.setVisibility(View.VISIBLE);
		action_screen.setVisibility(View.GONE);
		// rounded ring outline, 8px thick
		RectF inset = new RectF(8, 8, 8, 8);
		float[] radii = {90, 90, 90, 90, 90, 90, 90, 90};
		// The outer and inner corners share one radii array, and the 8-pixel inset on every side
		// leaves the centre hollow; both drawables below share this shape.
		RoundRectShape ring = new RoundRectShape(radii, inset, radii);
		{
			ShapeDrawable SD = new ShapeDrawable(ring);
			// SRC_IN paints the whole ring in the filter colour, so the selected tab is white and
			// the other is black.
			SD.setColorFilter(Color.parseColor("#FFFFFFFF"), PorterDuff.Mode.SRC_IN);
			open_conv_screen.setBackground(SD);
		}
		{
			ShapeDrawable SD = new ShapeDrawable(ring);
			SD.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
			open_action_screen.setBackground(SD);
		}
	}
	
	
	/**
	 * Mirror of _show_conv_screen: the action list is shown and its tab gets the white ring.
	 */
	private void _show_action_screen () {
		conversation_screen.setVisibility(View.GONE);
		action_screen.setVisibility(View.VISIBLE);
		// rounded ring outline, 8px thick
		RectF inset = new RectF(8, 8, 8, 8);
		float[] radii = {90, 90, 90, 90, 90, 90, 90, 90};
		RoundRectShape ring = new RoundRectShape(radii, inset, radii);
		{
			ShapeDrawable SD = new ShapeDrawable(ring);
			SD.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
			open_conv_screen.setBackground(SD);
		}
		{
			ShapeDrawable SD = new ShapeDrawable(ring);
			SD.setColorFilter(Color.parseColor("#FFFFFFFF"), PorterDuff.Mode.SRC_IN);
			open_action_screen.setBackground(SD);
		}
	}
	
	
	/**
	 * Fills comp_list_map in one pass on the UI thread by reading keys from the stored count down
	 * to 2. A key is listed when either its income or its output text is non-empty. Rows therefore
	 * appear highest key first. The "brain_num" value must hold a number, since the empty default
	 * cannot be parsed.
	 */
	private void _knowledge_listcode () {
		brain_num_var = Double.parseDouble(brain_number.getString("brain_num", ""));
		// A count below 2 means no key is scanned, so the empty-brain text is shown; with a count
		// of 1 the loop below does not run.
		if (Double.parseDouble(brain_number.getString("brain_num", "")) < 2) {
			empty_brain_text.setVisibility(View.VISIBLE);
		}
		else {
			empty_brain_text.setVisibility(View.GONE);
		}
		// With a count of 5, keys "5", "4", "3" and "2" are read, and the loop stops when the
		// cursor reaches 1.
		while (!(brain_num_var < 2)) {
			if (brain_income.getString(String.valueOf((long)(brain_num_var)), "").length() != 0 || brain_output.getString(String.valueOf((long)(brain_num_var)), "").length() != 0) {
				comp_map_var = new HashMap<>();
				comp_map_var.put("income", brain_income.getString(String.valueOf((long)(brain_num_var)), ""));
				comp_map_var.put("output", brain_output.getString(String.valueOf((long)(brain_num_var)), ""));
				comp_map_var.put("key", String.valueOf((long)(brain_num_var)));
				comp_list_map.add(comp_map_var);
				// A new adapter is attached on every pass, so the last one covers every row
				// gathered.
				knowledge_list.setAdapter(new Knowledge_listAdapter(comp_list_map));
				((BaseAdapter)knowledge_list.getAdapter()).notifyDataSetChanged();
			}
			else {
				knowledge_list.setAdapter(new Knowledge_listAdapter(comp_list_map));
				((BaseAdapter)knowledge_list.getAdapter()).notifyDataSetChanged();
			}
			// subtract 1 from the loop number
			brain_num_var--;
		}
	}
	
	
	/**
	 * Fills comp_list_map2 gradually on the shared Timer rather than in one loop. Each tick is
	 * moved to the UI thread and reads one key, from "brain_num2" down to 2. A key is added when
	 * either of its texts is non-empty. The list grows on screen while it loads.
	 */
	private void _action_listcode () {
		brain_num_var2 = Double.parseDouble(brain_number2.getString("brain_num2", ""));
		checking_knowledge2 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (brain_num_var2 < 2) {
							// all keys have been read, stop the timer
							checking_knowledge2.cancel();
						}
						else {
							if (brain_income2.getString(String.valueOf((long)(brain_num_var2)), "").length() != 0 || brain_output2.getString(String.valueOf((long)(brain_num_var2)), "").length() != 0) {
								comp_map_var2 = new HashMap<>();
								comp_map_var2.put("income", brain_income2.getString(String.valueOf((long)(brain_num_var2)), ""));
								comp_map_var2.put("output", brain_output2.getString(String.valueOf((long)(brain_num_var2)), ""));
								comp_map_var2.put("key", String.valueOf((long)(brain_num_var2)));
								comp_list_map2.add(comp_map_var2);
								action_list.setAdapter(new Action_listAdapter(comp_list_map2));
								((BaseAdapter)action_list.getAdapter()).notifyDataSetChanged();
								brain_num_var2--;
							}
							else {
								brain_num_var2--;
								action_list.setAdapter(new Action_listAdapter(comp_list_map2));
								((BaseAdapter)action_list.getAdapter()).notifyDataSetChanged();
							}
						}
					}
				});
			}
		};
		// The first tick runs after 1 ms and the next ones every 20 ms. With a count of 4, ticks
		// read keys 4, 3 and 2, and the fourth tick cancels the task, about 60 ms in.
		_timer.scheduleAtFixedRate(checking_knowledge2, (int)(1), (int)(20));
	}
	
	
	/**
	 * Shows editor_warning only when action_var is 1; callers set action_var first and then call
	 * this.
	 */
	private void _screen_block () {
		if (action_var == 1) {
			editor_warning.setVisibility(View.VISIBLE);
		}
		else {
			editor_warning.setVisibility(View.GONE);
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both bounds are inclusive: min 1 and max 6 gives nextInt(6) + 1, so any value from 1 to 6.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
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
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen density; at density 2, an input of 20 gives 40.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Row adapter for action_list: it inflates brain_components, fills the text views from
	 * comp_list_map2, labels the action line "Do this:" and gives each row rounded backgrounds.
	 * Item ids are just positions.
	 */
	public class Action_listAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Action_listAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused as it is; only a null one is inflated.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.brain_components, null);
			}
			
			final LinearLayout component_case = _view.findViewById(R.id.component_case);
			final LinearLayout component = _view.findViewById(R.id.component);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final ImageView brain_image = _view.findViewById(R.id.brain_image);
			final TextView key = _view.findViewById(R.id.key);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final TextView textview4 = _view.findViewById(R.id.textview4);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final TextView edit_user_input = _view.findViewById(R.id.edit_user_input);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final TextView edit_user_output = _view.findViewById(R.id.edit_user_output);
			
			// Rows are read from comp_list_map2 and not from _data; every constructor call in this
			// class passes that same list.
			edit_user_input.setText(comp_list_map2.get((int)_position).get("income").toString());
			edit_user_output.setText(comp_list_map2.get((int)_position).get("output").toString());
			key.setText(comp_list_map2.get((int)_position).get("key").toString());
			// Only action rows set this label, so conversation rows keep the layout's own text.
			textview3.setText("Do this:");
			{
				android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
				GG.setColor(Color.parseColor("#2196F3"));
				GG.setCornerRadius(40);
				component_case.setBackgroundDrawable(GG);
			}
			{
				android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
				GG.setColor(Color.parseColor("#FFFFFF"));
				GG.setCornerRadius(40);
				component.setBackgroundDrawable(GG);
			}
			
			return _view;
		}
	}
	
	/**
	 * Row adapter for knowledge_list: it inflates the same brain_components layout and styling as
	 * Action_listAdapter, but fills the rows from comp_list_map.
	 */
	public class Knowledge_listAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Knowledge_listAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.brain_components, null);
			}
			
			final LinearLayout component_case = _view.findViewById(R.id.component_case);
			final LinearLayout component = _view.findViewById(R.id.component);
			final LinearLayout linear5 = _view.findViewById(R.id.linear5);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final ImageView brain_image = _view.findViewById(R.id.brain_image);
			final TextView key = _view.findViewById(R.id.key);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final TextView textview4 = _view.findViewById(R.id.textview4);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final TextView edit_user_input = _view.findViewById(R.id.edit_user_input);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			final TextView edit_user_output = _view.findViewById(R.id.edit_user_output);
			
			// Rows are read from comp_list_map and not from _data; every constructor call in this
			// class passes that same list.
			edit_user_input.setText(comp_list_map.get((int)_position).get("income").toString());
			edit_user_output.setText(comp_list_map.get((int)_position).get("output").toString());
			key.setText(comp_list_map.get((int)_position).get("key").toString());
			{
				android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
				GG.setColor(Color.parseColor("#2196F3"));
				GG.setCornerRadius(40);
				component_case.setBackgroundDrawable(GG);
			}
			{
				android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
				GG.setColor(Color.parseColor("#FFFFFF"));
				GG.setCornerRadius(40);
				component.setBackgroundDrawable(GG);
			}
			
			return _view;
		}
	}
}
