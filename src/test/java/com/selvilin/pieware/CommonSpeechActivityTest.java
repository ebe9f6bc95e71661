package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

import java.util.HashMap;

public class CommonSpeechActivityTest extends Screens {
	
	private CommonSpeechActivity speechEditor() {
		return open(brain(), R.id.open_speech_editor, CommonSpeechActivity.class);
	}
	
	private String firstIncome(ComponentEditorActivity editor, int list) {
		return ((HashMap<?, ?>) ((ListView) editor.findViewById(list)).getAdapter().getItem(0)).get("income").toString();
	}
	
	@Test
	public void anAddedConversationComponentShowsInTheKnowledgeEditor() {
		CommonSpeechActivity speech = speechEditor();
		type(speech, R.id.income_text, "how are you?");
		type(speech, R.id.output_text, "Fine, thanks");
		click(speech, R.id.save_component);
		assertEquals("How are you", pref("brain_income", "2"));
		assertEquals("Fine, thanks", pref("brain_output", "2"));
		assertEquals("2", pref("brain_number", "brain_num"));
		assertEquals("How are you", firstIncome(next(speech, ComponentEditorActivity.class), R.id.knowledge_list));
	}
	
	@Test
	public void anAddedActionShowsInTheActionTab() throws InterruptedException {
		CommonSpeechActivity speech = speechEditor();
		type(speech, R.id.income_text, "call mom.");
		type(speech, R.id.output_text, "Open the phone");
		click(speech, R.id.action_check);
		click(speech, R.id.save_component);
		assertEquals("Call mom", pref("brain_income2", "2"));
		assertEquals("2", pref("brain_number2", "brain_num2"));
		assertEquals("", pref("brain_income", "2"));
		ComponentEditorActivity editor = next(speech, ComponentEditorActivity.class);
		letRun(200);
		assertEquals("Call mom", firstIncome(editor, R.id.action_list));
	}
	
	@Test
	public void anEmptyFieldStoresNothingAndBackReturnsToTheSettings() {
		CommonSpeechActivity speech = speechEditor();
		type(speech, R.id.income_text, "hello");
		click(speech, R.id.save_component);
		assertEquals("Something is empty.. ", toast());
		assertEquals("1", pref("brain_number", "brain_num"));
		assertNull(shadowOf(speech).getNextStartedActivity());
		speech.onBackPressed();
		assertLeftFor(speech, AiBrainActivity.class);
	}
}
