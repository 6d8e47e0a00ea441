/*
 * Drives the audio screen in Robolectric: picking rows of the track list, play and pause,
 * five-second jumps, the bottom bar, back, and the ads. Before each test, setUp registers a
 * duration for every raw recording with the shadow media player and pauses frame callbacks.
 * Playback therefore moves only when idle advances the main looper's clock in 100 ms steps. The
 * tests read the screen's views by id and the activity's private player and ad fields by name.
 * They count opened interstitials through a replaced listener.
 */
package com.pelbedex.king.zakirnaik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityTwoTest {

    private ActivityController<ActivityTwo> controller;
    private ActivityTwo activity;
    private String[] titles;
    /**
     * Raised by the listener that countInterstitials installs; it stays 0 in tests that never call
     * it.
     */
    private int adsOpened;

    @Before
    public void setUp() throws Exception {
        // The host's part: the recording of list position p lasts p seconds (o 1 s ... uu 23 s).
        for (Field raw : R.raw.class.getFields()) {
            String name = raw.getName();
            // Seconds come from the name alone: the index of its first letter in the four-letter
            // string, times seven, plus the name's length. For example, a three-letter name
            // starting with the string's second letter gives 1*7+3 = 10 s.
            int seconds = "oipu".indexOf(name.charAt(0)) * 7 + name.length();
            // Each entry is keyed by the resource URI built from the package and the raw id, so
            // the player finds a duration only for tracks opened by that URI form; the second
            // argument, 0, is the preparation delay in ms.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.pelbedex.king.zakirnaik/" + raw.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        }
        // Frames only as the clock moves, so that the spinning disc does not move the clock.
        ShadowChoreographer.setPaused(true);
        // The static field can otherwise keep whatever an earlier test in the same run left in it.
        ActivityTwo.oneTimeOnly = 0;
        // setup() runs create, start, post-create and resume, and makes the window visible, so the
        // list, the bar and the ads exist before each test.
        controller = Robolectric.buildActivity(ActivityTwo.class).setup();
        activity = controller.get();
        titles = activity.getResources().getStringArray(R.array.audiotitle);
    }

    @Test
    public void opensFullscreenWithTitlesAndControlsOff() {
        // Tests the fullscreen bit alone among the window's flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ListView list = (ListView) view(R.id.list);
        // Twenty-four rows, positions 0 to 23.
        assertEquals(24, list.getAdapter().getCount());
        // A null second argument makes CustomList inflate a fresh row, so the last row is checked
        // without scrolling.
        View row = list.getAdapter().getView(23, null, list);
        assertEquals(titles[23], ((TextView) row.findViewById(R.id.txt)).getText().toString());
        // The shadow drawable records the resource it was made from.
        assertEquals(R.drawable.disc, shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        // Index 2 is the third bar item, this screen's.
        assertTrue(StartTest.bar(activity).getMenu().getItem(2).isChecked());
        // The stub banner shows this text only after loadAd, so the banner was requested during
        // setup.
        assertEquals("Ad", text(R.id.adView));
        // With no track picked yet, button3 and button2 both start disabled and the disc is
        // hidden.
        assertFalse(view(R.id.button3).isEnabled());
        assertFalse(view(R.id.button2).isEnabled());
        assertEquals(View.GONE, view(R.id.imageView).getVisibility());
    }

    @Test
    public void eachPickedTrackPlaysWithItsOwnDuration() {
        // performClick runs the listener even on a disabled view, so the activity's own no-track
        // check answers with this toast.
        view(R.id.button3).performClick();
        assertEquals("Select any track before playing", ShadowToast.getTextOfLatestToast());
        pick(0);
        assertEquals(titles[0], text(R.id.textView4));
        // Row 0 shows its title but leaves button3 disabled, so the loop below starts at 1.
        assertFalse(view(R.id.button3).isEnabled());
        for (int position = 1; position <= 23; position++) {
            pick(position);
            assertEquals(titles[position], text(R.id.textView4));
            view(R.id.button3).performClick();
            // Times are minutes and unpadded seconds: track 12 shows 0:12 here and 0:0 elapsed.
            assertEquals("0:" + position, text(R.id.textView3));
            assertEquals("0:0", text(R.id.textView2));
            // The seek bar's max is the duration in milliseconds, 12000 for track 12.
            assertEquals(position * 1000, ((SeekBar) view(R.id.seekBar)).getMax());
            assertTrue(view(R.id.button2).isEnabled());
            assertFalse(view(R.id.button3).isEnabled());
            assertEquals(View.GONE, view(R.id.list).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.imageView).getVisibility());
            // Pausing puts the screen back in its list state before the next pick.
            view(R.id.button2).performClick();
        }
        // The player left from track 23 reaches END once another row is picked, so a new pick
        // releases the previous player.
        MediaPlayer last = player();
        pick(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void eachTrackEndsAtItsOwnLengthAndPlaysAgain() {
        // Track 1 lasts 1000 ms: at 500 the bar reads 500 while the text still shows 0:0, and at
        // 1000 playback has ended.
        pick(1);
        view(R.id.button3).performClick();
        idle(500);
        assertEquals(500, ((SeekBar) view(R.id.seekBar)).getProgress());
        assertEquals("0:0", text(R.id.textView2));
        idle(500);
        assertStopped();

        // Track 3 reads 0:2 at 2000 ms with the disc still shown, and ends at 3000.
        pick(3);
        view(R.id.button3).performClick();
        idle(2000);
        assertEquals("0:2", text(R.id.textView2));
        assertEquals(View.VISIBLE, view(R.id.imageView).getVisibility());
        idle(1000);
        assertStopped();

        idle(100);
        // Playing again without a new pick starts track 3 over: the total reads 0:3 and it runs
        // another full 3000 ms, still playing at 2900.
        view(R.id.button3).performClick();
        assertEquals("0:3", text(R.id.textView3));
        idle(2900);
        assertEquals(View.VISIBLE, view(R.id.imageView).getVisibility());
        idle(100);
        assertStopped();
    }

    @Test
    public void pauseShowsRewardedAdFirstThenInterstitial() {
        countInterstitials();
        pick(2);
        // The first pause shows the rewarded ad loaded at startup, so no interstitial opens, and
        // the screen returns to the list.
        view(R.id.button3).performClick();
        view(R.id.button2).performClick();
        assertEquals(0, adsOpened);
        assertEquals("Pausing sound", ShadowToast.getTextOfLatestToast());
        assertFalse(player().isPlaying());
        assertStopped();

        // Closing the rewarded ad makes the activity load the next one, so a fresh unloaded stub
        // takes its place; its show does nothing, and the next pause opens the interstitial
        // instead.
        ReflectionHelpers.setField(activity, "mAd", new RewardedVideoAd());
        view(R.id.button3).performClick();
        view(R.id.button2).performClick();
        assertEquals(1, adsOpened);
    }

    @Test
    public void jumpsStayWithinTheTrack() {
        pick(12);
        view(R.id.button3).performClick();
        // Track 12 lasts 12 s. Back from 0 is refused, two forward jumps reach 10 s, and a third
        // would pass the end at 15 s, so it is refused; back then gives 5 s.
        view(R.id.button4).performClick();
        assertEquals("Cannot jump backward 5 seconds", ShadowToast.getTextOfLatestToast());
        view(R.id.button).performClick();
        // The elapsed text changes only when the next 100 ms poll runs.
        idle(100);
        assertEquals("0:5", text(R.id.textView2));
        view(R.id.button).performClick();
        idle(100);
        assertEquals("0:10", text(R.id.textView2));
        view(R.id.button).performClick();
        assertEquals("Cannot jump forward 5 seconds", ShadowToast.getTextOfLatestToast());
        view(R.id.button4).performClick();
        idle(100);
        assertEquals("0:5", text(R.id.textView2));
    }

    @Test
    public void bottomBarPausesPlaybackAndBringsOtherScreens() {
        // Tapped before any playback; taking the intent here keeps it from being read by the later
        // tap.
        Intent intent = StartTest.tap(activity, R.id.ic_arrow);
        assertEquals(ActivityOne.class.getName(), intent.getComponent().getClassName());
        pick(2);
        view(R.id.button3).performClick();
        // Leaving through the bar while playing pauses: button2 turns off, button3 turns on, and
        // the third item stays checked.
        intent = StartTest.tap(activity, R.id.ic_android);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Compares the whole flag set, so REORDER_TO_FRONT must be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
        assertFalse(player().isPlaying());
        assertFalse(view(R.id.button2).isEnabled());
        assertTrue(view(R.id.button3).isEnabled());
        assertTrue(StartTest.bar(activity).getMenu().getItem(2).isChecked());
    }

    @Test
    public void backReturnsToTheListWhilePlayingElseLeaves() {
        InterstitialAd interstitial = countInterstitials();
        pick(2);
        view(R.id.button3).performClick();
        // Back during playback stops it and returns to the list instead of closing, opening one
        // interstitial.
        activity.onBackPressed();
        assertFalse(player().isPlaying());
        assertStopped();
        assertFalse(activity.isFinishing());
        assertEquals(1, adsOpened);

        // Without this load the second back would find no loaded interstitial, and adsOpened would
        // stay 1.
        interstitial.loadAd(new AdRequest.Builder().build());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, adsOpened);
        // Destroying the activity releases its player, which the shadow records as END.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
        // A poll left running would now read the released player.
        idle(100);
    }

    @Test
    public void closedAdsLoadTheNextOnes() {
        // Both stubs end up not loaded after show, so isLoaded is true again only if the
        // activity's close callback loads the next ad.
        RewardedVideoAd rewarded = ReflectionHelpers.getField(activity, "mAd");
        rewarded.show();
        assertTrue(rewarded.isLoaded());
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        interstitial.show();
        assertTrue(interstitial.isLoaded());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void pick(int position) {
        ((ListView) view(R.id.list)).performItemClick(null, position, position);
    }

    /** Lets the clock run in the player's 100 ms polls. */
    private void idle(long millis) {
        // Whole 100 ms steps, so 250 runs three steps (300 ms) and 0 runs none.
        for (long time = 0; time < millis; time += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private MediaPlayer player() {
        // Reads the activity's private field by this exact name.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    /** Playback is off: play on, disc hidden, list back. */
    private void assertStopped() {
        assertTrue(view(R.id.button3).isEnabled());
        assertEquals(View.GONE, view(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.list).getVisibility());
    }

    /** Counts the interstitials that open from now on; the test loads the next one itself. */
    private InterstitialAd countInterstitials() {
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        // setAdListener replaces the listener the activity set, so the activity's own callbacks
        // stop running for this ad.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adsOpened++;
            }
        });
        return interstitial;
    }
}
