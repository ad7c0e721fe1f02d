/*
 * Shows three lists of rates read from an XML page, plus booking numbers and a marquee text taken
 * from shared preferences. onResume posts the refresh runnable on a main-thread handler. Each run
 * starts a LoadRatesAsync and schedules itself again, and onPause removes it. The task parses the
 * page on a background thread and builds one row list per tag in KEY order. onPostExecute then
 * hands list 0, 1 and 2 to adapter1, adapter2 and adapter3, and shows textRateNA only when all
 * three are empty.
 */
package com.example.liverates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelin.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Live rates: the Commodity, Coin and Spot rows of the XML in three lists, read again every few
 * seconds while the screen is shown, with the stored booking numbers and the marquee.
 */
public class Liveratescreen extends Activity {

	/**
	 * Time in milliseconds between the starts of two reads; the tests idle the looper by this
	 * amount to bring on the next read.
	 */
	static final int REFRESH_MS = 5000;
	/**
	 * The loop in doInBackground goes through these tags in Commodity, Coin, Spot order, and that
	 * order fixes which adapter gets which table.
	 */
	static final String KEY_COMMODITY = "Commodity", KEY_COIN = "Coin", KEY_SPOT = "Spot";

	private String url1 = "http://www.goldrates.example/xml/liverates.xml";

	LazyAdapter adapter1;
	LazyAdapter1 adapter2;
	LazyAdapter2 adapter3;
	TextView textRateNA;
	/**
	 * Tied to the main looper so that refresh runs on the main thread, where the AsyncTask is
	 * started and its result is delivered.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	Runnable refresh = new Runnable() {
		public void run() {
			new LoadRatesAsync().execute();
			// execute returns at once, so the next run is timed from the start of this read, not
			// from its end.
			handler.postDelayed(this, REFRESH_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_product_list);

		// Each adapter starts with no rows and gets them through refill once the first read has
		// finished.
		adapter1 = new LazyAdapter(this, new ArrayList<HashMap<String, String>>());
		adapter2 = new LazyAdapter1(this, new ArrayList<HashMap<String, String>>());
		adapter3 = new LazyAdapter2(this, new ArrayList<HashMap<String, String>>());
		((ListView) findViewById(R.id.list1)).setAdapter(adapter1);
		((ListView) findViewById(R.id.list2)).setAdapter(adapter2);
		((ListView) findViewById(R.id.list3)).setAdapter(adapter3);
		textRateNA = findViewById(R.id.textRateNA);

		// The values are read only here, at creation; a key that was never stored gives an empty
		// string, so its number shows blank and dials "tel:" alone.
		Utils utils = new Utils(this);
		showNumber(R.id.txt_call_1, utils.getPrefrences(constants.KEY_MOB1));
		showNumber(R.id.txt_call_2, utils.getPrefrences(constants.KEY_MOB2));
		showNumber(R.id.txt_call_3, utils.getPrefrences(constants.KEY_MOB3));
		TextView footer = findViewById(R.id.footerText);
		footer.setText(utils.getPrefrences(constants.KEY_MARQUEE));
		// A marquee scrolls only while its view is selected.
		footer.setSelected(true);
	}

	/**
	 * number is final so the listener can capture it; ACTION_DIAL opens the dialer with the number
	 * filled in, for example "tel:222", without placing the call.
	 */
	void showNumber(int id, final String number) {
		TextView call = findViewById(id);
		call.setText(number);
		call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted with no delay, so every resume starts a read at once and then repeats it every
		// REFRESH_MS.
		handler.post(refresh);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This stops only future runs; a read already in progress still finishes, and its
		// onPostExecute still updates the lists.
		handler.removeCallbacks(refresh);
	}

	/** Reads the XML and gives the rows of each table, all empty when it can't be read. */
	private class LoadRatesAsync extends AsyncTask<Void, Void, ArrayList<ArrayList<HashMap<String, String>>>> {

		@Override
		protected ArrayList<ArrayList<HashMap<String, String>>> doInBackground(Void... params) {
			XMLParser parser = new XMLParser();
			// When the page can't be fetched, the body is an empty string that fails to parse, so
			// doc is null.
			Document doc = parser.getDomElement(parser.getXmlFromUrl(url1));
			ArrayList<ArrayList<HashMap<String, String>>> tables = new ArrayList<ArrayList<HashMap<String, String>>>();
			for (String tag : new String[] { KEY_COMMODITY, KEY_COIN, KEY_SPOT }) {
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				// A null doc gives a null list, so the loop adds no rows, yet an empty list is
				// still added for this tag.
				NodeList nl = doc == null ? null : doc.getElementsByTagName(tag);
				for (int i = 0; nl != null && i < nl.getLength(); i++) {
					// Each child element of a row becomes a key of its map.
					HashMap<String, String> map = new HashMap<String, String>();
					// Only element children are kept, so whitespace text is skipped; if a child
					// name repeats, the later value replaces the earlier one in the map.
					for (Node c = nl.item(i).getFirstChild(); c != null; c = c.getNextSibling()) {
						if (c.getNodeType() == Node.ELEMENT_NODE) {
							map.put(c.getNodeName(), c.getTextContent());
						}
					}
					rows.add(map);
				}
				// tables always ends with exactly three lists, so get(0) to get(2) in
				// onPostExecute can't go out of range.
				tables.add(rows);
			}
			return tables;
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<HashMap<String, String>>> tables) {
			adapter1.refill(tables.get(0));
			adapter2.refill(tables.get(1));
			adapter3.refill(tables.get(2));
			// For example, a page with only Commodity rows hides the text, because one table is
			// enough.
			boolean none = tables.get(0).isEmpty() && tables.get(1).isEmpty() && tables.get(2).isEmpty();
			textRateNA.setVisibility(none ? View.VISIBLE : View.GONE);
		}
	}
}
