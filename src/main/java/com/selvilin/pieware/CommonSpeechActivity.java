package com.selvilin.pieware;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class CommonSpeechActivity extends AppCompatActivity {
	
	private EditText income_text;
	private EditText output_text;
	private CheckBox action_check;
	private Button save_component;
	
	private SharedPreferences brain_income;
	private SharedPreferences brain_output;
	private SharedPreferences brain_number;
	private SharedPreferences brain_income2;
	private SharedPreferences brain_output2;
	private SharedPreferences brain_number2;
	private Intent startnewpart = new Intent();
	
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
		brain_income = getSharedPreferences("brain_income", Activity.MODE_PRIVATE);
		brain_output = getSharedPreferences("brain_output", Activity.MODE_PRIVATE);
		brain_number = getSharedPreferences("brain_number", Activity.MODE_PRIVATE);
		brain_income2 = getSharedPreferences("brain_income2", Activity.MODE_PRIVATE);
		brain_output2 = getSharedPreferences("brain_output2", Activity.MODE_PRIVATE);
		brain_number2 = getSharedPreferences("brain_number2", Activity.MODE_PRIVATE);
		
		save_component.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (income_text.getText().toString().length() == 0 || output_text.getText().toString().length() == 0) {
					SketchwareUtil.showMessage(getApplicationContext(), "Something is empty.. ");
				}
				else {
					// A new component goes under the key after the highest one, which becomes the
					// counter: conversation and action components each have their own stores.
					if (action_check.isChecked()) {
						_add_component(brain_income2, brain_output2, brain_number2, "brain_num2");
					}
					else {
						_add_component(brain_income, brain_output, brain_number, "brain_num");
					}
					SketchwareUtil.showMessage(getApplicationContext(), "Added to the A.I brain! ");
					startnewpart.setClass(getApplicationContext(), ComponentEditorActivity.class);
					startActivity(startnewpart);
					finish();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		startnewpart.setClass(getApplicationContext(), AiBrainActivity.class);
		startActivity(startnewpart);
		finish();
	}
	
	private void _add_component(final SharedPreferences _income, final SharedPreferences _output, final SharedPreferences _number, final String _num_key) {
		final String _key = String.valueOf((long)(Double.parseDouble(_number.getString(_num_key, "")) + 1));
		_income.edit().putString(_key, _income_form(income_text.getText().toString())).commit();
		_output.edit().putString(_key, output_text.getText().toString()).commit();
		_number.edit().putString(_num_key, _key).commit();
	}
	
	// The form in which incomes are stored: first letter upper case, one trailing ! . ? dropped.
	// "how are you?" becomes "How are you". The text must not be empty.
	public static String _income_form(final String _text) {
		final String _first_letter = _text.substring(0, 1).toUpperCase();
		final String _other_letters = _text.substring(1);
		if (_text.endsWith("!") || _text.endsWith(".") || _text.endsWith("?")) {
			return _first_letter.concat(_other_letters.substring(0, Math.max(0, _other_letters.length() - 1)));
		}
		return _first_letter.concat(_other_letters);
	}
}
