/*
 * Shows a hosted privacy policy page in a WebView when a network connection is up, and otherwise
 * only shows a toast. An AdMob interstitial is created and loaded only on the connected path. A
 * back press shows that ad when it has loaded, and closing the ad finishes the activity.
 */
package white.lemon.photowith.translator.studio;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PolicyActivity extends Activity {

    private InterstitialAd interstitialAd;
    protected WebView webView;

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intrestial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdLoaded() {
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * True only when an active network exists and reports connected-or-connecting, available and
     * connected, so a network that is still connecting yields false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) && (connectivityManager.getActiveNetworkInfo().isAvailable()) && (connectivityManager.getActiveNetworkInfo().isConnected());
    }

    @Override
    public void onBackPressed() {
        // The null check covers the offline path, where setupInterstitialAd never runs.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitelemon_activity_privacy);

        if (isNetworkAvailable()) {
            setupInterstitialAd();
            webView = findViewById(R.id.webView);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webView.setWebViewClient(new WebViewClient());
            // The wide viewport and overview mode make the page fit the screen width, and zoom
            // lets the user enlarge it.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            refreshWebView(webView);
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection...", Toast.LENGTH_LONG).show();
    }


    /**
     * Ignores its argument and always loads the fixed policy page into the webView field, which is
     * only set on the connected path.
     */
    public void refreshWebView(View view) {
        webView.loadUrl("http://www.policyhost.example/studio/privacy/privacy_policy.html");
    }
}
