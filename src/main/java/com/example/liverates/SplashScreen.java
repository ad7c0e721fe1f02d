/*
 * Shows a splash layout while two background tasks run. One downloads a rates XML feed and saves
 * booking contact numbers and a marquee text to preferences. The other starts after a two-second
 * timer, fetches a published version string and compares it with the installed version name. Every
 * path of the version check ends by opening Liveratescreen and finishing this activity, either
 * directly or through the update dialog's buttons. Connectivity comes from the static isOnline,
 * whose result sits in a static field shared by all callers.
 */
package com.example.liverates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.pelnelin.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SplashScreen extends Activity {

	Utils utils;
	Context context;
	String version;
	/**
	 * Holds the last result of isOnline, and keeps its old value if the check throws.
	 */
	static boolean connected = false;
	static ConnectivityManager connectivityManager;
	NetworkInfo mobileInfo;
	NetworkInfo wifiInfo;
	String loginresponse, forbooking1, forbooking2, forbooking3,marquee ;
	public static String KEY_ISFIRST = "isfirst";
	public static final String MARQUEE="Marquee";
	String s_phone1,s_phone2,s_phone3,s_maquee;
	/**
	 * Child tag names read from each BookingContactDetails element in the feed.
	 */
	public static final String M_PONE1 = "Forbooking1", M_PONE2 = "Forbooking2", M_PONE3 = "MobileNo";
	static final String KEY_MCONTACT = "BookingContactDetails"; // parent node
	
	 private String url1="http://www.goldrates.example/xml/liverates.xml";
	/**
	 * Set by LoginSynch's background step and compared in its onPostExecute. It stays null if the
	 * download fails.
	 */
	String  latestVersion;
	  
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activitysplash);
		
		context = this;
		utils=new Utils(context);

		// The contacts download runs independently of the timer below, so it may finish before or
		// after the version check.
		new LoadQuotesAsync2().execute();
		

		// Counts down 2000 ms in 1000 ms ticks, so the splash stays up at least two seconds before
		// the version check starts.
		CountDownTimer t = new CountDownTimer(1000 * 2, 1000) {

			public void onTick(long millisUntilFinished) {
				System.out.println("tick");
			}

			public void onFinish() {

				
				
					
					new LoginSynch().execute();
				
			
			}

		};
		t.start();

		
	}
	
	
	  /**
	   * Returns true only when there is an active network that is both available and connected. On
	   * an exception it returns whatever connected held before.
	   */
	  public static boolean isOnline(Context con){
		    
		    try
		    {
		       connectivityManager = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
		       NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		       
		       if(netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
		       {
		          connected = true;
		       }
		       else
		          connected = false;      
		    }
		   catch(Exception e)
		    {
		       System.out.println("CheckConnectivity Exception: " + e.getMessage());
		       Log.v("connectivity", e.toString());
		    }
		     
		    return connected;
		  }
	

	

	private class LoginSynch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			if (isOnline(SplashScreen.this)) {
				DefaultHttpClient httpclient = new DefaultHttpClient();

				// code to get current version id;
				HttpGet httpget = new HttpGet(
						"http://www.goldrates.example/premium/version.txt");

				HttpResponse response;
				try {
					response = httpclient.execute(httpget);
					HttpEntity ht = response.getEntity();
					BufferedHttpEntity buf = new BufferedHttpEntity(ht);
					InputStream is = buf.getContent();
					BufferedReader r = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder total = new StringBuilder();
					String line;
					// readLine drops line endings and the lines are joined with no separator, so a
					// body of "1.2\n" yields "1.2".
					while ((line = r.readLine()) != null) {
						total.append(line);

					}

					latestVersion = total.toString();

				} catch (ClientProtocolException e1) {
					SplashScreen.this.startActivity(new Intent(SplashScreen.this,
							Liveratescreen.class ));
					SplashScreen.this.finish();
					// Calling cancel(true) here makes AsyncTask call onCancelled instead of
					// onPostExecute, so this branch and the offline branch navigate on their own.
					cancel(true);

				
				} catch (IOException e1) {

					  SplashScreen.this.startActivity(new Intent(SplashScreen.this,
							  Liveratescreen.class ));
					SplashScreen.this.finish();
					cancel(true);

				} finally {
					httpclient.getConnectionManager().shutdown();
				}

			}

			else {

				SplashScreen.this.startActivity(new Intent(SplashScreen.this,
						Liveratescreen.class ));
				SplashScreen.this.finish();

				SplashScreen.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								"please check your internet connection......",
								Toast.LENGTH_SHORT).show();
					}
				});
				cancel(true);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Connectivity is checked again here. A network drop after the download sends the user
			// straight on with a toast.
			if (isOnline(SplashScreen.this)) {

				try {
					version = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionName;

					// Any difference from the fetched string counts as a new version, whether it
					// is newer or older.
					if (!version.equals(latestVersion)) {

						new AlertDialog.Builder(SplashScreen.this)
								.setTitle("Application Update")
								.setMessage(
										"New version available for Your Application on play store please update as soon as possible.")

								.setPositiveButton(
										R.string.update,
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												final String appPackageName = getPackageName();
												// Tries the store app's market URI first and falls
												// back to the web page when no activity can handle
												// it.
												try {
													startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("market://details?id="
																	+ appPackageName)));
												} catch (ActivityNotFoundException anfe) {
													startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("http://play.google.com/store/apps/details?id="
																	+ appPackageName)));
												}

											}
										})
								.setNegativeButton(
										R.string.qvite,
										new DialogInterface.OnClickListener() {

											// Declining the update still continues to
											// Liveratescreen. setCancelable(false) below means one
											// of the two buttons must be pressed to leave the
											// dialog.
											public void onClick(
													DialogInterface dialog,
													int which) {
												SplashScreen.this
														.startActivity(new Intent(
																SplashScreen.this,
																Liveratescreen.class ));
												SplashScreen.this.finish();

											}
										}).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
								.show();

					} 
					else {

						SplashScreen.this.startActivity(new Intent(SplashScreen.this,
								Liveratescreen.class ));
						SplashScreen.this.finish();

					}

				} catch (PackageManager.NameNotFoundException e) {
				  SplashScreen.this.startActivity(new Intent(SplashScreen.this,
							Liveratescreen.class ));
					SplashScreen.this.finish();
					new LoginSynch().cancel(true);
				}

			} else {

				SplashScreen.this.startActivity(new Intent(SplashScreen.this,
						Liveratescreen.class ));
				SplashScreen.this.finish();

				SplashScreen.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								"please check your internet connection......",
								Toast.LENGTH_SHORT).show();
					}
				});
				new LoginSynch().cancel(true);

			}

		}

	}

	public class LoadQuotesAsync2 extends AsyncTask<String, String, String> {

		Document doc;
		String xml1;

		XMLParser parser;
		NodeList nl,nlbc,nlcon;

		@Override
		protected String doInBackground(String... params) {
			// When offline, nl stays null and the later loop throws inside onPostExecute's try, so
			// no preferences are written.
			if (isOnline(context)) {
				parser = new XMLParser();

				// Any network or parse exception is swallowed here, leaving nl null.
				try {

					xml1 = parser
							.getXmlFromUrl(url1);
					if (xml1 != "") {

						doc = parser.getDomElement(xml1);
					}
					if (!doc.equals("")) {

						nl = doc.getElementsByTagName(KEY_MCONTACT);

					}

				} catch (Exception e) {

				}

			}

			return "1";
		}

		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			try {
				if (isOnline(context)) {
					
					

					// Each pass overwrites the four values, so with several matching elements only
					// the last one's values are saved. With none, the fields keep their prior
					// values, null on a fresh activity.
					for (int j = 0; j < nl.getLength(); j++) {
						Element f = (Element) nl.item(j);
						
						s_phone1 = parser.getValue(f, M_PONE1).toString();
						s_phone2 = parser.getValue(f, M_PONE2).toString();
						s_phone3 = parser.getValue(f, M_PONE3).toString();
						s_maquee= parser.getValue(f,MARQUEE).toString();
						
						
					}
					// Writes the values under the shared key names in constants, and only runs if
					// the loop above did not throw.
					utils.setPrefrences(constants.KEY_MOB1,s_phone1);
					utils.setPrefrences(constants.KEY_MOB2,s_phone2);
					utils.setPrefrences(constants.KEY_MOB3, s_phone3);
					utils.setPrefrences(constants.KEY_MARQUEE, s_maquee);
					
}

				else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
