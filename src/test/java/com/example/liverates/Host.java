package com.example.liverates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part under Robolectric: starts the app as the launcher would, waits for its
 * background work, and serves a test's own feed on 127.0.0.1:80 (stubs/hosts points the rates
 * server's name there).
 */
final class Host {

	static volatile String version = "1.0", feed = "";
	static volatile int hits;
	private static HttpServer server;

	/** A feed with these booking contacts and the given rows. */
	static String feed(String rows) {
		return "<liverates><BookingContactDetails><Forbooking1>111</Forbooking1><Forbooking2>222</Forbooking2>"
				+ "<MobileNo>333</MobileNo><Marquee>Gold at a record</Marquee></BookingContactDetails>" + rows + "</liverates>";
	}

	static void serve() throws IOException {
		hits = 0;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ex -> {
			hits++;
			String path = ex.getRequestURI().getPath();
			byte[] body = (path.equals("/premium/version.txt") ? version : feed).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	static void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** Runs the main looper until done holds, ten seconds at the most. */
	static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for half a second, so that what a finished background task posts is done too. */
	static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 500;
		until(() -> System.currentTimeMillis() > end);
	}

	/** Starts the manifest's MAIN/LAUNCHER activity and lets its two-second timer run out. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		Activity splash = start(main.setClassName(info.packageName, info.name)).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return splash;
	}

	/** Waits for the next activity that the app starts, and starts it. */
	static ActivityController<? extends Activity> next() throws Exception {
		until(() -> started().peekNextStartedActivity() != null);
		return start(started().getNextStartedActivity());
	}

	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
	}

	static ShadowApplication started() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}
}
