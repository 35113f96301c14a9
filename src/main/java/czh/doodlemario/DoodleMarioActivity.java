/*
 * Hosts a Cocos2d-x game backed by the native library "game" and runs an interstitial ad for it.
 * onCreate stores the activity, a Handler and the app context in static fields, so static methods
 * can post UI work through them. onResume requests an ad unless one was already requested or
 * native code reports an ad click. The listener tracks the loaded state, reloads when an ad opens,
 * and tells native code when the user leaves through the ad.
 */
package czh.doodlemario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DoodleMarioActivity extends Cocos2dxActivity {
	private static Handler sHandler;
	private static InterstitialAd sInterstitial;
	private boolean mGetAds;

	static DoodleMarioActivity sInstance;
	private static Context sAppContext;
	private static boolean sAdLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sHandler = new Handler();
		sInstance = this;
		sAppContext = getApplicationContext();

		// The static interstitial is created once and survives activity re-creation. The listener
		// is reattached every time so that it updates mGetAds on the current instance.
		if (sInterstitial == null) {
			sInterstitial = new InterstitialAd(this);
			sInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		}
		sInterstitial.setAdListener(new MyAdListener());
	}

	/**
	 * use native library
	 */
	static {
		System.loadLibrary("game");
	}

	public native boolean hasInterstitialAdClick();
	public native void rescueByInterstitialAdClick();
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// DoodleMario should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// mGetAds stops repeated resumes from requesting again. Only a load failure clears it, so
		// the next resume retries.
		if (!mGetAds && !hasInterstitialAdClick()) {
			System.out.println("request admob ads !");
		    AdRequest adRequest = new AdRequest.Builder().build();
		    sInterstitial.loadAd(adRequest);
		    mGetAds = true;
		}
	}

	public class MyAdListener extends AdListener {

		@Override
		public void onAdLoaded() {
			System.out.println("receive admob ad !");
			sAdLoaded = true;
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			System.out.println("failed to receive admob ad: " + errorCode);
			mGetAds = false;
		}

		@Override
		public void onAdOpened() {
			System.out.println("open admob ad !");
			// Clearing the flag makes showInterstitialAd return false until the reload started
			// here finishes.
			sAdLoaded = false;
			// reload ads at once
		    AdRequest adRequest = new AdRequest.Builder().build();
		    sInterstitial.loadAd(adRequest);
		}

		@Override
		public void onAdClosed() {
			System.out.println("close admob ad !");
		}

		@Override
		public void onAdLeftApplication() {
			System.out.println("leave application from admob ad !");
			rescueByInterstitialAdClick();
		}
	}

	public static boolean isInterstitialAdReady() {
		// The result is true only if an ad has loaded and the current time is after a fixed date.
		// Calendar.getInstance keeps the current time of day, so the cutoff falls at that time on
		// that date.
		boolean ready = sAdLoaded;
		// border of ad, it will show only the future date.
		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.set(2014, Calendar.MARCH, 27);
		Date date = calendar.getTime();
		ready = ready && now.after(date);
		return ready;
	}
	
	public static void showAdClickDialog() {
		// Posting through sHandler runs the dialog on the thread that created the handler in
		// onCreate, so callers on other threads can use this method.
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(sInstance);
				builder.setMessage(R.string.ad_tips);
				// The positive button carries the cancel text and does nothing. The negative
				// button carries the confirm text and shows the ad.
				builder.setPositiveButton(R.string.cancel, null);
				builder.setNegativeButton(R.string.confirm, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showInterstitialAd();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	public static boolean showInterstitialAd() {
		System.out.println("show interstitial ad now !");
		boolean result = false;
		// check the ad is ready to show
		if (sAdLoaded) {
			sHandler.post(new Runnable() {

				@Override
				public void run() {
					sInterstitial.show();
					Toast toast = Toast.makeText(sAppContext, R.string.ad_click_tips, Toast.LENGTH_LONG);
					// Places the toast 60 pixels above the bottom edge.
					toast.setGravity(Gravity.BOTTOM, 0, 60);
					toast.show();
				}
			});
			// True means the show was queued; the ad appears later on the handler's thread.
			result = true;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// move task to back instead of finishing
		moveTaskToBack(true);
	}
}
