/*
 * Robolectric tests of AiLayoutEditorActivity, the face editor, reached from the brain screen's
 * face editor button. They check the preview and its reset, storing a picked face image, and the
 * face animation's pictures, timing and reset. They also check the five-picture limit and
 * two-picture minimum, refusal without the "vip" preference, and that exit and back open the brain
 * settings.
 */
package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class AiLayoutEditorActivityTest extends Screens {
	
	/**
	 * Opens the editor the way a user does, from a fresh brain screen.
	 */
	private AiLayoutEditorActivity faceEditor() {
		return open(brain(), R.id.open_face_editor, AiLayoutEditorActivity.class);
	}
	
	// A gallery that serves each picture's file path, as Android's media provider does.
	public static class Gallery extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[] {new File(getContext().getFilesDir(), uri.getLastPathSegment()).getPath()});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
	
	@Test
	public void thePreviewShowsTheStoredFaceAndResetBringsTheMaskBack() throws Exception {
		// A stored face path hides the mask; reset brings the mask back and writes face_layout
		// "off".
		store("face_layout", picture("face.png"));
		AiLayoutEditorActivity editor = faceEditor();
		ImageView preview = editor.findViewById(R.id.preview_face);
		assertFalse(showsMask(preview));
		click(editor, R.id.reset_face);
		assertTrue(showsMask(preview));
		assertEquals("off", pref("face_layout"));
		assertEquals("A.I face has been reset to default. ", toast());
	}
	
	@Test
	public void aPickedFaceImageIsStoredAndShown() throws Exception {
		// The "vip" preference unlocks picking a face and the animation.
		store("vip", "vip");
		String face = picture("face.png");
		AiLayoutEditorActivity editor = faceEditor();
		assertTrue(showsMask((ImageView) editor.findViewById(R.id.preview_face)));
		click(editor, R.id.preview_face);
		// A file: Uri resolves straight to its own path. The same path goes to face_layout and
		// face_path, while face_name keeps only the file name.
		pick(editor, Uri.fromFile(new File(face)));
		assertEquals(face, pref("face_layout"));
		assertEquals(face, pref("face_path"));
		assertEquals("face.png", pref("face_name"));
		assertFalse(showsMask((ImageView) editor.findViewById(R.id.preview_face)));
	}
	
	@Test
	public void theFaceAnimationTakesPicturesAndActivatesThenResets() throws Exception {
		store("vip", "vip");
		// Registers Gallery under the authority "gallery", so the content: Uris below resolve
		// through it.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		String first = picture("a.png");
		String second = picture("b.png");
		AiLayoutEditorActivity editor = faceEditor();
		click(editor, R.id.animation_switch);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.animation_screencase).getVisibility());
		click(editor, R.id.add_ani_pic);
		pick(editor, Uri.parse("content://gallery/a.png"));
		click(editor, R.id.add_ani_pic);
		pick(editor, Uri.parse("content://gallery/b.png"));
		assertEquals("Image added to animation!", toast());
		// Pictures are numbered from 1 in pick order, and animation_amount holds their count.
		assertEquals(first, pref("animation_images", "1"));
		assertEquals(second, pref("animation_images", "2"));
		assertEquals("2", pref("animation_amount"));
		// 150 ms is below the 200 ms floor and is refused, leaving animation unset. Later "250.7"
		// is accepted and stored truncated as "250".
		type(editor, R.id.ani_time, "150");
		click(editor, R.id.activate_ani);
		assertEquals("The speed must be at least every 200 milliseconds...", toast());
		assertEquals("", pref("animation"));
		type(editor, R.id.ani_time, "250.7");
		click(editor, R.id.activate_ani);
		assertEquals("animation activated", toast());
		assertEquals("250", pref("ani_time_time"));
		assertEquals("on", pref("animation"));
		// Reset turns the animation off, clears the pictures and hides the panel. The next pick
		// therefore starts again at key 1 with a count of 1.
		click(editor, R.id.reset_ani);
		assertEquals("off", pref("animation"));
		assertEquals("", pref("animation_images", "1"));
		assertFalse(((CompoundButton) editor.findViewById(R.id.animation_switch)).isChecked());
		assertEquals(View.GONE, editor.findViewById(R.id.animation_screencase).getVisibility());
		click(editor, R.id.animation_switch);
		click(editor, R.id.add_ani_pic);
		pick(editor, Uri.parse("content://gallery/b.png"));
		assertEquals(second, pref("animation_images", "1"));
		assertEquals("1", pref("animation_amount"));
	}
	
	@Test
	public void theAnimationTakesAtMostFivePicturesAndAtLeastTwo() {
		store("vip", "vip");
		// A stored count of 5 blocks a sixth pick before any picker opens. A count of 1 blocks
		// activation even with a valid time of 300.
		store("animation_amount", "5");
		AiLayoutEditorActivity editor = faceEditor();
		click(editor, R.id.animation_switch);
		click(editor, R.id.add_ani_pic);
		assertEquals("You have reached the maximum amount of 5 images... ", toast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		store("animation_amount", "1");
		type(editor, R.id.ani_time, "300");
		click(editor, R.id.activate_ani);
		assertEquals("Please fill out every field and add at least 2 pictures. ", toast());
		assertEquals("", pref("animation"));
	}
	
	@Test
	public void withoutVipTheFaceAndTheAnimationAreRefused() {
		AiLayoutEditorActivity editor = faceEditor();
		click(editor, R.id.preview_face);
		assertEquals("VIP membership required.", toast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		click(editor, R.id.animation_switch);
		assertEquals("VIP membership is required... ", toast());
		assertFalse(((CompoundButton) editor.findViewById(R.id.animation_switch)).isChecked());
		assertEquals(View.GONE, editor.findViewById(R.id.animation_screencase).getVisibility());
	}
	
	@Test
	public void exitAndBackOpenTheBrainSettings() {
		AiLayoutEditorActivity editor = faceEditor();
		click(editor, R.id.exit);
		assertLeftFor(editor, AiBrainActivity.class);
		editor = faceEditor();
		editor.onBackPressed();
		assertLeftFor(editor, AiBrainActivity.class);
	}
}
