/*
 * Checks the app's entry point and the bottom bar's routing in Robolectric. One test follows the
 * launcher intent to the first screen and its audio tab to the third; the other taps every tab on
 * the first two screens. The static helpers bar and tap also serve ActivityTwoTest.
 */
package com.pelbedex.king.zakirnaik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the launcher intent opens MainActivity and its audio tab opens ActivityTwo.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityAndAudioTabOpensActivityTwo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest through the package manager, so the test
        // starts whatever activity is marked as launcher there.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(main instanceof MainActivity);

        Intent audio = tap(main, R.id.ic_audio);
        assertEquals(ActivityTwo.class.getName(), audio.getComponent().getClassName());
        // Built from the tapped intent, as the system would start it.
        Activity two = Robolectric.buildActivity(ActivityTwo.class, audio).setup().get();
        assertTrue(bar(two).getMenu().getItem(2).isChecked());
    }

    @Test
    public void eachTabBringsTheOtherScreensToTheFront() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(ActivityOne.class.getName(), tap(main, R.id.ic_arrow).getComponent().getClassName());
        // A screen's own tab starts nothing, and the checked item stays put because the listener
        // returns false.
        assertNull(tap(main, R.id.ic_android));
        assertTrue(bar(main).getMenu().getItem(0).isChecked());

        Activity one = Robolectric.setupActivity(ActivityOne.class);
        assertTrue(bar(one).getMenu().getItem(1).isChecked());
        // On ActivityOne, getClass() is ActivityOne, so the first tab now starts MainActivity with
        // REORDER_TO_FRONT as its only flag.
        Intent intent = tap(one, R.id.ic_android);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
        assertEquals(ActivityTwo.class.getName(), tap(one, R.id.ic_audio).getComponent().getClassName());
        assertNull(tap(one, R.id.ic_arrow));
        assertTrue(bar(one).getMenu().getItem(1).isChecked());
    }

    static BottomNavigationView bar(Activity activity) {
        return (BottomNavigationView) activity.findViewById(R.id.bottomNavView_Bar);
    }

    /** Taps a tab as a user would and returns the screen that it started, or null. */
    static Intent tap(Activity activity, int itemId) {
        // setSelectedItemId runs the bar's item listener as a tap would; getNextStartedActivity
        // then removes the recorded intent, so each tap reads only what it started.
        bar(activity).setSelectedItemId(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }
}
