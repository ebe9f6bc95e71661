/*
 * Checks the contact screen opened from home. Tapping the address copies it and toasts. Three text
 * views each start a mailto view intent with its own subject, and a starting body for a bug or an
 * idea. Exit and back both set intro to off and finish for the home screen.
 */
package com.selvilin.pieware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

public class ContactUsActivityTest extends Screens {
	
	private ContactUsActivity contact() {
		return open(home(), R.id.open_contact, ContactUsActivity.class);
	}
	
	@Test
	public void tapOnTheAddressCopiesIt() {
		ContactUsActivity contact = contact();
		click(contact, R.id.mail);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("support@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard", toast());
	}
	
	@Test
	public void mailsSupportABugAnIdeaOrAMessage() {
		ContactUsActivity contact = contact();
		click(contact, R.id.textview8);
		// A plain message carries no body extra, so EXTRA_TEXT reads null.
		assertMail(shadowOf(contact).getNextStartedActivity(), "SelviLin", null);
		click(contact, R.id.textview6);
		assertMail(shadowOf(contact).getNextStartedActivity(), "SelviLin bug", "I would like to report a bug in SelviLin:\n\n");
		click(contact, R.id.textview5);
		assertMail(shadowOf(contact).getNextStartedActivity(), "SelviLin idea", "I have an awesome SelviLin idea:\n\n");
	}
	
	private void assertMail(Intent mail, String subject, String body) {
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(body, mail.getStringExtra(Intent.EXTRA_TEXT));
	}
	
	@Test
	public void exitAndBackTurnTheIntroOffAndGoHome() {
		ContactUsActivity contact = contact();
		click(contact, R.id.exit);
		assertEquals("off", pref("intro"));
		assertLeftFor(contact, MainActivity.class);
		// intro is set back to on so that the back press is seen to turn it off again.
		store("intro", "on");
		contact = contact();
		contact.onBackPressed();
		assertEquals("off", pref("intro"));
		assertLeftFor(contact, MainActivity.class);
	}
}
