/*
 * Everything happens in onCreate: the three extras are read once and shown, and the title and
 * description are kept as final locals, so the share listener created afterwards sends exactly
 * what the screen displays without reading the intent again.
 */
package melsaria.pk.com.melsaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Detail screen of one sign: the icon, title and description that HomeFragment puts in the
 * extras, with a button that shares the title and description.
 */
public class FullRashiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or the lookups below return null.
        setContentView(R.layout.activity_full_rashi);

        Intent intent = getIntent();
        final String title = intent.getStringExtra("RashiTitle");
        final String description = intent.getStringExtra("RashiDesc");
        ((ImageView) findViewById(R.id.rashi_icon)).setImageResource(intent.getIntExtra("RashiIcon", 0));
        ((TextView) findViewById(R.id.rashi_title)).setText(title);
        ((TextView) findViewById(R.id.rashi_desc)).setText(description);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                // The subject is the title alone. The body is the title, a newline, then the
                // description, e.g. "Leo\nYour effort is noticed.".
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description);
                // Wrapping the send intent in a chooser lets the user pick the receiving app each
                // time.
                startActivity(Intent.createChooser(sendIntent, "Share Via"));
            }
        });
    }
}
