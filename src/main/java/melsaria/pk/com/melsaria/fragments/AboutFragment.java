/*
 * Builds the about screen, where five text rows send their taps to one click handler that shows an
 * about or contact dialog, a version toast, a share chooser or the store page. The fragment also
 * holds one banner ad and one interstitial ad, and both are built again on each onCreateView. The
 * interstitial is loaded there and shown from onCreateView and from several taps, but only once it
 * has loaded. The banner is destroyed with the view; the interstitial is destroyed when dismissed
 * or in onDestroy.
 */
package melsaria.pk.com.melsaria.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;

import melsaria.pk.com.melsaria.MainActivity;
import melsaria.pk.com.melsaria.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fragment is both the click listener for the rows and the interstitial's ad listener, so one
 * instance gets both view taps and ad callbacks.
 */
public class AboutFragment extends ParentFragment implements View.OnClickListener, InterstitialAdExtendedListener {
    private MainActivity activity = null;
    private View layout = null;
    private final Handler mHandler = new Handler();
    private AdView adView;

    private AtomicInteger forcedRetry = new AtomicInteger(0);
    /**
     * Null before the first view is built and again after a dismissal; every show path checks for
     * null and for a loaded ad first.
     */
    private InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.about_us, container, false);
        layout.findViewById(R.id.tv_contact).setOnClickListener(this);
        layout.findViewById(R.id.tv_aboutus).setOnClickListener(this);
        layout.findViewById(R.id.tv_share).setOnClickListener(this);
        layout.findViewById(R.id.tv_version).setOnClickListener(this);
        layout.findViewById(R.id.tv_rate).setOnClickListener(this);

        final TextView textView =  layout.findViewById(R.id.tv_version);
        // An empty name from applicationVName still makes a label; a version name of 1.2 gives
        // "Version -(1.2)", and a failed lookup gives "Version -()".
        textView.setText( Html.fromHtml("Version -(" + applicationVName() + ")"));
        // Called on the UI thread, as onCreateView is, runOnUiThread runs the Runnable at once, so
        // this check sees only an interstitial from an earlier view creation; on the first
        // creation the field is still null and nothing shows.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInMobiAd();

            }
        });

        // A new banner is made for each view and destroyed in onDestroyView, so a banner never
        // outlives the layout that holds it.
        adView = new AdView(getActivity(), "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = layout.findViewById(R.id.startAppBanner1);

        // Add the ad view to the fragment layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        // Any earlier interstitial is released before the field is replaced, so at most one ad
        // object is held at a time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(getActivity(), "YOUR_INTERSTITIAL_PLACEMENT_ID");
// Set the listener, in this case, this fragment
        InterstitialAd.InterstitialLoadAdConfig config = interstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .build();
// Load the interstitial ad
        interstitialAd.loadAd(config);
        return layout;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // After destroy and null, later taps find no ad and show nothing; a new ad is only
        // requested when the view is built again.
        interstitialAd.destroy();
        interstitialAd = null;
    }
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
    }

    @Override
    public void onInterstitialActivityDestroyed() {
    }

    @Override
    public void onRewardedAdCompleted() {
    }

    @Override
    public void onRewardedAdServerSucceeded() {
    }

    @Override
    public void onRewardedAdServerFailed() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any host other than
        // MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onDestroy() {

        // The field is not cleared here; onCreateView releases an old ad itself if the view is
        // ever built again.
        if (interstitialAd != null) {
            interstitialAd.destroy();

        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dropping the layout reference and the banner here matches their creation in
        // onCreateView.
        layout = null;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        // About, contact and share try the interstitial before their own action, while version and
        // rate go straight to theirs.
        switch (v.getId()) {
            case R.id.tv_aboutus:
                showInMobiAd();
                AlertDialog.Builder aboutDialog = new AlertDialog.Builder(getActivity());
                aboutDialog.setTitle("About App")
                        .setMessage(Html.fromHtml("1.To Provide simple user interface for user.<br/>" +
                                "2.In this App Share your Rashi Phalalu to Social Media.<br/>" +
                                "3.If you have any query contact the mail: <b>contact@app-support.example</b>"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog aboutAlert = aboutDialog.create();
                aboutAlert.show();
                break;

            case R.id.tv_contact:
                showInMobiAd();
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("Contact Details")
                        .setMessage(Html.fromHtml("Name : Alex Morgan" + "<br/>Email Address : " + "contact@app-support.example<br/>"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog alert = dialog.create();
                alert.show();
                break;
            case R.id.tv_version:
                Toast.makeText(getActivity(), "Version: " + applicationVName(), Toast.LENGTH_SHORT).show();
                break;


            case R.id.tv_share:
                showInMobiAd();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Telugu Rasi Phalalu");
                // The link is built from the runtime package name, so it always names the package
                // that is installed.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "To download Rashi Phalalu app, please click here https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share Via"));
                break;

            case R.id.tv_rate:

                // The market scheme needs a store app; if no activity handles it, startActivity
                // throws ActivityNotFoundException and the catch opens the same details page as a
                // web address instead.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                    startActivity(in);
                }

                break;
            default:
                break;

        }
    }

    /**
     * Reads versionName for this app's own package with no extra flags; on NameNotFoundException
     * it logs the error and returns the empty string it started with.
     */
    private String applicationVName() {
        PackageManager manager = getActivity().getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void showInMobiAd() {

        // If the ad has not loaded yet, the call does nothing and is not retried; the next tap
        // simply checks again.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public String getFragmentName() {
        return "Me";
    }

}
