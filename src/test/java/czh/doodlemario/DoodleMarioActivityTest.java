/*
 * Robolectric tests drive DoodleMarioActivity through its lifecycle with an ActivityController and
 * check its GL view setup, back handling and interstitial ad flow. Ad state lives in static fields
 * such as sAdLoaded and sInterstitial, so it outlives each activity instance. fresh resets
 * sAdLoaded before every test, and the tests read or call into these fields by reflection. Dialogs
 * and toasts posted to the main looper appear only after idle drains it.
 */
package czh.doodlemario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

// The native stand-in keeps its ad click for the whole run: rescue sorts after adRequestOnResume.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoodleMarioActivityTest {
	private ActivityController<DoodleMarioActivity> controller;
	private DoodleMarioActivity activity;

	@Before
	public void fresh() {
		// Without this reset, an ad loaded in an earlier test would make the readiness checks
		// start out true.
		setStaticField(DoodleMarioActivity.class, "sAdLoaded", false);
		controller = Robolectric.buildActivity(DoodleMarioActivity.class).create().start();
		activity = controller.get();
	}

	private void idle() {
		// Runs the queued main-thread tasks so that dialogs and toasts from the static calls exist
		// before the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() {
		controller.resume();
		Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		// The view's config chooser must request an 8-bit stencil buffer; the field is read by
		// reflection.
		assertEquals(8, (int) getField(getField(view, "mEGLConfigChooser"), "mStencilSize"));
	}

	@Test
	public void adRequestOnResume() {
		assertFalse(DoodleMarioActivity.isInterstitialAdReady());
		controller.resume();
		assertTrue(DoodleMarioActivity.isInterstitialAdReady());
		// Recreating builds a new activity but keeps the static flag, so the flag is cleared by
		// hand to act as an unloaded ad.
		controller.recreate();
		setStaticField(DoodleMarioActivity.class, "sAdLoaded", false);
		controller.pause().resume();
		assertFalse(DoodleMarioActivity.isInterstitialAdReady());
		((DoodleMarioActivity.MyAdListener) getField(getStaticField(DoodleMarioActivity.class, "sInterstitial"), "mListener"))
				.onAdFailedToLoad(3);
		// After the failure callback, the next resume requests again and readiness returns to
		// true.
		controller.pause().resume();
		assertTrue(DoodleMarioActivity.isInterstitialAdReady());
	}

	@Test
	public void back() {
		activity.onBackPressed();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rescueByAdClick() {
		activity.new MyAdListener().onAdLeftApplication();
		assertTrue(activity.hasInterstitialAdClick());
		controller.resume();
		// Once an ad click is recorded, resuming leaves the ad not ready.
		assertFalse(DoodleMarioActivity.isInterstitialAdReady());
	}

	@Test
	public void showAdClickDialog() {
		activity.new MyAdListener().onAdLoaded();
		// Each pass opens the dialog and presses one button. The positive button is labelled
		// cancel and the negative confirm. The toast check at the top of each pass means only the
		// confirm press shows a toast.
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			assertNull(ShadowToast.getLatestToast());
			DoodleMarioActivity.showAdClickDialog();
			idle();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.ad_tips), shadowOf(dialog).getMessage());
			assertEquals(activity.getString(button == AlertDialog.BUTTON_POSITIVE ? R.string.cancel : R.string.confirm),
					dialog.getButton(button).getText());
			dialog.getButton(button).performClick();
			idle();
		}
		assertEquals(activity.getString(R.string.ad_click_tips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showInterstitialAd() {
		// With no ad loaded, showing returns false and posts no toast.
		assertFalse(DoodleMarioActivity.showInterstitialAd());
		idle();
		assertNull(ShadowToast.getLatestToast());
		activity.new MyAdListener().onAdLoaded();
		assertTrue(DoodleMarioActivity.showInterstitialAd());
		idle();
		assertEquals(activity.getString(R.string.ad_click_tips), ShadowToast.getTextOfLatestToast());
		// The click tip toast sits at the bottom, and the ad still counts as ready after it is
		// shown.
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
		assertTrue(DoodleMarioActivity.isInterstitialAdReady());
	}
}
