/*
 * Drives the whole app under Robolectric from the test's own thread. start prepares the server,
 * the device and both activities. step and its helpers then send input, while waitMs moves real
 * time for the game thread and virtual time for the main looper together. Input is given in
 * 1280x800 coordinates, scaled to the view here and back again by GameSurfaceView. report prints
 * each new toast, dialog, started activity, music change and process end, so a run reads as a
 * transcript. After each test, the surface is destroyed and the server stopped.
 */
package com.galbelor.qmcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.GameServer;

/**
 * Runs the game under Robolectric as a user would: SplashActivity, then GameActivity with its
 * surface and game thread, driven by steps in 1280x800 screen coordinates. Play and the tests use it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = GameHarness.CityGeocoder.class)
public abstract class GameHarness {
	GameServer server;
	GameActivity activity;
	GameSurfaceView view;
	/**
	 * Counts of toasts and dialogs already printed, so report prints only new ones.
	 */
	int toastsSeen;
	int dialogsSeen;
	/**
	 * Set once the process has been killed; it ends every later wait early.
	 */
	boolean ended;
	/**
	 * Compared by reference, so each started Intent is printed once.
	 */
	Intent lastStarted;
	/**
	 * The network state saved when the network goes off, put back when it comes on.
	 */
	NetworkInfo networkInfo;
	ActivityController<GameActivity> controller;
	boolean musicPlaying;
	String player = System.getProperty("player");

	/**
	 * Starts the server stand-in (-Dlatest=VERSION, -Dforced=true: the update it offers;
	 * -Drefuse=ID: the login stand-in's player is ID and the server refuses it; -Dbalance=N: the
	 * coin balance of every account; -Dmusic=URL: the online music it names, which the device can
	 * play; -Dplayer=NAME: a returning player of that name), gives the device a network fix
	 * (-Dplace=LAT,LON, default 39.9,116.4), its music volume and the game's tracks, launches the
	 * splash, follows it to GameActivity and creates the surface.
	 */
	void start() {
		server = new GameServer();
		server.latest = System.getProperty("latest", server.latest);
		// Boolean.getBoolean is true only for "true", ignoring case; Integer.getInteger gives 0
		// when balance is missing or not a number.
		server.forced = Boolean.getBoolean("forced");
		server.refused = System.getProperty("refuse");
		server.balance = Integer.getInteger("balance", 0);
		server.music = System.getProperty("music");
		// Registering the URL with ShadowMediaPlayer as 60 s of media, with no preparation delay,
		// lets a MediaPlayer prepare and play it.
		if (server.music != null)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.music), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Set before the splash is built, so anything that reads qmcs.server during launch already
		// sees this server.
		System.setProperty("qmcs.server", server.url());
		// Written to the preferences before any activity is built, so the values are in place
		// before any game code runs.
		if (server.refused != null)
			RuntimeEnvironment.getApplication().getSharedPreferences("sfonline", 0).edit().putString("userId", server.refused).commit();
		if (player != null)
			RuntimeEnvironment.getApplication().getSharedPreferences("qmcs", 0).edit().putString("userName", player).putBoolean("havaGame", true).commit();
		// The default gives latitude 39.9 and longitude 116.4; a value without a comma fails with
		// ArrayIndexOutOfBoundsException.
		String[] place = System.getProperty("place", "39.9,116.4").split(",");
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(Double.parseDouble(place[0]));
		fix.setLongitude(Double.parseDouble(place[1]));
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// the device's music volume at its maximum; it plays the game's own tracks (Robolectric's
		// MediaPlayer knows no media by itself)
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		for (int track : new int[] {com.galbelor.qmcs.baidu.R.raw.aaa, com.galbelor.qmcs.baidu.R.raw.ddd})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.galbelor.qmcs.baidu/" + track), new ShadowMediaPlayer.MediaInfo(60000, 0));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Gives the splash 1.5 s to start its next activity; GameActivity is then built from that
		// Intent, so it gets the same extras.
		waitMs(1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(GameActivity.class, next).setup();
		activity = controller.get();
		view = find(activity.getWindow().getDecorView(), GameSurfaceView.class);
		// The surface callbacks are called directly, in the device's order: created, then changed
		// with the laid-out size, which sets the scale GameSurfaceView uses for touches.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
	}

	@After
	public void stopThread() throws InterruptedException {
		// Destroying the surface joins the game thread, so it does not keep running into the next
		// test.
		if (view != null)
			view.surfaceDestroyed(view.getHolder());
		if (server != null)
			server.stop();
	}

	/** Stand-in for the geocoding service: a place lies in the nearest city of a small table. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static final String[] CITIES = {"北京市", "上海市", "广州市", "成都市", "西安市"};
		static final double[][] AT = {{39.9, 116.4}, {31.2, 121.5}, {23.1, 113.3}, {30.7, 104.1}, {34.3, 108.9}};

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Picks the nearest city by straight distance in degrees, and a tie keeps the earlier
			// one. For example, 39.9, 116.4 gives index 0 and 31.0, 121.0 gives index 1. max is
			// ignored, and exactly one address is always returned.
			int near = 0;
			for (int i = 1; i < AT.length; i++)
				if (Math.hypot(AT[i][0] - latitude, AT[i][1] - longitude) < Math.hypot(AT[near][0] - latitude, AT[near][1] - longitude))
					near = i;
			Address address = new Address(Locale.CHINA);
			address.setLocality(CITIES[near]);
			return Collections.singletonList(address);
		}
	}

	/** Lets the game thread run for ms while the main looper keeps pace; prints toasts, dialogs, started activities and the online music. */
	void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		// As a do-while, even waitMs(0) runs one round. Each round sleeps 10 ms of real time for
		// the game thread and moves the main looper on by 10 ms of virtual time.
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			report();
		} while (System.currentTimeMillis() < end && !ended);
	}

	/** Waits until cond holds (at most 20 s), then lets the screen that follows be drawn. */
	void waitUntil(java.util.function.BooleanSupplier cond, String what) {
		// The condition is tested before each 100 ms wait and once more after the last wait.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++)
			waitMs(100);
		if (!cond.getAsBoolean())
			throw new AssertionError("timed out waiting for " + what);
		waitMs(800);
	}

	void report() {
		// Only the newest toast text is printed, so two toasts in one round print only the later
		// one.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// dialogsSeen indexes the list of shown dialogs, so every new dialog prints, in order.
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog d = dialogs.get(dialogsSeen);
			StringBuilder s = new StringBuilder("dialog:");
			if (d instanceof AlertDialog) {
				// For an AlertDialog the title (empty when null) and message come first, then the
				// text of every TextView in the window.
				CharSequence title = shadowOf((AlertDialog) d).getTitle();
				s.append(' ').append(title == null ? "" : title).append(" | ").append(shadowOf((AlertDialog) d).getMessage());
			}
			for (TextView t : texts(d.getWindow().getDecorView()))
				s.append(" [").append(t.getText()).append(']');
			System.out.println(s);
		}
		Intent started = activity == null ? null : shadowOf(activity).peekNextStartedActivity();
		if (started != null && started != lastStarted) {
			lastStarted = started;
			System.out.println("started: " + started);
		}
		// Polls the activity's player every round; helper.player must exist once activity is set.
		if (activity != null && activity.helper.player.isPlaying() != musicPlaying) {
			musicPlaying = !musicPlaying;
			System.out.println("online music: " + (musicPlaying ? "playing " + GameConfig.musicUrl : "paused"));
		}
		// Records that the app killed its own process; every wait then returns early.
		if (!ended && ShadowProcess.wasKilled(android.os.Process.myPid())) {
			ended = true;
			System.out.println("process ended");
		}
	}

	/** A tap at (x, y) on the 1280x800 screen: down, a short wait, up. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitMs(120);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(120);
	}

	/** A drag from (x1, y1) to (x2, y2): down, moves of at most 20 pixels, up, as a finger does. */
	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// One move per 20 pixels along the longer axis, and at least one. From (0, 0) to (100, 30)
		// that makes 5 moves, to (20, 6), (40, 12) and on to (100, 30), ending exactly on the end
		// point.
		int moves = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 20);
		for (int i = 1; i <= moves; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(200);
	}

	void touch(int action, int x, int y) {
		// Game to view pixels: on a 2560x1600 view, (640, 400) is sent at (1280, 800), which
		// GameSurfaceView maps back to (640, 400).
		float sx = x * view.getWidth() / 1280f, sy = y * view.getHeight() / 800f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, sx, sy, 0));
	}

	void key(int code) {
		// Sent through the activity, which passes keys to the focused view and then to its own key
		// callbacks, as with a device key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(120);
	}

	/** Presses the button with this text on the newest dialog that is showing. */
	void press(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails with AssertionError when there is no dialog, or no shown view with exactly that
		// text.
		if (d == null || !click(d.getWindow().getDecorView(), text))
			throw new AssertionError("no dialog button " + text);
		waitMs(120);
	}

	/** Clicks the view with this text: on the newest showing dialog, else in the activity. */
	void clickText(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Falls back to the activity window when there is no dialog, when the dialog is no longer
		// showing, or when it has no such view.
		if (d == null || !d.isShowing() || !click(d.getWindow().getDecorView(), text))
			if (!click(activity.getWindow().getDecorView(), text))
				throw new AssertionError("no view with text " + text);
		waitMs(120);
	}

	boolean click(View root, String text) {
		// contentEquals accepts any CharSequence, styled text included. Only the first shown match
		// is clicked, and Buttons count because they are TextViews.
		for (TextView t : texts(root))
			if (text.contentEquals(t.getText()) && t.isShown()) {
				// an item of a list (e.g. the share stand-in's platforms) is clicked through its list
				if (t.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) t.getParent();
					return list.performItemClick(t, list.getPositionForView(t), 0);
				}
				return t.performClick();
			}
		return false;
	}

	/** Types text into the focused field, as the keyboard would. */
	void type(String text) {
		// Appending goes through the EditText's text, so its text watchers see the change; field
		// fails when the focused view is not an EditText.
		field().append(text);
		waitMs(120);
	}

	/** Leaves the game as a device does: the activity pauses, then its surface is destroyed. */
	void leave() {
		// surfaceDestroyed joins the game thread, so nothing from the game runs while it is away.
		controller.pause();
		view.surfaceDestroyed(view.getHolder());
		waitMs(300);
	}

	/** Comes back: the surface is created again before the activity resumes. */
	void comeBack() {
		// The same GameThread runs on a new Thread, so the game goes on where it stopped.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
		controller.resume();
		waitMs(300);
	}

	/** Turns the device's network on or off. */
	void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Turning off saves the active network first, so turning on can put back the same one.
		if (!on)
			networkInfo = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? networkInfo : null);
	}

	EditText field() {
		View f = activity.getWindow().getDecorView().findFocus();
		if (!(f instanceof EditText))
			throw new AssertionError("no focused field");
		return (EditText) f;
	}

	/** A copy of the current 1280x800 frame. */
	Bitmap frame() {
		// Holds the holder's lock while copying backBuffer; this excludes only code that locks the
		// same holder.
		synchronized (view.getHolder()) {
			return view.thread.backBuffer.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	void shot(String name) throws Exception {
		// The directory comes from -Dshots (default target/shots) and is created if missing; PNG
		// ignores the quality of 100.
		File dir = new File(System.getProperty("shots", "target/shots"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shot: " + file);
	}

	/** Plays one step: wait MS, tap X Y, drag X1 Y1 X2 Y2, key back|enter, press TEXT, click TEXT, type TEXT, clear, down N, net on|off, home, return, shot NAME. */
	void step(String step) throws Exception {
		// A limit of 2 splits off only the command, so press, click and type keep the spaces in
		// their text; a blank line gives the "" command.
		String[] w = step.trim().split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		System.out.println("step: " + step.trim());
		switch (w[0]) {
		case "wait": waitMs(Long.parseLong(arg)); break;
		case "tap": String[] xy = arg.split("\\s+"); tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
		case "drag": int[] d = java.util.Arrays.stream(arg.split("\\s+")).mapToInt(Integer::parseInt).toArray(); drag(d[0], d[1], d[2], d[3]); break;
		// Any key other than back is sent as enter.
		case "key": key(arg.equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_ENTER); break;
		case "press": press(arg); break;
		case "click": clickText(arg); break;
		case "type": type(arg); break;
		case "clear": field().setText(""); waitMs(120); break;
		case "down": server.down = Integer.parseInt(arg); break;
		case "net": network(arg.equals("on")); break;
		case "home": leave(); break;
		case "return": comeBack(); break;
		case "shot": shot(arg); break;
		case "": break;
		default: throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/**
	 * Searches depth-first, root first, and returns the first view of that type, or null when
	 * there is none.
	 */
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	/**
	 * Collects every TextView in the tree, the root first and then the children in order; click
	 * searches this list front to back.
	 */
	static List<TextView> texts(View v) {
		List<TextView> out = new java.util.ArrayList<>();
		if (v instanceof TextView)
			out.add((TextView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
