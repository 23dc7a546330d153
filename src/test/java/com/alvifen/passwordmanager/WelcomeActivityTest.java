/*
 * Robolectric tests of the welcome pager. The first test clicks Next through all three pages and
 * checks the page index, the button text and the Skip button on the way, then checks that the last
 * click opens sign-in and clears the first-launch flag. The second test clears that flag before
 * building the activity and expects it to forward to sign-in at once.
 */
package com.alvifen.passwordmanager;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvifen.passwordmanager.Authentication.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void nextPagesThroughAndTheLastPageOpensLogin() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Button next = activity.findViewById(R.id.button_next);
        Button skip = activity.findViewById(R.id.button_skip);
        // Three dots means three pages, so the indexes run from 0 to 2.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        // The middle page still offers Skip.
        assertEquals(View.VISIBLE, skip.getVisibility());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        // On the last page, index 2, Next reads as the close text and Skip is hidden.
        assertEquals(activity.getString(R.string.ws_button_close), next.getText().toString());
        assertEquals(View.GONE, skip.getVisibility());

        // Next on the last page starts LoginActivity, finishes the welcome screen and records that
        // the first launch is over.
        next.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(new AppPreferences(activity).getIsFirstTimeLaunch());
    }

    @Test
    public void aLaterLaunchGoesStraightToLogin() {
        // Set before the activity is built, so setup alone starts LoginActivity with no click.
        new AppPreferences(RuntimeEnvironment.getApplication()).setIsFirstTimeLaunch(false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
