/*
 * Application class that routes base context creation, getApplicationContext and configuration
 * changes through a localization delegate. At startup it installs multidex, stores the screen's
 * pixel width and height in the static fields of ScreenSize, and obtains a GoogleAnalytics
 * instance.
 */
package white.lemon.photowith.translator.studio;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.google.android.gms.analytics.GoogleAnalytics;

import white.lemon.photowith.translator.studio.utils.ScreenSize;

public class TranslateApplication extends Application {
    private static GoogleAnalytics analyticsTracker;

    LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate(this);


    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by the delegate before the superclass receives it, so
        // resources follow the chosen locale.
        super.attachBaseContext(this.localizationDelegate.attachBaseContext(base));
    }

    @Override
    public Context getApplicationContext() {
        return this.localizationDelegate.getApplicationContext(super.getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the delegate reapply the chosen locale after the system configuration changes.
        this.localizationDelegate.onConfigurationChanged(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.support.multidex.MultiDex.install(this);
        // Read once at startup into static fields that other code can read without a Context.
        ScreenSize.widthPixels = getResources().getDisplayMetrics().widthPixels;
        ScreenSize.heightPixels = getResources().getDisplayMetrics().heightPixels;
        analyticsTracker = GoogleAnalytics.getInstance(this);
    }
}
