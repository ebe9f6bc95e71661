/*
 * Checks the idea forum against the in-process database tree. It covers choosing a name, posting,
 * listing every post under idea_data with developer posts drawn apart, deleting only a post made
 * here, and leaving. Writes reach the screen through callbacks posted to the main looper, so each
 * step idles that looper before asserting. postAs writes posts behind the screen's back, the way
 * another user would.
 */
package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;

public class IdeaForumActivityTest extends Screens {
	
	/**
	 * The idea_data path that the forum reads and writes.
	 */
	private DatabaseReference ideas;
	
	/**
	 * Clears idea_data, which the single database instance may still hold from an earlier test,
	 * and runs the callbacks that removal queued.
	 */
	@Before
	public void emptyForum() {
		ideas = FirebaseDatabase.getInstance().getReference("idea_data");
		ideas.removeValue();
		idle();
	}
	
	private IdeaForumActivity forum() throws InterruptedException {
		IdeaForumActivity forum = open(home(), R.id.open_forum, IdeaForumActivity.class);
		letRun(200);
		return forum;
	}
	
	/**
	 * Each post goes under a new push key, and push keys sort in push order, so posts list in the
	 * order they were written.
	 */
	private void postAs(String name, String idea, String developer) {
		HashMap<String, Object> post = new HashMap<>();
		post.put("idea_name", name);
		post.put("idea", idea);
		post.put("developer", developer);
		ideas.push().updateChildren(post);
		idle();
	}
	
	private ListAdapter rows(IdeaForumActivity forum) {
		return ((ListView) forum.findViewById(R.id.idea_list)).getAdapter();
	}
	
	private String idea(IdeaForumActivity forum, int row) {
		return ((HashMap<?, ?>) rows(forum).getItem(row)).get("idea").toString();
	}
	
	@Test
	public void pickingANameStoresItAndHidesThePopup() throws InterruptedException {
		IdeaForumActivity forum = forum();
		View popup = forum.findViewById(R.id.name_popup);
		assertEquals(View.VISIBLE, popup.getVisibility());
		type(forum, R.id.enter_name, "Ann");
		click(forum, R.id.save);
		assertEquals("Are you sure you want this name?", shown().getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Ann", pref("idea_name"));
		assertEquals("Your name has been saved successfully! ", toast());
		letRun(300);
		assertEquals(View.GONE, popup.getVisibility());
	}
	
	@Test
	public void anEmptyNameDoesNothingAndTheDevelopersNameIsRefused() throws InterruptedException {
		IdeaForumActivity forum = forum();
		click(forum, R.id.save);
		// An empty name opens no confirmation dialog.
		assertNull(dialog());
		type(forum, R.id.enter_name, "Acme Developer");
		click(forum, R.id.save);
		// The developer's name is refused with a toast, and no name is stored.
		assertNull(dialog());
		assertEquals("You can't pick this name... ", toast());
		assertEquals("", pref("idea_name"));
	}
	
	@Test
	public void postingNeedsANameAndTextThenStoresAndShowsTheIdea() throws InterruptedException {
		IdeaForumActivity forum = forum();
		type(forum, R.id.user_idea, "Dark mode");
		click(forum, R.id.post);
		// Without a stored name, posting only toasts.
		assertEquals("You need a name! ", toast());
		store("idea_name", "Ann");
		type(forum, R.id.user_idea, "");
		click(forum, R.id.post);
		// Empty text posts nothing.
		assertEquals(0, rows(forum).getCount());
		type(forum, R.id.user_idea, "Dark mode");
		click(forum, R.id.post);
		idle();
		// A successful post clears the input field.
		assertEquals("", ((TextView) forum.findViewById(R.id.user_idea)).getText().toString());
		assertEquals(1, rows(forum).getCount());
		assertEquals("Dark mode", idea(forum, 0));
		assertEquals("Ann", ((HashMap<?, ?>) rows(forum).getItem(0)).get("idea_name"));
		// Posts made from this screen are marked developer no.
		assertEquals("no", ((HashMap<?, ?>) rows(forum).getItem(0)).get("developer"));
		click(forum, R.id.exit);
		// After exit, a reopened forum still lists the post, since it lives in the database rather
		// than in the screen.
		assertEquals("Dark mode", idea(forum(), 0));
	}
	
	@Test
	public void theForumListsEveryIdeaKeptUpToDateWithDeveloperPostsDrawnApart() throws InterruptedException {
		postAs("Acme Developer", "Welcome", "yes");
		postAs("Bob", "More voices", "no");
		store("idea_name", "Ann");
		IdeaForumActivity forum = forum();
		assertEquals(2, rows(forum).getCount());
		assertEquals("Welcome", idea(forum, 0));
		assertEquals("More voices", idea(forum, 1));
		ListView list = forum.findViewById(R.id.idea_list);
		// getView with no view to reuse builds each row afresh. The developer post is centred with
		// white text, and the others have black text.
		View developer = rows(forum).getView(0, null, list);
		assertEquals(Gravity.CENTER, ((LinearLayout) developer.findViewById(R.id.message)).getGravity());
		assertEquals(Color.WHITE, ((TextView) developer.findViewById(R.id.idea)).getCurrentTextColor());
		View other = rows(forum).getView(1, null, list);
		assertEquals(Color.BLACK, ((TextView) other.findViewById(R.id.idea)).getCurrentTextColor());
		// A post made while the screen is open is appended as the last row through the screen's
		// child listener.
		postAs("Cy", "Widgets", "no");
		idle();
		assertEquals(3, rows(forum).getCount());
		assertEquals("Widgets", idea(forum, 2));
		// Removing the whole path empties the list through the removed callbacks.
		ideas.removeValue();
		idle();
		assertEquals(0, rows(forum).getCount());
	}
	
	@Test
	public void onlyAnIdeaPostedHereCanBeDeleted() throws InterruptedException {
		postAs("Bob", "Not mine", "no");
		postAs("Ann", "Another Ann's", "no");
		store("idea_name", "Ann");
		IdeaForumActivity forum = forum();
		type(forum, R.id.user_idea, "Mine");
		click(forum, R.id.post);
		idle();
		// Neither Bob's post nor the other post under the name Ann opens a delete dialog; only the
		// third, posted from this screen, does.
		longPress(forum, R.id.idea_list, 0);
		longPress(forum, R.id.idea_list, 1);
		assertNull(dialog());
		longPress(forum, R.id.idea_list, 2);
		assertEquals("Delete that message?", shown().getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		idle();
		// The deleted post was the third row, and the other two remain in their order.
		assertEquals(2, rows(forum).getCount());
		assertEquals("Another Ann's", idea(forum, 1));
	}
	
	@Test
	public void infoShowsWhatTheForumIsFor() throws InterruptedException {
		store("idea_name", "Ann");
		IdeaForumActivity forum = forum();
		click(forum, R.id.show_info);
		assertEquals("Info", shown().getTitle());
		assertTrue(shown().getMessage().toString().startsWith("Welcome to the online forum."));
	}
	
	@Test
	public void exitAndBackTurnTheIntroOffAndGoHome() throws InterruptedException {
		store("idea_name", "Ann");
		IdeaForumActivity forum = forum();
		click(forum, R.id.exit);
		assertEquals("off", pref("intro"));
		assertLeftFor(forum, MainActivity.class);
		// After the screen is destroyed, a new post no longer reaches its list, which stays at 0
		// rows.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(forum);
		postAs("Bob", "After you left", "no");
		assertEquals(0, rows(forum).getCount());
		store("intro", "on");
		forum = forum();
		forum.onBackPressed();
		assertEquals("off", pref("intro"));
		assertLeftFor(forum, MainActivity.class);
	}
}
