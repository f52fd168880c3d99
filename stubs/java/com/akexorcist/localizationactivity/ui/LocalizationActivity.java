// Stand-in for the LocalizationActivity library, which is not served: an activity shown in the
// chosen app language, which it can change.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LocaleStore;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    private boolean created;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleStore.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    /**
     * Sets the app language. When it changed it is stored; before onCreate it is applied to this
     * screen's resources so the layout is inflated with it, afterwards the screen is recreated.
     */
    public void setLanguage(Locale locale) {
        if (locale.equals(getCurrentLanguage())) {
            return;
        }
        LocaleStore.set(this, locale);
        if (created) {
            recreate();
        } else {
            LocaleStore.update(this);
        }
    }

    /** The current app language. */
    public Locale getCurrentLanguage() {
        return LocaleStore.get(this);
    }
}
