/*
 * Groups static UI helpers for dp conversion, keyboard hiding, navigation bar detection, string
 * preferences and a searchable pick-list dialog. Both preference methods share one lazily opened
 * store and editor. In the dialog, search text filters a SearchableStringAdapter, and a tap maps
 * the filtered row back to the caller's arrays to fill a TextView's text and tag.
 */
package white.lemon.photowith.translator.studio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.an.customfontview.CustomEditText;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

import white.lemon.photowith.translator.studio.R;
import white.lemon.photowith.translator.studio.adapter.SearchableStringAdapter;

public class UiUtils {

    /**
     * Opened once by the first Activity passed in, then reused for every later call. The file is
     * named after the app_name string and opened private to the app.
     */
    private static SharedPreferences preferences;

    /**
     * Created alongside preferences and kept for every later write, so all edits go through this
     * single editor.
     */
    private static SharedPreferences.Editor prefsEditor;

    public static int toPixels(int dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Converts with the system display metrics, and the cast truncates, so 3 dp at density 1.5
        // gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    public static String getPreference(Activity activity, String key) {
        // Opens the store on first use; setPreference repeats this check, so either method may be
        // called first.
        if(preferences == null) {
            preferences = activity.getSharedPreferences(activity.getString(R.string.app_name),
                    Context.MODE_PRIVATE);
            prefsEditor = preferences.edit();
        }
        return preferences.getString(key, "");
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null)
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
    }

    public static void showSelectionDialog(final Activity activity, final TextView textView,
                                           final String[] items, final String[] values,
                                           final View button) {
        // The expanded height is the screen height less 70 px, so 1920 gives 1850.
        int height = ScreenSize.heightPixels - 70;
        final SearchableStringAdapter itemsAdapter = new SearchableStringAdapter(activity, new ArrayList<String>(Arrays.asList(items)));
        // The bottom margin of 170 is applied only when a navigation bar is reported.
        final DialogPlus dialog = DialogPlus.newDialog(activity).setContentBackgroundResource(R.drawable.dialog_selection_card_bg)
                .setOverlayBackgroundResource(0).setMargin(0, 0, 0,
                        hasNavigationBar(activity.getResources()) ? 170 : 0)
                .setAdapter(itemsAdapter).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        try {
                            // The adapter may be filtered, so the row's text is looked up in the
                            // full items array to recover the index shared with values. Duplicate
                            // labels resolve to the first match, and a missing one gives -1, whose
                            // access throws and is logged below with the dialog left open.
                            int pos = Arrays.asList(items).indexOf(itemsAdapter.getItem(position).toString());
                            // entries equal to defaultItems[0] or defaultItems[12] cannot be selected
                            if(!items[pos].equals(Languages.defaultItems[12]) && !items[pos].equals(Languages.defaultItems[0])) {
                                textView.setText(items[pos]);
                                textView.setTag(values[pos]);

                                // Arrays compare by reference here, so this runs only when the
                                // caller passed the Languages.defaultItems array itself.
                                if(items.equals(Languages.defaultItems)) {
                                    // Choosing entry 1 dims and disables the button; any other
                                    // choice restores it.
                                    if(pos == 1) {
                                        button.setAlpha(0.2f);
                                        button.setClickable(false);
                                    } else {
                                        button.setAlpha(1.0f);
                                        button.setClickable(true);
                                    }
                                }

                                hideKeyboard(activity);
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setExpanded(true, height).setFooter(R.layout.item_dialog_button_done).create();
        dialog.show();
        dialog.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(activity);
                dialog.dismiss();
            }
        });
        CustomEditText searchText = (CustomEditText) dialog.findViewById(R.id.text_search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit builds a fresh filter and reruns it, which changes what position
                // means in onItemClick.
                itemsAdapter.createSearchFilter().filter(s);
            }
        });
    }

    public static void setPreference(Activity activity, String key, String value) {
        if(preferences == null) {
            preferences = activity.getSharedPreferences(activity.getString(R.string.app_name),
                    Context.MODE_PRIVATE);
            prefsEditor = preferences.edit();
        }
        prefsEditor.putString(key, value);
        // commit writes synchronously on the calling thread; its success result is ignored.
        prefsEditor.commit();
    }

    public static boolean hasNavigationBar(Resources resources) {
        // Builds whose fingerprint starts with generic, as emulator images do, count as having a
        // bar without consulting resources.
        if(Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework flag is absent, so the id check avoids
        // looking up a missing resource.
        return id > 0 && resources.getBoolean(id);
    }

}
