/*
 * Shows a forum backed by the Firebase Realtime Database node "idea_data". It lists every stored
 * idea, lets the user post new ones under a name kept in SharedPreferences, and lets them delete
 * the ones they posted. Each child add, change or remove triggers a full single-value read of the
 * node. That read rebuilds idea_listmap and remove_idea in the same order, so a list position maps
 * to its database key. A name popup slides in while no name is saved, and _show_namepopup toggles
 * it using popup_var as a counter. Leaving by exit or back stores "intro"="off" and returns to
 * MainActivity.
 */
package com.selvilin.pieware;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class IdeaForumActivity extends AppCompatActivity {
	
	/**
	 * Used only to hide the name popup after its slide-out animation; it is cancelled in
	 * onDestroy.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout screen_case;
	private LinearLayout name_popup;
	private LinearLayout titlebar;
	private LinearLayout idea_screen;
	private LinearLayout write_bar_case;
	private TextView title;
	private LinearLayout bar1;
	private LinearLayout linear4;
	private ListView idea_list;
	private LinearLayout exit;
	private ImageView show_info;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout write_bar;
	private Button post;
	private EditText user_idea;
	private LinearLayout name_linear;
	private TextView textview4;
	private TextView subtitle;
	private LinearLayout linear3;
	private Button save;
	private TextView textview3;
	private EditText enter_name;
	
	/**
	 * Holds the user's name under the key "idea_name" and also one entry per idea posted from this
	 * device, keyed by that idea's database key.
	 */
	private SharedPreferences idea_name;
	private SharedPreferences intro;
	private AlertDialog.Builder delete_popup;
	private AlertDialog.Builder confirm_name;
	private AlertDialog.Builder info_popup;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private HashMap<String, Object> idea_map = new HashMap<>();
	/**
	 * Animation length in milliseconds, set to 150 by _show_namepopup; it is also the delay before
	 * the popup is hidden.
	 */
	private double time_var = 0;
	/**
	 * Toggle counter for the name popup: 1 means it is shown, and it returns to 0 once the
	 * slide-out starts.
	 */
	private double popup_var = 0;
	private double n = 0;
	/**
	 * Rows shown in the list, one map per database child. Index i here and in remove_idea always
	 * describe the same child, because both are filled from one snapshot.
	 */
	private ArrayList<HashMap<String, Object>> idea_listmap = new ArrayList<>();
	/**
	 * Database keys of the rows in idea_listmap, in the same order, so a clicked position can be
	 * turned into a key to delete.
	 */
	private ArrayList<String> remove_idea = new ArrayList<>();
	
	private Intent startnewpart = new Intent();
	private DatabaseReference idea_data = _firebase.getReference("idea_data");
	private ChildEventListener _idea_data_child_listener;
	/**
	 * One animator is reused for both slide directions; its isRunning check stops a second toggle
	 * from starting mid-animation.
	 */
	private ObjectAnimator namepopupani = new ObjectAnimator();
	private TimerTask finish_timer;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.idea_forum);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		screen_case = findViewById(R.id.screen_case);
		name_popup = findViewById(R.id.name_popup);
		titlebar = findViewById(R.id.titlebar);
		idea_screen = findViewById(R.id.idea_screen);
		write_bar_case = findViewById(R.id.write_bar_case);
		title = findViewById(R.id.title);
		bar1 = findViewById(R.id.bar1);
		linear4 = findViewById(R.id.linear4);
		idea_list = findViewById(R.id.idea_list);
		exit = findViewById(R.id.exit);
		show_info = findViewById(R.id.show_info);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		write_bar = findViewById(R.id.write_bar);
		post = findViewById(R.id.post);
		user_idea = findViewById(R.id.user_idea);
		name_linear = findViewById(R.id.name_linear);
		textview4 = findViewById(R.id.textview4);
		subtitle = findViewById(R.id.subtitle);
		linear3 = findViewById(R.id.linear3);
		save = findViewById(R.id.save);
		textview3 = findViewById(R.id.textview3);
		enter_name = findViewById(R.id.enter_name);
		idea_name = getSharedPreferences("idea_name", Activity.MODE_PRIVATE);
		intro = getSharedPreferences("intro", Activity.MODE_PRIVATE);
		delete_popup = new AlertDialog.Builder(this);
		confirm_name = new AlertDialog.Builder(this);
		info_popup = new AlertDialog.Builder(this);
		
		idea_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				
				// A message can be deleted only when its name equals the saved name and its key
				// was recorded in prefs when it was posted here. If two users pick the same name,
				// the key check keeps one from deleting the other's messages. The long click is
				// consumed either way.
				if (idea_listmap.get((int)_param3).get("idea_name").toString().equals(idea_name.getString("idea_name", "")) && idea_name.contains(remove_idea.get((int)_param3))) {
					delete_popup.setTitle("Delete that message?");
					delete_popup.setPositiveButton("delete", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// Removing the child fires onChildRemoved, which rereads the node and
							// rebuilds the list without the message.
							idea_data.child(remove_idea.get((int)_param3)).removeValue();
						}
					});
					delete_popup.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					delete_popup.create().show();
				}
				return true;
			}
		});
		
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// commit writes synchronously, so the flag is stored before MainActivity starts.
				intro.edit().putString("intro", "off").commit();
				startnewpart.setClass(getApplicationContext(), MainActivity.class);
				startActivity(startnewpart);
				finish();
			}
		});
		
		show_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				info_popup.setTitle("Info");
				info_popup.setMessage("Welcome to the online forum.\nHere you can read and post feedback and suggest new features for future updates. ");
				info_popup.setPositiveButton("done", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				info_popup.create().show();
			}
		});
		
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Posting is refused until a name has been saved through the popup.
				if (idea_name.getString("idea_name", "").length() == 0) {
					SketchwareUtil.showMessage(getApplicationContext(), "You need a name! ");
				}
				else {
					// Empty text is ignored without a message.
					if (user_idea.getText().toString().length() != 0) {
						idea_map = new HashMap<>();
						idea_map.put("idea_name", idea_name.getString("idea_name", ""));
						idea_map.put("idea", user_idea.getText().toString());
						idea_map.put("developer", "no");
						// push creates a new unique child key locally. Writing the three fields
						// under it fires onChildAdded, which refreshes the list.
						final String _idea_key = idea_data.push().getKey();
						idea_data.child(_idea_key).updateChildren(idea_map);
						// Keeps the key of each idea posted here: only those can be deleted here.
						idea_name.edit().putString(_idea_key, "posted").commit();
						idea_map.clear();
						user_idea.setText("");
					}
				}
			}
		});
		
		user_idea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (enter_name.getText().toString().length() != 0) {
					// The single reserved name is refused. The comparison is exact and
					// case-sensitive, so the same words in other letter case pass.
					if (enter_name.getText().toString().equals("Acme Developer")) {
						SketchwareUtil.showMessage(getApplicationContext(), "You can't pick this name... ");
					}
					else {
						confirm_name.setMessage("Are you sure you want this name?");
						confirm_name.setPositiveButton("Save", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								// The name is stored first so posting works at once. If
								// initializeLogic opened the popup, popup_var is 1, so
								// _show_namepopup takes the slide-out branch.
								idea_name.edit().putString("idea_name", enter_name.getText().toString()).commit();
								_show_namepopup();
								SketchwareUtil.showMessage(getApplicationContext(), "Your name has been saved successfully! ");
							}
						});
						confirm_name.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						confirm_name.create().show();
					}
				}
			}
		});
		
		// Every handler below ignores the single child it receives and reloads the whole node
		// instead. When it is attached, Firebase also calls onChildAdded once for each existing
		// child, and each of those calls triggers its own full read.
		_idea_data_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// Stacking from the bottom with always-scroll transcript mode keeps the newest
				// message in view at the end of the list.
				idea_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				idea_list.setStackFromBottom(true);
				idea_data.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						// A fresh list is built, and the new adapter below receives that same
						// reference.
						idea_listmap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								idea_listmap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// Keys are gathered in a second pass over the same snapshot, in the same
						// child order, so key i belongs to row i.
						remove_idea.clear();
						for (DataSnapshot _d : _dataSnapshot.getChildren())
						{
							remove_idea.add(_d.getKey());
						}
						// Each refresh sets a new adapter instead of notifying the old one.
						idea_list.setAdapter(new Idea_listAdapter(idea_listmap));
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				// Handled the same as an added child, with a full reread of the node.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				idea_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				idea_list.setStackFromBottom(true);
				idea_data.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						idea_listmap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								idea_listmap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						remove_idea.clear();
						for (DataSnapshot _d : _dataSnapshot.getChildren())
						{
							remove_idea.add(_d.getKey());
						}
						idea_list.setAdapter(new Idea_listAdapter(idea_listmap));
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				// Handled the same as an added child; the reread no longer contains the removed
				// message.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				idea_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				idea_list.setStackFromBottom(true);
				idea_data.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						idea_listmap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								idea_listmap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						remove_idea.clear();
						for (DataSnapshot _d : _dataSnapshot.getChildren())
						{
							remove_idea.add(_d.getKey());
						}
						idea_list.setAdapter(new Idea_listAdapter(idea_listmap));
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				// The same connection message is shown whatever the error code is.
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				SketchwareUtil.showMessage(getApplicationContext(), "Check your internet connection... ");
			}
		};
		idea_data.addChildEventListener(_idea_data_child_listener);
	}
	
	private void initializeLogic() {
		idea_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		idea_list.setStackFromBottom(true);
		// Initial full read that fills the list before any child events arrive.
		idea_data.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _dataSnapshot) {
				idea_listmap = new ArrayList<>();
				try {
					GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
					for (DataSnapshot _data : _dataSnapshot.getChildren()) {
						HashMap<String, Object> _map = _data.getValue(_ind);
						idea_listmap.add(_map);
					}
				}
				catch (Exception _e) {
					_e.printStackTrace();
				}
				remove_idea.clear();
				for (DataSnapshot _d : _dataSnapshot.getChildren())
				{
					remove_idea.add(_d.getKey());
				}
				idea_list.setAdapter(new Idea_listAdapter(idea_listmap));
			}
			@Override
			public void onCancelled(DatabaseError _databaseError) {
			}
		});
		// With no saved name, the popup is shown, and popup_var goes from 0 to 1.
		if (idea_name.getString("idea_name", "").length() == 0) {
			_show_namepopup();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the listener stops further reads and adapter updates for this finished
		// activity.
		idea_data.removeEventListener(_idea_data_child_listener);
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		intro.edit().putString("intro", "off").commit();
		startnewpart.setClass(getApplicationContext(), MainActivity.class);
		startActivity(startnewpart);
		finish();
	}
	
	// Toggles the name popup: the first call slides it in, the second slides it out and hides it.
	private void _show_namepopup () {
		time_var = 150;
		// A call made while the animation runs is dropped entirely, and popup_var is not
		// incremented.
		if (!namepopupani.isRunning()) {
			popup_var++;
			if (popup_var == 1) {
				name_popup.setVisibility(View.VISIBLE);
				namepopupani.setTarget(name_popup);
				namepopupani.setPropertyName("translationY");
				// The popup slides from above the screen to a fixed offset. For example, with a
				// display height H=2000 px and density 2, dip 300 is 600 px, so translationY moves
				// from -2100 to -1400. With a repeat count of 0, it runs only once.
				namepopupani.setFloatValues(-100-SketchwareUtil.getDisplayHeightPixels(getApplicationContext()), SketchwareUtil.getDip(getApplicationContext(), (int)(300))-SketchwareUtil.getDisplayHeightPixels(getApplicationContext()));
				namepopupani.setDuration((int)(time_var));
				namepopupani.setRepeatMode(ValueAnimator.REVERSE);
				namepopupani.setRepeatCount((int)(0));
				namepopupani.setInterpolator(new AccelerateInterpolator());
				namepopupani.start();
			}
			else {
				if (popup_var == 2) {
					namepopupani.setTarget(name_popup);
					namepopupani.setPropertyName("translationY");
					// The slide-out reverses that path and ends above the screen. With the same
					// numbers, it moves from -1400 to 100-2000 = -1900.
					namepopupani.setFloatValues(SketchwareUtil.getDip(getApplicationContext(), (int)(300))-SketchwareUtil.getDisplayHeightPixels(getApplicationContext()), 100-SketchwareUtil.getDisplayHeightPixels(getApplicationContext()));
					namepopupani.setDuration((int)(time_var));
					namepopupani.setRepeatMode(ValueAnimator.REVERSE);
					namepopupani.setRepeatCount((int)(0));
					namepopupani.setInterpolator(new AccelerateInterpolator());
					namepopupani.start();
					// Reset to 0 so the next call slides the popup in again.
					popup_var = 0;
					finish_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									name_popup.setVisibility(View.GONE);
								}
							});
						}
					};
					// The task runs on the timer's thread, so the visibility change is posted to
					// the UI thread. It fires after the 150 ms animation has had time to finish.
					_timer.schedule(finish_timer, (int)(time_var));
				}
			}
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
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range is inclusive at both ends. For min 1 and max 3, nextInt(3) gives 0 to 2, plus
		// 1 gives 1 to 3. A max below min throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only entries whose value is true are kept, and each position is returned as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dip to pixels using the display density. For example, 10 dip at density 2 gives
		// 20.0.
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
	

	/**
	 * Renders each row as a message bubble. getView reads rows from the activity's idea_listmap
	 * field, which is the same list passed in at each refresh.
	 */
	public class Idea_listAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Idea_listAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			// The position doubles as the row id, so ids are not stable across refreshes.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused as is, and only a null one is inflated. That is why
			// every branch below sets the gravity, background and text color.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.idea_custom, null);
			}
			
			final LinearLayout message = _view.findViewById(R.id.message);
			final TextView name = _view.findViewById(R.id.name);
			final TextView idea = _view.findViewById(R.id.idea);
			
			// Each row must hold both "idea_name" and "idea"; a missing key makes toString throw
			// NullPointerException.
			name.setText(idea_listmap.get((int)_position).get("idea_name").toString());
			idea.setText(idea_listmap.get((int)_position).get("idea").toString());
			// Only a "developer" value of "yes" gives the centered blue bubble with white text.
			// Any other value, or no key at all, gives the left-aligned grey bubble with black
			// text, which is the style posts made here get.
			if (idea_listmap.get((int)_position).containsKey("developer")) {
				if (idea_listmap.get((int)_position).get("developer").toString().equals("yes")) {
					message.setGravity(Gravity.CENTER);
					GradientDrawable _sketch_gd = new GradientDrawable();
					_sketch_gd.setColor(Color.parseColor("#2196F3"));
					_sketch_gd.setCornerRadius(40);
					message.setBackground(_sketch_gd);
					idea.setTextColor(0xFFFFFFFF);
				}
				else {
					message.setGravity(Gravity.LEFT);
					GradientDrawable _sketch_gd = new GradientDrawable();
					_sketch_gd.setColor(Color.parseColor("#E0E0E0"));
					_sketch_gd.setCornerRadius(40);
					message.setBackground(_sketch_gd);
					idea.setTextColor(0xFF000000);
				}
			}
			else {
				message.setGravity(Gravity.LEFT);
				GradientDrawable _sketch_gd = new GradientDrawable();
				_sketch_gd.setColor(Color.parseColor("#E0E0E0"));
				_sketch_gd.setCornerRadius(40);
				message.setBackground(_sketch_gd);
				idea.setTextColor(0xFF000000);
			}
			
			return _view;
		}
	}
}
