/*
 * Launches MainActivity with the feed server running for the whole class. It checks both tab
 * labels and that Home fills the container at start, then selects the second tab and checks that
 * About has replaced Home.
 */
package melsaria.pk.com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melsaria.pk.com.melsaria.fragments.AboutFragment;
import melsaria.pk.com.melsaria.fragments.HomeFragment;

/** Also the app's start in its host (README): MainActivity with the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A class rule starts one server before all tests and stops it after them; Home's feed request
     * reaches it through the JVM proxy settings.
     */
    @ClassRule
    public static final FeedRule FEED = new FeedRule();

    @Test
    public void startsOnHomeAndTabsSwitchToAbout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);

        assertEquals(2, tabs.getTabCount());
        assertEquals("రాశి ఫలాలు", tabs.getTabAt(0).getText().toString());
        assertEquals("Me", tabs.getTabAt(1).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        tabs.getTabAt(1).select();
        // A fragment transaction is committed asynchronously, so the main looper is idled to run
        // it before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        assertNotNull(activity.findViewById(R.id.tv_aboutus));
    }
}
