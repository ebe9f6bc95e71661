/*
 * Robolectric tests of AiBrainActivity, the brain settings screen, built on the helpers of
 * Screens. Each test seeds preferences, opens the screen, clicks or types into views, then checks
 * views, stored preferences, toasts, dialogs and the next started activity. Together they fix
 * which preference each control writes and with what values. They also cover how reset empties the
 * component stores that CommonSpeechActivity fills, and that running waits through a 2000 ms build
 * before leaving for MainActivity or the chat screen.
 */
package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Locale;

public class AiBrainActivityTest extends Screens {
	
	/**
	 * Small readers that let assertions name a view by id; a cast fails the test if the view has
	 * another type.
	 */
	private boolean checked(AiBrainActivity brain, int id) {
		return ((CompoundButton) brain.findViewById(id)).isChecked();
	}
	
	private String text(AiBrainActivity brain, int id) {
		return ((TextView) brain.findViewById(id)).getText().toString();
	}
	
	private int visibility(AiBrainActivity brain, int id) {
		return brain.findViewById(id).getVisibility();
	}
	
	@Test
	public void openingBringsTheStoredSettingsBackAndSeedsTheCounters() throws Exception {
		// A stored pitch of "0.4" shows as the pitch switch on, the same value the switch writes
		// when turned on.
		store("ai_pitch", "0.4");
		store("ai_speed", "3.0");
		store("screen_memo", "layout");
		store("tutorial", "off");
		store("auto_listen", "on");
		store("learn", "off");
		store("input1", "Hello");
		store("chat_mode", "on");
		// A stored face path must hide the default mask in the preview.
		store("face_layout", picture("face.png"));
		AiBrainActivity brain = brain();
		assertTrue(checked(brain, R.id.pitch_switch));
		assertEquals("3.0", text(brain, R.id.speed_text));
		assertEquals(View.VISIBLE, visibility(brain, R.id.layout_screen));
		assertEquals(View.GONE, visibility(brain, R.id.intelligence_screen));
		assertTrue(checked(brain, R.id.enable_tutorial));
		assertTrue(checked(brain, R.id.autolisten_switch));
		assertFalse(checked(brain, R.id.auto_learning_switch));
		assertEquals(View.GONE, visibility(brain, R.id.autolearning_case));
		assertEquals("Hello", text(brain, R.id.input1text));
		assertTrue(checked(brain, R.id.chatmode_switch));
		assertFalse(showsMask((ImageView) brain.findViewById(R.id.ai_preview)));
		// Opening seeds both counters to "1", so the first component saved afterwards lands under
		// key 2.
		assertEquals("1", pref("brain_number", "brain_num"));
		assertEquals("1", pref("brain_number2", "brain_num2"));
	}
	
	@Test
	public void aFirstOpeningShowsTheDefaultsAndTheMask() {
		// With nothing stored, chat mode is written as "off", the intelligence tab shows and the
		// preview shows the mask.
		AiBrainActivity brain = brain();
		assertFalse(checked(brain, R.id.pitch_switch));
		assertFalse(checked(brain, R.id.chatmode_switch));
		assertEquals("off", pref("chat_mode"));
		assertEquals(View.VISIBLE, visibility(brain, R.id.intelligence_screen));
		assertEquals(View.GONE, visibility(brain, R.id.autolearning_case));
		assertTrue(showsMask((ImageView) brain.findViewById(R.id.ai_preview)));
	}
	
	@Test
	public void theSettingsFillInWhenStorageIsDenied() {
		// With storage denied, the speed text stays empty until a denied result for request code
		// 1000 arrives, after which it reads "0.0".
		shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		AiBrainActivity brain = brain();
		assertEquals("", text(brain, R.id.speed_text));
		brain.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("0.0", text(brain, R.id.speed_text));
	}
	
	@Test
	public void theSideMenuHidesAndShowsWithTheArrowTurning() {
		AiBrainActivity brain = brain();
		ImageView arrow = brain.findViewById(R.id.close_sidemenu);
		click(brain, R.id.close_sidemenu);
		assertEquals(View.GONE, visibility(brain, R.id.side_menu_case));
		assertEquals(R.drawable.ic_arrow_forward_white, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		click(brain, R.id.close_sidemenu);
		assertEquals(View.VISIBLE, visibility(brain, R.id.side_menu_case));
		assertEquals(R.drawable.ic_arrow_back_white, shadowOf(arrow.getDrawable()).getCreatedFromResId());
	}
	
	@Test
	public void theTabsSwitchAndTheOpenOneIsRemembered() {
		AiBrainActivity brain = brain();
		click(brain, R.id.open_layout_screen);
		assertEquals(View.VISIBLE, visibility(brain, R.id.layout_screen));
		assertEquals(View.GONE, visibility(brain, R.id.intelligence_screen));
		// screen_memo holds "layout" or "intell", which the opening test reads back to choose the
		// tab.
		assertEquals("layout", pref("screen_memo"));
		click(brain, R.id.open_intell_screen);
		assertEquals(View.VISIBLE, visibility(brain, R.id.intelligence_screen));
		assertEquals(View.GONE, visibility(brain, R.id.layout_screen));
		assertEquals("intell", pref("screen_memo"));
	}
	
	@Test
	public void theSwitchesAndTheTutorialCheckboxStoreTheirValues() {
		AiBrainActivity brain = brain();
		click(brain, R.id.autolisten_switch);
		assertEquals("on", pref("auto_listen"));
		// The pitch switch writes "0.4" when turned on and "1.0" when turned off. The tutorial box
		// starts checked, so its first click writes "off".
		click(brain, R.id.pitch_switch);
		assertEquals("0.4", pref("ai_pitch"));
		click(brain, R.id.chatmode_switch);
		assertEquals("on", pref("chat_mode"));
		click(brain, R.id.enable_tutorial);
		assertEquals("off", pref("tutorial"));
		click(brain, R.id.autolisten_switch);
		click(brain, R.id.pitch_switch);
		click(brain, R.id.chatmode_switch);
		click(brain, R.id.enable_tutorial);
		assertEquals("off", pref("auto_listen"));
		assertEquals("1.0", pref("ai_pitch"));
		assertEquals("off", pref("chat_mode"));
		assertEquals("on", pref("tutorial"));
	}
	
	@Test
	public void theSpeedStaysWithinMinusFiveAndFive() {
		AiBrainActivity brain = brain();
		// After seven raises and twelve lowers the value sits at the bounds 5.0 and -5.0, in the
		// text and in ai_speed alike.
		for (int i = 0; i < 7; i++) {
			click(brain, R.id.increase_speed);
		}
		assertEquals("5.0", text(brain, R.id.speed_text));
		assertEquals("5.0", pref("ai_speed"));
		for (int i = 0; i < 12; i++) {
			click(brain, R.id.decrease_speed);
		}
		assertEquals("-5.0", text(brain, R.id.speed_text));
		assertEquals("-5.0", pref("ai_speed"));
	}
	
	@Test
	public void autolearningStoresItsPhrasesWithTheInputCapitalised() {
		AiBrainActivity brain = brain();
		click(brain, R.id.auto_learning_switch);
		assertEquals(View.VISIBLE, visibility(brain, R.id.autolearning_case));
		assertEquals(View.GONE, visibility(brain, R.id.subtitle));
		// The input is stored in income form, "how are you?" becoming "How are you", while both
		// replies are stored as typed.
		type(brain, R.id.reply1text, "I don't know that.");
		type(brain, R.id.input1text, "how are you?");
		type(brain, R.id.reply2text, "Thanks!");
		click(brain, R.id.enable_autolearning);
		assertEquals("Successfully enabled! ", toast());
		assertEquals("on", pref("learn"));
		assertEquals("How are you", pref("input1"));
		assertEquals("I don't know that.", pref("reply1"));
		assertEquals("Thanks!", pref("reply2"));
		// A lone "?" is stored unchanged, since income form keeps a one-character text as it is.
		type(brain, R.id.input1text, "?");
		click(brain, R.id.enable_autolearning);
		assertEquals("?", pref("input1"));
		click(brain, R.id.auto_learning_switch);
		assertEquals("off", pref("learn"));
		assertEquals(View.GONE, visibility(brain, R.id.autolearning_case));
	}
	
	@Test
	public void autolearningRefusesIncompleteFields() {
		AiBrainActivity brain = brain();
		type(brain, R.id.reply1text, "I don't know that.");
		type(brain, R.id.input1text, "hi");
		click(brain, R.id.enable_autolearning);
		assertEquals("You have to complete all of the fields first... ", toast());
		assertEquals("", pref("learn"));
		assertEquals("", pref("input1"));
	}
	
	@Test
	public void theHelpLeadsToItsTutorialAndTheNoteNamesTheLanguage() {
		AiBrainActivity brain = brain();
		click(brain, R.id.autolearning_help);
		assertEquals("What is autolearning? ", shown().getTitle());
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent tutorial = shadowOf(brain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tutorial.getAction());
		assertEquals("https://tutorial.example/autolearning", tutorial.getDataString());
		click(brain, R.id.show_note);
		assertTrue(shown().getMessage().toString().endsWith("Your device language is currently in " + Locale.getDefault().getDisplayLanguage()));
	}
	
	@Test
	public void resettingClearsEveryStoreOfKnowledge() {
		store("brain_number", "brain_num", "3");
		store("brain_income", "2", "Hi");
		store("brain_output", "2", "Hello");
		store("brain_number2", "brain_num2", "2");
		store("brain_income2", "2", "Smile");
		store("brain_output2", "2", "Switch face image");
		store("animation_amount2", "Smile", "1");
		store("animation_images2", "Smile1", "/sdcard/smile.png");
		AiBrainActivity brain = brain();
		click(brain, R.id.reset_brain);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Brain has been reset.", toast());
		assertEquals("", pref("brain_income", "2"));
		assertEquals("", pref("brain_output", "2"));
		assertEquals("1", pref("brain_number", "brain_num"));
		assertEquals("", pref("brain_income2", "2"));
		assertEquals("", pref("brain_output2", "2"));
		assertEquals("1", pref("brain_number2", "brain_num2"));
		assertTrue(app.getSharedPreferences("animation_amount2", 0).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("animation_images2", 0).getAll().isEmpty());
		assertEquals("off", pref("auto_learning"));
	}
	
	@Test
	public void resettingAnEmptyBrainHasNothingToDelete() {
		store("brain_income", "5", "kept");
		AiBrainActivity brain = brain();
		click(brain, R.id.reset_brain);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("There is nothing to delete... ", toast());
		assertEquals("kept", pref("brain_income", "5"));
	}
	
	@Test
	public void runningBuildsThenGoesHomeWithTheIntroOff() throws InterruptedException {
		AiBrainActivity brain = brain();
		click(brain, R.id.run_brain);
		assertEquals(View.VISIBLE, visibility(brain, R.id.building_popup));
		assertEquals("Building your ai...", text(brain, R.id.building_message));
		assertFalse(brain.findViewById(R.id.run_brain).isEnabled());
		assertNull(shadowOf(brain).peekNextStartedActivity());
		letRun(2000);
		assertEquals("off", pref("intro"));
		assertLeftFor(brain, MainActivity.class);
	}
	
	@Test
	public void backInChatModeBuildsThenOpensTheChatWithTheIntroOn() throws InterruptedException {
		store("chat_mode", "on");
		AiBrainActivity brain = brain();
		brain.onBackPressed();
		assertEquals(View.VISIBLE, visibility(brain, R.id.building_popup));
		letRun(2000);
		assertEquals("on", pref("intro"));
		assertLeftFor(brain, ChatmodeActivityActivity.class);
	}
	
	@Test
	public void loadingAsAnAppNeedsASignedInUser() {
		AiBrainActivity brain = brain();
		click(brain, R.id.download_ai);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("You have to be logged into your account first... ", toast());
		assertNull(shadowOf(brain).getNextStartedActivity());
		assertFalse(brain.isFinishing());
	}
	
	@Test
	public void theEditorsOpenFromTheSettings() {
		AiBrainActivity brain = brain();
		click(brain, R.id.open_comp_editor);
		assertLeftFor(brain, ComponentEditorActivity.class);
		brain = brain();
		click(brain, R.id.open_speech_editor);
		assertLeftFor(brain, CommonSpeechActivity.class);
		brain = brain();
		click(brain, R.id.open_face_editor);
		assertLeftFor(brain, AiLayoutEditorActivity.class);
	}
}
