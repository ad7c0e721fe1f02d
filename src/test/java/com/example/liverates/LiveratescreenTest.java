/*
 * Robolectric tests that go from the launcher through the splash to the live rates screen, with a
 * local HTTP server answering with whatever Host.feed each test sets. They check the rendered rows
 * of each table, that reads repeat while the screen is resumed and stop after pause, the
 * not-available text, the stored contacts, the marquee and dialing. The main looper is advanced by
 * hand: idleFor moves the refresh timer on, and Host.until keeps idling until a background read
 * has delivered its result. The last test builds the three adapters directly to check row stripes,
 * status colours and stock bulbs.
 */
package com.example.liverates;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelin.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveratescreenTest {

	/**
	 * One row for each table: Commodity is in stock and up, Coin is out of stock and down and has
	 * no buy, and Spot is up and has no instock; the expected texts below follow from these
	 * values.
	 */
	static final String ROWS = "<Commodity><ProductName>Gold</ProductName><buy>100</buy><sell>101</sell><instock>1</instock><status>up</status></Commodity>"
			+ "<Coin><ProductName>Coin</ProductName><sell>50</sell><instock>0</instock><status>down</status></Coin>"
			+ "<Spot><symbol>XAU</symbol><buy>20</buy><sell>21</sell><status>up</status></Spot>";
	/**
	 * The text colour expected for an "up" status; "down" is expected as Color.RED.
	 */
	static final int GREEN = Color.parseColor("#4B8A08");

	ActivityController<? extends Activity> controller;
	Activity rates;

	@Before
	public void serve() throws Exception {
		// A version equal to the one served in the splash tests, so the splash goes on to live
		// rates instead of asking for an update.
		Host.version = "1.0";
		Host.feed = Host.feed(ROWS);
		Host.serve();
	}

	@After
	public void stop() {
		Host.stop();
	}

	/** Starts the app and lands on the live rates screen after its first read of the feed. */
	void open() throws Exception {
		Host.launch();
		// next waits for the activity the splash starts and sets it up through resume, so the
		// refresh runnable is already posted.
		controller = Host.next();
		rates = controller.get();
		// Waits for either outcome of the first read, so tests whose feed can't be parsed can use
		// open too.
		Host.until(() -> count(R.id.list1) > 0 || rates.findViewById(R.id.textRateNA).getVisibility() == View.VISIBLE);
	}

	int count(int list) {
		return ((ListView) rates.findViewById(list)).getAdapter().getCount();
	}

	/** Lets the refresh interval pass and waits until its read has shown. */
	void nextRead(BooleanSupplier shown) throws Exception {
		// Idling for one interval runs the reposted refresh; because the read itself runs off the
		// main thread, until then keeps the looper going until onPostExecute has applied the
		// result.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Liveratescreen.REFRESH_MS));
		Host.until(shown);
	}

	View row(int list, int position) {
		ListView view = rates.findViewById(list);
		// A fresh row view is built with no view to reuse, so the checks don't depend on list
		// layout.
		return view.getAdapter().getView(position, null, view);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int colour(View v, int id) {
		return ((TextView) v.findViewById(id)).getCurrentTextColor();
	}

	static int bulb(View v, int id) {
		// The resource id the ImageView's drawable was created from, compared against the two bulb
		// icons.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheThreeTablesAndReadsThemAgainWhileShown() throws Exception {
		open();
		View commodity = row(R.id.list1, 0), coin = row(R.id.list2, 0), spot = row(R.id.list3, 0);
		// Commodity rows show name, buy and sell, while Coin rows show only name and sell.
		assertEquals("Gold 100 101", text(commodity, R.id.tbl0txt1) + " " + text(commodity, R.id.tbl0txt2) + " " + text(commodity, R.id.tbl0txt3));
		assertEquals(R.drawable.bulbgreenicon, bulb(commodity, R.id.tbl0img1));
		assertEquals("Coin 50", text(coin, R.id.tbl2txt1) + " " + text(coin, R.id.tbl2txt2));
		assertEquals(R.drawable.bulbredicon, bulb(coin, R.id.tbl2img1));
		assertEquals(Color.RED, colour(coin, R.id.tbl2txt2));
		assertEquals("XAU 20 21", text(spot, R.id.tbl3txt1) + " " + text(spot, R.id.tbl3txt2) + " " + text(spot, R.id.tbl3txt3));
		assertEquals(GREEN, colour(spot, R.id.tbl3txt3));

		// The new feed has two rows per table, with Platinum first; list3 is refilled in the same
		// onPostExecute call as the other two, so once it holds 2 rows, list1 is refilled as well.
		Host.feed = Host.feed(ROWS.replace("Gold", "Platinum") + ROWS);
		nextRead(() -> count(R.id.list3) == 2);
		assertEquals("Platinum", text(row(R.id.list1, 0), R.id.tbl0txt1));

		// After pause, three intervals pass on the looper and the sleep gives any request already
		// under way time to reach the server; an unchanged hit count shows no read was started.
		controller.pause();
		int hits = Host.hits;
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3 * Liveratescreen.REFRESH_MS));
		Thread.sleep(500);
		assertEquals(hits, Host.hits);
	}

	@Test
	public void ratesNotAvailableShowsWhileTheFeedCantBeRead() throws Exception {
		// A body that is not XML parses to no document, so all three tables are empty and the
		// not-available text shows.
		Host.feed = "not xml";
		open();
		assertEquals(View.VISIBLE, rates.findViewById(R.id.textRateNA).getVisibility());
		assertEquals(0, count(R.id.list1));

		Host.feed = Host.feed(ROWS);
		// The next read of a valid feed fills list1 and hides the text again.
		nextRead(() -> count(R.id.list1) == 1);
		assertEquals(View.GONE, rates.findViewById(R.id.textRateNA).getVisibility());
	}

	@Test
	public void showsStoredContactsAndMarqueeAndDialsANumber() throws Exception {
		open();
		// The window's root view lets the text helper look up the call numbers anywhere on the
		// screen.
		View screen = rates.getWindow().getDecorView();
		assertEquals("111 222 333", text(screen, R.id.txt_call_1) + " " + text(screen, R.id.txt_call_2) + " " + text(screen, R.id.txt_call_3));
		TextView footer = rates.findViewById(R.id.footerText);
		assertEquals("Gold at a record", footer.getText().toString());
		// A marquee scrolls only when it is both selected and set to ellipsize as MARQUEE.
		assertTrue(footer.isSelected());
		assertEquals(TextUtils.TruncateAt.MARQUEE, footer.getEllipsize());

		rates.findViewById(R.id.txt_call_2).performClick();
		// The dial intent carries the second stored number.
		Intent dial = Host.started().getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:222", dial.getDataString());
	}

	/**
	 * Only the two fields the adapters use for styling; the row's texts stay unset.
	 */
	static HashMap<String, String> row(String instock, String status) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("instock", instock);
		row.put("status", status);
		return row;
	}

	@Test
	public void adaptersStripeRowsColourStatusAndShowStock() {
		// Created but not resumed, so no refresh or network read runs during this test.
		Activity a = Robolectric.buildActivity(Liveratescreen.class).create().get();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		rows.add(row("1", "up"));
		rows.add(row("0", "down"));
		rows.add(row("1", "same"));
		// Each adapter gets its own copy of the same three rows.
		BaseAdapter[] adapters = { new LazyAdapter(a, new ArrayList<>(rows)), new LazyAdapter1(a, new ArrayList<>(rows)), new LazyAdapter2(a, new ArrayList<>(rows)) };
		// The sell text of each adapter, which takes the status colour; Spot rows have no stock
		// image, so stock checks cover only the first two.
		int[] sell = { R.id.tbl0txt3, R.id.tbl2txt2, R.id.tbl3txt3 };
		int[] stock = { R.id.tbl0img1, R.id.tbl2img1 };
		for (int i = 0; i < adapters.length; i++) {
			View up = adapters[i].getView(0, null, null), down = adapters[i].getView(1, null, null);
			// Positions 0 and 1 get the two stripe colours.
			assertEquals(0xffffdb14, ((ColorDrawable) up.getBackground()).getColor());
			assertEquals(0xfffdf596, ((ColorDrawable) down.getBackground()).getColor());
			assertEquals(GREEN, colour(up, sell[i]));
			assertEquals(Color.RED, colour(down, sell[i]));
			if (i < stock.length) {
				assertEquals(R.drawable.bulbgreenicon, bulb(up, stock[i]));
				assertEquals(R.drawable.bulbredicon, bulb(down, stock[i]));
			}
			// Any other status keeps the colour of the reused row.
			View same = adapters[i].getView(2, down, null);
			assertEquals(Color.RED, colour(same, sell[i]));
			// Position 2 gets the same background as position 0, so the stripes alternate by
			// position even when a view is reused.
			assertEquals(0xffffdb14, ((ColorDrawable) same.getBackground()).getColor());
		}
	}
}
