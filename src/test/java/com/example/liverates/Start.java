/*
 * Launches the app once and prints the screen it lands on. When the update dialog appears, it
 * prints the dialog's title, message and button texts and stops there. Otherwise it opens live
 * rates, waits for the first read, and walks the view tree printing each visible text and each
 * list row, including a stock word for bulb images.
 */
package com.example.liverates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): launches the app against the stand-in server in stubs/ and prints what the
 * screen that it lands on shows. Named so that the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity splash = Host.launch();
		// Waits for whichever comes first: the update dialog, or the splash finishing on its way
		// to live rates.
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null || splash.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("[" + shadowOf(dialog).getTitle() + "] " + shadowOf(dialog).getMessage());
			System.out.println("buttons: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
					+ " | " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			return;
		}
		Liveratescreen rates = (Liveratescreen) Host.next().get();
		// Reads the activity's own fields and waits for rows or the not-available text, the same
		// two outcomes the tests wait for.
		Host.until(() -> rates.adapter1.getCount() > 0 || rates.textRateNA.getVisibility() == View.VISIBLE);
		print(rates.findViewById(android.R.id.content));
	}

	static void print(View v) {
		// Hidden views are skipped together with their children, so a GONE not-available text is
		// not printed.
		if (v.getVisibility() != View.VISIBLE) return;
		// ListView comes before the ViewGroup case because a ListView is also a ViewGroup; its
		// rows are built from the adapter so that every row is printed, whether or not it was laid
		// out.
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			System.out.println("table " + v.getResources().getResourceEntryName(v.getId()) + ":");
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("  " + row((ViewGroup) list.getAdapter().getView(i, null, list)));
			}
		} else if (v instanceof TextView) {
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": " + ((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}

	static String row(ViewGroup r) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < r.getChildCount(); i++) {
			View c = r.getChildAt(i);
			// Each text is padded to 18 characters so the columns of the rows line up.
			if (c instanceof TextView) s.append(String.format("%-18s", ((TextView) c).getText()));
			if (c instanceof ImageView) {
				int res = shadowOf(((ImageView) c).getDrawable()).getCreatedFromResId();
				// Any drawable other than the green bulb prints as out of stock.
				s.append(res == R.drawable.bulbgreenicon ? "in stock" : "out of stock");
			}
		}
		return s.toString();
	}
}
