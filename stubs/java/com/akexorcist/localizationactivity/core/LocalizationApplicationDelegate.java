// Stand-in for the LocalizationActivity library's application delegate, which is not served:
// hands the Application contexts with the chosen app language applied.
package com.akexorcist.localizationactivity.core;

import android.app.Application;
import android.content.Context;

public class LocalizationApplicationDelegate {

    public LocalizationApplicationDelegate(Application application) {
    }

    /** The base context with the chosen locale, for attachBaseContext. */
    public Context attachBaseContext(Context context) {
        return LocaleStore.wrap(context);
    }

    /** The application context with the chosen locale, for getApplicationContext. */
    public Context getApplicationContext(Context context) {
        return LocaleStore.wrap(context);
    }

    /** Applies the chosen locale again after a configuration change. */
    public void onConfigurationChanged(Context context) {
        LocaleStore.update(context);
    }
}
