/*
 * Checks the component editor. It lists the stored conversations and actions, switches between a
 * conversation tab and an action tab, and lets a VIP edit a component or anyone erase one. Each
 * test seeds components straight into the preference files with component, then opens the editor
 * through the brain settings. It waits 200 ms for the lists to fill and reads rows as the HashMaps
 * behind each adapter.
 */
package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.HashMap;

public class ComponentEditorActivityTest extends Screens {
	
	private ComponentEditorActivity componentEditor() throws InterruptedException {
		ComponentEditorActivity editor = open(brain(), R.id.open_comp_editor, ComponentEditorActivity.class);
		letRun(200);
		return editor;
	}
	
	/**
	 * Writes one component as the app stores it. An empty store means the conversation files, with
	 * counter brain_num in brain_number; "2" means the action files and brain_num2. The counter is
	 * only ever raised: seeding key 2 then 4 leaves 4, and 4 then 2 also leaves 4.
	 */
	private void component(String store, String key, String income, String output) {
		String number = store.length() == 0 ? "brain_num" : "brain_num2";
		store("brain_income" + store, key, income);
		store("brain_output" + store, key, output);
		if (pref("brain_number" + store, number).length() == 0 || Integer.parseInt(pref("brain_number" + store, number)) < Integer.parseInt(key)) {
			store("brain_number" + store, number, key);
		}
	}
	
	private String row(ComponentEditorActivity editor, int list, int row, String field) {
		return ((HashMap<?, ?>) ((ListView) editor.findViewById(list)).getAdapter().getItem(row)).get(field).toString();
	}
	
	private int rows(ComponentEditorActivity editor, int list) {
		return ((ListView) editor.findViewById(list)).getAdapter().getCount();
	}
	
	/**
	 * Taps a row with no view, checks the edit prompt, confirms it, and waits for the edit panel
	 * to open.
	 */
	private void edit(ComponentEditorActivity editor, int id, int row) throws InterruptedException {
		((ListView) editor.findViewById(id)).performItemClick(null, row, row);
		idle();
		assertEquals("Do you want to edit this component? ", shown().getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		letRun(200);
	}
	
	@Test
	public void theListsShowConversationsNewestFirstAndActionsKeyByKey() throws InterruptedException {
		component("", "2", "Hi", "Hello");
		component("", "4", "Bye", "See you");
		component("2", "2", "Smile", "Switch face image");
		component("2", "3", "Call", "Open the phone");
		ComponentEditorActivity editor = componentEditor();
		// With components stored, the empty-brain notice is hidden.
		assertEquals(View.GONE, editor.findViewById(R.id.empty_brain_text).getVisibility());
		// Both lists put the higher key first: Bye (4) before Hi (2), and Call (3) before Smile
		// (2).
		assertEquals(2, rows(editor, R.id.knowledge_list));
		assertEquals("Bye", row(editor, R.id.knowledge_list, 0, "income"));
		assertEquals("2", row(editor, R.id.knowledge_list, 1, "key"));
		assertEquals(2, rows(editor, R.id.action_list));
		assertEquals("Call", row(editor, R.id.action_list, 0, "income"));
		assertEquals("Smile", row(editor, R.id.action_list, 1, "income"));
	}
	
	@Test
	public void anEmptyBrainSaysSo() throws InterruptedException {
		ComponentEditorActivity editor = componentEditor();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.empty_brain_text).getVisibility());
	}
	
	@Test
	public void theTabsSwitchAndTheActionTabWarns() throws InterruptedException {
		ComponentEditorActivity editor = componentEditor();
		click(editor, R.id.open_action_screen);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.action_screen).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.conversation_screen).getVisibility());
		// The warning shows only while the action tab is open.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.editor_warning).getVisibility());
		click(editor, R.id.open_conv_screen);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.conversation_screen).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.editor_warning).getVisibility());
	}
	
	@Test
	public void actionsAreBlockedWhileAutolearningIsOn() throws InterruptedException {
		// With auto_learning on, opening the action tab only toasts and leaves that tab hidden.
		store("auto_learning", "on");
		ComponentEditorActivity editor = componentEditor();
		click(editor, R.id.open_action_screen);
		assertEquals("Actions are disable while auto learning is turned on. ", toast());
		assertEquals(View.GONE, editor.findViewById(R.id.action_screen).getVisibility());
	}
	
	@Test
	public void anEditedComponentIsSavedCapitalisedUnderItsKey() throws InterruptedException {
		// Saving edits needs the vip preference to hold vip; the VIP test below shows the refusal
		// without it.
		store("vip", "vip");
		component("", "2", "Hi", "Hello");
		ComponentEditorActivity editor = componentEditor();
		edit(editor, R.id.knowledge_list, 0);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.comp_editor).getVisibility());
		assertEquals("Hi", ((TextView) editor.findViewById(R.id.edit_income)).getText().toString());
		assertEquals("2", ((TextView) editor.findViewById(R.id.editor_key)).getText().toString());
		type(editor, R.id.edit_income, "good morning!");
		type(editor, R.id.edit_output, "Morning!");
		click(editor, R.id.save_changes);
		assertEquals("Changes are saved! ", toast());
		// As in the speech editor, the income is capitalised and its trailing ! dropped, and it
		// stays under key 2.
		assertEquals("Good morning", pref("brain_income", "2"));
		assertEquals("Morning!", pref("brain_output", "2"));
		// A save finishes the editor and starts it afresh.
		assertLeftFor(editor, ComponentEditorActivity.class);
	}
	
	@Test
	public void anEditedActionIsSavedInTheActionStores() throws InterruptedException {
		store("vip", "vip");
		component("2", "2", "Call", "Open the phone");
		ComponentEditorActivity editor = componentEditor();
		click(editor, R.id.open_action_screen);
		edit(editor, R.id.action_list, 0);
		type(editor, R.id.edit_income, "call mom");
		click(editor, R.id.save_changes);
		// The edited action goes back to the action store under its key, and the conversation
		// store stays empty.
		assertEquals("Call mom", pref("brain_income2", "2"));
		assertEquals("", pref("brain_income", "2"));
		editor = componentEditor();
		click(editor, R.id.open_action_screen);
		edit(editor, R.id.action_list, 0);
		// A lone ? is stored as typed.
		type(editor, R.id.edit_income, "?");
		click(editor, R.id.save_changes);
		assertEquals("?", pref("brain_income2", "2"));
	}
	
	@Test
	public void savingNeedsVipAndBothFieldsAndCloseHidesTheEditor() throws InterruptedException {
		component("", "2", "Hi", "Hello");
		ComponentEditorActivity editor = componentEditor();
		edit(editor, R.id.knowledge_list, 0);
		type(editor, R.id.edit_income, "hey");
		click(editor, R.id.save_changes);
		// Without vip set, the save is refused.
		assertEquals("VIP membership required. ", toast());
		store("vip", "vip");
		// With vip but an empty output the save is refused too, so the stored income stays Hi.
		type(editor, R.id.edit_output, "");
		click(editor, R.id.save_changes);
		assertEquals("Something is empty.. ", toast());
		assertEquals("Hi", pref("brain_income", "2"));
		click(editor, R.id.close_editor);
		// Closing hides the panel through an animation, so 300 ms are let run.
		letRun(300);
		assertEquals(View.GONE, editor.findViewById(R.id.comp_editor).getVisibility());
	}
	
	@Test
	public void anErasedComponentIsGoneFromItsStoresAndTheList() throws InterruptedException {
		component("", "2", "Hi", "Hello");
		component("", "3", "Bye", "See you");
		ComponentEditorActivity editor = componentEditor();
		// Row 0 holds key 3 (Bye), since the higher key comes first, so erasing it leaves only Hi.
		longPress(editor, R.id.knowledge_list, 0);
		assertEquals("Delete this brain component?", shown().getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Successfully erased from memory! ", toast());
		assertEquals("", pref("brain_income", "3"));
		assertEquals("", pref("brain_output", "3"));
		assertEquals(1, rows(editor, R.id.knowledge_list));
		assertEquals("Hi", row(editor, R.id.knowledge_list, 0, "income"));
	}
	
	@Test
	public void addOpensTheSpeechEditorAndExitAndBackTheBrainSettings() throws InterruptedException {
		ComponentEditorActivity editor = componentEditor();
		// Add leads to the speech editor, while exit and back both finish the editor for the brain
		// settings.
		click(editor, R.id.add_component);
		assertLeftFor(editor, CommonSpeechActivity.class);
		editor = componentEditor();
		click(editor, R.id.exit);
		assertLeftFor(editor, AiBrainActivity.class);
		editor = componentEditor();
		editor.onBackPressed();
		assertLeftFor(editor, AiBrainActivity.class);
	}
}
