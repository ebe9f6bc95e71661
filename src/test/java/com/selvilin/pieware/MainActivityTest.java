/*
 * Checks that opening home seeds ai_pitch to 1.0 and ai_speed to 0.0. It also checks that the
 * brain, forum and contact buttons each finish home for their screen.
 */
package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends Screens {
	
	@Test
	public void startLeadsToEachScreenAndSeedsPitchAndSpeed() {
		MainActivity home = home();
		assertEquals("1.0", pref("ai_pitch"));
		assertEquals("0.0", pref("ai_speed"));
		click(home, R.id.open_brain);
		assertLeftFor(home, AiBrainActivity.class);
		home = home();
		click(home, R.id.open_forum);
		assertLeftFor(home, IdeaForumActivity.class);
		home = home();
		click(home, R.id.open_contact);
		assertLeftFor(home, ContactUsActivity.class);
	}
}
