/*
 * Each test opens MainActivity and moves to the About tab, then clicks its rows. The about and
 * contact rows must open titled dialogs, and the version row must show its text and a toast. Share
 * must send the store link through a chooser. Rate must open the market link, or fall back to the
 * web page when nothing can handle that link.
 */
package melsaria.pk.com.melsaria.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import melsaria.pk.com.melsaria.FeedRule;
import melsaria.pk.com.melsaria.MainActivity;
import melsaria.pk.com.melsaria.R;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private static final String LINK = "play.google.com/store/apps/details?id=melsaria.pk.com.melsaria";
    /**
     * The server is still needed because MainActivity starts on Home, which fetches the feed
     * before the tab switch.
     */
    @ClassRule
    public static final FeedRule FEED = new FeedRule();
    private MainActivity activity;

    @Before
    public void showAbout() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Runs the pending tab transaction, so About's views exist before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsOpenTheirDialogsAndShowTheVersion() {
        // The banner container's first child must be the ad view.
        assertTrue(((ViewGroup) activity.findViewById(R.id.startAppBanner1)).getChildAt(0) instanceof AdView);
        activity.findViewById(R.id.tv_aboutus).performClick();
        assertEquals("About App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        activity.findViewById(R.id.tv_contact).performClick();
        assertEquals("Contact Details", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        TextView version = activity.findViewById(R.id.tv_version);
        assertEquals("Version -(1.0)", version.getText().toString());
        version.performClick();
        assertEquals("Version: 1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndRateSendTheStoreLink() {
        activity.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared text is checked: it must finish with the https store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + LINK));

        activity.findViewById(R.id.tv_rate).performClick();
        // With activity checks off, Robolectric records the market intent as started even though
        // nothing resolves it.
        assertEquals("market://details?id=melsaria.pk.com.melsaria", shadowOf(activity).getNextStartedActivity().getDataString());

        // When no app takes the market link, the web page opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + LINK));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checks on, starting an intent that no activity resolves throws. The market link now
        // fails, the fall-back runs, and the browser entry registered above lets the http intent
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tv_rate).performClick();
        // This time only the http web link is recorded as started.
        assertEquals("http://" + LINK, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
