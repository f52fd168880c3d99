/*
 * Lets the user pick one of six UI languages, and applies the choice only when leaving the screen.
 * onClick maps a tapped row's id to a language code, stores it in selectedLanguage, and moves the
 * check mark with highlightLanguage. Back or the toolbar arrow shows fbInterstitial if it is
 * loaded, and applies the choice when the ad is dismissed; otherwise the choice is applied at
 * once. Applying means calling setLanguage, finishing MainActivity.instance and starting a new
 * MainActivity with the "restart" extra, then finishing this activity. A banner ad is also loaded
 * into google_ad_banner.
 */
package white.lemon.photowith.translator.studio.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import white.lemon.photowith.translator.studio.R;
import white.lemon.photowith.translator.studio.utils.UiUtils;

public class SettingsActivity extends LocalizationActivity implements View.OnClickListener {
    private InterstitialAd fbInterstitial;
    TextView titleView;
    ImageView arrowView;
    ActionBar actionBar;
    ImageView englishFlag;
    ImageView germanFlag;
    ImageView chineseFlag;
    ImageView frenchFlag;
    ImageView spanishFlag;
    ImageView arabicFlag;
    /**
     * Stays empty until a row is tapped, and an empty value means nothing is applied on exit.
     * Tapping the row of the language already in use still counts as a choice and relaunches
     * MainActivity.
     */
    String selectedLanguage = "";
    /**
     * Holds the icon that now shows ic_check. It is null until the first highlightLanguage call
     * finds a matching code.
     */
    ImageView selectedFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolbar();
        initAds();
        initViews();
        setClickListeners();
    }

    private void highlightLanguage(String language) {
        // The previous icon is reset before the new one is checked, so at most one icon shows
        // ic_check after a known code.
        if (selectedFlag != null) {
            selectedFlag.setImageResource(R.drawable.ic_uncheck);
        }
        // Example: "fr" checks frenchFlag and stores it. A later "de" first unchecks frenchFlag,
        // then checks germanFlag. A code outside the six only unchecks the previous icon.
        switch (language) {
            case "en":
                englishFlag.setImageResource(R.drawable.ic_check);
                selectedFlag = englishFlag;
                break;
            case "de":
                germanFlag.setImageResource(R.drawable.ic_check);
                selectedFlag = germanFlag;
                break;
            case "zh":
                chineseFlag.setImageResource(R.drawable.ic_check);
                selectedFlag = chineseFlag;
                break;
            case "fr":
                frenchFlag.setImageResource(R.drawable.ic_check);
                selectedFlag = frenchFlag;
                break;
            case "es":
                spanishFlag.setImageResource(R.drawable.ic_check);
                selectedFlag = spanishFlag;
                break;
            case "ar":
                arabicFlag.setImageResource(R.drawable.ic_check);
                selectedFlag = arabicFlag;
                break;
        }
    }

    private void initAds() {
        AdView google_ad_banner = findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        google_ad_banner.loadAd(adRequest);
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.FB_Intrestial));
        fbInterstitial.loadAd();
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // These are the same steps as the no-ad branch of onBackPressed. finish() runs
                // whether or not a language was chosen.
                if (selectedLanguage != null && selectedLanguage.length() > 0) {
                    setLanguage(new Locale(selectedLanguage));
                    // The old MainActivity is finished, and the new one takes the restart path in
                    // its onCreate, placing the start page at once.
                    if (MainActivity.instance != null)
                        MainActivity.instance.finish();

                    Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                    intent.putExtra("restart", "restart");
                    startActivity(intent);
                }
                finish();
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

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar_actionbar);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("Settings");
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(22);
        arrowView = findViewById(R.id.arrow);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private void initViews() {
        englishFlag = findViewById(R.id.englishLang);
        germanFlag = findViewById(R.id.germanLang);
        chineseFlag = findViewById(R.id.chineseLang);
        frenchFlag = findViewById(R.id.frenchLang);
        spanishFlag = findViewById(R.id.spanishLang);
        arabicFlag = findViewById(R.id.arabicLang);

        if (UiUtils.hasNavigationBar(getResources())) {
            // Bottom padding of toPixels(170) is added to layout_base only when hasNavigationBar
            // returns true.
            findViewById(R.id.layout_base).setPadding(0, 0, 0, UiUtils.toPixels(170));
        }
        // The initial check mark follows getCurrentLanguage().getLanguage(). A language outside the
        // six leaves every icon unchecked.
        highlightLanguage(getCurrentLanguage().getLanguage());
    }

    private void setClickListeners() {
        // All six rows share this activity as their listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.linear_chinese).setOnClickListener(this);
        findViewById(R.id.linear_english).setOnClickListener(this);
        findViewById(R.id.linear_french).setOnClickListener(this);
        findViewById(R.id.linear_german).setOnClickListener(this);
        findViewById(R.id.linear_spanish).setOnClickListener(this);
        findViewById(R.id.linear_arabic).setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // A loaded ad takes over: leaving the screen and applying the language happen in
        // onInterstitialDismissed, not here.
        if (fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else {

            if (selectedLanguage != null && selectedLanguage.length() > 0) {
                setLanguage(new Locale(selectedLanguage));
                if (MainActivity.instance != null)
                    MainActivity.instance.finish();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("restart", "restart");
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // An id outside the six leaves language null, so selectedLanguage and the check mark stay
        // as they were.
        String language = null;
        switch (v.getId()) {
            case R.id.linear_english:
                language = "en";
                break;
            case R.id.linear_german:
                language = "de";
                break;
            case R.id.linear_chinese:
                language = "zh";
                break;
            case R.id.linear_french:
                language = "fr";
                break;
            case R.id.linear_spanish:
                language = "es";
                break;
            case R.id.linear_arabic:
                language = "ar";
                break;
        }
        if (language != null) {
            selectedLanguage = language;
            highlightLanguage(selectedLanguage);
        }

    }
}
