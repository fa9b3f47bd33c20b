/*
 * Starts FullRashiActivity under Robolectric with the three extras the detail screen reads, checks
 * that each view shows them, then clicks share and unwraps the chooser to check the text that
 * would be sent.
 */
package melsaria.pk.com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullRashiActivityTest {

    @Test
    public void showsTheExtrasAndSharesThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullRashiActivity.class)
                .putExtra("RashiIcon", R.mipmap.leo)
                .putExtra("RashiTitle", "Leo")
                .putExtra("RashiDesc", "Your effort is noticed.");
        // setup() runs create, start and resume, so the views exist before they are looked up.
        FullRashiActivity activity = Robolectric.buildActivity(FullRashiActivity.class, intent).setup().get();

        ImageView icon = activity.findViewById(R.id.rashi_icon);
        // Robolectric records which resource a drawable came from, so the icon is compared by
        // resource id rather than by its pixels.
        assertEquals(R.mipmap.leo, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Leo", ((TextView) activity.findViewById(R.id.rashi_title)).getText().toString());
        assertEquals("Your effort is noticed.", ((TextView) activity.findViewById(R.id.rashi_desc)).getText().toString());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent sits inside the chooser intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Leo\nYour effort is noticed.", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
