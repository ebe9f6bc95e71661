/*
 * Adds one brain component, an income phrase with its output, to one of two stores, each a triple
 * of preferences for incomes, outputs and a counter. The conversation store is used by default and
 * the action store when the action box is checked. For a "Switch face image" action the user first
 * picks pictures through the system content picker, and onActivityResult keeps a file path from
 * each pick in action_pictures. Saving writes the component and then those pictures under the
 * action's income, shows a toast and opens ComponentEditorActivity. _income_form is shared with
 * the chat screen so that typed lines compare against incomes in the same form.
 */
package com.selvilin.pieware;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

public class CommonSpeechActivity extends AppCompatActivity {
	
	/**
	 * Request code that ties the picker's answer to the check in onActivityResult.
	 */
	public final int REQ_CD_ACTION_PICKER = 101;
	
	private EditText income_text;
	private EditText output_text;
	private CheckBox action_check;
	private Button save_component;
	private Button add_action_pic;
	
	/**
	 * Paths gathered so far, in pick order; they are only written out when a "Switch face image"
	 * action is saved.
	 */
	private ArrayList<String> action_pictures = new ArrayList<>();
	
	private SharedPreferences brain_income;
	private SharedPreferences brain_output;
	private SharedPreferences brain_number;
	private SharedPreferences brain_income2;
	private SharedPreferences brain_output2;
	private SharedPreferences brain_number2;
	private SharedPreferences animation_images2;
	private SharedPreferences animation_amount2;
	private Intent startnewpart = new Intent();
	private Intent action_picker = new Intent(Intent.ACTION_GET_CONTENT);
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.common_speech);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		income_text = findViewById(R.id.income_text);
		output_text = findViewById(R.id.output_text);
		action_check = findViewById(R.id.action_check);
		save_component = findViewById(R.id.save_component);
		add_action_pic = findViewById(R.id.add_action_pic);
		action_picker.setType("image/*");
		// Lets the picker return several files, which then arrive as ClipData rather than as a
		// single data Uri.
		action_picker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		brain_income = getSharedPreferences("brain_income", Activity.MODE_PRIVATE);
		brain_output = getSharedPreferences("brain_output", Activity.MODE_PRIVATE);
		brain_number = getSharedPreferences("brain_number", Activity.MODE_PRIVATE);
		brain_income2 = getSharedPreferences("brain_income2", Activity.MODE_PRIVATE);
		brain_output2 = getSharedPreferences("brain_output2", Activity.MODE_PRIVATE);
		brain_number2 = getSharedPreferences("brain_number2", Activity.MODE_PRIVATE);
		animation_images2 = getSharedPreferences("animation_images2", Activity.MODE_PRIVATE);
		animation_amount2 = getSharedPreferences("animation_amount2", Activity.MODE_PRIVATE);
		
		add_action_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pictures are only taken when the box is checked and the output reads exactly
				// "Switch face image", the same test the save handler applies before writing them.
				if (action_check.isChecked() && output_text.getText().toString().equals("Switch face image")) {
					startActivityForResult(action_picker, REQ_CD_ACTION_PICKER);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Pictures are for a \"Switch face image\" action. ");
				}
			}
		});
		
		save_component.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Both fields must hold text, which also meets _income_form's need for a non-empty
				// income.
				if (income_text.getText().toString().length() == 0 || output_text.getText().toString().length() == 0) {
					SketchwareUtil.showMessage(getApplicationContext(), "Something is empty.. ");
				}
				else {
					// A new component goes under the key after the highest one, which becomes the
					// counter: conversation and action components each have their own stores.
					if (action_check.isChecked()) {
						_add_component(brain_income2, brain_output2, brain_number2, "brain_num2");
						if (output_text.getText().toString().equals("Switch face image")) {
							// The pictures are keyed by the income in its stored form, so they
							// line up with the income that _add_component has just written.
							_add_action_pictures(_income_form(income_text.getText().toString()));
						}
					}
					else {
						_add_component(brain_income, brain_output, brain_number, "brain_num");
					}
					SketchwareUtil.showMessage(getApplicationContext(), "Added to the A.I brain! ");
					startnewpart.setClass(getApplicationContext(), ComponentEditorActivity.class);
					startActivity(startnewpart);
					// Finishing here means back from the component editor does not return to this
					// form.
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		// A cancelled pick or a different request leaves the list and the button label unchanged.
		if (_requestCode == REQ_CD_ACTION_PICKER && _resultCode == Activity.RESULT_OK) {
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
			// Only the first chosen file is kept, as in the face editor's animation.
			action_pictures.add(_filePath.get((int)(0)));
			// The label counts the pictures gathered, so after two picks it reads "Add a face
			// picture (2)".
			add_action_pic.setText("Add a face picture (".concat(String.valueOf((long)(action_pictures.size()))).concat(")"));
			SketchwareUtil.showMessage(getApplicationContext(), "Image added to the action!");
		}
	}
	
	@Override
	public void onBackPressed() {
		startnewpart.setClass(getApplicationContext(), AiBrainActivity.class);
		startActivity(startnewpart);
		finish();
	}
	
	/**
	 * Reads the counter, writes the income in income form and the output as typed under counter
	 * plus one, then makes that key the new counter. For example, brain_num "3" gives key "4":
	 * "hi!" is stored as "Hi" and brain_num becomes "4". The counter must already hold a number.
	 * commit writes each store at once, so the income and output exist before the counter points
	 * at them.
	 */
	private void _add_component(final SharedPreferences _income, final SharedPreferences _output, final SharedPreferences _number, final String _num_key) {
		final String _key = String.valueOf((long)(Double.parseDouble(_number.getString(_num_key, "")) + 1));
		_income.edit().putString(_key, _income_form(income_text.getText().toString())).commit();
		_output.edit().putString(_key, output_text.getText().toString()).commit();
		_number.edit().putString(_num_key, _key).commit();
	}
	
	// A "Switch face image" action owns its pictures: each under its income plus 1, 2, … in pick
	// order, and their count under its income ("0" without pictures), where the knowledge editor's
	// erase and the brain's reset look for them.
	private void _add_action_pictures(final String _income) {
		// For income "Smile" with two picks, "Smile1" and "Smile2" get the paths and
		// animation_amount2 "Smile" gets "2".
		for (int _index = 0; _index < action_pictures.size(); _index++) {
			animation_images2.edit().putString(_income.concat(String.valueOf((long)(_index + 1))), action_pictures.get(_index)).commit();
		}
		animation_amount2.edit().putString(_income, String.valueOf((long)(action_pictures.size()))).commit();
	}
	
	// The form in which incomes are stored: first letter upper case, one trailing ! . ? dropped.
	// "how are you?" becomes "How are you". The text must not be empty.
	public static String _income_form(final String _text) {
		final String _first_letter = _text.substring(0, 1).toUpperCase();
		final String _other_letters = _text.substring(1);
		// Only the last character is dropped, so "Hi!!" becomes "Hi!". A one-character text keeps
		// its mark because Math.max holds the cut at zero: "?" stays "?".
		if (_text.endsWith("!") || _text.endsWith(".") || _text.endsWith("?")) {
			return _first_letter.concat(_other_letters.substring(0, Math.max(0, _other_letters.length() - 1)));
		}
		return _first_letter.concat(_other_letters);
	}
}
