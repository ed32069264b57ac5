/*
 * Walks the VIP screens in Robolectric from the app's start. Each test uses its own phone id, taps
 * through the VIP tab, the validation code, enrolment or VIP home, and checks the views, the
 * toasts and the lines the test server logs. The helpers at the end perform the user's steps and
 * wait for each background load before a test reads a view. Some tests change shared state for a
 * while (the password in CONSTANTS, Splash.mIntialInformation, the proxy or the server's store
 * XML) and restore it in a finally block, so later tests in the same JVM see it unchanged.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.mur.ds.IntialInformation;
import android.mur.utility.CONSTANTS;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import standin.Store;

/** Job 12, VIP: validation with the code the member gets, enrolment, VIP home and the screens it opens; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest
{
	// One phone (device id) a case, as the service links a phone to the member it validated or enrolled
	static final String PHONE_VALIDATE = "355000000001201", PHONE_DANA = "355000000001202", PHONE_LUIS = "355000000001203",
			PHONE_ENROL = "355000000001204", PHONE_OTHER = "355000000001205", PHONE_CARD = "355000000001206",
			PHONE_REFUSED = "355000000001207", PHONE_SHORT = "355000000001208";
	// The members' phone numbers (stubs/store.xml)
	static final String DANA = "2145550101", LUIS = "5125550177";

	// --- the jobs, from the app's start ---

	@Test
	public void phoneValidatedWithTheCodeSentOpensVipHome() throws Exception
	{
		VIP vip = vipTab(PHONE_VALIDATE);
		phone(vip, "214", "555", "0101");
		vip.findViewById(R.id.validate).performClick();
		VIPVerifyCode verify = TestApp.next(vip, VIPVerifyCode.class);
		// The code is not known in advance, so only the line's prefix is checked, and the code is
		// read back from the log.
		assertTrue(log().stream().anyMatch(l -> l.startsWith("SendVIPValidationCode store=2 phone=" + PHONE_VALIDATE + " to=" + DANA + " code=")));
		String code = codeSentTo(PHONE_VALIDATE);

		// A wrong code chosen to differ from the real one: 1111 if the code sent is 0000, and 0000
		// otherwise.
		enterCode(verify, code.equals("0000") ? "1111" : "0000");
		TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Invalid validation code...please try again", ShadowToast.getTextOfLatestToast());
		// A wrong code leaves the shared start information unvalidated.
		assertFalse(Splash.mIntialInformation.isVIPValidated);

		enterCode(verify, code);
		VIPHome home = loaded(TestApp.next(verify, VIPHome.class));
		// Validation ties this phone to the card of the member whose number was entered.
		assertTrue(log().contains("VerifyVIPValidationCode store=2 phone=" + PHONE_VALIDATE + " card=6001000100010001"));
		// Dana: 43 + 96 points (a voided purchase does not count), a reward every 1000
		assertEquals("Only 861 Points Needed To Earn Your Next Reward", text(home, R.id.reward_title));
		assertTrue(text(home, R.id.reward_detail).contains("Current Point Balance: 139"));
	}

	@Test
	public void enrolmentRegistersTheMemberAndOpensVipHome() throws Exception
	{
		VIP vip = vipTab(PHONE_ENROL);
		vip.findViewById(R.id.enrollment).performClick();
		VIPRegistration reg = registrationForm(vip);
		assertEquals("VIP", text(reg, R.id.title));
		set(reg, R.id.fname, "Ana");
		set(reg, R.id.lname, "Reyes");
		phone(reg, "512", "555", "0199");
		set(reg, R.id.email, "ana.reyes@mail.example");
		reg.findViewById(R.id.submit).performClick();

		VIPHome home = loaded(TestApp.next(reg, VIPHome.class));
		// Enrolment thanks the member by toast and goes on to VIP home.
		assertEquals("Thanks for enrollment !", ShadowToast.getTextOfLatestToast());
		assertTrue(log().stream().anyMatch(l -> l.startsWith("Register store=2 phone=" + PHONE_ENROL + " card=")));
		// A new member starts with no points, so the whole 1000 of a reward is still needed.
		assertEquals("Only 1000 Points Needed To Earn Your Next Reward", text(home, R.id.reward_title));
		// VIP gets the result and closes
		shadowOf(vip).receiveResult(shadowOf(vip).getNextStartedActivityForResult().intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		// Delivering the registration's result is what finishes VIP.
		assertTrue(vip.isFinishing());

		VIPMyProfile profile = myProfile(accountOf(home)).get();
		assertEquals("Ana", text(profile, R.id.fname));
		// A birthday was not entered in the form, so it comes back empty.
		assertEquals("", text(profile, R.id.bday));
	}

	@Test
	public void cardFlipsToItsBarcodeAndBack() throws Exception
	{
		VIPHome home = vipHome(PHONE_DANA, DANA);
		// Entry 2 of VIP home's list is the card; this class opens 0 for reward info, 1 for how to
		// earn, 3 for the account and 4 for reward status.
		VIPCard card = open(home, 2, VIPCard.class);
		ListView rows = (ListView) card.findViewById(R.id.items);
		TestApp.idleUntil(() -> rows.getAdapter() != null);
		assertEquals("Dana Whitaker", text(card, R.id.card_name));
		assertEquals("6001000100010001", text(card, R.id.card_number));
		assertEquals("139", text(row(rows, 0), R.id.detail));

		card.findViewById(R.id.action).performClick();
		// The flip runs on the main looper's clock, and two seconds of idling let it finish before
		// the sides are checked.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		// After the flip, the back side rTwo shows the number again with a barcode image, while
		// the reward side is hidden but keeps its space.
		assertEquals(View.VISIBLE, card.findViewById(R.id.rTwo).getVisibility());
		assertEquals(View.INVISIBLE, card.findViewById(R.id.reward).getVisibility());
		assertEquals("6001000100010001", text(card, R.id.card_number_flip));
		assertNotNull(((ImageView) card.findViewById(R.id.barcode)).getDrawable());

		// A second tap flips the card back.
		card.findViewById(R.id.action).performClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, card.findViewById(R.id.reward).getVisibility());
		assertEquals(View.INVISIBLE, card.findViewById(R.id.rTwo).getVisibility());
	}

	@Test
	public void accountShowsTheTransactionHistory() throws Exception
	{
		VIPAccount account = accountOf(vipHome(PHONE_DANA, DANA));
		account.findViewById(R.id.history).performClick();
		VIPTransactionHistory history = TestApp.next(account, VIPTransactionHistory.class);
		ListView list = (ListView) history.findViewById(R.id.items);
		TestApp.idleUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getCount());
		assertEquals("96.10", text(row(list, 3), R.id.amount));
		// The last of the four rows carries the same balance of 139 that the card shows.
		assertEquals("139", text(row(list, 3), R.id.bpoint));
	}

	@Test
	public void accountShowsTheAvailableRewards() throws Exception
	{
		VIPAccount account = accountOf(vipHome(PHONE_DANA, DANA));
		account.findViewById(R.id.available_rewards).performClick();
		VIPAvailableRewards rewards = TestApp.next(account, VIPAvailableRewards.class);
		ListView list = (ListView) rewards.findViewById(R.id.items);
		TestApp.idleUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		View row = row(list, 0);
		// The row's views hold the reward code, the expiry and the description, under the ids
		// time, type and epoint.
		assertEquals("AUS-VIP5", text(row, R.id.time));
		assertEquals("12/31/2030", text(row, R.id.type));
		assertEquals("5 dollars off any entree.", text(row, R.id.epoint));
	}

	@Test
	public void profileUpdateIsKeptByTheServiceAndShown() throws Exception
	{
		VIPAccount account = accountOf(vipHome(PHONE_LUIS, LUIS));
		ActivityController<VIPMyProfile> profile = myProfile(account);
		assertEquals("Austin", text(profile.get(), R.id.city));

		VIPProfileUpdate update = updateForm(profile.get());
		// The state spinner starts on the member's stored state.
		assertEquals("Texas", ((Spinner) update.findViewById(R.id.state)).getSelectedItem());
		set(update, R.id.last, "017");
		update.findViewById(R.id.submit).performClick();
		// A last part of three digits is rejected before any request, so no update is logged.
		assertEquals("Please enter correct phone number.", ShadowToast.getTextOfLatestToast());
		assertFalse(log().stream().anyMatch(l -> l.startsWith("UpdateRegistration store=2 phone=" + PHONE_LUIS)));
		set(update, R.id.last, "0177");
		set(update, R.id.city, "Round Rock");
		update.findViewById(R.id.submit).performClick();
		// The form closes once the service has answered.
		TestApp.idleUntil(() -> update.isFinishing());
		assertEquals("VIP information updated successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(log().contains("UpdateRegistration store=2 phone=" + PHONE_LUIS + " card=6001000100010002"));

		// back on My Profile, which reloads when it shows again
		profile.pause().resume();
		// The reload runs in the background, so the test waits for the new city rather than
		// reading it at once.
		TestApp.idleUntil(() -> text(profile.get(), R.id.city).equals("Round Rock"));
		// The state stays what it was, since only the city changed.
		assertEquals("Texas", text(profile.get(), R.id.state));
	}

	@Test
	public void rewardStatusShowsPointsAndNextReward() throws Exception
	{
		VIPRewardStatus status = open(vipHome(PHONE_DANA, DANA), 4, VIPRewardStatus.class);
		// The texts stay empty until the load ends.
		TestApp.idleUntil(() -> text(status, R.id.reward_title).length() > 0);
		assertEquals("You currently have 139 Points.", text(status, R.id.reward_title));
		// 1000 - 139 = 861 points to the next reward.
		assertEquals("You only need 861 to earn your next reward.", text(status, R.id.reward_detail));
		assertEquals("A free entree of your choice", text(status, R.id.next_reward_detail));
	}

	@Test
	public void rewardInfoAndHowToEarnPointsShowTheProgramTexts() throws Exception
	{
		VIPHome home = vipHome(PHONE_DANA, DANA);
		assertTrue(text(open(home, 0, VIPRewardInfo.class), R.id.about_app).startsWith("Evmemex VIP: earn a point for every dollar"));
		assertTrue(text(open(home, 1, VIPHowToEarnPoint.class), R.id.about_app).startsWith("Show your VIP card when you pay."));
	}

	// --- rules, branches and error paths ---

	@Test
	public void validationNeedsAPhoneOrCardKnownToTheService() throws Exception
	{
		VIP vip = vipTab(PHONE_OTHER);
		vip.findViewById(R.id.validate).performClick();
		// With both phone and card empty, the check happens before any request.
		assertEquals("Please enter either phone or card number.", ShadowToast.getTextOfLatestToast());

		phone(vip, "999", "555", "0000");
		// Clearing the toast first makes the wait below see only the answer to this click.
		ShadowToast.reset();
		vip.findViewById(R.id.validate).performClick();
		TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Validation failed...please try again", ShadowToast.getTextOfLatestToast());
		// No code is sent for an unknown number, and the verify screen is not opened.
		assertNull(codeSentTo(PHONE_OTHER));
		assertNull(shadowOf(vip).getNextStartedActivity());
	}

	@Test
	public void cardNumberSendsTheCodeToTheMembersPhone() throws Exception
	{
		VIP vip = vipTab(PHONE_CARD);
		set(vip, R.id.cardNumber, "6001000100010002");
		vip.findViewById(R.id.validate).performClick();
		TestApp.next(vip, VIPVerifyCode.class);
		assertTrue(log().stream().anyMatch(l -> l.startsWith("SendVIPValidationCode store=2 phone=" + PHONE_CARD + " to=" + LUIS + " ")));
	}

	@Test
	public void enrolmentChecksTheMandatoryFields() throws Exception
	{
		VIP vip = vipTab(PHONE_OTHER);
		vip.findViewById(R.id.enrollment).performClick();
		VIPRegistration reg = registrationForm(vip);
		reg.findViewById(R.id.submit).performClick();
		// Fields are checked in form order, so each message shows only once the fields before it
		// are valid.
		assertEquals("Please enter first name.", ShadowToast.getTextOfLatestToast());

		set(reg, R.id.fname, "Ana");
		set(reg, R.id.lname, "Reyes");
		reg.findViewById(R.id.submit).performClick();
		assertEquals("Please enter correct phone number.", ShadowToast.getTextOfLatestToast());
		// The last part needs four digits; three fail the same check as none.
		phone(reg, "512", "555", "019");
		reg.findViewById(R.id.submit).performClick();
		assertEquals("Please enter correct phone number.", ShadowToast.getTextOfLatestToast());

		phone(reg, "512", "555", "0199");
		set(reg, R.id.email, "ana.reyes@");
		reg.findViewById(R.id.submit).performClick();
		assertEquals("Please enter valid email.", ShadowToast.getTextOfLatestToast());
		// None of the failed submits reached the service.
		assertFalse(log().stream().anyMatch(l -> l.startsWith("Register store=2 phone=" + PHONE_OTHER)));
	}

	@Test
	public void refusedEnrolmentOrUpdateIsNotTakenForDone() throws Exception
	{
		VIP vip = vipTab(PHONE_REFUSED);
		vip.findViewById(R.id.enrollment).performClick();
		VIPRegistration reg = registrationForm(vip);
		set(reg, R.id.fname, "Ana");
		set(reg, R.id.lname, "Reyes");
		phone(reg, "512", "555", "0199");
		set(reg, R.id.email, "ana.reyes@mail.example");
		// With a password the service refuses, the form gets the same message as with no
		// connection, stays open and validates nothing.
		refused(() -> reg.findViewById(R.id.submit).performClick());
		assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
		assertFalse(Splash.mIntialInformation.isVIPValidated);
		assertFalse(reg.isFinishing());

		// The update is tried on another member's profile, which was opened with the right
		// password first.
		ActivityController<VIPMyProfile> profile = myProfile(accountOf(vipHome(PHONE_DANA, DANA)));
		VIPProfileUpdate update = updateForm(profile.get());
		set(update, R.id.city, "Plano");
		refused(() -> update.findViewById(R.id.submit).performClick());
		assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
		// Neither refused request was logged as done.
		assertFalse(log().stream().anyMatch(l -> l.startsWith("Register store=2 phone=" + PHONE_REFUSED)
				|| l.startsWith("UpdateRegistration store=2 phone=" + PHONE_DANA)));
	}

	@Test
	public void vipScreensCloseWithTheMessageWhenTheServiceIsUnreachable() throws Exception
	{
		VIPHome home = vipHome(PHONE_DANA, DANA);
		// The intents are taken while the service is still reachable; the screens are built from
		// them after it no longer is.
		Intent[] cardAndRewards = intents(home, 2, R.id.available_rewards);
		CheckInJobsTest.serviceUnreachable();
		try
		{
			// each says so and closes, rather than show data of an earlier load or none
			closesUnreachable(VIPHome.class, home.getIntent());
			closesUnreachable(VIPCard.class, cardAndRewards[0]);
			closesUnreachable(VIPAvailableRewards.class, cardAndRewards[1]);
		}
		finally
		{
			TestServer.get(); // points the app at the server again
		}
	}

	@Test
	public void vipScreensOpenWithoutTheStartsInformation() throws Exception
	{
		VIPHome home = vipHome(PHONE_DANA, DANA);
		Intent[] infoAndProfile = intents(home, 0, R.id.my_profile);
		// as after the process was restored on a VIP screen: Splash has not run
		IntialInformation started = Splash.mIntialInformation;
		// Null, as after the process was restored; it is set back in finally because other tests
		// read it.
		Splash.mIntialInformation = null;
		try
		{
			// VIP home, rebuilt from its own intent, still loads the balance without the start
			// information.
			home = loaded(Robolectric.buildActivity(VIPHome.class, home.getIntent()).setup().get());
			assertEquals("Only 861 Points Needed To Earn Your Next Reward", text(home, R.id.reward_title));
			assertTrue(text(Robolectric.buildActivity(VIPRewardInfo.class, infoAndProfile[0]).setup().get(), R.id.about_app).startsWith("Evmemex VIP"));
			VIPMyProfile my = Robolectric.buildActivity(VIPMyProfile.class, infoAndProfile[1]).setup().get();
			// My Profile still fills its fields from the service.
			TestApp.idleUntil(() -> text(my, R.id.fname).equals("Dana"));
		}
		finally
		{
			Splash.mIntialInformation = started;
		}
	}

	@Test
	public void profileUpdateTakesTheStoresRulesOfNowAndAShortStoredPhone() throws Exception
	{
		// PHONE_SHORT validates with the same member's number, so this phone is linked to that
		// member's card.
		VIPAccount account = accountOf(vipHome(PHONE_SHORT, DANA));
		// The store XML held by the server is changed in place, so requests after this point see
		// the new values.
		Element vip = TestServer.get().getStore().section("2", "vip"), zip = null, phone = null;
		for (Element f : Store.children(vip, "field"))
			zip = f.getAttribute("name").equals("Zip") ? f : zip;
		for (Element m : Store.children(vip, "member"))
			phone = m.getAttribute("card").equals("6001000100010001") ? Store.child(m, "PhoneNumber1") : phone;
		// a number kept shorter than ten digits, and zip required since My Profile loaded its rules
		phone.setTextContent("5550101");
		try
		{
			VIPMyProfile profile = myProfile(account).get();
			// Zip is made required after My Profile has loaded but before the update form asks for
			// the rules, so only the form sees the new rule.
			zip.setAttribute("required", "true");
			VIPProfileUpdate update = updateForm(profile);
			// A stored number of seven digits fills none of the three phone parts.
			assertEquals("", text(update, R.id.first) + text(update, R.id.middle) + text(update, R.id.last));
			set(update, R.id.zip, "");
			update.findViewById(R.id.submit).performClick();
			// The empty zip is refused by the rule the form read when it opened.
			assertEquals("Please enter zip code.", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			// Restores the stored number and sets zip back to not required.
			phone.setTextContent(DANA);
			zip.setAttribute("required", "false");
		}
	}

	// --- the user's steps ---

	/** The app's start, then the VIP tab, for a phone not yet validated. */
	static VIP vipTab(String phone) throws Exception
	{
		Home home = TestApp.start(phone);
		// r4 is the VIP tab.
		home.findViewById(R.id.r4).performClick();
		return TestApp.next(home, VIP.class);
	}

	/** VIP home for the member with that phone number: the VIP tab, validating with the code the first time
	 *  (later starts know the phone is validated). */
	static VIPHome vipHome(String phone, String number) throws Exception
	{
		Home home = TestApp.start(phone);
		home.findViewById(R.id.r4).performClick();
		// Once a phone is validated, the VIP tab opens VIP home directly.
		if (Splash.mIntialInformation.isVIPValidated)
		{
			return loaded(TestApp.next(home, VIPHome.class));
		}
		VIP vip = TestApp.next(home, VIP.class);
		// The ten-digit number is split 3, 3 and 4: 1234567890 gives 123, 456 and 7890.
		phone(vip, number.substring(0, 3), number.substring(3, 6), number.substring(6));
		vip.findViewById(R.id.validate).performClick();
		VIPVerifyCode verify = TestApp.next(vip, VIPVerifyCode.class);
		enterCode(verify, codeSentTo(phone));
		return loaded(TestApp.next(verify, VIPHome.class));
	}

	static VIPHome loaded(VIPHome home)
	{
		// VIP home's list gets its adapter when the background load ends.
		TestApp.idleUntil(() -> ((ListView) home.findViewById(R.id.items)).getAdapter() != null);
		return home;
	}

	/** Taps the entry at pos of VIP home's list. */
	static <T extends Activity> T open(VIPHome home, int pos, Class<T> c)
	{
		ListView list = (ListView) home.findViewById(R.id.items);
		// The clicked view comes from row(), so the list has laid out its rows first.
		list.performItemClick(row(list, pos), pos, pos);
		return TestApp.next(home, c);
	}

	static VIPAccount accountOf(VIPHome home)
	{
		// Entry 3 is the account.
		return open(home, 3, VIPAccount.class);
	}

	/** The intents that VIP home's entry at pos and the account's button sent, their screens not started. */
	static Intent[] intents(VIPHome home, int pos, int accountButton)
	{
		ListView list = (ListView) home.findViewById(R.id.items);
		list.performItemClick(row(list, pos), pos, pos);
		// The entry's intent is taken here, before accountOf, because TestApp.next drops every
		// started intent that is not of the class it waits for.
		Intent entry = shadowOf(home).getNextStartedActivity();
		VIPAccount account = accountOf(home);
		account.findViewById(accountButton).performClick();
		return new Intent[] { entry, shadowOf(account).getNextStartedActivity() };
	}

	/** My Profile from the account, loaded; its controller, as it reloads when it shows again. */
	static ActivityController<VIPMyProfile> myProfile(VIPAccount account)
	{
		account.findViewById(R.id.my_profile).performClick();
		// The intent is taken directly, not through TestApp.next, so that the controller can be
		// kept for pause and resume.
		Intent started = shadowOf(account).getNextStartedActivity();
		assertEquals(VIPMyProfile.class.getName(), started.getComponent().getClassName());
		ActivityController<VIPMyProfile> profile = Robolectric.buildActivity(VIPMyProfile.class, started).setup();
		// The first name fills in once the profile has loaded.
		TestApp.idleUntil(() -> text(profile.get(), R.id.fname).length() > 0);
		return profile;
	}

	static VIPRegistration registrationForm(VIP vip)
	{
		VIPRegistration reg = TestApp.next(vip, VIPRegistration.class);
		// The registration fields come from the service, and the extra idle lets the form use them
		// before the test types.
		TestApp.idleUntil(() -> reg.mVipRegistationFields != null);
		ShadowLooper.idleMainLooper();
		return reg;
	}

	/** Profile update from My Profile, once it has the service's field rules. */
	static VIPProfileUpdate updateForm(VIPMyProfile profile)
	{
		profile.findViewById(R.id.edit).performClick();
		VIPProfileUpdate update = TestApp.next(profile, VIPProfileUpdate.class);
		// The form is taken as ready once its latest dialog has closed.
		TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return update;
	}

	static void closesUnreachable(Class<? extends Activity> c, Intent intent)
	{
		// Reset so that the toast checked is the one this screen shows.
		ShadowToast.reset();
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		TestApp.idleUntil(a::isFinishing);
		assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
	}

	static void enterCode(VIPVerifyCode verify, String code)
	{
		// Reset so that a wait for a toast sees the answer to this code only.
		ShadowToast.reset();
		set(verify, R.id.validatecode, code);
		verify.findViewById(R.id.validate).performClick();
	}

	/** Does the step with a password the service refuses, and waits for the screen's answer. */
	static void refused(Runnable step)
	{
		// The real password is saved and restored even if the step throws.
		String pwd = CONSTANTS.PWD;
		CONSTANTS.PWD = "wrong";
		try
		{
			ShadowToast.reset();
			step.run();
			// Waits for any toast, which is the screen's answer to the refused request.
			TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		finally
		{
			CONSTANTS.PWD = pwd;
		}
	}

	static void phone(Activity a, String first, String middle, String last)
	{
		set(a, R.id.first, first);
		set(a, R.id.middle, middle);
		set(a, R.id.last, last);
	}

	static void set(Activity a, int id, String value)
	{
		((EditText) a.findViewById(id)).setText(value);
	}

	static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int pos)
	{
		// populateItems lays out the adapter's rows as children, so getChildAt(pos) has a view to
		// return.
		shadowOf(list).populateItems();
		return list.getChildAt(pos);
	}

	static java.util.List<String> log() throws Exception
	{
		// The server's log, shared by every test in the JVM.
		return TestServer.get().getStore().log;
	}

	/** The code the member received by text for this phone (the server logs what it sends), or null. */
	static String codeSentTo(String phone) throws Exception
	{
		String code = null;
		for (String line : log())
			if (line.startsWith("SendVIPValidationCode store=2 phone=" + phone + " "))
				code = line.substring(line.indexOf("code=") + 5);
		return code;
	}
}
