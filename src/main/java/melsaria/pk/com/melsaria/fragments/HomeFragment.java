/*
 * Shows twelve zodiac rows whose texts come from an RSS feed in the chosen language. onCreateView
 * applies the language to the app's resources, inflates and wires the rows, then starts AsyncData
 * if a network is active. AsyncData parses the feed off the UI thread with ItemXMLHandler and
 * stores each item's title and description as a map in arrListRashi. A row tap picks its map by a
 * fixed position and opens FullRashiActivity with it. Choosing a language from the options menu
 * changes lang and re-attaches the fragment, which repeats the whole sequence, including the
 * banner, the interstitial and the bottom-sheet dialog.
 */
package melsaria.pk.com.melsaria.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import melsaria.pk.com.melsaria.FullRashiActivity;
import melsaria.pk.com.melsaria.MainActivity;
import melsaria.pk.com.melsaria.R;
import melsaria.pk.com.melsaria.models.GetterSetter;
import melsaria.pk.com.melsaria.parsers.ItemXMLHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HomeFragment extends ParentFragment implements View.OnClickListener, InterstitialAdExtendedListener {
    private MainActivity activity = null;
    private View layout = null;

    /**
     * Each row is bound to this fragment's onClick, which maps the row's id to a fixed index in
     * arrListRashi.
     */
    LinearLayout layoutAries, layoutTaurus, layoutGemini, layoutCancer, layoutLeo, layoutVirgo, layoutLibra, layoutScorpio, layoutSagittarius, layoutCapricorn, layoutAquarius, layoutPisces;
    ProgressDialog progressBar;
    /**
     * These are used only as the key names inside each row map; onCreate sets them before any map
     * is built or read, and onClick must read with the same keys.
     */
    String rashiTitle, rashiDesc;

    ItemXMLHandler myXMLHandler;
    /**
     * Null until the first load finishes and rebuilt on each load; entries 0 to 11 must line up
     * with the rows in onClick, so the feed's item order decides which text each row gets.
     */
    ArrayList<HashMap<String, String>> arrListRashi = null;
     private AdView adView;

    /**
     * Read by loadLanguage and added to the feed address in onCreateView; it lives on the fragment
     * instance, so it survives the detach and attach in applyLanguage.
     */
    private String lang = "te";

    private String rssFeedDaily = "http://astrosage.com/horoscope-rss.asp?Language=" + lang;
    private String rssFeedDaily_hi = "http://astrosage.com/horoscope-rss.asp?Language=hi";
    private String rssFeedDaily_en = "http://astrosage.com/horoscope-rss.asp?Language=en";

    private String rssFeedTomorrow = "http://www.astrosage.com/horoscope-rss-tomorrow.asp?day=1&language=te";
    private String rssFeedYearly = "http://app.astrosage.com/horoscope-prediction-rss-v3.asp?type=yearly&language=telugu&RequestedYear";


    private final Handler mHandler = new Handler();
    private InterstitialAd interstitialAd;
     /**
      * Kept as a field so openPlayPage can dismiss the sheet before leaving the app.
      */
     Dialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rashiTitle = "rashiTitle";
        rashiDesc = "rashiDesc";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale must be set before inflation so the inflated layout's strings resolve in the
        // new language.
        loadLanguage();

        layout = inflater.inflate(R.layout.fragment_home, container, false);

        layoutAries = layout.findViewById(R.id.layout_aries);
        layoutTaurus = layout.findViewById(R.id.layout_taurus);
        layoutGemini = layout.findViewById(R.id.layout_gemini);
        layoutCancer = layout.findViewById(R.id.layout_cancer);
        layoutLeo = layout.findViewById(R.id.layout_leo);
        layoutVirgo = layout.findViewById(R.id.layout_vigro);
        layoutLibra = layout.findViewById(R.id.layout_libra);
        layoutScorpio = layout.findViewById(R.id.layout_scorpio);
        layoutSagittarius = layout.findViewById(R.id.layout_sagittarius);
        layoutCapricorn = layout.findViewById(R.id.layout_capricorn);
        layoutAquarius = layout.findViewById(R.id.layout_aquarius);
        layoutPisces = layout.findViewById(R.id.layout_pisces);

        layoutAries.setOnClickListener(this);
        layoutTaurus.setOnClickListener(this);
        layoutGemini.setOnClickListener(this);
        layoutCancer.setOnClickListener(this);
        layoutLeo.setOnClickListener(this);
        layoutVirgo.setOnClickListener(this);
        layoutLibra.setOnClickListener(this);
        layoutScorpio.setOnClickListener(this);
        layoutSagittarius.setOnClickListener(this);
        layoutCapricorn.setOnClickListener(this);
        layoutAquarius.setOnClickListener(this);
        layoutPisces.setOnClickListener(this);

        // When offline, the fragment only shows an alert; no load starts, so arrListRashi stays
        // null and row taps fall into onClick's catch.
        if (isOnline()) {
            // Only the first argument is read by doInBackground; with lang set to hi, the address
            // ends in Language=hi.
            new AsyncData().execute("http://astrosage.com/horoscope-rss.asp?Language=" + lang);
        } else {
            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
        }


        // On the UI thread the Runnable runs at once, before a new interstitial is made below, so
        // only an ad left from an earlier view creation can show here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInMobiAd();

            }
        });

        adView = new AdView(getActivity(), "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = layout.findViewById(R.id.startAppBanner1);

        // Add the ad view to the fragment layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        // An earlier interstitial, for example from the view built before a language switch, is
        // released before the field is replaced.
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
        // The bottom sheet is shown on every view creation, so it appears again after each
        // language switch.
        showPlayDialog();
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setHasOptionsMenu makes onCreateOptionsMenu get called, and invalidateOptionsMenu makes
        // the activity rebuild its menu right away so the language items appear.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }


    private void showPlayDialog() {

        // Cancelable means back or an outside tap closes the sheet, in addition to the cancel
        // button.
        dialog = new BottomSheetDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.pop_up_dialog);
        dialog.show();
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // play_btn and ply_img both lead to openPlayPage, so either tap opens the same page.
        dialog.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayPage();
            }
        });
        dialog.findViewById(R.id.ply_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayPage();
            }
        });
    }

    private void openPlayPage() {
        Uri webpage = Uri.parse("https://733.win.qureka.com");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // If no installed app can open the page, nothing happens and the sheet stays open.
        if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            dialog.dismiss();
            startActivity(webIntent);
        }
    }


    @Override
    public void onInterstitialDismissed(Ad ad) {
        // After this, showInterstitialAd finds null and shows nothing until onCreateView loads a
        // new ad.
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
    public void onRewardedAdCompleted() {
    }

    @Override
    public void onRewardedAdServerSucceeded() {
    }

    @Override
    public void onRewardedAdServerFailed() {
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread; the parsed items reach onPostExecute through the shared myXMLHandler field, not
     * through the Void result.
     */
    public class AsyncData extends AsyncTask<String, Void, Void> {
        AsyncData() {
        }

        @Override
        protected void onPreExecute() {
            // The spinner cannot be cancelled, so it covers the screen until onPostExecute
            // dismisses it.
            progressBar = new ProgressDialog(getActivity());
            progressBar.setCancelable(false);
            progressBar.setMessage("Please wait...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... urls) {

            try {
                SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
                SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
                XMLReader myXMLReader = mySAXParser.getXMLReader();
                // Do not resolve external entities from the remote feed
                myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // A new handler is made for each load, so a reload after a language switch never
                // mixes in items from the previous parse.
                myXMLHandler = new ItemXMLHandler();
                myXMLReader.setContentHandler(myXMLHandler);
                // The stream is read straight from the URL and closed after parsing. Parse and I/O
                // errors are logged and swallowed, so onPostExecute still runs with whatever items
                // the handler collected.
                InputStream feedStream = new URL(urls[0]).openStream();
                try {
                    InputSource myInputSource = new InputSource(feedStream);
                    myXMLReader.parse(myInputSource);
                } finally {
                    feedStream.close();
                }

            } catch (ParserConfigurationException e) {
                Log.e("SAX XML", "sax parse error", e);
            } catch (SAXException e) {
                Log.e("SAX XML", "sax error", e);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The isShowing check keeps dismiss from running on a spinner that is no longer on
            // screen.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }


            // A fresh list is built on each load; a feed of 12 items gives 12 maps, one per row,
            // while a null or empty item list leaves it empty and leads to the alert below.
            arrListRashi = new ArrayList<>();
            ArrayList<GetterSetter> itemsList = myXMLHandler.getItemsList();

            if (itemsList != null && itemsList.size() != 0) {

                for (int i = 0; i < itemsList.size(); i++) {
                    GetterSetter rashi = itemsList.get(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(rashiTitle, rashi.getTitle());
                    map.put(rashiDesc, rashi.getDescription());
                    arrListRashi.add(map);
                }
            }
            // A failed or empty load is shown, not left to taps that silently do nothing.
            if (arrListRashi.isEmpty() && isAdded()) {
                // This runs only while the fragment is still attached, since getActivity() returns
                // null once it is detached and the builder needs a context.
                showAlertDialog(getActivity(), "Feed Not Loaded",
                        "The horoscope could not be loaded. Please try again.", false);
            }

        }

    }

    /**
     * status picks the success or fail icon; every call in this file passes false, so the fail
     * icon is the one shown.
     */
    private void showAlertDialog(FragmentActivity context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        alertDialog.setIcon((status) ? R.mipmap.success : R.mipmap.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();



    }

    @Override
    public void onResume() {
        super.onResume();




    }



    /**
     * The ad shows only when one is held and has finished loading; otherwise the call does
     * nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();

        }
    }


    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Returns true only when the active network reports connected; a missing connectivity service
     * or no active network gives false.
     */
    public boolean isOnline() {

        ConnectivityManager connectMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectMgr != null) {

            NetworkInfo activeNetwork = connectMgr.getActiveNetworkInfo();

            return activeNetwork != null && activeNetwork.isConnected();

        }

        return false;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu resource provides the eng, hindi and telugu items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.languages, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each language case sets lang and then re-attaches; any other item id goes straight to
        // the superclass, whose result is returned in every case.
        switch (item.getItemId()) {

            case R.id.eng:

                lang = "en";
                applyLanguage();
                break;

            case R.id.hindi:

                lang = "hi";

                applyLanguage();
                break;

            case R.id.telugu:

                lang = "te";


                applyLanguage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The commit is carried out later, not at once; when it runs, detaching destroys the view and
     * attaching calls onCreateView again, so the locale, the feed, the ads and the bottom sheet
     * are all set up afresh with the new lang.
     */
    private void applyLanguage() {
        // Re-attach the fragment so the view is rebuilt in the chosen language
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();

    }

    private void loadLanguage() {

        // Locale.setDefault changes the default for the whole process, and updateConfiguration
        // changes the locale of the shared resources; with lang te this becomes Locale("te").
        Locale myLocale = new Locale(getLangCode());
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private String getLangCode() {
        return lang;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onDestroyView() {
        // The layout and banner references are dropped together because onCreateView builds both
        // again.
        layout = null;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        // Before the first load arrListRashi is null, and a short feed gives fewer than 12 maps;
        // the resulting exception is caught and logged, so the tap does nothing. With 5 maps, Leo
        // (index 4) opens, but Virgo (index 5) throws IndexOutOfBoundsException.
        try {
            switch (v.getId()) {
                case R.id.layout_aries:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.aries, arrListRashi.get(0).get(rashiTitle), arrListRashi.get(0).get(rashiDesc));
                    break;
                case R.id.layout_taurus:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.taurus, arrListRashi.get(1).get(rashiTitle), arrListRashi.get(1).get(rashiDesc));
                    break;
                case R.id.layout_gemini:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.gemini, arrListRashi.get(2).get(rashiTitle), arrListRashi.get(2).get(rashiDesc));
                    break;
                case R.id.layout_cancer:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.cancer, arrListRashi.get(3).get(rashiTitle), arrListRashi.get(3).get(rashiDesc));
                    break;
                case R.id.layout_leo:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.leo, arrListRashi.get(4).get(rashiTitle), arrListRashi.get(4).get(rashiDesc));
                    break;
                case R.id.layout_vigro:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.virgo, arrListRashi.get(5).get(rashiTitle), arrListRashi.get(5).get(rashiDesc));
                    break;
                case R.id.layout_libra:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.libra, arrListRashi.get(6).get(rashiTitle), arrListRashi.get(6).get(rashiDesc));
                    break;
                case R.id.layout_scorpio:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.scorpio, arrListRashi.get(7).get(rashiTitle), arrListRashi.get(7).get(rashiDesc));
                    break;
                case R.id.layout_sagittarius:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.sagittarius, arrListRashi.get(8).get(rashiTitle), arrListRashi.get(8).get(rashiDesc));
                    break;
                case R.id.layout_capricorn:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.capricorn, arrListRashi.get(9).get(rashiTitle), arrListRashi.get(9).get(rashiDesc));
                    break;
                case R.id.layout_aquarius:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.aquarius, arrListRashi.get(10).get(rashiTitle), arrListRashi.get(10).get(rashiDesc));
                    break;
                case R.id.layout_pisces:
                    gotoFullRashiDisplay(v.getId(), R.mipmap.pisces, arrListRashi.get(11).get(rashiTitle), arrListRashi.get(11).get(rashiDesc));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Connectivity is checked again at tap time even though the text is already in memory; when
     * offline an alert is shown instead. The values travel under the extra names RashiIcon,
     * RashiTitle and RashiDesc.
     */
    private void gotoFullRashiDisplay(int id, int imageId, String title, String description) {
        if (isOnline()) {

            Intent intent = new Intent(getActivity(), FullRashiActivity.class);
            intent.putExtra("RashiIcon", imageId);
            intent.putExtra("RashiTitle", title);
            intent.putExtra("RashiDesc", description);
            startActivity(intent);
        } else {
            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
        }

    }


    /**
     * Forwards to showInterstitialAd, so both names share the same loaded-ad check.
     */
    private void showInMobiAd() {

        showInterstitialAd();

    }

    @Override
    public void onInterstitialActivityDestroyed() {

    }

    @Override
    public String getFragmentName() {
        return "రాశి ఫలాలు";
    }

}
