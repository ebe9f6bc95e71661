package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

// Drives the screens as the app joins them: each opened by the intent that the app itself sends.
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	
	protected Application app;
	
	@Before
	public void grantStorage() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
	}
	
	protected MainActivity home() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}
	
	protected AiBrainActivity brain() {
		return open(home(), R.id.open_brain, AiBrainActivity.class);
	}
	
	// Taps the control that leads from one screen to the next, and opens that.
	protected <T extends Activity> T open(Activity from, int control, Class<T> screen) {
		click(from, control);
		return next(from, screen);
	}
	
	// Opens the screen that from started last, with the intent it sent.
	protected <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
	
	protected void assertLeftFor(Activity from, Class<? extends Activity> screen) {
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, from.isFinishing());
	}
	
	protected void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}
	
	protected void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
	
	protected void longPress(Activity screen, int id, int row) {
		ListView list = screen.findViewById(id);
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		idle();
	}
	
	// Answers the picker that the screen started with the picture at that Uri.
	protected void pick(Activity screen, Uri picture) {
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
		idle();
	}
	
	protected AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}
	
	protected ShadowAlertDialog shown() {
		return shadowOf(dialog());
	}
	
	// Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog shown last.
	protected void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
	
	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
	
	// A picture file, as a picker hands it on.
	protected String picture(String name) throws IOException {
		File file = new File(app.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
	
	// Whether the image view shows the default face, the mask.
	protected boolean showsMask(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.mask;
	}
	
	// A preference of the app: each is kept under its own file's name.
	protected String pref(String name) {
		return pref(name, name);
	}
	
	protected String pref(String file, String key) {
		return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}
	
	protected void store(String name, String value) {
		store(name, name, value);
	}
	
	protected void store(String file, String key, String value) {
		app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	// Lets animations (on the main looper's clock) and the screens' java.util.Timer tasks (in real
	// time) run for that long.
	protected void letRun(int milliseconds) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
		Thread.sleep(milliseconds);
		idle();
	}
}
