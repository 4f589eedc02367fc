/*
 * Opens the help screen through the main menu and checks that its five-page ViewFlipper follows
 * both the radio buttons and horizontal swipes. A left-to-right swipe moves back a page, a
 * right-to-left swipe moves forward, and the checked radio button follows the page. A backward
 * swipe on the first page changes nothing, while a forward swipe on the fifth page finishes the
 * activity.
 */
package de.gallavio.musicmanager.musikmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private ViewFlipper flipper;

    /**
     * Sends a down and an up event 50 ms apart at the same height, so only the x distance counts:
     * from 100 to 300 is a 200 pixel swipe to the right.
     */
    private void swipe(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void pagesFollowButtonsAndSwipes() {
        TestStorage.mountedRoot();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_help);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        flipper = help.findViewById(R.id.viewFlipperHelp);
        assertEquals(5, flipper.getChildCount());
        Menu menu = new RoboMenu(help);
        assertTrue(help.onCreateOptionsMenu(menu));
        // The settings item is expected to be handled, so the call returns true.
        assertTrue(help.onOptionsItemSelected(menu.findItem(R.id.action_settings)));

        swipe(100, 300);
        assertEquals(0, flipper.getDisplayedChild());

        // The third button selects index 2, because flipper pages count from zero.
        help.findViewById(R.id.radioHelp3).performClick();
        assertEquals(2, flipper.getDisplayedChild());

        swipe(300, 100);
        assertEquals(3, flipper.getDisplayedChild());
        assertTrue(((RadioButton) help.findViewById(R.id.radioHelp4)).isChecked());

        swipe(100, 300);
        assertEquals(2, flipper.getDisplayedChild());
        assertTrue(((RadioButton) help.findViewById(R.id.radioHelp3)).isChecked());

        help.findViewById(R.id.radioHelp5).performClick();
        assertFalse(help.isFinishing());
        swipe(300, 100);
        assertTrue(help.isFinishing());
    }
}
