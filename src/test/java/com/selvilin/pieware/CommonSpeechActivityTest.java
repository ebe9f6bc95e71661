/*
 * Checks the speech editor reached from the brain settings. Typed income and output are saved
 * under a running number: a conversation goes to the brain_* preference files, and an action (box
 * ticked) goes to the brain_*2 files. The income is capitalised and its trailing punctuation
 * dropped. A Switch face image action also keeps the pictures picked for it. Each test opens
 * screens through the intents the app itself sends, and reads results back with pref.
 */
package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;

public class CommonSpeechActivityTest extends Screens {
	
	private CommonSpeechActivity speechEditor() {
		return open(brain(), R.id.open_speech_editor, CommonSpeechActivity.class);
	}
	
	/**
	 * Reads the income of row 0 from the map behind the list's adapter. getItem(0) fails if the
	 * list is still empty.
	 */
	private String firstIncome(ComponentEditorActivity editor, int list) {
		return ((HashMap<?, ?>) ((ListView) editor.findViewById(list)).getAdapter().getItem(0)).get("income").toString();
	}
	
	@Test
	public void anAddedConversationComponentShowsInTheKnowledgeEditor() {
		CommonSpeechActivity speech = speechEditor();
		type(speech, R.id.income_text, "how are you?");
		type(speech, R.id.output_text, "Fine, thanks");
		click(speech, R.id.save_component);
		// The counter stands at 1 before any save, as the empty-field test shows, so the first
		// component lands under key 2 and the counter becomes 2.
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
		// An action goes only to the *2 stores, so the conversation file has nothing under key 2.
		assertEquals("", pref("brain_income", "2"));
		ComponentEditorActivity editor = next(speech, ComponentEditorActivity.class);
		// The editor fills its lists only after its timers run, so 200 ms are let pass before
		// reading the action list.
		letRun(200);
		assertEquals("Call mom", firstIncome(editor, R.id.action_list));
	}
	
	@Test
	public void aSwitchFaceImageActionTakesPicturesThatItsEraseDrops() throws Exception {
		String first = picture("a.png");
		String second = picture("b.png");
		CommonSpeechActivity speech = speechEditor();
		type(speech, R.id.income_text, "smile!");
		type(speech, R.id.output_text, "Switch face image");
		// Until the action box is ticked, the picture button only warns with a toast.
		click(speech, R.id.add_action_pic);
		assertEquals("Pictures are for a \"Switch face image\" action. ", toast());
		click(speech, R.id.action_check);
		click(speech, R.id.add_action_pic);
		pick(speech, Uri.fromFile(new File(first)));
		click(speech, R.id.add_action_pic);
		pick(speech, Uri.fromFile(new File(second)));
		// The button counts the pictures picked so far, so two picks read (2).
		assertEquals("Add a face picture (2)", ((Button) speech.findViewById(R.id.add_action_pic)).getText().toString());
		click(speech, R.id.save_component);
		assertEquals("Smile", pref("brain_income2", "2"));
		// Each picture path is stored in animation_images2 under the income plus a 1-based index
		// (Smile1, Smile2). Their count is stored in animation_amount2 under the bare income.
		assertEquals(first, pref("animation_images2", "Smile1"));
		assertEquals(second, pref("animation_images2", "Smile2"));
		assertEquals("2", pref("animation_amount2", "Smile"));
		ComponentEditorActivity editor = next(speech, ComponentEditorActivity.class);
		letRun(200);
		click(editor, R.id.open_action_screen);
		// Long-pressing the only action row and confirming erases it.
		longPress(editor, R.id.action_list, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Successfully erased from memory! ", toast());
		assertEquals(0, ((ListView) editor.findViewById(R.id.action_list)).getAdapter().getCount());
		assertEquals("", pref("brain_income2", "2"));
		// Erasing the action clears both picture files as well as its income.
		assertTrue(app.getSharedPreferences("animation_images2", 0).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("animation_amount2", 0).getAll().isEmpty());
	}
	
	@Test
	public void anEmptyFieldStoresNothingAndBackReturnsToTheSettings() {
		CommonSpeechActivity speech = speechEditor();
		type(speech, R.id.income_text, "hello");
		click(speech, R.id.save_component);
		// With the output empty the save only toasts: the counter stays at 1 and no screen is
		// started.
		assertEquals("Something is empty.. ", toast());
		assertEquals("1", pref("brain_number", "brain_num"));
		assertNull(shadowOf(speech).getNextStartedActivity());
		speech.onBackPressed();
		assertLeftFor(speech, AiBrainActivity.class);
	}
}
