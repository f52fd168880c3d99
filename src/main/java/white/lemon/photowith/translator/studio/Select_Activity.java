/*
 * Menu screen with two image buttons that open either the translator screen or the dictionary
 * screen, plus two ad placements. onCreate calls loadInterstitialAd, which also starts loading a
 * native banner ad; once that banner loads, its listener inflates it into native_ad_container.
 * Each button starts its target screen and then shows the interstitial only if one has finished
 * loading. Closing the interstitial requests another, so a later button press can show a fresh
 * one.
 */
package white.lemon.photowith.translator.studio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import white.lemon.photowith.translator.studio.screens.MainActivity;

public class Select_Activity extends AppCompatActivity {
    InterstitialAd interstitialAd;
    private LinearLayout nativeAdContainer;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;

    private void populateNativeAd(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any views it was registered with before it is bound to the freshly
        // inflated layout below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(Select_Activity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        // Inflated with attachToRoot false and added here, so the container's layout params apply
        // without adding the view twice.
        nativeAdContainer.addView(adView);

        // Add the AdChoicesView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(Select_Activity.this, nativeBannerAd, true);
        // Index 0 places the AdChoices icon first inside its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button take clicks; the icon view is passed
        // separately as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    private void loadInterstitialAd() {
        // Both ad types start loading from this single call in onCreate.
        loadNativeBannerAd();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.intrestial));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Reloading after close means the next button press can show a new ad; a failed
                // load requests nothing more, so isLoaded stays false and clicks just navigate.
                Select_Activity.this.requestNewInterstitial();
            }


            @Override
            public void onAdFailedToLoad(int i) {
            }

        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadNativeBannerAd() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(Select_Activity.this, getResources().getString(R.string.FB_Small_Native));
        // set the Ad Listener to be notified for Ad Events.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignores callbacks for any ad object other than the one currently held, so a
                    // stale load does not populate the container.
                    return;
                }
                // Inflate Native Banner Ad into Container
                populateNativeAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked. Do something here if you need.
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                //  Impression logged.
            }
        };

        // Request an ad.
        nativeBannerAd.setAdListener(nativeAdListener);
        // Loading is asynchronous; the container is filled only when onAdLoaded runs.
        nativeBannerAd.loadAd();
    }


    protected void requestNewInterstitial() {
        // Reuses the same InterstitialAd object and its listener; only a new request is made.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    protected void showInterstitialIfLoaded() {
        // When no ad has loaded yet nothing is shown, and the user simply lands on the new screen.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        loadInterstitialAd();
        findViewById(R.id.img_translator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The target screen is started before the ad check, so navigation happens whether
                // or not an ad is ready.
                Select_Activity.this.startActivity(new Intent(Select_Activity.this, MainActivity.class));
                showInterstitialIfLoaded();
            }
        });

        findViewById(R.id.img_dicitionary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same order as the translator button: start the dictionary screen, then show the
                // ad only if loaded.
                Select_Activity.this.startActivity(new Intent(Select_Activity.this, Dictionary_Activity.class));
                showInterstitialIfLoaded();
            }
        });
    }
}
