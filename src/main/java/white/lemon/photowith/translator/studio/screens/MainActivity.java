/*
 * Hosts the app's screens in R.id.frame, with a custom toolbar, a first-run locale, and two
 * interstitials that sit between the user and navigation. onCreate runs initLocale before
 * super.onCreate, then inflates the layout, publishes the static instance, and sets up the
 * fragment manager, toolbar and ads. After that it places the start page, either at once or
 * through a delayed post. showPage replaces the start page with a TranslateFragment, using four of
 * currentFragment's views as shared elements, so currentFragment must already be shown. Back
 * navigation shows fbInterstitial when it is loaded and leaves the pop-or-finish decision to its
 * dismissal callback; otherwise it decides at once.
 */
package white.lemon.photowith.translator.studio.screens;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;

import white.lemon.photowith.translator.studio.R;
import white.lemon.photowith.translator.studio.screens.translation.TranslateFragment;
import white.lemon.photowith.translator.studio.screens.translation.TranslationFragment;
import white.lemon.photowith.translator.studio.utils.DefaultListener;
import white.lemon.photowith.translator.studio.utils.UiUtils;

public class MainActivity extends LocalizationActivity {
    /**
     * Set in onCreate and read by SettingsActivity, which calls finish() on it before starting a
     * fresh MainActivity with the "restart" extra.
     */
    public static MainActivity instance;
    private FragmentManager fragmentManager;
    /**
     * The start page. showPage reads its convertLayout, speakLayout, photoLayout and inputText, so
     * it must be non-null and laid out before showPage is called.
     */
    private TranslationFragment currentFragment;
    /**
     * Holds the most recent TranslateFragment built by showPage; each call overwrites it.
     */
    private TranslateFragment pageFragment;
    ActionBar actionBar;
    com.google.android.gms.ads.InterstitialAd adInterstitial;
    private InterstitialAd fbInterstitial;
    TextView titleView;
    ImageView arrowView;


    /**
     * Two interstitials are set up here. adInterstitial is re-requested from the listener's
     * onAdClosed() callback and shown from the settings menu. fbInterstitial is the one that back
     * navigation shows.
     */
    private void initAds() {

        adInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adInterstitial.setAdUnitId(getString(R.string.intrestial));
        adInterstitial.setAdListener(new AdListener() {
            // Every call to onAdClosed() issues a new request on the same adInterstitial instance.
            @Override
            public void onAdClosed() {
                requestAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        adInterstitial.loadAd(new AdRequest.Builder().build());

        // The load starts before the listener is attached. The listener's onInterstitialDismissed
        // carries out the back navigation that onBackPressed put off while the ad was shown.
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.FB_Intrestial));
        fbInterstitial.loadAd();
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The two checks reduce to getBackStackEntryCount() > 1. A value of 1 or 0
                // finishes the activity instead of calling popBackStack().
                if (fragmentManager.getBackStackEntryCount() > 0 && fragmentManager.getBackStackEntryCount() != 1) {
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }


    private void requestAd() {
        // Builds a fresh AdRequest on each call, so after a close the next settings tap can find a
        // newly loaded ad.
        adInterstitial.loadAd(new AdRequest.Builder()
                 .build());
    }

    /**
     * Does nothing unless isLoaded() returns true, so opening settings never waits on an ad.
     */
    private void showInterstitial() {
        if (adInterstitial.isLoaded()) {
            adInterstitial.show();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar_actionbar);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText(getResources().getString(R.string.app_name));
        titleView.setTextColor(getResources().getColor(R.color.white));
        // setTextSize(float) takes scaled pixels, so 22 here is 22sp.
        titleView.setTextSize(22);
        arrowView = findViewById(R.id.arrow);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back through the arrow goes through onBackPressed, so it follows the same
                // interstitial, pop and finish rules as the system back key.
                onBackPressed();
            }
        });
        // The built-in title and up arrow are turned off because titleView and arrowView take
        // their place.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private void initLocale() {
        String language;
        // An empty "first" value is treated as a first launch. The device language is taken from
        // the system configuration: getLocales().get(0) on N and later, the single locale field
        // before that. For example, a device set to German gives "de". The preference is then
        // written, so later launches keep whatever language the settings screen chose.
        String first_time = UiUtils.getPreference(MainActivity.this, "first");
        if (first_time.length() == 0) {
            language = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Resources.getSystem().getConfiguration().getLocales().get(0) : Resources.getSystem().getConfiguration().locale).getLanguage();
            setLanguage(new Locale(language));
            UiUtils.setPreference(MainActivity.this, "first", "false");
        }
    }

    private void showFirstPage() {
        // Posting with a 1 ms delay on the frame view runs the transaction on a later pass of the
        // main thread's message queue, not inside onCreate.
        findViewById(R.id.frame).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }
                    currentFragment = TranslationFragment.newInstance();
                    showFragment(currentFragment);
                } catch (Exception e) {
                    // Failures are printed, not rethrown, so onCreate carries on.
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    public void showPage(String nativeLang, String translateLang, String imgLoc, String absImageUri, String detectedFrom) {

        pageFragment = new TranslateFragment(nativeLang, translateLang, imgLoc, absImageUri, detectedFrom);
        // Shared-element transitions are only assigned on Lollipop and later. On older versions
        // the replace below runs without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pageFragment.setSharedElementEnterTransition(new DefaultListener());
            pageFragment.setSharedElementReturnTransition(new DefaultListener());
        }
        // The names "1" to "4" are set here and passed again to addSharedElement. The framework
        // pairs each view with the view of the same transition name in pageFragment's layout.
        ViewCompat.setTransitionName(currentFragment.convertLayout, "1");
        ViewCompat.setTransitionName(currentFragment.speakLayout, "2");
        ViewCompat.setTransitionName(currentFragment.photoLayout, "3");
        ViewCompat.setTransitionName(currentFragment.inputText, "4");
        // replace removes the start page from the frame, and addToBackStack(null) records it, so
        // popBackStack brings it back. The first showPage makes the count 1.
        fragmentManager.beginTransaction()
                .addSharedElement(currentFragment.convertLayout, "1")
                .addSharedElement(currentFragment.speakLayout, "2")
                .addSharedElement(currentFragment.photoLayout, "3")
                .addSharedElement(currentFragment.inputText, "4")
                .replace(R.id.frame, pageFragment)
                .addToBackStack(null).commit();

    }

    public void showFragment(Fragment fragment) {
        try {
            // The fragment is added without addToBackStack, so the start page is not counted by
            // getBackStackEntryCount; only showPage transactions are. An exception from commit is
            // printed and swallowed.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.add(R.id.frame, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // While an ad is loaded, each back press only shows it. Navigation then happens in
        // onInterstitialDismissed, which applies the same count check as the else branch.
        if (fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else {
            // Example: after two showPage calls the count is 2, so one pop returns to the first
            // TranslateFragment. With a count of 1, back finishes the activity rather than popping
            // back to the start page.
            if (fragmentManager.getBackStackEntryCount() > 0 && fragmentManager.getBackStackEntryCount() != 1) {
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // initLocale runs before super.onCreate and before any view is inflated.
        initLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // instance is assigned before the ads and fragments are set up, so it is already set by
        // the time settings can be opened.
        instance = this;
        initFragmentManager();
        setupToolbar();
        initAds();
        // restarted after a language change: show the start page at once
        if (getIntent().getStringExtra("restart") != null) {
            currentFragment = TranslationFragment.newInstance();
            showFragment(currentFragment);
        } else {
            // On a normal launch the start page is placed through the delayed post. The restart
            // path above places it synchronously and skips the back-stack check.
            showFirstPage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Other item ids fall straight through to the superclass.
        if (id == R.id.menu_setting) {

            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            // The settings screen is started first, so the interstitial can only appear if
            // isLoaded() is already true at that moment.
            showInterstitial();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
