/*
 * Runs the chat screen end to end: components stored under keys 2 and 3, chat mode on, a run from
 * the brain screen, then one typed line and back.
 */
package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class ChatmodeActivityActivityTest extends Screens {
	
	@Test
	public void aStoredPhraseInAnyCaseGetsItsStoredAnswer() throws InterruptedException {
		store("brain_number", "brain_num", "3");
		store("brain_income", "2", "Hi");
		store("brain_output", "2", "Hello");
		store("brain_income", "3", "How are you");
		store("brain_output", "3", "Fine");
		store("chat_mode", "on");
		AiBrainActivity brain = brain();
		click(brain, R.id.run_brain);
		letRun(2000);
		ChatmodeActivityActivity chat = next(brain, ChatmodeActivityActivity.class);
		// The line is typed in capitals with a question mark; the log shows it in income form and
		// gives key 3's answer, since the match ignores case.
		type(chat, R.id.chat_input, "HOW ARE YOU?");
		click(chat, R.id.send);
		assertEquals("You: HOW ARE YOU\nA.I: Fine\n", ((TextView) chat.findViewById(R.id.chat_log)).getText().toString());
		chat.onBackPressed();
		assertLeftFor(chat, MainActivity.class);
	}
}
