/*
 * Drives HomeFragment through MainActivity, whose setup is left to each test so that a test can go
 * offline first. The tests cover the online path (a progress dialog, 12 feed entries, and a tile
 * opening the detail screen with its extras), the offline alert, the Hindi menu item refetching
 * and keeping that language across a tab switch, and the bottom sheet's cancel button.
 */
package melsaria.pk.com.melsaria.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import melsaria.pk.com.melsaria.FullRashiActivity;
import melsaria.pk.com.melsaria.FeedRule;
import melsaria.pk.com.melsaria.MainActivity;
import melsaria.pk.com.melsaria.R;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @ClassRule
    public static final FeedRule FEED = new FeedRule();
    private ActivityController<MainActivity> controller;

    @Before
    public void buildActivity() {
        // Only builds the controller; each test calls setup itself, after any change to
        // connectivity.
        controller = Robolectric.buildActivity(MainActivity.class);
    }

    private HomeFragment home() {
        // Reads whatever fragment is in the container now, so after a tab switch it returns the
        // instance actually attached.
        return (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the feed that onCreateView started, then runs its onPostExecute. */
    private HomeFragment awaitFeed() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 400 rounds of 10 ms each, about four seconds, idling the main looper every round
        // so a posted result can run. A null list means no result yet. After the limit the method
        // returns anyway, and the test's asserts then fail.
        for (int i = 0; i < 400 && home().arrListRashi == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home();
    }

    private static void goOffline() {
        // With no active network the app finds no connection, which the offline paths in these
        // tests rely on.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void feedLoadsAndATileOpensItsItem() throws Exception {
        MainActivity activity = controller.setup().get();
        // During setup, before the feed arrives, the latest alert is the progress dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertTrue(((ViewGroup) activity.findViewById(R.id.startAppBanner1)).getChildAt(0) instanceof AdView);

        HomeFragment home = awaitFeed();
        // Once the result has run, that progress dialog is no longer showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Twelve entries come from the server's data for the starting language.
        assertEquals(12, home.arrListRashi.size());
        activity.findViewById(R.id.layout_vigro).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullRashiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.mipmap.virgo, intent.getIntExtra("RashiIcon", 0));
        assertEquals("కన్య", intent.getStringExtra("RashiTitle"));
        assertEquals("చిన్న విషయాలపై శ్రద్ధ పెట్టండి.", intent.getStringExtra("RashiDesc"));

        // Offline, a tap shows the alert instead.
        goOffline();
        activity.findViewById(R.id.layout_aries).performClick();
        // After going offline a tap starts no activity, and the latest alert is the no-connection
        // one instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void offlineShowsTheAlertAndFetchesNothing() {
        goOffline();
        MainActivity activity = controller.setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals("No Internet Connection", shadowOf(alert).getTitle());
        // Offline from the start, nothing is fetched and the list stays null.
        assertNull(home().arrListRashi);
        // With no feed loaded, a tap does nothing.
        activity.findViewById(R.id.layout_aries).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The tap creates no new alert; the latest is still the one shown at startup.
        assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void hindiFromTheMenuRefetchesAndRenamesTheTiles() throws Exception {
        MainActivity activity = controller.setup().get();
        // Clearing the list after the first load makes awaitFeed wait for the Hindi result instead
        // of returning the first result at once.
        awaitFeed().arrListRashi = null;
        RoboMenu menu = new RoboMenu(activity);
        // Fills the RoboMenu from the activity's options menu so the Hindi item's title can be
        // checked.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals("Hindi", menu.findItem(R.id.hindi).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.hindi);
        HomeFragment home = awaitFeed();
        // Entries are maps keyed by the fragment's rashiTitle field. Entry 0 and the aries tile's
        // second child must both carry the Hindi name.
        assertEquals("मेष", home.arrListRashi.get(0).get(home.rashiTitle));
        assertEquals("मेष", ((TextView) ((ViewGroup) activity.findViewById(R.id.layout_aries)).getChildAt(1)).getText().toString());

        // The same instance comes back after a tab switch, still in Hindi.
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is cleared again so awaitFeed waits for the fetch made on returning to Home. A
        // Hindi last entry (index 11) shows the language was kept.
        home.arrListRashi = null;
        tabs.getTabAt(0).select();
        assertEquals("मीन", awaitFeed().arrListRashi.get(11).get(home.rashiTitle));
    }

    @Test
    public void playDialogShowsAndCancelClosesIt() {
        controller.setup();
        // Right after setup, the bottom sheet is the latest dialog.
        Dialog play = ShadowDialog.getLatestDialog();

        assertTrue(play instanceof BottomSheetDialog && play.isShowing());
        play.findViewById(R.id.cancel).performClick();
        assertFalse(play.isShowing());
    }
}
