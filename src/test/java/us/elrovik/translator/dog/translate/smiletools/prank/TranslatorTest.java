/*
 * Drives both screens under Robolectric and checks the results through shadows: the word count
 * handed on, sound timing, the rate and help dialogs, the store, share and more links, and the
 * order in which ad networks are tried. Each test opens a fresh TranslatedActivity whose clips all
 * report one second, then advances the paused main looper so completion and dialog callbacks run.
 * Ads are counted from the log lines that the ad SDK classes write when they show one.
 */
package us.elrovik.translator.dog.translate.smiletools.prank;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The store page that the rate flow must open and the share text must carry, built from the
	 * package name.
	 */
	private final String store = "market://details?id=" + app.getPackageName();

	@Before
	public void clipsLastOneSecond() {
		// Every media source reports a 1000 ms duration and no preparing delay, so one second of
		// looper time ends each clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private TranslatedActivity open(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views and
		// listeners exist before a test clicks.
		return Robolectric.buildActivity(TranslatedActivity.class, intent).setup().get();
	}

	private TranslatedActivity open() {
		return open(new Intent(app, TranslatedActivity.class).putExtra("time", 1));
	}

	private static void idle(long millis) {
		// The main looper is paused here, so posted work and media completion callbacks run only
		// when this moves its clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs whatever the click posted before the test checks ads or intents.
		idle(0);
	}

	private static int background(TranslatedActivity activity) {
		// The resource id the background was inflated from tells the play and pause icons apart.
		return shadowOf(activity.play.getBackground()).getCreatedFromResId();
	}

	private static Intent started(Activity activity) {
		// Each call removes the intent it returns, so a later call reads the next started
		// activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	// The first word of each line that an ad stand-in logged: AdMob, Unity or Appnext
	private static List<String> adsShown() {
		List<String> shown = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains("stand-in")) {
				shown.add(item.msg.split(" ")[0]);
			}
		}
		return shown;
	}

	private static void adMobHasNoAd(TranslatedActivity activity) {
		// A fresh InterstitialAd is never loaded, so the activity finds AdMob not ready and tries
		// the next network; the private field is written by name.
		ReflectionHelpers.setField(activity, "mInterstitialAd", new InterstitialAd(activity));
	}

	// A run of one second: the first clip ends after it
	private static void playRun(TranslatedActivity activity) throws InterruptedException {
		activity.play.performClick();
		// Idling alone ends the clip but another starts, as
		// playChainsSoundsUntilTimeThenAsksToRate shows; the sleep lets a real second pass too, so
		// the run ends.
		Thread.sleep(1000);
		idle(1000);
	}

	@Test
	public void translateStartsTranslatedScreenWithWordCount() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
		LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
		EditText text = launcher.findViewById(R.id.text);
		// Leading, trailing and doubled spaces must not count, so this gives 3 words.
		text.setText(" Good  boy, sit ");
		launcher.findViewById(R.id.translate).performClick();
		Intent translated = started(launcher);
		assertEquals(TranslatedActivity.class.getName(), translated.getComponent().getClassName());
		assertEquals(3, translated.getIntExtra("time", -1));
		text.setText(" ");
		launcher.findViewById(R.id.translate).performClick();
		// The first intent was already taken, so this reads the one from the blank-field click.
		assertEquals(0, started(launcher).getIntExtra("time", -1));
	}

	@Test
	public void translatedScreenOpensWithFontAndAtLeastOneSecond() {
		// With no "time" extra, and with 0, the screen still plays for one second; larger values
		// pass through unchanged.
		TranslatedActivity activity = open(new Intent(app, TranslatedActivity.class));
		assertEquals(1, activity.time);
		assertEquals(Typeface.createFromAsset(app.getAssets(), "as.ttf"), activity.info.getTypeface());
		assertEquals(R.drawable.playbutton, background(activity));
		assertEquals(1, open(new Intent(app, TranslatedActivity.class).putExtra("time", 0)).time);
		assertEquals(4, open(new Intent(app, TranslatedActivity.class).putExtra("time", 4)).time);
	}

	@Test
	public void playChainsSoundsUntilTimeThenAsksToRate() throws InterruptedException {
		TranslatedActivity activity = open();
		activity.play.performClick();
		MediaPlayer first = activity.mPlayer;
		assertTrue(first.isPlaying());
		assertEquals(R.drawable.pausebutton, background(activity));
		// After one second of looper time the first player is released and a new one is already
		// playing, because no real time has passed yet.
		idle(1000);
		assertNotSame(first, activity.mPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(activity.mPlayer.isPlaying());
		// Once a real second has also passed, the run stops, the icon returns to play and the rate
		// prompt appears with no ad.
		Thread.sleep(1000);
		idle(1000);
		assertFalse(activity.mPlayer.isPlaying());
		assertEquals(R.drawable.playbutton, background(activity));
		assertEquals("Please help", shadowOf(dialog()).getTitle());
		assertEquals(List.of(), adsShown());
	}

	@Test
	public void stopEndsPlayback() {
		TranslatedActivity activity = open();
		activity.play.performClick();
		MediaPlayer player = activity.mPlayer;
		// A second click stops the player without releasing it; two seconds of idling then start
		// no clip and raise no dialog.
		activity.play.performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		assertEquals(R.drawable.playbutton, background(activity));
		idle(2000);
		assertSame(player, activity.mPlayer);
		assertNull(dialog());
	}

	@Test
	public void leavingStopsTheSound() {
		ActivityController<TranslatedActivity> controller =
				Robolectric.buildActivity(TranslatedActivity.class).setup();
		controller.get().play.performClick();
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().mPlayer).getState());
	}

	@Test
	public void rateOkOpensStoreOnceThenRunsEndInAds() throws InterruptedException {
		TranslatedActivity activity = open();
		playRun(activity);
		press(BUTTON_POSITIVE);
		Intent rate = started(activity);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse(store), rate.getData());
		assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean(TranslatedActivity.RATED, false));
		AlertDialog prompt = dialog();
		// Once rated, the next screen's finished run shows no new prompt and shows one AdMob ad
		// instead.
		playRun(open());
		assertSame(prompt, dialog());
		assertEquals(List.of("AdMob"), adsShown());
	}

	@Test
	public void rateNoOrNoStoreShowsAdAndFinishingScreenIsNotAsked() {
		TranslatedActivity activity = open();
		activity.askAboutRate();
		press(BUTTON_NEGATIVE);
		assertEquals(List.of("AdMob"), adsShown());
		// With activity checking on, starting an intent that no activity matches fails, so the
		// store cannot open.
		shadowOf(app).checkActivities(true);
		activity.askAboutRate();
		press(BUTTON_POSITIVE);
		// An unreachable store still sets the rated flag and falls back to an ad.
		assertEquals(List.of("AdMob", "AdMob"), adsShown());
		assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean(TranslatedActivity.RATED, false));
		AlertDialog last = dialog();
		activity.finish();
		activity.askAboutRate();
		assertSame(last, dialog());
	}

	@Test
	public void helpShowsDialogWhoseOkShowsAd() {
		TranslatedActivity activity = open();
		activity.help.performClick();
		assertEquals("HELP", shadowOf(dialog()).getTitle());
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("This is dog translator simulator."));
		press(BUTTON_POSITIVE);
		assertEquals(List.of("AdMob"), adsShown());
		AlertDialog fromButton = dialog();
		activity.showHelp();
		// Calling showHelp directly builds a new dialog rather than reusing the earlier one.
		assertNotSame(fromButton, dialog());
		assertEquals("HELP", shadowOf(dialog()).getTitle());
	}

	@Test
	public void againStartsLaunchScreenAndCloses() {
		TranslatedActivity activity = open();
		activity.again.performClick();
		assertEquals(LaunchActivity.class.getName(), started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOffersStoreLinkElseShowsAd() {
		TranslatedActivity activity = open();
		activity.share.performClick();
		Intent chooser = started(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));
		// With no app able to take the chooser, sharing falls back to an ad.
		shadowOf(app).checkActivities(true);
		activity.share.performClick();
		assertEquals(List.of("AdMob"), adsShown());
	}

	@Test
	public void moreSearchesPublisherElseShowsAd() {
		TranslatedActivity activity = open();
		activity.more.performClick();
		Intent more = started(activity);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse("market://search?q=pub:" + LaunchActivity.PUB), more.getData());
		shadowOf(app).checkActivities(true);
		activity.more.performClick();
		assertEquals(List.of("AdMob"), adsShown());
	}

	@Test
	public void adsFallBackFromAdMobToUnityToAppnextAndReload() {
		TranslatedActivity activity = open();
		// Help's OK shows one ad per pass; AdMob serves the first two, so it is reloaded after
		// each close.
		for (int shown = 0; shown < 5; shown++) {
			if (shown == 2) {
				// From here AdMob has nothing, Unity's single ready ad is used once, and Appnext,
				// reloaded after closing, serves the last two.
				adMobHasNoAd(activity);
			}
			activity.showHelp();
			press(BUTTON_POSITIVE);
		}
		assertEquals(List.of("AdMob", "AdMob", "Unity", "Appnext", "Appnext"), adsShown());
	}

	@Test
	public void backShowsReadyAdAndClosesElseGoesBack() {
		TranslatedActivity withAdMob = open();
		withAdMob.onBackPressed();
		assertEquals(List.of("AdMob"), adsShown());
		assertTrue(withAdMob.isFinishing());

		TranslatedActivity withUnity = open();
		adMobHasNoAd(withUnity);
		withUnity.onBackPressed();
		assertEquals(List.of("AdMob", "Unity"), adsShown());
		assertTrue(withUnity.isFinishing());

		TranslatedActivity withNone = open();
		adMobHasNoAd(withNone);
		// Help's OK uses this screen's Unity ad, so back finds neither AdMob nor Unity ready,
		// shows nothing, does not try Appnext and still finishes.
		withNone.showHelp();
		press(BUTTON_POSITIVE);
		withNone.onBackPressed();
		assertEquals(List.of("AdMob", "Unity", "Unity"), adsShown());
		assertTrue(withNone.isFinishing());
	}
}
