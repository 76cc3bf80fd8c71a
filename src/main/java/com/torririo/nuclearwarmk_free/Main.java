/*
 * Runs the game as a full-screen web page with a native tab bar. onCreate sizes the layout from
 * the display, gathers device identifiers and network state, then webViewContent logs in by
 * loading an encrypted device string from a randomly numbered game host, and bottomContent adds
 * six tab buttons and two badge overlays. Pages call back through JavaScriptInterface, which
 * stores badge counts, vibrates, copies text, opens outside apps and starts purchases; stored
 * badge counts appear on the next tab click. Purchase results arrive on mTransactionHandler, which
 * builds and encrypts a receipt from the tid and amount saved by the purchase call and loads it
 * into the same WebView. onDestroy tears everything down, stores the exit time and schedules
 * MyAlarmService for 72 hours later.
 */
package com.torririo.nuclearwarmk_free;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Single activity hosting the WebView; it also listens for the end of the intro music so that
 * player can be released.
 */
public class Main extends Activity implements MediaPlayer.OnCompletionListener {
	private SharedPreferences _pref;
	private boolean isSound;
	private boolean isVib;
	/**
	 * True until shouldOverrideUrlLoading lets the first game-host navigation through; it is never
	 * set back to true.
	 */
	private boolean isFirstLoad = true;
	/**
	 * isNoti and noti_data hold a pending update for the first badge, set by showData("noti.php");
	 * notiVisible clears the flag, so the badge and vibration fire once per update.
	 */
	private boolean isNoti = false;
	private String noti_data;
	/**
	 * Same pair for the second badge, fed by "noti2.php" and consumed by noti2Visible.
	 */
	private boolean isNoti2 = false;
	private String noti_data2;
	private boolean isShowSoundPlay = false;
	private int showSoundPlayMp3URL = 0;
	private int WIDTH;
	private int HEIGHT;
	/**
	 * Screen class chosen in onCreate: 0 default, 1 for exactly 600x1024, 2 for at least 700x1200.
	 * It selects the image set (plain, x2 or _lte) for every native view.
	 */
	private int type = 0;
	/**
	 * Height of the tab bar in pixels; the WebView gets HEIGHT minus this.
	 */
	private int bottomBoxSize = 70;
	/**
	 * Edge length of each badge image and its label.
	 */
	private int notiBoxSize = 42;

	private boolean isMobile;
	private boolean isWiFi;
	private boolean isWibro;

	private AbsoluteLayout layout;
	private ImageView backgroundImg;
	private ImageView bottomBackground;
	private ImageButton bottomHome;
	private ImageButton bottomScience;
	private ImageButton bottomBattle;
	private ImageButton bottomUnit;
	private ImageButton bottomBuilding;
	private ImageButton bottomAliance;
	private ImageView notiImage;
	private TextView notiLabel;
	private ImageView notiImage2;
	private TextView notiLabel2;
	private ImageView progressImg;
	private AnimationDrawable mframeAnimation;
	private WebView webView;
	private Handler handler;

	private SoundPool soundPool;
	private MediaPlayer mp;
	private int sound_war_modern;
	private int sound_war_industrial;
	private int sound_war_ancient;
	private int sound_war_middle;
	private int sound_war_modern2;
	private int sound_mission_attack;
	private int sound_mission_research;
	private int sound_restore;
	private int sound_restore_backup;

	/**
	 * Recreated before each encryption in webViewContent and in the transaction handler.
	 */
	private MCrypt mcrypt;

	// Clipboard
	private ClipboardManager clipboard = null;

	// Device Info
	TelephonyManager telManager;
	/**
	 * Telephony device ID; combined with phoneNum for the login string and for tid.
	 */
	String device_id;
	/**
	 * Wi-Fi MAC with the colons removed, or "" when the MAC is unavailable but a device ID exists.
	 */
	String mac_udid;
	String phoneNum;
	/**
	 * Reduced to "ko" or "en" in webViewContent.
	 */
	private String device_language;

	/**
	 * Value from 1 to 10 that picks which numbered host serverDNS names.
	 */
	private int randomServerDNS;

	/**
	 * Overwritten in onCreate with a randomly numbered host. Every page URL and the domain check
	 * in isGameServerUrl derive from it.
	 */
	private String serverDNS = "jpweb1.game-server.example";

	private PendingIntent pendingIntent;

	// google payment
	private static final String TAG = "BillingService";
	private BillingService mBillingService;
	/**
	 * Set by the payment.php call and read later by mTransactionHandler, so a purchase result uses
	 * the tid of the most recent request.
	 */
	private String tid; // 요청날짜시간[yyyyMMddHHmmss]_단말ID
	/**
	 * Amount string from the last payment.php call; it goes into the receipt.
	 */
	private String sendMojo;
	private Handler mHandler;
	
	/**
	 * Dialog ids handled by onCreateDialog.
	 */
	final int nDlgBasic = 100;
	final int nDlgPayment = 101;
	String AppID = "YOUR_APP_ID";
	/**
	 * Last parsed payment amount. The log in showData runs before the parse, so it prints the
	 * previous value.
	 */
	private int paymentData = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 화면 사이즈 가져오기
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display defulatDisplay = wm.getDefaultDisplay();
		WIDTH = defulatDisplay.getWidth();
		HEIGHT = defulatDisplay.getHeight();

		// Examples: 600x1024 gives type 1 with a 92 px bar and 45 px badges; 720x1280 gives type
		// 2; 480x800 gives type 0 with the defaults. The exact-size test comes first, and 600x1024
		// would fail the range test anyway because 600 < 700.
		if (WIDTH == 600 && HEIGHT == 1024) {
			type = 1;
			bottomBoxSize = 92;
			notiBoxSize = 45;
		} else if (WIDTH >= 700 && HEIGHT >= 1200) {
			type = 2;
			bottomBoxSize = 100;
			notiBoxSize = 56;
		} else {
			type = 0;
			bottomBoxSize = 70;
			notiBoxSize = 42;
		}

		// 단말정보 가져오기
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number may return null or an empty string; both cases are normalised below.
		phoneNum = telManager.getLine1Number();
	    device_id = telManager.getDeviceId();
		WifiManager mng = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = mng.getConnectionInfo();
		mac_udid = info.getMacAddress();
		
		// If neither identifier is available, only a warning dialog is shown, and its OK button
		// finishes the activity. None of the views, sound or preferences below are created on this
		// path, which is why onResume, onPause and onDestroy check their fields for null.
		if (device_id == null && mac_udid == null) {
			AlertDialog.Builder alertDialog;
			alertDialog = new AlertDialog.Builder(Main.this);
			alertDialog.setPositiveButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			alertDialog.setTitle(R.string.dialog_warning);
			alertDialog.setMessage(R.string.dialog_3g_message);
			alertDialog.show();
		} else {
			if (mac_udid == null) {
				mac_udid = "";
			} else {
				// For example, "12:34:56:78:9A:BC" becomes "123456789ABC".
				mac_udid = mac_udid.replace(":", "");
			}
			if (phoneNum != null && !phoneNum.equals("")) {
				// Keeps digits only, so "+1 555-0100" becomes "15550100". A missing or empty
				// number becomes "0".
				phoneNum = phoneNum.replaceAll("\\D", "");
			} else {
				phoneNum = "0";
			}

			BitmapDrawable frame1 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_01);
			BitmapDrawable frame2 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_02);
			BitmapDrawable frame3 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_03);
			BitmapDrawable frame4 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_04);
			BitmapDrawable frame5 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_05);
			BitmapDrawable frame6 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_06);
			BitmapDrawable frame7 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_07);
			BitmapDrawable frame8 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_08);
			BitmapDrawable frame9 = (BitmapDrawable) getResources().getDrawable(
					R.drawable.of_native_loader_progress_09);
			BitmapDrawable frame10 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.of_native_loader_progress_10);
			BitmapDrawable frame11 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.of_native_loader_progress_11);
			BitmapDrawable frame12 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.of_native_loader_progress_12);
			int reasonalbeDuration = 70; // 표시시간

			// Each of the 12 frames shows for 70 ms, so one loop takes 840 ms. setOneShot(false)
			// repeats the loop until onPageFinished stops it.
			mframeAnimation = new AnimationDrawable();
			mframeAnimation.setOneShot(false);
			mframeAnimation.addFrame(frame1, reasonalbeDuration);
			mframeAnimation.addFrame(frame2, reasonalbeDuration);
			mframeAnimation.addFrame(frame3, reasonalbeDuration);
			mframeAnimation.addFrame(frame4, reasonalbeDuration);
			mframeAnimation.addFrame(frame5, reasonalbeDuration);
			mframeAnimation.addFrame(frame6, reasonalbeDuration);
			mframeAnimation.addFrame(frame7, reasonalbeDuration);
			mframeAnimation.addFrame(frame8, reasonalbeDuration);
			mframeAnimation.addFrame(frame9, reasonalbeDuration);
			mframeAnimation.addFrame(frame10, reasonalbeDuration);
			mframeAnimation.addFrame(frame11, reasonalbeDuration);
			mframeAnimation.addFrame(frame12, reasonalbeDuration);

			// Creates the SoundPool before any page can call showSoundPlay.
			initSound();
			int bgmIntro = R.raw.intro;
			// nextInt(200)+1 yields 1..200; modulo 2 plus 1 yields 1 or 2. For example, 37 gives 2
			// and selects intro2, so each track is picked about half the time.
			int randomBgmNumber = new Random().nextInt(200) + 1;
			randomBgmNumber = (randomBgmNumber % 2) + 1;
			if (randomBgmNumber == 1) {
				bgmIntro = R.raw.intro;
			} else {
				bgmIntro = R.raw.intro2;
			}

			randomServerDNS = new Random().nextInt(200) + 1;
			// Same scheme yields 1..10. For example, 137 gives 7+1 = 8, so serverDNS names host
			// number 8. The host is chosen once per launch and used for all later loads.
			randomServerDNS = (randomServerDNS % 10) + 1;
			serverDNS = "jpweb" + randomServerDNS + ".game-server.example";

			// create returns null if the resource cannot be prepared; the music then stays off and
			// onResume and onPause skip it. Playback starts in onResume, not here.
			mp = MediaPlayer.create(this, bgmIntro);
			if (mp != null) {
				mp.setOnCompletionListener(this);
			}

			layout = new AbsoluteLayout(this);
			setContentView(layout);

			// google payment
			startService(new Intent(this, BillingService.class));
			// mTransactionHandler is a field initialised when the activity is constructed, so it
			// already exists here. BillingHelper delivers purchase results to it.
			BillingHelper.setCompletedHandler(mTransactionHandler);

			// Clipboard
			clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Empties the clipboard at launch; copy.php fills it later.
			clipboard.setText("");

			// 설정 가져오기
			_pref = this.getSharedPreferences("NuclearWar",	MODE_PRIVATE);
			// Both default to true when never saved. Loads of setting.php update and persist them.
			isSound = _pref.getBoolean("isSound", true);
			isVib = _pref.getBoolean("isVib", true);

			// 인터넷 접속 및 타입 Check
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo minfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo winfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// For mobile and Wi-Fi, a connection still in progress counts as online; WiMAX must be
			// fully connected. isWibro stays false when the device has no WiMAX network type.
			isMobile = minfo != null && minfo.isConnectedOrConnecting();
			isWiFi = winfo != null && winfo.isConnectedOrConnecting();

			NetworkInfo linfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

			if (linfo != null) {
				isWibro = linfo.isConnected();
			}

			// Without any network, the WebView and tab bar are never built and only the warning
			// dialog appears. The intro background and spinner below are still added.
			if (isMobile || isWiFi || isWibro) {
				webViewContent();
				bottomContent();
			} else {
				AlertDialog.Builder alertDialog;
				alertDialog = new AlertDialog.Builder(Main.this);
				alertDialog.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				alertDialog.setTitle(R.string.dialog_warning);
				alertDialog.setMessage(R.string.dialog_3g_message);
				alertDialog.show();
			}

			// Added after the WebView and the tab bar, so it draws on top of both as a full-screen
			// splash until onPageFinished hides it.
			backgroundImg = new ImageView(this);
			layout.addView(backgroundImg, new AbsoluteLayout.LayoutParams(WIDTH, HEIGHT, 0, 0));
			if (type == 0) {
				backgroundImg.setBackgroundResource(R.drawable.intro);
			} else if (type == 1) {
				backgroundImg.setBackgroundResource(R.drawable.introx2);
			} else if (type == 2) {
				backgroundImg.setBackgroundResource(R.drawable.intro_lte);
			}

			progressImg = new ImageView(this);
			progressImg.setVisibility(View.INVISIBLE);
			// Centred 72x72 spinner; on 480x800 it sits at x=204, y=364. It stays hidden until a
			// page starts loading.
			layout.addView(progressImg, new AbsoluteLayout.LayoutParams(72, 72, (WIDTH - 72) / 2,
							(HEIGHT - 72) / 2));
			progressImg.setBackgroundDrawable(mframeAnimation);
		}
	}

	private void webViewContent() {
		webView = new WebView(this);
		// Fills the screen above the tab bar; for example, 480x800 with a 70 px bar gives a
		// 480x730 view.
		layout.addView(webView, new AbsoluteLayout.LayoutParams(WIDTH, HEIGHT - bottomBoxSize, 0, 0));

		// Only screens of at least 768x1280, a subset of type 2, get the CLOSE default zoom.
		if (WIDTH >= 768 && HEIGHT >= 1280) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}

		webView.setBackgroundColor(Color.rgb(28, 29, 35));
		webView.setBackgroundResource(R.drawable.main_bg);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// With caching off, every tab click refetches its page. JavaScript is on so pages can call
		// the "Android" bridge. Text without a declared charset is decoded as EUC-KR.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("Euc-kr");

		String device_model = Build.DEVICE;
		String device_systemName = "Android OS";
		String device_systemVersion = Build.VERSION.RELEASE;
		// getDisplayLanguage names the language in the default locale, so a Korean-locale device
		// yields "한국어" and maps to "ko". Every other language is sent as "en".
		device_language = Locale.getDefault().getDisplayLanguage();
		if (device_language.equals("한국어")) {
			device_language = "ko";
		} else {
			device_language = "en";
		}
		// Stays "" if the package lookup fails.
		String manifest_versionName = "";
		try {
			manifest_versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// The timestamp is formatted in GMT+9 whatever the device's own time zone is.
		Date today = new Date(System.currentTimeMillis());
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timezone = TimeZone.getTimeZone("GMT+9");
		date.setTimeZone(timezone);
		
		String tempDevice_id;
		
		if(phoneNum != "0"){
			tempDevice_id= device_id + "_" + phoneNum;		
		}else{
			tempDevice_id=device_id;
		}

		// Ten fields joined by "::" in a fixed order: device ID (with phone suffix), model, OS
		// name, OS version, GMT+9 time, language, a fixed package tag, app version, "market" and
		// the MAC.
		String receiptSource = tempDevice_id 
				+ "::" + device_model
				+ "::" + device_systemName + "::" + device_systemVersion + "::"
				+ date.format(today) + "::" + device_language + "::" + "com.obvono.nwar_and"
				+ "::" + manifest_versionName + "::" + "market" + "::" + mac_udid;
		String emcrypt = "";
		mcrypt = new MCrypt();
		try {
			// The output of MCrypt.encrypt is hex-encoded so it can sit in a URL query. If
			// encryption throws, emcrypt stays "" and the login URL carries an empty device value.
			emcrypt = MCrypt.bytesToHex(mcrypt.encrypt(receiptSource));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Pages reach JavaScriptInterface through the global "Android" object.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
		webView.loadUrl("https://" + serverDNS + "/nwar_and/login.php?device=" + emcrypt);

		// The client is installed just after loadUrl. Its callbacks run on the main thread after
		// onCreate returns, by which time bottomContent has created the badge views they touch.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links outside the game host's domain are handed to another app through
				// ACTION_VIEW. Returning true keeps the WebView from loading them, and a missing
				// handler is only logged.
				if (!isGameServerUrl(url)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				// The first in-domain navigation returns false, so the WebView loads it itself.
				// Every later one is loaded through view.loadUrl and returns true.
				boolean isOverlay = false;
				if (isFirstLoad) {
					isFirstLoad = false;
				} else {
					isOverlay = true;
					view.loadUrl(url);
				}
				return isOverlay;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Arriving on home.php clears the first badge and arriving on friend.php clears
				// the second. Their data is reset to "0", so the badge helpers stay silent until
				// showData reports again. The empty branches only end the chain.
				if (url.contains("home.php")) {
					isNoti = false;
					noti_data = "0";
					notiImage.setVisibility(View.INVISIBLE);
					notiLabel.setVisibility(View.INVISIBLE);
				} else if (url.contains("mission.php")) {
				} else if (url.contains("battle.php")) {
				} else if (url.contains("unit.php")) {
				} else if (url.contains("building.php")) {
				} else if (url.contains("friend.php")) {
					isNoti2 = false;
					noti_data2 = "0";
					notiImage2.setVisibility(View.INVISIBLE);
					notiLabel2.setVisibility(View.INVISIBLE);
				} else if (url.contains("setting.php")) {
					// Reads two integers from the URL. For example,
					// "setting.php?setting_id=1&setting_value=0" gives id 1 and value 0, which
					// turns vibration off. Id 0 controls sound, and any nonzero value means on.
					// Other ids change nothing but still rewrite both preferences. A non-numeric
					// value makes parseInt throw.
					if (url.contains("setting_id=") && url.contains("&setting_value=")) {
						int setting_id = Integer.parseInt(url.substring(url.indexOf("setting_id=") + "setting_id=".length(), url.indexOf("&setting_value")));
						int setting_value = Integer.parseInt(url.substring(url.indexOf("setting_value=") + "setting_value=".length()));
						if (setting_id == 0) {
							if (setting_value == 0) {
								isSound = false;
							} else {
								isSound = true;
							}
						} else if (setting_id == 1) {
							if (setting_value == 0) {
								isVib = false;
							} else {
								isVib = true;
							}
						}
						SharedPreferences.Editor editor = _pref.edit();
						editor.putBoolean("isSound", isSound);
						editor.putBoolean("isVib", isVib);
						editor.commit();
					}
				} else if (url.contains("sound.php")) {
				}

				// Every page start shows and runs the spinner; onPageFinished hides and stops it.
				mframeAnimation.start();
				progressImg.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				// Picks a background image per page and falls back to main_bg; friend.php and
				// setting.php use the fallback.
				if (url.contains("home.php")) {
					webView.setBackgroundResource(R.drawable.main_bg);
				} else if (url.contains("mission.php")) {
					webView.setBackgroundResource(R.drawable.mission_bg);
				} else if (url.contains("battle.php")) {
					webView.setBackgroundResource(R.drawable.battle_bg);
				} else if (url.contains("unit.php")) {
					webView.setBackgroundResource(R.drawable.units_bg);
				} else if (url.contains("building.php")) {
					webView.setBackgroundResource(R.drawable.buildings_bg);
				} else if (url.contains("heal.php")) {
					webView.setBackgroundResource(R.drawable.restore_bg);
				} else if (url.contains("myprofile.php")) {
					webView.setBackgroundResource(R.drawable.myprofile_bg);
				} else {
					webView.setBackgroundResource(R.drawable.main_bg);
				}

				// The splash is hidden after the first finished page and is never shown again.
				// Clearing history after each load leaves no page to go back to.
				backgroundImg.setVisibility(View.INVISIBLE);
				webView.clearHistory();
				progressImg.setVisibility(View.INVISIBLE);
				mframeAnimation.stop();
			}

			// Load errors are only logged; the user gets no notice.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e("test1", "onReceivedError");
			}
		});
	}

	/**
	 * Returns true when the URL's host equals serverDNS or ends with its domain part, which starts
	 * at the first dot. For example, with serverDNS "h3.d.e" the suffix is ".d.e", so "h7.d.e"
	 * passes and "d.f" does not. A null URL or a URL without a host returns false.
	 */
	private boolean isGameServerUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		// Lower-cased with a fixed locale so the match ignores case on every device locale.
		host = host.toLowerCase(Locale.US);
		String domain = serverDNS.substring(serverDNS.indexOf('.')).toLowerCase(Locale.US);
		return host.equals(serverDNS.toLowerCase(Locale.US)) || host.endsWith(domain);
	}

	/**
	 * Shows the first badge with data as its text and vibrates for 500 ms if vibration is on. This
	 * happens only when showData has flagged a new update whose value is not "0". isNoti is tested
	 * first, so noti_data is read only after showData has set it.
	 */
	private void notiVisible(String data) {
		if (isNoti == true && noti_data.equals("0") == false) {
			isNoti = false;
			notiImage.setVisibility(View.VISIBLE);
			notiLabel.setText(data);
			notiLabel.setVisibility(View.VISIBLE);
			if (isVib) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
		}
	}

	/**
	 * Second-badge counterpart of notiVisible, driven by isNoti2 and noti_data2.
	 */
	private void noti2Visible(String data) {
		if (isNoti2 == true && noti_data2.equals("0") == false) {
			isNoti2 = false;
			notiImage2.setVisibility(View.VISIBLE);
			notiLabel2.setText(data);
			notiLabel2.setVisibility(View.VISIBLE);
			if (isVib) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
		}
	}

	/**
	 * Builds the tab bar: a strip across the bottom bottomBoxSize pixels and six equal buttons at
	 * x = k*WIDTH/6. For example, 480 px wide gives 80 px buttons at 0, 80, ..., 400, while 500 px
	 * gives 83 px buttons ending at 498, leaving 2 px uncovered. All buttons share ClickListener.
	 */
	private void bottomContent() {
		bottomBackground = new ImageView(this);
		layout.addView(bottomBackground, new AbsoluteLayout.LayoutParams(WIDTH, bottomBoxSize, 0, HEIGHT - bottomBoxSize));
		if (type == 0) {
			bottomBackground.setBackgroundResource(R.drawable.footer_bg);
		} else if (type == 1) {
			bottomBackground.setBackgroundResource(R.drawable.footer_bgx2);
		} else if (type == 2) {
			bottomBackground.setBackgroundResource(R.drawable.footer_bg_lte);
		}

		bottomHome = new ImageButton(this);
		bottomHome.setOnClickListener(ClickListener);
		layout.addView(bottomHome, new AbsoluteLayout.LayoutParams(WIDTH / 6, bottomBoxSize, 0, HEIGHT - bottomBoxSize));
		if (type == 0) {
			bottomHome.setBackgroundResource(R.drawable.m_01_nor);
		} else if (type == 1) {
			bottomHome.setBackgroundResource(R.drawable.m_01_norx2);
		} else if (type == 2) {
			bottomHome.setBackgroundResource(R.drawable.m_01_nor_lte);
		}

		bottomScience = new ImageButton(this);
		bottomScience.setOnClickListener(ClickListener);
		layout.addView(bottomScience, new AbsoluteLayout.LayoutParams(WIDTH / 6, bottomBoxSize, WIDTH / 6, HEIGHT - bottomBoxSize));
		if (type == 0) {
			bottomScience.setBackgroundResource(R.drawable.m_02_nor);
		} else if (type == 1) {
			bottomScience.setBackgroundResource(R.drawable.m_02_norx2);
		} else if (type == 2) {
			bottomScience.setBackgroundResource(R.drawable.m_02_nor_lte);
		}

		bottomBattle = new ImageButton(this);
		bottomBattle.setOnClickListener(ClickListener);
		layout.addView(bottomBattle, new AbsoluteLayout.LayoutParams(WIDTH / 6, bottomBoxSize, (WIDTH / 6) * 2, HEIGHT - bottomBoxSize));
		if (type == 0) {
			bottomBattle.setBackgroundResource(R.drawable.m_03_nor);
		} else if (type == 1) {
			bottomBattle.setBackgroundResource(R.drawable.m_03_norx2);
		} else if (type == 2) {
			bottomBattle.setBackgroundResource(R.drawable.m_03_nor_lte);
		}

		bottomUnit = new ImageButton(this);
		bottomUnit.setOnClickListener(ClickListener);
		layout.addView(bottomUnit, new AbsoluteLayout.LayoutParams(WIDTH / 6, bottomBoxSize, (WIDTH / 6) * 3, HEIGHT - bottomBoxSize));
		if (type == 0) {
			bottomUnit.setBackgroundResource(R.drawable.m_04_nor);
		} else if (type == 1) {
			bottomUnit.setBackgroundResource(R.drawable.m_04_norx2);
		} else if (type == 2) {
			bottomUnit.setBackgroundResource(R.drawable.m_04_nor_lte);
		}

		bottomBuilding = new ImageButton(this);
		bottomBuilding.setOnClickListener(ClickListener);
		layout.addView(bottomBuilding, new AbsoluteLayout.LayoutParams(WIDTH / 6, bottomBoxSize, (WIDTH / 6) * 4, HEIGHT - bottomBoxSize));
		if (type == 0) {
			bottomBuilding.setBackgroundResource(R.drawable.m_05_nor);
		} else if (type == 1) {
			bottomBuilding.setBackgroundResource(R.drawable.m_05_norx2);
		} else if (type == 2) {
			bottomBuilding.setBackgroundResource(R.drawable.m_05_nor_lte);
		}

		bottomAliance = new ImageButton(this);
		bottomAliance.setOnClickListener(ClickListener);
		layout.addView(bottomAliance, new AbsoluteLayout.LayoutParams(WIDTH / 6, bottomBoxSize, (WIDTH / 6) * 5, HEIGHT - bottomBoxSize));
		if (type == 0) {
			bottomAliance.setBackgroundResource(R.drawable.m_06_nor);
		} else if (type == 1) {
			bottomAliance.setBackgroundResource(R.drawable.m_06_norx2);
		} else if (type == 2) {
			bottomAliance.setBackgroundResource(R.drawable.m_06_nor_lte);
		}

		// The first badge sits over the first tab at x = notiBoxSize - (type+1)*2, y = HEIGHT -
		// 2*notiBoxSize. Type 0 on 480x800 gives (40, 716), so it overlaps the top of the tab bar,
		// which starts at 730.
		notiImage = new ImageView(this);
		layout.addView(notiImage, new AbsoluteLayout.LayoutParams(
				notiBoxSize, notiBoxSize, notiBoxSize - ((type + 1) * 2), HEIGHT - (notiBoxSize * 2)));
		if (type == 0) {
			notiImage.setBackgroundResource(R.drawable.notification_badge_01);
		} else if (type == 1) {
			notiImage.setBackgroundResource(R.drawable.notification_badge_01x2);
		} else if (type == 2) {
			notiImage.setBackgroundResource(R.drawable.notification_badge_01_lte);
		}
		notiImage.setVisibility(View.INVISIBLE);

		// The label uses the same box as the badge image and is added after it, so the text draws
		// on top.
		notiLabel = new TextView(this);
		layout.addView(notiLabel, new AbsoluteLayout.LayoutParams(
				notiBoxSize, notiBoxSize, notiBoxSize - ((type + 1) * 2), HEIGHT - (notiBoxSize * 2)));
		notiLabel.setText("1");
		notiLabel.setTextColor(Color.WHITE);
		notiLabel.setGravity(Gravity.CENTER);
		notiLabel.setVisibility(View.INVISIBLE);

		notiImage2 = new ImageView(this);
		// The second badge is flush with the right edge, above the last tab.
		layout.addView(notiImage2, new AbsoluteLayout.LayoutParams(
				notiBoxSize, notiBoxSize, WIDTH - notiBoxSize, HEIGHT - (notiBoxSize * 2)));
		if (type == 0) {
			notiImage2.setBackgroundResource(R.drawable.notification_badge_01);
		} else if (type == 1) {
			notiImage2.setBackgroundResource(R.drawable.notification_badge_01x2);
		} else if (type == 2) {
			notiImage2.setBackgroundResource(R.drawable.notification_badge_01_lte);
		}
		notiImage2.setVisibility(View.INVISIBLE);

		notiLabel2 = new TextView(this);
		layout.addView(notiLabel2, new AbsoluteLayout.LayoutParams(
				notiBoxSize, notiBoxSize, WIDTH - notiBoxSize, HEIGHT - (notiBoxSize * 2)));
		notiLabel2.setText("1");
		notiLabel2.setTextColor(Color.WHITE);
		notiLabel2.setGravity(Gravity.CENTER);
		notiLabel2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each tab loads its page on the current host, resets all tabs to their normal image, lights
	 * the tapped one and then shows any pending badges. The home tab shows only the second badge,
	 * the last tab only the first, and the others both. Views are matched by identity.
	 */
	private View.OnClickListener ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// History is cleared before the tab load, and onPageFinished clears it again
			// afterwards.
			webView.clearHistory();
			if (v == bottomHome) {
				webView.loadUrl("https://" + serverDNS	+ "/nwar_and/home.php");
				bottomButtonAllOff();
				if (type == 0) {
					bottomHome.setBackgroundResource(R.drawable.m_01_on);
				} else if (type == 1) {
					bottomHome.setBackgroundResource(R.drawable.m_01_onx2);
				} else if (type == 2) {
					bottomHome.setBackgroundResource(R.drawable.m_01_on_lte);
				}
				noti2Visible(noti_data2);
			} else if (v == bottomScience) {
				webView.loadUrl("https://" + serverDNS + "/nwar_and/mission.php");
				bottomButtonAllOff();
				if (type == 0) {
					bottomScience.setBackgroundResource(R.drawable.m_02_on);
				} else if (type == 1) {
					bottomScience.setBackgroundResource(R.drawable.m_02_onx2);
				} else if (type == 2) {
					bottomScience.setBackgroundResource(R.drawable.m_02_on_lte);
				}
				notiVisible(noti_data);
				noti2Visible(noti_data2);
			} else if (v == bottomBattle) {
				webView.loadUrl("https://" + serverDNS + "/nwar_and/battle.php");
				bottomButtonAllOff();
				if (type == 0) {
					bottomBattle.setBackgroundResource(R.drawable.m_03_on);
				} else if (type == 1) {
					bottomBattle.setBackgroundResource(R.drawable.m_03_onx2);
				} else if (type == 2) {
					bottomBattle.setBackgroundResource(R.drawable.m_03_on_lte);
				}
				notiVisible(noti_data);
				noti2Visible(noti_data2);
			} else if (v == bottomUnit) {
				webView.loadUrl("https://" + serverDNS	+ "/nwar_and/unit.php");
				bottomButtonAllOff();
				if (type == 0) {
					bottomUnit.setBackgroundResource(R.drawable.m_04_on);
				} else if (type == 1) {
					bottomUnit.setBackgroundResource(R.drawable.m_04_onx2);
				} else if (type == 2) {
					bottomUnit.setBackgroundResource(R.drawable.m_04_on_lte);
				}
				notiVisible(noti_data);
				noti2Visible(noti_data2);
			} else if (v == bottomBuilding) {
				webView.loadUrl("https://" + serverDNS	+ "/nwar_and/building.php");
				bottomButtonAllOff();
				if (type == 0) {
					bottomBuilding.setBackgroundResource(R.drawable.m_05_on);
				} else if (type == 1) {
					bottomBuilding.setBackgroundResource(R.drawable.m_05_onx2);
				} else if (type == 2) {
					bottomBuilding.setBackgroundResource(R.drawable.m_05_on_lte);
				}
				notiVisible(noti_data);
				noti2Visible(noti_data2);
			} else if (v == bottomAliance) {
				webView.loadUrl("https://" + serverDNS	+ "/nwar_and/friend.php");
				bottomButtonAllOff();
				if (type == 0) {
					bottomAliance.setBackgroundResource(R.drawable.m_06_on);
				} else if (type == 1) {
					bottomAliance.setBackgroundResource(R.drawable.m_06_onx2);
				} else if (type == 2) {
					bottomAliance.setBackgroundResource(R.drawable.m_06_on_lte);
				}
				notiVisible(noti_data);
			}
		}
	};

	/**
	 * Resets every tab to its unselected image for the current type; it runs before the tapped tab
	 * gets its selected image.
	 */
	private void bottomButtonAllOff() {
		if (type == 0) {
			bottomHome.setBackgroundResource(R.drawable.m_01_nor);
			bottomScience.setBackgroundResource(R.drawable.m_02_nor);
			bottomBattle.setBackgroundResource(R.drawable.m_03_nor);
			bottomUnit.setBackgroundResource(R.drawable.m_04_nor);
			bottomBuilding.setBackgroundResource(R.drawable.m_05_nor);
			bottomAliance.setBackgroundResource(R.drawable.m_06_nor);
		} else if (type == 1) {
			bottomHome.setBackgroundResource(R.drawable.m_01_norx2);
			bottomScience.setBackgroundResource(R.drawable.m_02_norx2);
			bottomBattle.setBackgroundResource(R.drawable.m_03_norx2);
			bottomUnit.setBackgroundResource(R.drawable.m_04_norx2);
			bottomBuilding.setBackgroundResource(R.drawable.m_05_norx2);
			bottomAliance.setBackgroundResource(R.drawable.m_06_norx2);
		} else if (type == 2) {
			bottomHome.setBackgroundResource(R.drawable.m_01_nor_lte);
			bottomScience.setBackgroundResource(R.drawable.m_02_nor_lte);
			bottomBattle.setBackgroundResource(R.drawable.m_03_nor_lte);
			bottomUnit.setBackgroundResource(R.drawable.m_04_nor_lte);
			bottomBuilding.setBackgroundResource(R.drawable.m_05_nor_lte);
			bottomAliance.setBackgroundResource(R.drawable.m_06_nor_lte);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WebView timers are paused in onPause and resumed here, so page timers run only while the
		// activity is in front.
		if (webView != null) {
			webView.resumeTimers();
		}

		// Restarts the intro from the beginning when sound is on. Once the track finishes,
		// onCompletion releases the player and sets mp to null, so the intro plays through at most
		// once per launch.
		if (mp != null) {
			if (isSound) {
				if (mp.isPlaying() == false) {
					mp.seekTo(0);
					mp.start();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.pauseTimers();
		}

		if (mp != null) {
			if (isSound) {
				if (mp.isPlaying()) {
					mp.pause();
				}
			}
		}
	}

	/**
	 * OK finishes the activity; No only closes the dialog.
	 */
	private void messageQuit() {
		AlertDialog.Builder alertDialog;
		alertDialog = new AlertDialog.Builder(Main.this);
		alertDialog.setPositiveButton(R.string.dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog.setNegativeButton(R.string.dialog_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage(R.string.quit);
		alertDialog.show();
	}

	/**
	 * Back never navigates the WebView; it always asks whether to quit.
	 */
	@Override
	public void onBackPressed() {
		messageQuit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 종료 시간 저장
		long isOnDestoryTime = System.currentTimeMillis();
		// Stores the exit time in epoch milliseconds under the key "isOnDestoryTime" as spelled.
		// _pref is null when onCreate stopped at the missing-identifier dialog.
		if (_pref != null) {
			SharedPreferences.Editor editor = _pref.edit();
			editor.putLong("isOnDestoryTime", isOnDestoryTime);
			editor.commit();
		}

		if (mframeAnimation != null) {
			mframeAnimation.stop();
		}

		// Each view is removed only if it was created, then its field is cleared. When onCreate
		// stopped early, all these fields are null, so layout is never dereferenced.
		if (backgroundImg != null) {
			layout.removeView(backgroundImg);
		}
		backgroundImg = null;

		if (progressImg != null) {
			layout.removeView(progressImg);
		}
		progressImg = null;

		if (bottomBackground != null) {
			layout.removeView(bottomBackground);
		}
		bottomBackground = null;

		if (bottomHome != null) {
			layout.removeView(bottomHome);
		}
		bottomHome = null;

		if (bottomScience != null) {
			layout.removeView(bottomScience);
		}
		bottomScience = null;

		if (bottomBattle != null) {
			layout.removeView(bottomBattle);
		}
		bottomBattle = null;

		if (bottomUnit != null) {
			layout.removeView(bottomUnit);
		}
		bottomUnit = null;

		if (bottomBuilding != null) {
			layout.removeView(bottomBuilding);
		}
		bottomBuilding = null;

		if (bottomAliance != null) {
			layout.removeView(bottomAliance);
		}
		bottomAliance = null;

		if (notiImage != null) {
			layout.removeView(notiImage);
		}
		notiImage = null;

		if (notiLabel != null) {
			layout.removeView(notiLabel);
		}
		notiLabel = null;

		if (notiImage2 != null) {
			layout.removeView(notiImage2);
		}
		notiImage2 = null;

		if (notiLabel2 != null) {
			layout.removeView(notiLabel2);
		}
		notiLabel2 = null;

		// The WebView is taken out of the layout, stopped and cleared before destroy. The field is
		// nulled because a destroyed WebView must not be used again.
		if (webView != null) {
			layout.removeView(webView);
			webView.stopLoading();
			webView.clearView();
			webView.freeMemory();
			webView.clearHistory();
			webView.destroy();
		}
		webView = null;

		// After release, playSound must not be reached with this pool.
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = null;
		// Releases the intro player if it is still held.
		stopMediaSound();

		// Schedules MyAlarmService for 72 hours after exit.
		AlarmServiceOn();

		// 쿠키제거
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
		
		System.gc();
	}

	/**
	 * Uses request code 0 and no flags, so every call resolves to the same PendingIntent and
	 * AlarmManager.set replaces any alarm already set for it. RTC_WAKEUP uses wall-clock time and
	 * wakes the device when the alarm fires.
	 */
	private void AlarmServiceOn() {
		Intent myIntent = new Intent(Main.this, MyAlarmService.class);
		pendingIntent = PendingIntent.getService(Main.this, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 259200); // 259200초 = 72시간
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				pendingIntent);
	}

	// Sound Init
	private void initSound() {
		// One stream at a time on the music stream. Only war_modern is loaded, and its id is what
		// showSoundPlay maps "war_modern.mp3" to. Loading is asynchronous, so a play request right
		// after launch may be silent.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sound_war_modern = soundPool.load(this, R.raw.war_modern, 1);
	}

	// Sound Play
	public void playSound(int sound) {
		// Id 0 means no mapped sound and is skipped; SoundPool.load returns nonzero ids. The sound
		// plays at full volume, without looping, at normal rate.
		if (sound != 0) {
			soundPool.play(sound, 1f, 1f, 0, 0, 1f);
		}
	}

	// Release the background music player
	public void stopMediaSound() {
		// Stops, detaches and releases the player, then nulls the field so onResume, onPause and
		// later calls skip it. Any exception is swallowed.
		try {
			if (mp != null) {
				mp.stop();
				mp.setOnCompletionListener(null);
				mp.release();
				mp = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The parameter shadows the field, but stopMediaSound works on the field and releases the
	 * intro player once the track ends.
	 */
	public void onCompletion(MediaPlayer mp) {
		stopMediaSound();
	}

	// WebView Interface
	public class JavaScriptInterface {
		Context mContext;
		private String PID;
		private String paymentMoney;

		/**
		 * Page JavaScript calls these methods through the "Android" name; they read and write the
		 * activity's fields directly.
		 */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}

		/**
		 * The title argument is not used; the dialog always shows the app name.
		 */
		public void showAlert(String title, String message) {
	
			if(device_language == "en") {
				
			}

			AlertDialog.Builder alertDialog;
			alertDialog = new AlertDialog.Builder(Main.this);
			alertDialog.setPositiveButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.setTitle(R.string.app_name);
			alertDialog.setMessage(message);
			alertDialog.show();
		}

		/**
		 * tag encodes kind and id: thousands digit 1 means unit, 2 means building, and the
		 * remainder is the id. "1005" loads unit.php with disband_id 5, "2012" loads building.php
		 * with 12, and for "3001" OK does nothing. parseInt runs before the dialog appears, so a
		 * non-numeric tag throws at once.
		 */
		public void showConfirm(String title, String message, String tag) {
			final int disband_id = Integer.parseInt(tag);
			
			if (device_language == "en") {
				title = "Sell";
			}

			AlertDialog.Builder alertDialog;
			alertDialog = new AlertDialog.Builder(Main.this);
			alertDialog.setPositiveButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (disband_id / 1000 == 1) {
								webView.loadUrl("https://" + serverDNS + "/nwar_and/unit.php?disband_id="	+ (disband_id % 1000));
							} else if (disband_id / 1000 == 2) {
								webView.loadUrl("https://" + serverDNS + "/nwar_and/building.php?disband_id=" + (disband_id % 1000));
							}
						}
					});
			alertDialog.setNegativeButton(R.string.dialog_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.show();
		}

		/**
		 * Like showConfirm but without a tag; OK loads building.php with a fixed disband_id value.
		 */
		public void showConfirm2(String title, String message) {
			if (device_language == "en") {
				title = "Sell";
			}

			AlertDialog.Builder alertDialog;
			alertDialog = new AlertDialog.Builder(Main.this);
			alertDialog.setPositiveButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							webView.loadUrl("https://" + serverDNS + "/nwar_and/building.php?disband_id=" + "?123");
						}
					});
			alertDialog.setNegativeButton(R.string.dialog_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.show();
		}

		/**
		 * Dispatches on location; an unknown name does nothing.
		 */
		public void showData(String location, String data) {
			// Only stores the value; the badge appears on the next tab click through notiVisible.
			if (location.equals("noti.php")) {
				isNoti = true;
				noti_data = data;
			}

			if (location.equals("noti2.php")) {
				isNoti2 = true;
				noti_data2 = data;
			}

			if (location.equals("vib.php")) {
				if (isVib) {
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(500);
				}
			}

			// Copies data to the clipboard and echoes it in a toast.
			if (location.equals("copy.php")) {
				clipboard.setText(data);
				Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
			}

			// startActivity throws ActivityNotFoundException when no app handles the URI.
			if (location.equals("openURL.php")) {
				Uri uri = Uri.parse(data);
				Intent openURL = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(openURL);
			}

			// Market Purchase Link Open
			if (location.equals("openURL_purchase.php")) {
				// Opens a store detail view selected by MIME type, passing data as the product id
				// extra.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
				intent.putExtra("CONTENT_TYPE", "APPLICATION");
				intent.putExtra("P_TYPE", "c");
				intent.putExtra("P_ID", data);
				startActivity(intent);
			}

			if (location.equals("openURL_mail.php")) {
				Uri uri = Uri.parse(data);
				// ACTION_SENDTO takes data as the recipient URI, such as a mailto: address.
				Intent sendEmail = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(sendEmail);
			}
			
			// data must be a decimal amount, or parseInt throws before anything else happens.
			if (location.equals("payment.php")) {
				Log.e("test1", "paymentData: " + paymentData);
				paymentData = Integer.parseInt(data);
				
				Date today = new Date(System.currentTimeMillis());
				SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");
				TimeZone timezone = TimeZone.getTimeZone("GMT+9");
				date.setTimeZone(timezone);

				String tempDevice_id;

				if (phoneNum != "0") {
					tempDevice_id = device_id + "_" + phoneNum;
				} else {
					tempDevice_id = device_id;
				}

				// tid is 14 digits of GMT+9 time, an underscore, then the device ID with its phone
				// suffix.
				tid = date.format(today) + "_" + tempDevice_id;

				String PID = "";
				sendMojo = data;
				
				// Maps the amount to a product id. Amounts other than 10, 60, 140, 320, 900 and
				// 2000 leave PID empty, but the purchase request is still made when billing is
				// supported.
				if (data.equals("10"))
					PID = "nuclearwar.item.10";
				else if (data.equals("60"))
					PID = "nuclearwar.item.60";
				else if (data.equals("140"))
					PID = "nuclearwar.item.140";
				else if (data.equals("320"))
					PID = "nuclearwar.item.320";
				else if (data.equals("900"))
					PID = "nuclearwar.item.900";
				else if (data.equals("2000"))
					PID = "nuclearwar.item.2000";

				// Google Payment
				if (BillingHelper.isBillingSupported()) {
					// The result arrives later on mTransactionHandler, which reads the tid and
					// sendMojo stored above.
					BillingHelper.requestPurchase(mContext, PID);
				} else {
					Log.i(TAG, "Can't purchase on this device");
				}
			}
		}

		/**
		 * Only "war_modern.mp3" maps to a loaded sound; anything else records 0. The chosen id and
		 * isShowSoundPlay are stored whether or not sound is on.
		 */
		public void showSoundPlay(String mp3) {
			int mp3Url;
			if (mp3.equals("war_modern.mp3")) {
				mp3Url = sound_war_modern;
			} else {
				mp3Url = 0;
			}
			if (mp3Url != 0) {
				if (isSound) {
					playSound(mp3Url);
				}
			}
			isShowSoundPlay = true;
			showSoundPlayMp3URL = mp3Url;
		}
	}

	/**
	 * Reacts to purchase results from BillingHelper by reading BillingHelper.latestPurchase, which
	 * must already hold the finished purchase. On success it sends an encrypted receipt to
	 * mojo.php in the WebView and shows a toast; otherwise it shows a failure dialog.
	 */
	public Handler mTransactionHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i(TAG, "Transaction complete");
			Log.i(TAG, "Transaction status: "+ BillingHelper.latestPurchase.purchaseState);
			Log.i(TAG, "Item purchased is: "+ BillingHelper.latestPurchase.productId);
			Log.i(TAG, "Item purchased is: "+ BillingHelper.latestPurchase.orderId);
			if (BillingHelper.latestPurchase.isPurchased()) {				
				Date today = new Date(System.currentTimeMillis());
				SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
				TimeZone timezone = TimeZone.getTimeZone("GMT+9");
				date.setTimeZone(timezone);
				
				String g_orderid = BillingHelper.latestPurchase.orderId;
				// Eight "::" fields: tid, AppID, GMT+9 date as yyyyMMdd, "market", amount, phone,
				// MAC and order id. tid and sendMojo come from the latest payment.php call.
				String ret = tid + "::" + AppID + "::" + date.format(today) + "::market" + "::" + sendMojo+"::"+phoneNum+"::"+mac_udid+"::"+g_orderid;
			
				String receipt = "";
				mcrypt = new MCrypt();

				try {
					// Encrypted and hex-encoded like the login string; if encryption throws,
					// receipt stays "" and mojo.php is still loaded.
					receipt = MCrypt.bytesToHex(mcrypt.encrypt(ret));		
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				String noti_mesg = "";

				String url = "https://"+serverDNS+"/nwar_and/mojo.php?receipt="+receipt;
				webView.loadUrl(url);

				noti_mesg = "결제 요청 완료";
				Toast.makeText(getApplicationContext(), noti_mesg,Toast.LENGTH_SHORT).show();
			} else {
				// The failure text is shown in the plain dialog built by showDialog below.
				showDialog("RESULT", "아이템 구매 실패");
			}
		}
	};

	/**
	 * Plain dialog whose single OK button only dismisses it.
	 */
	private void showDialog(String title, String result) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(title);
		b.setMessage(result);
		b.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		b.show();
	}

	/**
	 * Builds dialogs for nDlgBasic and nDlgPayment when requested through showDialog(int); any
	 * other id returns null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case nDlgBasic:
			AlertDialog.Builder adb0 = new AlertDialog.Builder(this);
			adb0.setTitle("기본 아이템");
			adb0.setMessage("기본 아이템 ");
			adb0.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dlg = adb0.create();
			break;
		case nDlgPayment:
			AlertDialog.Builder adb1 = new AlertDialog.Builder(this);
			adb1.setTitle("유료 아이템");
			adb1.setMessage("유료 아이템 ");
			adb1.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dlg = adb1.create();
			break;
		}
		return dlg;
	}
}
