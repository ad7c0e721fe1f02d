/*
 * Robolectric tests of what the launcher screen does once its timer runs out, against a local
 * server that answers version.txt with Host.version and every other path with Host.feed. A
 * matching version opens live rates, and a different one shows a dialog that can't be cancelled,
 * whose buttons open the store page or go on to live rates. With no network there is a toast and
 * live rates open without a request. The booking contacts and marquee from the feed end up in
 * preferences, and an unreachable server leaves the preferences empty.
 */
package com.example.liverates;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Before
	public void serve() throws Exception {
		Host.version = "1.0";
		// Contacts and marquee with no rate rows; the splash tests need only the contacts.
		Host.feed = Host.feed("");
		Host.serve();
	}

	@After
	public void stop() {
		Host.stop();
	}

	static void assertOpensLiveRates() {
		// Takes the next started activity off the queue, so each call checks one start.
		assertEquals(Liveratescreen.class.getName(), Host.started().getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sameVersionOpensLiveRates() throws Exception {
		Activity splash = Host.launch();
		// Finishing is the sign that the splash has handed over to the next screen.
		Host.until(splash::isFinishing);
		assertOpensLiveRates();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void otherVersionAsksForUpdate() throws Exception {
		// Differs from the 1.0 served in the other tests, so the update dialog shows.
		Host.version = "1.1";
		Host.launch();
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Application Update", shadowOf(dialog).getTitle());
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("market://details?id=com.pelnelin", Host.started().getNextStartedActivity().getDataString());

		// The negative button still goes on to live rates, so a declined update doesn't block the
		// app.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertOpensLiveRates();
	}

	@Test
	public void offlineSaysSoAndOpensLiveRates() throws Exception {
		// With no active network the splash reports being offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Host.launch();
		Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// Settling gives any later toast or start time to show, so the counts below are final: one
		// toast, one start and no request to the server.
		Host.settle();
		assertEquals("please check your internet connection......", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertOpensLiveRates();
		assertNull(Host.started().getNextStartedActivity());
		assertEquals(0, Host.hits);
	}

	@Test
	public void storesBookingContactsAndMarquee() throws Exception {
		Activity splash = Host.launch();
		Host.until(splash::isFinishing);
		Utils utils = new Utils(splash);
		assertEquals("111", utils.getPrefrences(constants.KEY_MOB1));
		assertEquals("222", utils.getPrefrences(constants.KEY_MOB2));
		assertEquals("333", utils.getPrefrences(constants.KEY_MOB3));
		assertEquals("Gold at a record", utils.getPrefrences(constants.KEY_MARQUEE));
	}

	@Test
	public void unreachableServerStoresNothingAndGoesOn() throws Exception {
		// Stopping the server before launch makes every request fail.
		Host.stop();
		Activity splash = Host.launch();
		Host.until(splash::isFinishing);
		Host.settle();
		assertOpensLiveRates();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Nothing at all is written when the feed can't be read, not even empty values.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getAll().isEmpty());
	}
}
