/*
 * Hosts the game and its Android side. onCreate reads the display size, the version and saved
 * preferences, then stacks the GameSurfaceView, a 1x1 text field and two hidden overlay views that
 * share one EditText, and posts message 21. Server work runs on worker threads: sendRequest either
 * hands a request code to StateDispatcher under the activity's lock or runs StringFetchTask on
 * messageUrl. Replies go through dispatchCommand, which writes GameConfig, GameData and GameCanvas
 * state and posts UI messages. SDK login comes before LoginTask, and LoginTask's success leads to
 * setReadyState. The static instance, prefs and uiHandler are set in onCreate, which must run
 * before any static helper.
 */
package com.galbelor.qmcs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.dm.host.listen.ChooseListener;
import com.dm.llbx.DMSDK;
import com.galbelor.qmcs.baidu.R;

/**
 * The game screen: a GameSurfaceView under the hidden name and research views, the UI handler
 * behind sendToUi, the preferences, the server requests and the SDK calls.
 */
public class GameActivity extends Activity {

	/**
	 * Set at the start of onCreate. serverUrl, downloadApk and the game code reach the activity
	 * through it, so they depend on onCreate having run.
	 */
	public static GameActivity instance;
	static SharedPreferences prefs;
	static Handler uiHandler;
	/**
	 * Longer and shorter screen sides in pixels. onCreate replaces these defaults with the real
	 * display metrics, whatever the orientation.
	 */
	public static int screenLong = 1280;
	public static int screenShort = 800;
	/**
	 * Stays empty if the package lookup in onCreate throws. Reply 14 then compares the server's
	 * latest version with the empty string.
	 */
	public static String versionName = "";
	public static String userName = "";
	public static int registerState;
	// research names, one per research slot (GameConfig.slotCounts: five floors of five)
	public static String[] researchNames = new String[25];
	// byte limit of the name field (LengthLimitWatcher)
	public static int nameByteLimit = 12;
	public static boolean hasRecord;
	/**
	 * Path of the last PNG written by saveFrame. A save that throws leaves the previous path, or
	 * null before the first save.
	 */
	public static String cachedImagePath;
	// words a name or text may not hold
	static String[] blockedWords = {"管理员", "客服", "官方"};

	GameSurfaceView gameView;
	LinearLayout container;
	LinearLayout researchView;
	Button researchButton;
	/**
	 * The one EditText shared by the name view and the research view. moveInputTo moves it between
	 * the two.
	 */
	EditText inputField;
	SilentEditText textEntry;
	LengthLimitWatcher nicknameWatcher;
	InputValidationWatcher inputWatcher;
	ResultHandler uploadHandler;
	AudioPlayer helper;
	ProgressDialog loadingDialog;
	ProgressDialog downloadDialog;
	Dialog adDialog;

	// reply payload markers and the query part every request starts with
	String dataStart = "<data>";
	String dataEnd = "</data>";
	String apiBase = "";
	String imei = "";
	String gameVersion = "";

	/**
	 * Request code that StateDispatcher reads. sendRequest writes it only while holding the
	 * activity's lock.
	 */
	int pendingAction;
	/**
	 * Index into showErrorDialog's texts. A failed SDK login sets 3 when a network is present and
	 * 4 when none is.
	 */
	int errorCode;
	int requestCode;
	/**
	 * Set by reply 14: 1 for an optional update, 2 for a forced one. It stays unchanged when there
	 * is no newer version.
	 */
	int updateState;
	String updateUrl;
	/**
	 * Written by LoginTask. A value of 1 moves the canvas to screenStep 61.
	 */
	int loginResult;
	boolean isRunning;
	int maxLength = 40;
	String currentText = "";
	String eventInfo;
	String pendingData;
	String infoText;
	String imageUrlText;
	String nickname;
	String pendingName;
	int renameCards;
	boolean hasGame;
	boolean skipNext;
	boolean adShown;
	boolean dataReset;
	boolean abort;
	int coinReward;
	long gradeTime;
	/**
	 * Non-empty while a purchase result waits. GameData then draws the overlay and sends every
	 * touch only to its close button, which empties the message.
	 */
	String payResultMessage = "";
	String payTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Must be set before the reads below and before any static pref helper is called.
		prefs = getSharedPreferences("qmcs", Context.MODE_PRIVATE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Taking max and min keeps the two sizes the same whichever orientation the app starts in.
		screenLong = Math.max(dm.widthPixels, dm.heightPixels);
		screenShort = Math.min(dm.widthPixels, dm.heightPixels);
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		gameVersion = versionName;
		// Ends with & so that each request can append its query straight after it, as in
		// "gver=1.0&udid=...".
		apiBase = "gver=" + versionName + "&";
		userName = prefs.getString("userName", "");
		// The key names are kept as they are. selectedRole keeps its current value when no role
		// was saved.
		hasGame = prefs.getBoolean("havaGame", false);
		GameCanvas.selectedRole = prefs.getInt("i_nannv", GameCanvas.selectedRole);
		uiHandler = new UiMessageHandler(this);
		uploadHandler = new ResultHandler(this);
		helper = new AudioPlayer();

		FrameLayout root = new FrameLayout(this);
		gameView = new GameSurfaceView(this);
		root.addView(gameView);
		// the text-entry field draws nothing; the game draws its text
		textEntry = new SilentEditText(this);
		inputWatcher = new InputValidationWatcher(this);
		textEntry.addTextChangedListener(inputWatcher);
		// At 1x1 the field can take focus and the soft keyboard while drawing nothing visible.
		root.addView(textEntry, new FrameLayout.LayoutParams(1, 1));
		// name view: field and button
		container = new LinearLayout(this);
		container.setBackgroundColor(0xcc000000);
		inputField = new EditText(this);
		inputField.setSingleLine(true);
		inputField.setHint("请输入昵称");
		nicknameWatcher = new LengthLimitWatcher(this);
		inputField.addTextChangedListener(nicknameWatcher);
		// Width is fixed at 400 px. moveInputTo uses the same layout params when it moves the
		// field.
		container.addView(inputField, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button nameButton = new Button(this);
		nameButton.setText("确定");
		nameButton.setOnClickListener(new PlayerNameListener(this));
		container.addView(nameButton);
		container.setVisibility(View.GONE);
		root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// research view: takes the name field while shown
		researchView = new LinearLayout(this);
		researchView.setBackgroundColor(0xcc000000);
		researchButton = new Button(this);
		researchButton.setText("确定");
		researchView.addView(researchButton);
		researchView.setVisibility(View.GONE);
		root.addView(researchView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		// Message 21 starts the city lookup at launch. setReadyState posts it again after login.
		Message msg = new Message();
		msg.what = 21;
		sendToUi(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The game view sees every key first. Because of the short-circuit, super.onKeyDown is
		// never called for Back.
		gameView.onKeyDown(keyCode, event);
		// Back belongs to the game (GameCanvas.onBackKey), never to the activity
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the game thread while the activity is in the background. onResume restarts it.
		gameView.thread.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.thread.unpause();
	}

	// message 20: the SDK's exit, which asks through ExitListener
	@Override
	public void onBackPressed() {
		SFOnlineHelper.exit(this, new ExitListener(this));
	}

	public static void log(String s) {
		Log.i("qmcs", "" + s);
	}

	/**
	 * Posts to the main-thread handler, so the game thread and worker threads may call this.
	 * uiHandler is null until onCreate.
	 */
	public static void sendToUi(Message msg) {
		uiHandler.sendMessage(msg);
	}

	// ---- preferences ----

	public static void putBooleanPref(String key, boolean value) {
		// commit() writes synchronously, so every pref setter blocks its caller until the value is
		// stored.
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void saveInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public static void saveString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static void putFloatPref(String key, float value) {
		prefs.edit().putFloat(key, value).commit();
	}

	public static boolean getBoolPref(String key) {
		// Missing keys read as false here and as 0 in getIntPref.
		return prefs.getBoolean(key, false);
	}

	public static int getIntPref(String key) {
		return prefs.getInt(key, 0);
	}

	// ---- text helpers ----

	// a character above Latin-1 counts two bytes
	long byteLength(String s) {
		// Example: "ab中" counts 1 + 1 + 2 = 4. A 12-byte limit therefore allows six Chinese
		// characters or twelve Latin ones.
		long n = 0;
		for (int i = 0; i < s.length(); i++) {
			n += s.charAt(i) > 0xff ? 2 : 1;
		}
		return n;
	}

	boolean containsBlockedWord(String s) {
		for (String w : blockedWords) {
			// This is a substring match, so a blocked word inside a longer name still counts.
			if (s.contains(w)) {
				return true;
			}
		}
		return false;
	}

	boolean isValidValue(String s) {
		// Null and empty text both count as invalid. Whitespace-only text counts as valid.
		return s != null && s.length() > 0;
	}

	// drops the characters a file name may not hold
	public static String sanitizeFileName(String s) {
		// Removes backslash, slash, colon, star, question mark, double quote, angle brackets and
		// pipe. For example, "a/b:c" becomes "abc".
		return s.replaceAll("[\\\\/:*?\"<>|]", "");
	}

	public static void splitByTriple(String kind, String text) {
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network, the result is false rather than an exception.
		return info != null && info.isConnected();
	}

	public InputStream openAssetStream(String path) {
		try {
			// Asset paths are relative, so a leading slash, as in "/game/...", is dropped. Any
			// failure returns null.
			return getAssets().open(path.startsWith("/") ? path.substring(1) : path);
		} catch (Exception e) {
			return null;
		}
	}

	// ---- server ----

	// the server setting: system property qmcs.server, else the string resource
	static String serverUrl() {
		// Page names are appended straight after the result ("version?", "rank?"), so the
		// configured URL must end with a slash.
		return System.getProperty("qmcs.server", instance.getString(R.string.server_url));
	}

	String buildUserQuery() {
		// imei holds the SDK user id after login and is empty before it.
		UrlParamBuilder query = new UrlParamBuilder("udid", imei);
		query.append("uname", userName);
		return query.getQuery();
	}

	// GET url; the body, or null when the server does not answer 200
	String fetchUrlContent(String url) {
		// Any exception, including a 10 s connect or read timeout, is logged and returns null, the
		// same as a non-200 reply.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			log("请求失败：" + url);
			return null;
		}
	}

	/**
	 * Example: "x<data>1,2</data>" with the default markers gives "1,2". The result is null when s
	 * is null, the start marker is missing, or no end marker follows the first start.
	 */
	String extractBetween(String s, String start, String end) {
		if (s == null) {
			return null;
		}
		int a = s.indexOf(start);
		int b = a < 0 ? -1 : s.indexOf(end, a + start.length());
		if (b < 0) {
			return null;
		}
		return s.substring(a + start.length(), b);
	}

	// the payload of the reply to url
	String fetchUrlSection(String url) {
		return extractBetween(fetchUrlContent(url), dataStart, dataEnd);
	}

	// applies the reply body to request code: payload fields "code,status,..."
	void dispatchCommand(int code, String body) {
		// A failed request (null body) gives an empty field array. Every case below then fails its
		// length checks and changes nothing, except that case 14 still sets popupState.
		String payload = extractBetween(body, dataStart, dataEnd);
		String[] f = payload == null ? new String[0] : payload.split(",");
		switch (code) {
		case 14:
			// 14,1,latest version,forced (1) or not,update url
			GameCanvas.instance.popupState = 2;
			// Example: payload "14,1,1.2,1,url" with versionName "1.1" sets updateUrl and
			// updateState 2 (forced). When the versions match, neither is touched.
			if (f.length > 4 && f[1].equals("1") && !f[2].equals(versionName)) {
				updateUrl = f[4];
				updateState = f[3].equals("1") ? 2 : 1;
			}
			// ,music url: the online music (GameConfig.musicUrl)
			if (f.length > 5) {
				GameConfig.musicUrl = f[5];
			}
			return;
		case 1:
			// 1,1: the name is taken (message 2 saves it, message 9 greets); 1,0: it holds a blocked word
			if (f.length > 1 && f[1].equals("1")) {
				uiHandler.sendEmptyMessage(2);
				uiHandler.sendEmptyMessage(9);
			} else if (f.length > 1) {
				uiHandler.sendEmptyMessage(3);
			}
			return;
		case 3:
			// 3,1,coin balance
			if (f.length > 2 && f[1].equals("1")) {
				GameConfig.coinBalance = Integer.parseInt(f[2]);
			}
			return;
		case 5:
			// requests 5-8: name,value pairs
			for (int i = 0; i < GameData.nameList.length; i++) {
				GameData.nameList[i] = f.length > 3 + 2 * i ? f[2 + 2 * i] : "";
				GameData.valueList[i] = f.length > 3 + 2 * i ? f[3 + 2 * i] : "";
			}
			return;
		case 17:
			// 17,1: the role is registered; the main scene completes the start (checkEnd: the name
			// view), and the first name is free (message 2 clears loaded)
			if (f.length > 1 && f[1].equals("1")) {
				GameConfig.gameStartAck = true;
				GameCanvas.loaded = true;
				GameCanvas.instance.screenStep = 100;
			}
			return;
		default:
			return;
		}
	}

	void sendRequest(final int n) {
		// StateDispatcher has no case for these: messages through StringFetchTask
		if (n == 58 || n == 59 || n == 62 || n == 64) {
			new Thread(new StringFetchTask(this, messageUrl(n), n)).start();
			return;
		}
		// Each request gets its own thread. The synchronized block runs them one after another, so
		// a slow request delays the ones behind it.
		new Thread() {
			@Override
			public void run() {
				// one at a time, so that StateDispatcher reads this request's code
				synchronized (GameActivity.this) {
					pendingAction = n;
					new StateDispatcher(GameActivity.this).run();
				}
			}
		}.start();
	}

	// page "message" with the request code and its text: 28 a paid point, 58 the auction won,
	// 59 the scene's message (or research: targetPage), 62 the bonus step, 64 the weather key
	String messageUrl(int n) {
		GameData scene = GameCanvas.instance.shopScene;
		String page = "message";
		// The weather key is the default text, used for 64 and for any code without its own
		// branch.
		String text = LocationHelper.weatherKey;
		if (n == 28) {
			text = "pay#" + GameCanvas.pendingAction;
		} else if (n == 58) {
			text = "auction#" + GameConfig.floorIndex + "#" + GameConfig.resultPrice;
		} else if (n == 59 && scene.targetPage != null) {
			page = scene.targetPage;
			text = String.valueOf(scene.targetCode);
			scene.targetPage = null;
		} else if (n == 59) {
			text = scene.messageText;
		} else if (n == 62) {
			text = scene.subMessage;
		}
		UrlParamBuilder query = new UrlParamBuilder(buildUserQuery());
		query.append("code", String.valueOf(n));
		query.append("msg", text);
		return serverUrl() + page + "?" + apiBase + query;
	}

	// request 14: the version check
	void requestVersion() {
		// A failed request posts message 14 with arg1 14 instead, and dispatchCommand is not
		// reached, so popupState is not set.
		String body = fetchUrlContent(serverUrl() + "version?" + apiBase + buildUserQuery());
		if (body == null) {
			Message msg = new Message();
			msg.what = 14;
			msg.arg1 = 14;
			sendToUi(msg);
			return;
		}
		dispatchCommand(14, body);
	}

	// The other StateDispatcher hooks: each sends its one request; requests nothing in the game
	// sends have no body.
	void requestRegister() {
	}

	// request 1: the player name
	void requestNickname() {
		UrlParamBuilder query = new UrlParamBuilder(buildUserQuery());
		query.append("nickname", nickname);
		// nickname must be set before this runs. The reply is applied by case 1.
		dispatchCommand(1, fetchUrlContent(serverUrl() + "nickname?" + apiBase + query));
	}

	// request 3: the player data
	void requestPlayerData() {
		dispatchCommand(3, fetchUrlContent(serverUrl() + "player?" + apiBase + buildUserQuery()));
	}

	// requests 5-8: the rankings by gold (kind 1) and level (2), and the player's place in them
	// (11, 12); the request carries the player's gold and level
	void requestRankings(int kind) {
		UrlParamBuilder query = new UrlParamBuilder(buildUserQuery());
		query.append("type", String.valueOf(kind));
		query.append("gold", String.valueOf(GameConfig.gold));
		query.append("level", String.valueOf(GameConfig.level));
		// All four ranking kinds share reply case 5, which overwrites the same lists. Page 3 shows
		// whichever reply arrived last.
		dispatchCommand(5, fetchUrlContent(serverUrl() + "rank?" + apiBase + query));
	}

	void onResumeHook() {
	}

	void onStartHook2() {
	}

	void fetchRemoteData() {
	}

	void onEventHook() {
	}

	void onRemoteText(String text) {
	}

	// request 17: registers the chosen role
	void requestRoleRegister() {
		UrlParamBuilder query = new UrlParamBuilder(buildUserQuery());
		query.append("usex", String.valueOf(GameCanvas.selectedRole));
		dispatchCommand(17, fetchUrlContent(serverUrl() + "register?" + apiBase + query));
	}

	void onNetNamed(String text) {
	}

	void clearState2() {
	}

	void reset() {
	}

	void dispose() {
	}

	void onMenuNamed(String name) {
	}

	void onTextReceived(String text) {
	}

	void onNotice(String name) {
	}

	void onLayoutNamed(String score) {
	}

	void onKeyHandled(String score) {
	}

	// request 28: a paid point
	void requestPayPoint() {
		// The reply body is read and discarded.
		fetchUrlContent(messageUrl(28));
	}

	void onDataHook() {
	}

	void onLayoutHook() {
	}

	void clearState() {
	}

	void onStartHook() {
	}

	void restoreState() {
	}

	void clearInput() {
	}

	void refreshView() {
	}

	void prepareLogin() {
	}

	void clearOverlay() {
	}

	void onMessage(String text) {
	}

	void stopProgress() {
	}

	// loading finished (LoginTask SUCCESS): logged in; a returning player is welcomed into the main
	// scene (message 8), a new one chooses a role
	void setReadyState() {
		isRunning = false;
		FriendState.stateCode = 1;
		// the city lookup again, which now sends request 64
		uiHandler.sendEmptyMessage(21);
		// A returning player needs both a saved user name and the havaGame flag. If either is
		// missing, the canvas goes to step 81, the role choice.
		if (userName.length() > 0 && getBoolPref("havaGame")) {
			uiHandler.sendEmptyMessage(8);
		} else {
			GameCanvas.instance.screenStep = 81;
		}
	}

	// the main scene runs (its loading is over)
	boolean isReady() {
		return GameCanvas.state == 6 && GameData.gameMode == 1;
	}

	// seconds a level takes (gradeTime): a minute more for each level
	long computeCost(long level) {
		// Level 0 takes 60 s and level 4 takes 300 s. GameData divides the remaining time by
		// speedFactor when drawing it.
		return (level + 1) * 60;
	}

	// the start acknowledged: first game, the name view (request 4)
	void startGame() {
		sendRequest(4);
	}

	// online music on or off (MusicPlayTask)
	void playOnlineMusic(String url) {
		new Thread(new MusicPlayTask(this, url)).start();
	}

	// 0: SDK login then LoginTask (called on the game thread); 2: SDK pay
	void runSdkAction(int action) {
		// Only actions 0 and 2 do anything. Any other value is ignored.
		if (action == 0) {
			isRunning = true;
			SFOnlineHelper.login(this, new SFOnlineLoginListener() {
				@Override
				public void onLoginSuccess(String userId) {
					// The SDK user id becomes the udid parameter of every later request
					// (buildUserQuery).
					imei = userId;
					new Thread() {
						@Override
						public void run() {
							// LoginTask runs on a fresh thread rather than inside the SDK
							// callback.
							new LoginTask(GameActivity.this).run();
							// SUCCESS: the loading step, which calls setReadyState
							if (loginResult == 1) {
								GameCanvas.instance.screenStep = 61;
							}
						}
					}.start();
				}

				@Override
				public void onLoginFailed(String reason) {
					// as LoginTask's failure: error dialog through message 10
					errorCode = isNetworkConnected(GameActivity.this) ? 3 : 4;
					isRunning = false;
					Message msg = new Message();
					msg.what = 10;
					sendToUi(msg);
				}
			});
		} else if (action == 2) {
			// the pay point GameCanvas.startPurchase chose; its result also reaches onPurchaseResult
			final int point = GameCanvas.pendingAction;
			payTime = new SimpleDateFormat("yyyy年MM月dd日HH:mm").format(new Date());
			// Turns off the shop cells until PayResultListener sets the flag back, so only one
			// purchase runs at a time.
			GameCanvas.instance.shopScene.refreshNeeded = false;
			// The price is stored in yuan and multiplied by 100 here, so "6" is passed as 600. The
			// pay point goes as a string along with serverUrl() + "pay".
			SFOnlineHelper.pay(this, Integer.parseInt(GameConfig.priceTable[point][0]) * 100, GameConfig.priceTable[point][1], 1,
					String.valueOf(point), serverUrl() + "pay", new PayResultListener(this) {
						@Override
						public void onSuccess(String result) {
							// Each callback lets the listener run its own handling first, then
							// reports 1 or 0 with the captured point.
							super.onSuccess(result);
							GameCanvas.instance.onPurchaseResult(1, point);
						}

						@Override
						public void onFailed(String err) {
							super.onFailed(err);
							GameCanvas.instance.onPurchaseResult(0, point);
						}
					});
		}
	}

	// ---- views and dialogs ----

	// menu 交流: the current frame offered to the share SDK's platforms
	public void shareFrame() {
		// saveFrame must run first so cachedImagePath points at this frame.
		saveFrame();
		OnekeyShare share = new OnekeyShare();
		share.setText("我的超市开张啦，快来看看！");
		share.setImagePath(cachedImagePath);
		share.setShareContentCustomizeCallback(new ShareCountListener(this));
		share.show(this);
	}

	// menu 上传: the current frame posted to the server; uploadHandler shows the result
	public void uploadFrame() {
		saveFrame();
		loadingDialog = ProgressDialog.show(this, null, "正在上传...");
		// The upload runs off the UI thread with the SDK user id, role, coinIndex and the frame
		// path. loadingDialog stays up until the result arrives.
		new Thread(new UploadTask(this, imei, String.valueOf(GameCanvas.selectedRole), String.valueOf(GameConfig.coinIndex), cachedImagePath, serverUrl() + "upload")).start();
	}

	// the current frame as a PNG at cachedImagePath
	private void saveFrame() {
		try {
			File file = new File(getCacheDir(), "frame.png");
			FileOutputStream out = new FileOutputStream(file);
			synchronized (gameView.getHolder()) {
				gameView.thread.backBuffer.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			out.close();
			// Set only after the file is closed, so a failure keeps the previous path.
			cachedImagePath = file.getPath();
		} catch (Exception e) {
			log("截图失败：" + e);
		}
	}

	void showLoginView() {
		moveInputTo(container);
		container.setVisibility(View.VISIBLE);
		inputField.requestFocus();
	}

	// the name view for research slot index
	void showResearchView(int index) {
		moveInputTo(researchView);
		// A new listener per call carries this slot's index and replaces the previous one.
		researchButton.setOnClickListener(new NameInputListener(this, index));
		researchView.setVisibility(View.VISIBLE);
		inputField.requestFocus();
	}

	private void moveInputTo(LinearLayout view) {
		// The field must leave its old parent first, because adding a view that already has a
		// parent throws IllegalStateException. The text is cleared even when the field stays where
		// it is.
		if (inputField.getParent() != view) {
			((ViewGroup) inputField.getParent()).removeView(inputField);
			view.addView(inputField, 0, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		inputField.setText("");
	}

	// message 11: text entry of kind n in textEntry
	void showInputPanel(int kind) {
		// Set before TextRefresher runs, since the text entry works by inputKind.
		GameConfig.inputKind = kind;
		new TextRefresher(this).run();
		textEntry.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textEntry, 0);
	}

	void showErrorDialog() {
		// Indexed by errorCode. Index 0 is empty, 1 and 4 share the no-network text, 2 is low
		// balance and 3 is login failure.
		String[] texts = {"", "网络未连接，请检查网络设置", "余额不足", "登录失败，请稍后再试", "网络未连接，请检查网络设置"};
		showAlertDialog(0, texts[errorCode]);
	}

	void showAlertDialog(int code, String text) {
		// requestCode records which dialog is open for DialogCloseListener. Because the dialog
		// cannot be cancelled, the button is the only way out.
		requestCode = code;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(text);
		builder.setPositiveButton("确定", new DialogCloseListener(this));
		builder.setCancelable(false);
		builder.create().show();
	}

	// message 18: download the update with a progress dialog
	void showUpdateDialog() {
		downloadDialog = new ProgressDialog(this);
		downloadDialog.setTitle("正在下载");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setCancelable(false);
		// updateUrl comes from reply 14.
		startUpdateDownload(updateUrl);
	}

	void startUpdateDownload(String url) {
		downloadDialog.show();
		new FileLoadThread(this, url).start();
	}

	// the file at url, progress in dialog; null after a failure, which offers retry
	static File downloadApk(String url, ProgressDialog dialog) {
		// Runs on FileLoadThread. Each call overwrites update.apk in the cache directory.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length.
			dialog.setMax(conn.getContentLength());
			File file = new File(instance.getCacheDir(), "update.apk");
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			int total = 0;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				total += n;
				dialog.setProgress(total);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			log("下载失败：" + e);
			// The retry dialog touches views, so it is posted to the UI thread from the download
			// thread.
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					instance.showRetryDialog();
				}
			});
			return null;
		}
	}

	private void showRetryDialog() {
		// The progress dialog is dismissed before Retry or Exit is offered.
		downloadDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("下载失败");
		builder.setPositiveButton("重试", new RetryClickListener(this));
		builder.setNegativeButton("退出", new ExitClickListener(this));
		builder.setCancelable(false);
		builder.create().show();
	}

	void installApk(File file) {
		// A failed download (null) installs nothing.
		if (file == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	// message 25: the ad; its close lets GameCanvas end the process
	void showAd(int id) {
		// The returned dialog is kept so closeDmView can dismiss it. Only ok sets dataReset and
		// abort; cancel leaves both unchanged.
		adDialog = DMSDK.showAd(this, new ChooseListener() {
			@Override
			public void ok() {
				dataReset = true;
				abort = true;
			}

			@Override
			public void cancel() {
			}
		});
	}

	void closeDmView(int id) {
		// Does nothing if no ad has been shown.
		if (adDialog != null) {
			adDialog.dismiss();
		}
	}
}
