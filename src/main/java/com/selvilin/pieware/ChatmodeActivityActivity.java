/*
 * Answers typed lines from the conversation store. Each sent line is put into income form, echoed
 * to the log, then compared, ignoring case, with the stored incomes. The output kept under the
 * first matching key is appended as the reply. The screen only reads the brain_income,
 * brain_output and brain_number preferences that CommonSpeechActivity writes, and back returns to
 * MainActivity.
 */
package com.selvilin.pieware;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class ChatmodeActivityActivity extends AppCompatActivity {
	
	private TextView chat_log;
	private EditText chat_input;
	private Button send;
	
	private SharedPreferences brain_income;
	private SharedPreferences brain_output;
	private SharedPreferences brain_number;
	private Intent startnewpart = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.chatmode_activity);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		chat_log = findViewById(R.id.chat_log);
		chat_input = findViewById(R.id.chat_input);
		send = findViewById(R.id.send);
		brain_income = getSharedPreferences("brain_income", Activity.MODE_PRIVATE);
		brain_output = getSharedPreferences("brain_output", Activity.MODE_PRIVATE);
		brain_number = getSharedPreferences("brain_number", Activity.MODE_PRIVATE);
		
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// An empty line is skipped here because _income_form needs at least one character.
				if (chat_input.getText().toString().length() != 0) {
					final String _line = CommonSpeechActivity._income_form(chat_input.getText().toString());
					chat_input.setText("");
					chat_log.append("You: ".concat(_line).concat("\n"));
					// Conversation components are stored under the keys 2 to brain_num.
					final long _brain_num = (long)(Double.parseDouble(brain_number.getString("brain_num", "1")));
					// The counter is text parsed as a double, so "3" gives keys 2 and 3, while the
					// default "1" leaves the loop empty.
					for (long _key = 2; _key <= _brain_num; _key++) {
						// The match ignores case: "HOW ARE YOU?" becomes "HOW ARE YOU" and still
						// equals a stored "How are you". The first matching key wins, and nothing
						// is appended when no key matches.
						if (brain_income.getString(String.valueOf(_key), "").equalsIgnoreCase(_line)) {
							chat_log.append("A.I: ".concat(brain_output.getString(String.valueOf(_key), "")).concat("\n"));
							break;
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		startnewpart.setClass(getApplicationContext(), MainActivity.class);
		startActivity(startnewpart);
		finish();
	}
}
