// Part of the stand-in for the LocalizationActivity library, which is not served: keeps the chosen
// app language in SharedPreferences and applies it to a context through its Configuration.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleStore {
    private static final String PREFERENCES = "app_language";
    private static final String KEY_LANGUAGE = "language";

    private LocaleStore() {
    }

    /** The chosen locale, or Locale.getDefault() while none is stored. */
    public static Locale get(Context context) {
        String tag = preferences(context).getString(KEY_LANGUAGE, null);
        return tag == null ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }

    public static void set(Context context, Locale locale) {
        preferences(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).commit();
    }

    /** A context like the given one, with the chosen locale in its configuration. */
    public static Context wrap(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(get(context));
        return context.createConfigurationContext(config);
    }

    /** Puts the chosen locale into the configuration of the context's own resources. */
    public static void update(Context context) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(get(context));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
