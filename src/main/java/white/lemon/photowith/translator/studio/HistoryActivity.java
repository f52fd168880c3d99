/*
 * Shows the saved translation history as a list, filters it as the user types in a search box
 * using an in-layout Hindi keyboard, and opens a meaning screen for a tapped entry. onCreate reads
 * every row through HistoryDatabaseHelper into historyItems, and a TextWatcher rebuilds
 * filteredItems and replaces the list adapter on each edit. The keyboard is a set of layout
 * Buttons whose tags hold the text they type, and the focus flags decide whether the search box or
 * translationBox receives it. The change and num buttons switch between three 32-key layouts by
 * rewriting each key's text and tag. Back presses show a Facebook interstitial when one has
 * loaded, and dismissing it finishes the activity.
 */
package white.lemon.photowith.translator.studio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import white.lemon.photowith.translator.studio.adapter.AlternatingHindiAdapter;
import white.lemon.photowith.translator.studio.utils.SelectionState;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private Button backspaceButton, changeButton, numButton;
    /**
     * Holds the 32 character keys in the slot order set by bindKeyViews; each of the three key
     * arrays below has exactly 32 entries and fills slots 0 to 31 by position, so a longer array
     * would overrun this one.
     */
    private Button[] keyButtons;
    private Button spaceButton;
    private Button doneButton;
    private ListView searchList;
    TextView toolbarTitle;
    ImageView backArrow;
    android.support.v7.app.ActionBar actionBar;
    private RelativeLayout keyboardContainer;
    private RelativeLayout hindiKeyboardView, keyboardPanel;
    private EditText searchBox;
    private int screenWidth;
    /**
     * historyItems is every database row in cursor order, and filteredItems is the subset whose
     * subtitle starts with the search text.
     */
    private ArrayList<SelectionState> historyItems;
    private ArrayList<SelectionState> filteredItems;
    private Button clearSearchButton;
    private EditText translationBox;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private NativeBannerAd nativeBannerAd;
    private InterstitialAd interstitialAd;
    private String[] hindiLetters = {"प", "फ", "ब", "भ","म", "य", "र", "ल","व", "श", "ष", "स", "ह","व", "ह", "ब", "भ","य" ,"फ","इ" ,"आ","ई",
    "उ","ऋ","ए","ऐ","ओ","औ","श्र","क्ष","ऊ", "ऋ"};

    /**
     * At most one flag is true once a box has gained focus, and onFocusChange keeps it that way;
     * while both are false, key presses type nothing.
     */
    private boolean searchFocused = false;
    private boolean translationFocused = false;
    private int keyWidth;

    {
        keyButtons = new Button[32];
    }

    /**
     * These two values alternate on changeButton's tag and tell onClick which layout to switch to
     * next.
     */
    private String lowerCaseTag = "lower";
    private String upperCaseTag = "upper";
    private String[] numberSymbolKeys = {"१", "२", "३", "४", "५", "६", "७", "८", "९", "०", "!", ")", "'", "#", "$", "%", "&", "*", "?", "/", "+", "-", "@", "(", "\"", "_", "=", "]", "[", "<", ">", "|"};
    private String[] consonantKeys = {"क", "ख", "ग", "घ", "ङ", "च", "छ", "ज", "झ", "ञ", "ट", "ठ", "ड", "ढ", "ण",
            "त", "थ", "द", "ध", "न", "ा", "ि", "ी", "ु", "ू", "े", "ै", "ो", "ँ",
            "ं", "अ", "इ"};


    /**
     * Sizes one set of ten keys to a tenth of the screen width minus 15 pixels, with key 22 three
     * pixels wider, and a height of 50 pixels; for a 1080-pixel screen that is 93 pixels, and 96
     * for key 22. It relies on bindKeyViews having set screenWidth and the buttons first.
     */
    private void sizeKeysGroupOne() {
        keyWidth =screenWidth/10;
        keyWidth -= 15;
        keyButtons[16].setWidth(keyWidth);
        keyButtons[22].setWidth(keyWidth + 3);
        keyButtons[4].setWidth(keyWidth);
        keyButtons[17].setWidth(keyWidth);
        keyButtons[19].setWidth(keyWidth);
        keyButtons[24].setWidth(keyWidth);
        keyButtons[20].setWidth(keyWidth);
        keyButtons[8].setWidth(keyWidth);
        keyButtons[14].setWidth(keyWidth);
        keyButtons[15].setWidth(keyWidth);

        keyButtons[16].setHeight(50);
        keyButtons[22].setHeight(50);
        keyButtons[4].setHeight(50);
        keyButtons[17].setHeight(50);
        keyButtons[19].setHeight(50);
        keyButtons[24].setHeight(50);
        keyButtons[20].setHeight(50);
        keyButtons[8].setHeight(50);
        keyButtons[14].setHeight(50);
        keyButtons[15].setHeight(50);
    }

    /**
     * Gives another set of keys a full tenth of the screen width, for example 108 pixels on a
     * 1080-pixel screen, and a height of 50 pixels.
     */
    private void sizeKeysGroupTwo() {
        keyWidth =screenWidth/10;
        keyButtons[0].setWidth(keyWidth);
        keyButtons[18].setWidth(keyWidth);
        keyButtons[3].setWidth(keyWidth);
        keyButtons[5].setWidth(keyWidth);
        keyButtons[6].setWidth(keyWidth);
        keyButtons[7].setWidth(keyWidth);
        keyButtons[26].setWidth(keyWidth);
        keyButtons[9].setWidth(keyWidth);
        keyButtons[10].setWidth(keyWidth);
        keyButtons[11].setWidth(keyWidth);
        keyButtons[26].setWidth(keyWidth);

        keyButtons[0].setHeight(50);
        keyButtons[18].setHeight(50);
        keyButtons[3].setHeight(50);
        keyButtons[5].setHeight(50);
        keyButtons[6].setHeight(50);
        keyButtons[7].setHeight(50);
        keyButtons[9].setHeight(50);
        keyButtons[10].setHeight(50);
        keyButtons[11].setHeight(50);
        keyButtons[26].setHeight(50);
    }

    /**
     * Sizes a further nine keys and the backspace key to a tenth of the screen width and 50 pixels
     * high.
     */
    private void sizeKeysGroupThree() {
        keyWidth =screenWidth/10;
        keyButtons[25].setWidth(keyWidth);
        keyButtons[23].setWidth(keyWidth);
        keyButtons[2].setWidth(keyWidth);
        keyButtons[21].setWidth(keyWidth);
        keyButtons[1].setWidth(keyWidth);
        keyButtons[13].setWidth(keyWidth);
        keyButtons[12].setWidth(keyWidth);
        keyButtons[27].setWidth(keyWidth);
        keyButtons[28].setWidth(keyWidth);
        backspaceButton.setWidth((keyWidth));

        keyButtons[25].setHeight(50);
        keyButtons[23].setHeight(50);
        keyButtons[2].setHeight(50);
        keyButtons[21].setHeight(50);
        keyButtons[1].setHeight(50);
        keyButtons[13].setHeight(50);
        keyButtons[12].setHeight(50);
        keyButtons[27].setHeight(50);
        keyButtons[28].setHeight(50);
        backspaceButton.setHeight(50);
    }

    /**
     * The space key spans four key widths, so 432 pixels on a 1080-pixel screen. Keys 29 to 31 get
     * one width each.
     */
    private void sizeSpaceAndDoneKeys() {
        keyWidth =screenWidth/10;
        spaceButton.setWidth(keyWidth * 4);
        spaceButton.setHeight(50);
        keyButtons[29].setWidth(keyWidth);
        keyButtons[29].setHeight(50);
        keyButtons[30].setWidth(keyWidth);
        keyButtons[30].setHeight(50);
        keyButtons[31].setHeight(50);
        keyButtons[31].setWidth(keyWidth);
        // Because keyWidth / 1 is keyWidth itself, the done key is two key widths wide, for
        // example 216 pixels.
        doneButton.setWidth(keyWidth + (keyWidth / 1));
        doneButton.setHeight(50);
    }

    /**
     * Reads the display width in pixels for the sizing methods and binds every key, then routes
     * all of their clicks to onClick. The sizing methods depend on both results, so this must run
     * before them.
     */
    private void bindKeyViews() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        keyButtons[0] = findViewById(R.id.xQ);
        keyButtons[1] = findViewById(R.id.xW);
        keyButtons[2] = findViewById(R.id.xE);
        keyButtons[3] = findViewById(R.id.xR);
        keyButtons[4] = findViewById(R.id.xT);
        keyButtons[5] = findViewById(R.id.xY);
        keyButtons[6] = findViewById(R.id.xU);
        keyButtons[7] = findViewById(R.id.xI);
        keyButtons[8] = findViewById(R.id.xO);
        keyButtons[9] = findViewById(R.id.xP);
        keyButtons[10] = findViewById(R.id.xL);
        keyButtons[11] = findViewById(R.id.xA);
        keyButtons[12] = findViewById(R.id.xS);
        keyButtons[13] = findViewById(R.id.xD);
        keyButtons[14] = findViewById(R.id.xF);
        keyButtons[15] = findViewById(R.id.xG);
        keyButtons[16] = findViewById(R.id.xH);
        keyButtons[17] = findViewById(R.id.xJ);
        keyButtons[18] = findViewById(R.id.xK);
        keyButtons[19] = findViewById(R.id.xS1);
        keyButtons[20] = findViewById(R.id.xS2);
        keyButtons[21] = findViewById(R.id.xZ);
        keyButtons[22] = findViewById(R.id.xX);
        keyButtons[23] = findViewById(R.id.xC);
        keyButtons[24] = findViewById(R.id.xV);
        keyButtons[25] = findViewById(R.id.xB);
        keyButtons[26] = findViewById(R.id.xN);
        keyButtons[27] = findViewById(R.id.xM);
        keyButtons[28] = findViewById(R.id.xS3);
        keyButtons[29] = findViewById(R.id.xS4);
        keyButtons[30] = findViewById(R.id.xS5);
        keyButtons[31] = findViewById(R.id.xS6);
        spaceButton = findViewById(R.id.xSpace);
        doneButton = findViewById(R.id.xDone);
        changeButton = findViewById(R.id.xChange);
        backspaceButton = findViewById(R.id.xBack);
        numButton = findViewById(R.id.xNum);
        // A missing view makes this loop throw; onCreate catches it, logs it, and skips the
        // remaining keyboard setup.
        for (Button keyButton : keyButtons) {
            keyButton.setOnClickListener(this);
        }
        spaceButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        numButton.setOnClickListener(this);
    }

    /**
     * Types the clicked key's tag into whichever box last gained focus. A view with a null tag
     * adds nothing, which is what happens when onClick passes translationBox here.
     */
    private void appendKeyToInput(View buttonView) {
        if (searchFocused) {
            String keyText = (String) buttonView.getTag();
            if (keyText != null) {
                searchBox.append(keyText);
            }
        }
        if (translationFocused) {
            String keyText = (String) buttonView.getTag();
            if (keyText != null) {
                translationBox.append(keyText);
            }
        }
    }

    /**
     * Inflates the ad layout without attaching it, adds it to the container by hand, and fills it
     * from the ad's data. Only the title and the call-to-action button are registered as click
     * targets.
     */
    private void showNativeBannerAd(final NativeBannerAd nativeBannerAd) {
        // Unregisters any earlier view before registerViewForInteraction binds the ad to the new
        // layout.
        nativeBannerAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        nativeAdView = (LinearLayout) LayoutInflater.from(HistoryActivity.this).inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        // Add Ad choices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(HistoryActivity.this, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Removes one UTF-16 char from the end of the focused box. A key such as "क्ष" types three
     * chars, so it takes three presses to erase.
     */
    private void deleteLastCharacter(View view) {
        if (searchFocused) {
            CharSequence textContents = searchBox.getText();
            if (textContents != null && textContents.length() > 0) {
                // The box is emptied and the shortened text is appended again, so the cursor ends
                // up at the end of the text.
                searchBox.setText("");
                searchBox.append(textContents.subSequence(0, textContents.length() - 1));
            }
        }
        if (translationFocused) {
            CharSequence textContents = translationBox.getText();
            if (textContents != null && textContents.length() > 0) {
                translationBox.setText("");
                translationBox.append(textContents.subSequence(0, textContents.length() - 1));
            }
        }
    }

    /**
     * Starts the native banner load and then an interstitial load. The interstitial is only shown
     * from onBackPressed.
     */
    private void loadInterstitialAd() {
        loadNativeBannerAd();
        interstitialAd = new InterstitialAd(HistoryActivity.this, getResources().getString(R.string.FB_Intrestial));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(final Ad ad) {
                // Closing the ad is what ends the screen, so a back press followed by dismissing
                // the ad exits the activity.
                finish();
            }
        });
    }

    private void loadNativeBannerAd() {
        // Initialize a Native Banner Ad with a Placement ID.
        nativeBannerAd = new NativeBannerAd(HistoryActivity.this, getResources().getString(R.string.FB_Small_Native));
        // Set a listener to get notified when the native banner ad is loaded.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one now held in the field.
                if (nativeBannerAd == null || (nativeBannerAd != ad)) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // Load a new ad from Facebook's ad server
        nativeBannerAd.loadAd();
    }

    /**
     * Uses a custom title TextView and a custom arrow view, so the action bar's own title and up
     * button are turned off.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar_actionbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Your History");
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        toolbarTitle.setTextSize(22);
        backArrow = findViewById(R.id.arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing the arrow through onBackPressed makes it show the interstitial too.
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Puts the consonant and vowel-sign layout on the keys and shows changeButton.
     */
    private void showConsonantKeys() {
        changeButton.setVisibility(View.VISIBLE);
        for (int position = 0; position < consonantKeys.length; ++position) {
            keyButtons[position].setText(consonantKeys[position]);
        }
        // setConsonantKeyTags has to run after this method, because it replaces this tag with
        // "num", the value onClick checks.
        numButton.setTag("१२#");
    }

    /**
     * Gives each key the character it types in the consonant layout and marks changeButton
     * "lower", so the next change press switches to the letter layout.
     */
    private void setConsonantKeyTags() {
        for (int position = 0; position < consonantKeys.length; ++position) {
            keyButtons[position].setTag(consonantKeys[position]);
        }
        changeButton.setTag(lowerCaseTag);
        numButton.setTag("num");
    }

    /**
     * Shows the letter layout, marks changeButton "upper" so the next change press goes back to
     * consonants, and makes the num key read as the digit-and-symbol switch.
     */
    private void showHindiLetterKeys() {
        changeButton.setVisibility(View.VISIBLE);
        for (int position = 0; position < hindiLetters.length; ++position) {
            keyButtons[position].setText(hindiLetters[position]);
        }
        changeButton.setTag(upperCaseTag);
        numButton.setText("१२#");
    }

    /**
     * Sets each key's typed text for the letter layout and resets the num key tag to "num".
     */
    private void setHindiLetterKeyTags() {
        for (int position = 0; position < hindiLetters.length; ++position) {
            keyButtons[position].setTag(hindiLetters[position]);
        }
        numButton.setTag("num");
    }

    /**
     * Shows digits and symbols on every key and relabels the num key as the way back to letters.
     */
    private void showSymbolKeys() {
        for (int position = 0; position < numberSymbolKeys.length; ++position) {
            keyButtons[position].setText(numberSymbolKeys[position]);
        }
        numButton.setText("अ आ");
    }

    /**
     * Tagging the num key "अ आ" is what makes its next press return to the letter layout.
     */
    private void setSymbolKeyTags() {
        for (int position = 0; position < numberSymbolKeys.length; ++position) {
            keyButtons[position].setTag(numberSymbolKeys[position]);
        }
        numButton.setTag("अ आ");
    }


    private void showKeyboard() {
        // Both the panel and the container must be toggled together for the keyboard to appear or
        // vanish.
        keyboardPanel.setVisibility(View.VISIBLE);
        keyboardContainer.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        // INVISIBLE keeps the keyboard's space in the layout.
        keyboardPanel.setVisibility(View.INVISIBLE);
        keyboardContainer.setVisibility(View.INVISIBLE);
    }

    // Keeps the system soft keyboard hidden; the in-layout keyboard is used instead.
    private void setKeyboardSoftInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Turns each database row into a SelectionState: the "English" column becomes the title,
     * "SubId" the index and "Hindi" the subtitle. An empty table gives an empty list. The helper
     * uses the same name and version as clearHistory.
     */
    public ArrayList<SelectionState> loadHistoryItems() {
        ArrayList<SelectionState> selectedItems = new ArrayList<>();
        HistoryDatabaseHelper databaseHelper = new HistoryDatabaseHelper(getApplicationContext(), "history", null, 2);
        databaseHelper.openDatabase();
        Cursor cursor = databaseHelper.getAllHistory();
        // moveToFirst returns false on an empty cursor, so the do-while only runs when at least
        // one row exists.
        if (cursor.moveToFirst()) {
            do {
                SelectionState selectionState = new SelectionState();
                selectionState.setTitle(cursor.getString(cursor.getColumnIndex("English")));
                selectionState.setIndex(cursor.getInt(cursor.getColumnIndex("SubId")));
                selectionState.setSubtitle(cursor.getString(cursor.getColumnIndex("Hindi")));
                selectedItems.add(selectionState);
            } while (cursor.moveToNext());
        }
        cursor.close();
        databaseHelper.close();
        return selectedItems;
    }

    /**
     * OK clears the history. Cancel adds no action and only dismisses the dialog.
     */
    protected void showDeleteConfirmation() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Delete History");
        alertBuilder.setMessage("Are you sure to delete history");
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearHistory();
            }
        });
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handled Automatically. Close the dialog
            }
        });

        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Clears the stored rows and then closes the screen, so the list on screen is never reloaded.
     */
    public void clearHistory() {
        HistoryDatabaseHelper databaseHelper = new HistoryDatabaseHelper(getApplicationContext(), "history", null, 2);
        databaseHelper.clearHistory();
        // Emptying the box triggers the TextWatcher once more before finish.
        this.searchBox.setText("");
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // interstitialAd is created by loadInterstitialAd early in onCreate, so it exists by the
        // time back can be pressed.
        if (interstitialAd.isAdLoaded()){
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Special keys are handled first and return early. Any other view, including translationBox,
     * falls through and has its tag typed.
     */
    @Override
    public void onClick(View view){
        if (view == changeButton) {
            // Change toggles between the consonant and letter layouts based on the tag the last
            // switch left.
            if (changeButton.getTag().equals(upperCaseTag)) {
                showConsonantKeys();
                setConsonantKeyTags();
            } else if (changeButton.getTag().equals(lowerCaseTag)) {
                showHindiLetterKeys();
                setHindiLetterKeyTags();
            }
            return;
        }
        if (view == doneButton) {
            hideKeyboard();
            return;
        }
        if (view == backspaceButton) {
            deleteLastCharacter(view);
            return;
        }
        if (view == numButton) {
            // The tag is read once before switching. setSymbolKeyTags changes it to "अ आ", but the
            // second check still tests the old value, so one press makes only one switch.
            String tag = (String) numButton.getTag();
            if (tag.equals("num")) {
                showSymbolKeys();
                setSymbolKeyTags();
                changeButton.setVisibility(View.INVISIBLE);
            }
            if (tag.equals("अ आ")) {
                showHindiLetterKeys();
                setHindiLetterKeyTags();
            }
            return;
        }
        appendKeyToInput(view);
    }

    /**
     * Sets up the toolbar and ads, then the keyboard, then the history list and its search. The
     * keyboard steps must run in this order: bind the views, size them, find the panels, then show
     * consonants with their tags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dicitionary);
        setupToolbar();
        loadInterstitialAd();
        try {
            bindKeyViews();
            sizeKeysGroupOne();
            sizeKeysGroupTwo();
            sizeKeysGroupThree();
            sizeSpaceAndDoneKeys();
            keyboardPanel = findViewById(R.id.xK1);
            keyboardContainer = findViewById(R.id.xKeyBoard);
            hindiKeyboardView = findViewById(R.id.hebrwKeyboardView);
            showConsonantKeys();
            setConsonantKeyTags();
            setKeyboardSoftInputMode();
        } catch (Exception e) {
            Log.w(getClass().getName(), e.toString());
        }
        filteredItems = new ArrayList<>();
        searchList = findViewById(R.id.searchlist);
        historyItems = loadHistoryItems();
        AlternatingHindiAdapter adapter = new AlternatingHindiAdapter(getApplicationContext(), historyItems);
        searchList.setAdapter(adapter);
        searchBox = findViewById(R.id.searchbox);
        searchBox.setOnTouchListener(this);
        searchBox.setOnFocusChangeListener(this);
        translationBox = findViewById(R.id.et1);
        translationBox.setOnTouchListener(this);
        translationBox.setOnFocusChangeListener(this);
        translationBox.setOnClickListener(this);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by case-insensitive prefix on each entry's subtitle. For example, "क"
                // keeps "कमल" and skips any subtitle shorter than the entry. Empty text matches
                // every item, so filteredItems becomes a full copy in the same order. This relies
                // on clearSearchButton, which is assigned at the end of onCreate before any edit
                // can happen.
                String enteredText = searchBox.getText().toString();
                int strLength = enteredText.length();
                filteredItems.clear();
                if (strLength > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < historyItems.size(); i++) {
                    String text = historyItems.get(i).getSubtitle().toString();
                    if (enteredText.length() <= text.length()) {
                        if (enteredText.equalsIgnoreCase((String) text.subSequence(0, strLength))) {
                            filteredItems.add(historyItems.get(i));
                        }
                    }
                }
                AlternatingHindiAdapter adapter = new AlternatingHindiAdapter(getApplicationContext(), filteredItems);
                searchList.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), HindiToEnglishMeaningActivity.class);
                // The position belongs to whichever list the adapter shows. With empty text,
                // filteredItems holds every item in historyItems order, so indexing historyItems
                // gives the same entry. The chosen index travels through the static
                // SelectionState.position, because the intent carries no extras.
                if (searchBox.getText().length() == 0) {
                    SelectionState.position = historyItems.get(position).getIndex();
                    Log.i("data ", "" + "   " + historyItems.get(position).getIndex());
                } else {
                    SelectionState.position = filteredItems.get(position).getIndex();
                    Log.i("data ", "" + "   " + filteredItems.get(position).getIndex());
                }
                startActivity(intent);
            }
        });
        // Emptying the box runs the TextWatcher, which restores the full list.
        clearSearchButton = findViewById(R.id.searchBoxCancel);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setText("");
                clearSearchButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history, menu);
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus changes the flags; losing focus is ignored, so the last focused box
        // keeps receiving keys.
        if (view == searchBox && hasFocus) {
            searchFocused = true;
            translationFocused = false;
        } else if (view == translationBox && hasFocus) {
            searchFocused = false;
            translationFocused = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_history_delete) {
            this.showDeleteConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fires for every motion event of a touch. Returning true consumes it, so the box's own touch
     * handling, such as placing the cursor on tap, does not run; the box is given focus here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == searchBox) {
            setKeyboardSoftInputMode();
            showKeyboard();
        }
        if (view == translationBox) {
            setKeyboardSoftInputMode();
            showKeyboard();
        }
        // Requesting focus here fires onFocusChange, which picks the box that key presses go to.
        view.requestFocus();
        return true;
    }
}
