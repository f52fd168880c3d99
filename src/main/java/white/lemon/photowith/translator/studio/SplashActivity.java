/*
 * Splash screen that begins loading an interstitial ad and then moves on to FirstActivity by
 * whichever of three paths comes first. The paths are the ad being closed, three seconds after the
 * ad fails to load, or a ten-second timeout started in setupAds. The ad is shown only if it loads
 * while the screen is still waiting to navigate.
 */
package white.lemon.photowith.translator.studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    private InterstitialAd interstitialAd;
    /**
     * Set when setup starts and cleared by whichever path navigates first, or when this screen is
     * destroyed. Every path checks it, so FirstActivity is started and this screen finished only
     * once, and never after the user has left.
     */
    boolean waitingForNavigation = false;

    private void setupAds() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.intrestial));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Set here so that each of the three navigation paths below is allowed to run.
        this.waitingForNavigation = true;
        this.interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                // A failure at about 2 seconds gives navigation at about 5 seconds, ahead of the
                // 10-second timeout.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SplashActivity.this.waitingForNavigation) {
                            Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                            waitingForNavigation = false;
                            SplashActivity.this.startActivity(intent);
                            SplashActivity.this.finish();
                        }
                    }
                }, 3000);
            }


            @Override
            public void onAdLoaded() {
                // Skipped if the timeout has already navigated, so a late ad never appears over
                // the next screen.
                if (SplashActivity.this.interstitialAd.isLoaded() && SplashActivity.this.waitingForNavigation) {
                    SplashActivity.this.interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // Closing the shown ad is the normal path when the ad loads in time.
                if (SplashActivity.this.waitingForNavigation) {
                    Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                    waitingForNavigation = false;
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        });
        // Fires at 10 seconds even while the ad is still loading or still on screen; whichever
        // path clears the flag first wins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashActivity.this.waitingForNavigation) {
                    Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                    waitingForNavigation = false;
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }

        }, 10000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        setupAds();
    }

    @Override
    protected void onDestroy() {
        // Pending Handler runnables still run after this, but they see false and do nothing.
        waitingForNavigation = false;
        super.onDestroy();
    }

}
