// Stand-in for the LocalizationActivity library's application delegate, which is not served:
// hands the Application contexts with the chosen app language applied.
package com.akexorcist.localizationactivity.a;

import android.app.Application;
import android.content.Context;

public class c {

    public c(Application application) {
    }

    /** The base context with the chosen locale, for attachBaseContext. */
    public Context b(Context context) {
        return LocaleStore.wrap(context);
    }

    /** The application context with the chosen locale, for getApplicationContext. */
    public Context c(Context context) {
        return LocaleStore.wrap(context);
    }

    /** Applies the chosen locale again after a configuration change. */
    public void a(Context context) {
        LocaleStore.update(context);
    }
}
