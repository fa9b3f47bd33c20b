package melsaria.pk.com.melsaria;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import melsaria.pk.com.melsaria.fragments.AboutFragment;
import melsaria.pk.com.melsaria.fragments.HomeFragment;
import melsaria.pk.com.melsaria.fragments.ParentFragment;

/**
 * Start screen: one tab per fragment, Home first. The same two instances are kept, so Home's
 * chosen language survives a tab switch.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private final ParentFragment[] fragments = {new HomeFragment(), new AboutFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TabLayout tabs = findViewById(R.id.tabs);
        // Added before the tabs, so selecting the first tab shows Home.
        tabs.addOnTabSelectedListener(this);
        for (ParentFragment fragment : fragments) {
            tabs.addTab(tabs.newTab().setText(fragment.getFragmentName()));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragments[tab.getPosition()])
                .commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
