/*
 * Checks the Settings switches, the push opt-in and push alerts against the test service's saved
 * settings map and request log. It also reads the app's default preferences, where the push key is
 * kept under "urbanKey". Each test uses PHONE, or PHONE with a digit appended, so the settings
 * entry, opt-in lines and token it checks belong to it alone. A push is simulated by broadcasting
 * the push library's received action and building the activity that the broadcast started.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ToggleButton;

import com.urbanairship.push.PushManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 (Settings: push and location switches, bonus info, social settings) and 15 (push registration and alerts). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPushJobsTest
{
	/**
	 * Tests append a digit to get their own phone, and optedIn's trailing space keeps those from
	 * matching this one.
	 */
	private static final String PHONE = "355000000000803";

	@Test
	public void settingsSwitchesReachThePushServiceAndTheService() throws Exception
	{
		String phone = PHONE + "1";
		Home home = TestApp.start(phone);
		// Answers yes to both dialogs Home shows at start, after which the service saves location
		// as allowed.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		Map<String,String> saved = HomeJobsTest.server().map("settings 2 " + phone);
		TestApp.idleUntil(() -> "true".equals(saved.get("allowCurrentLocation")));
		// The key from this first registration is kept to compare with the one made later.
		String registered = urbanKey();

		home.findViewById(R.id.settings).performClick();
		Settings settings = TestApp.next(home, Settings.class);
		ToggleButton text = (ToggleButton) settings.findViewById(R.id.toggleButtonTextPush);
		ToggleButton badge = (ToggleButton) settings.findViewById(R.id.toggleButtonBadgePush);
		ToggleButton location = (ToggleButton) settings.findViewById(R.id.toggleButton1);
		assertTrue(text.isChecked() && badge.isChecked() && location.isChecked());

		text.performClick();
		// Text push off is saved alone, and badge push stays "true" until its own switch is used.
		TestApp.idleUntil(() -> "false".equals(saved.get("acceptPushTextNotifications")));
		assertEquals("true", saved.get("acceptPushBadgeNotifications"));
		badge.performClick();
		TestApp.idleUntil(() -> "false".equals(saved.get("acceptPushBadgeNotifications")));
		location.performClick();
		TestApp.idleUntil(() -> "false".equals(saved.get("allowCurrentLocation")));
		assertFalse(location.isChecked());

		// push was off, so turning it on again is a new registration
		text.performClick();
		TestApp.idleUntil(() -> "true".equals(saved.get("acceptPushTextNotifications")));
		// The new key must be neither empty nor the first registration's key.
		assertFalse(urbanKey().isEmpty() || urbanKey().equals(registered));
	}

	@Test
	public void theLocationSwitchAloneKeepsPushOnAtTheService() throws Exception
	{
		String phone = PHONE + "3";
		// Home's push question left unanswered
		Home home = TestApp.start(phone);
		home.findViewById(R.id.settings).performClick();
		Settings settings = TestApp.next(home, Settings.class);
		// Though the push question went unanswered, the text push switch shows on.
		assertTrue(((ToggleButton) settings.findViewById(R.id.toggleButtonTextPush)).isChecked());
		settings.findViewById(R.id.toggleButton1).performClick();
		Map<String,String> saved = HomeJobsTest.server().map("settings 2 " + phone);
		TestApp.idleUntil(() -> "false".equals(saved.get("allowCurrentLocation")));
		// Changing only location still saves both push values as "true".
		assertEquals("true", saved.get("acceptPushTextNotifications"));
		assertEquals("true", saved.get("acceptPushBadgeNotifications"));
	}

	@Test
	public void settingsShowsTheBonusAndOpensSocialSettings() throws Exception
	{
		Home home = TestApp.start(PHONE);
		home.findViewById(R.id.settings).performClick();
		Settings settings = TestApp.next(home, Settings.class);
		View bonus = settings.findViewById(R.id.settingsBonusButton);
		assertEquals(View.VISIBLE, bonus.getVisibility());
		bonus.performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("Accept push notifications and earn 5 bonus points.", HomeJobsTest.text(info, R.id.tvMessage));
		info.findViewById(R.id.btnYes).performClick();
		// The yes button closes the bonus dialog rather than leaving it on top of Settings.
		assertFalse(info.isShowing());

		settings.findViewById(R.id.share).performClick();
		ShareSettings social = TestApp.next(settings, ShareSettings.class);
		// Social settings opened from Settings carry VIA 101, against the 105 that the More tab's
		// screens get.
		assertEquals(101, social.getIntent().getIntExtra("VIA", 0));
		assertFalse(social.isFinishing());
	}

	@Test
	public void yesToPushRegistersAndTheNextStartSendsTheId() throws Exception
	{
		String phone = PHONE + "2";
		TestApp.start(phone);
		// Before the push question is answered, the log holds no opt-in line for this phone.
		assertFalse(optedIn(phone));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		// Registration finishes later, so the wait ends once a key is stored in the preferences.
		TestApp.idleUntil(() -> !urbanKey().isEmpty());

		TestApp.start(phone);
		assertTrue(optedIn(phone));
		// The second start sends the key, which the service keeps under this phone in store 2's
		// token map.
		assertEquals(urbanKey(), HomeJobsTest.server().map("pushTokens 2").get(phone));
	}

	@Test
	public void aReceivedPushShowsItsAlert() throws Exception
	{
		TestApp.start(PHONE);
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(PushManager.ACTION_PUSH_RECEIVED).putExtra(PushManager.EXTRA_ALERT, "Taco Tuesday is back"));
		// Idling the main looper lets the push receiver handle the broadcast before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PushNotificationDialog.class.getName(), started.getComponent().getClassName());

		ActivityController<PushNotificationDialog> controller = Robolectric.buildActivity(PushNotificationDialog.class, started).setup();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("Alert !", HomeJobsTest.text(alert, R.id.tvTitle));
		assertEquals("Taco Tuesday is back", HomeJobsTest.text(alert, R.id.tvMessage));
		// the screen turned off and on: still the one alert
		controller.pause().resume();
		// Pausing and resuming keeps the same dialog object, so no second alert is stacked.
		assertSame(alert, ShadowDialog.getLatestDialog());

		// a second push while the first is on top (singleTop: paused, new intent, resumed)
		controller.pause().newIntent(new Intent(app, PushNotificationDialog.class).putExtra("pushAlert", "New patio")).resume();
		// The new intent's "pushAlert" extra replaces the text in the dialog that is showing.
		assertEquals("New patio", HomeJobsTest.text(ShadowDialog.getLatestDialog(), R.id.tvMessage));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		// Yes closes the alert and finishes the screen.
		assertTrue(controller.get().isFinishing());
	}

	private static String urbanKey()
	{
		// Returns "" when no key is stored, so tests use isEmpty to mean not yet registered.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("urbanKey", "");
	}

	static boolean optedIn(String phone)
	{
		// The space after the phone keeps "…803" from matching log lines for "…8031" or "…8032".
		return HomeJobsTest.server().log.stream().anyMatch(l -> l.startsWith("PushNotificationOptIn store=2 phone=" + phone + " "));
	}
}
