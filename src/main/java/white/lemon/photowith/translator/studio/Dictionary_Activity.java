/*
 * Shows a searchable Hindi word list read from a local database, typed with an on-screen keyboard
 * built from buttons in place of the system keyboard. onCreate binds and sizes the 32 key buttons,
 * then labels and tags them with one of three 32-entry sets. It also starts a background thread
 * that reads every row into wordList. Key presses go through onClick, which either switches key
 * sets by reading the change and num buttons' tags or appends the pressed key's tag to whichever
 * of the two text boxes last gained focus. Each change to the search box rebuilds filteredWords by
 * prefix and shows it, and tapping a row stores that word's index in SelectionState.position
 * before opening the meaning screen; native banner and interstitial ads load alongside.
 */
package white.lemon.photowith.translator.studio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import white.lemon.photowith.translator.studio.adapter.AlternatingHindiAdapter;
import white.lemon.photowith.translator.studio.utils.SelectionState;

/**
 * Searchable word activity class
 */
public class Dictionary_Activity extends AppCompatActivity implements View.OnClickListener, OnFocusChangeListener,
        OnTouchListener {
    /**
     * UI Element
     */

    // Resource for screen
    private RelativeLayout keyboardLayout;
    /**
     * Both layouts are shown and hidden together by showKeyboard and hideKeyboard; they stay null
     * if the try block in onCreate throws before they are found.
     */
    private RelativeLayout keyboardPanel;

    // buttons on the Keyboard
    private Button spaceButton;
    private Button doneButton;
    private Button changeButton;
    private Button backButton;
    private Button numButton;
    private Button clearButton;

    // ListView for showing match hindi words
    private ListView searchList;
    private EditText searchBox;
    private EditText secondEditText;

    // Keyboard view and key sizes
    private RelativeLayout hindiKeyboard;
    /**
     * screenWidth is the display width in pixels, read in bindKeys; keyWidth is recomputed from it
     * by each sizing method, so its final value is whatever sizeSpecialKeys left.
     */
    private int screenWidth;
    private int keyWidth;

    //Flag for edittext entered
    private boolean searchBoxFocused = false;
    /**
     * At most one of these is true once a box has gained focus; both start false, so key presses
     * insert nothing until one box is focused.
     */
    private boolean textBoxFocused = false;

    //words list
    private ArrayList<SelectionState> wordList = new ArrayList<SelectionState>();
    /**
     * Slot i shows and inserts entry i of whichever label array is active; each of the three
     * arrays holds 32 entries, matching this array, so the loops over them fill every slot.
     */
    private Button[] keyButtons = new Button[32];
    //tags for switching key sets
    private String lowerCaseTag = "lower";
    /**
     * The change button's tag holds one of these two values to record which letter set is showing;
     * onClick reads it to pick the other set.
     */
    private String upperCaseTag = "upper";

    private LinearLayout nativeAdView;
    private LinearLayout adContainer;
    private NativeBannerAd nativeBannerAd;

    /**
     * First letter set, shown and tagged when the activity opens and whenever the change key is
     * pressed while the second set is showing.
     */
    private String[] hindiConsonants = {
            "क", "ख", "ग", "घ", "ङ", "च", "छ", "ज", "झ", "ञ",
            "ट", "ठ", "ड", "ढ", "ण", "त", "थ", "द", "ध", "न",
            "ा", "ि", "ी", "ु", "ू", "े", "ै", "ो",
            "ँ", "ं", "अ", "इ"
    };

    TextView toolbarTitle;
    ImageView backArrow;
    InterstitialAd interstitialAd;
    ActionBar actionBar;
    /**
     * list for keyboard
     */
    private String[] consonantKeys = {
            "प", "फ", "ब", "भ", "म", "य", "र", "ल", "व", "श",
            "ष", "स", "ह", "व", "ह", "ब", "भ", "य", "फ",
            "इ", "आ", "ई", "उ", "ऋ", "ए", "ऐ", "ओ", "औ",
            "श्र", "क्ष", "ऊ", "ऋ"
    };

    /**
     * Third set, opened by the num button; its first two entries followed by '#' also form the num
     * button's label while a letter set is shown.
     */
    private String[] symbolKeys = {
            "१", "२", "३", "४", "५", "६", "७", "८", "९",
            "०", "!", ")", "'", "#", "$", "%", "&", "*",
            "?", "/", "+", "-", "@", "(", "\"", "_", "=",
            "]", "[", "<", ">", "|"
    };
    /**
     * Rows of wordList that match the current search text, rebuilt on every change; list taps
     * index into it whenever the search box is not empty.
     */
    private ArrayList<SelectionState> filteredWords = new ArrayList<SelectionState>();

    private void adjustSoftInput() {
        // setSoftInputMode replaces the whole mode, so after this call the pan adjustment set in
        // onCreate no longer applies and only the always-hidden state remains, keeping the system
        // keyboard off screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    //set each key width and height
    private void sizeKeyGroupOne() {
        // Example: a 1080-pixel-wide display gives 108, minus 15 is 93, and key 22 gets 96; this
        // group's keys end up narrower than the 108-pixel keys of the other groups. Heights are
        // fixed at 50 pixels.
        keyWidth = screenWidth / 10;
        keyWidth = keyWidth - 15;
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
     * set size of second set of keys
     */
    private void sizeKeyGroupTwo() {
        // Resets keyWidth to the full tenth of the screen width, dropping group one's 15-pixel
        // reduction.
        keyWidth = screenWidth / 10;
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
     * set size of third set of keys
     */
    private void sizeKeyGroupThree() {
        keyWidth = screenWidth / 10;
        keyButtons[25].setWidth(keyWidth);
        keyButtons[23].setWidth(keyWidth);
        keyButtons[2].setWidth(keyWidth);
        keyButtons[21].setWidth(keyWidth);
        keyButtons[1].setWidth(keyWidth);
        keyButtons[13].setWidth(keyWidth);
        keyButtons[12].setWidth(keyWidth);
        keyButtons[27].setWidth(keyWidth);
        keyButtons[28].setWidth(keyWidth);
        // The delete key takes the same width and height as the third row of keys.
        backButton.setWidth(keyWidth);

        keyButtons[25].setHeight(50);
        keyButtons[23].setHeight(50);
        keyButtons[2].setHeight(50);
        keyButtons[21].setHeight(50);
        keyButtons[1].setHeight(50);
        keyButtons[13].setHeight(50);
        keyButtons[12].setHeight(50);
        keyButtons[27].setHeight(50);
        keyButtons[28].setHeight(50);
        backButton.setHeight(50);
    }

    /**
     * set size of special keys
     */
    private void sizeSpecialKeys() {
        keyWidth = screenWidth / 10;
        // With keyWidth 108 the space bar is 432 pixels wide.
        spaceButton.setWidth(keyWidth * 4);
        spaceButton.setHeight(50);
        keyButtons[29].setWidth(keyWidth);
        keyButtons[29].setHeight(50);
        keyButtons[30].setWidth(keyWidth);
        keyButtons[30].setHeight(50);
        keyButtons[31].setHeight(50);
        keyButtons[31].setWidth(keyWidth);
        // keyWidth / 1 equals keyWidth, so the done key is twice a normal key: 216 pixels for
        // keyWidth 108.
        doneButton.setWidth(keyWidth + keyWidth / 1);
        doneButton.setHeight(50);
    }

    /**
     * bind keyboard keys
     */
    private void bindKeys() {

        // Must run before any sizing method, since those read screenWidth and the bound buttons.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        // Slot numbers follow the view ids here, not the visual row order; each slot's label and
        // tag come from the label arrays at the same index.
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
        backButton = findViewById(R.id.xBack);
        numButton = findViewById(R.id.xNum);
        // click on keys
        for (Button keyButton : keyButtons) {
            keyButton.setOnClickListener(this);
        }

        spaceButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        numButton.setOnClickListener(this);
    }

    /**
     * show selected text on EditText
     */

    private void appendKeyText(View view) {

        String clicked_key = "";
        // The inserted text is the key's tag, not its displayed label, so for each set the tag
        // method must run after the show method. A view whose tag is null inserts nothing, and so
        // does any key press while neither box has been focused.
        if (searchBoxFocused) {
            clicked_key = (String) view.getTag();
            if (clicked_key != null) {
                searchBox.append(clicked_key);
            }
        }
        if (textBoxFocused) {
            clicked_key = (String) view.getTag();
            if (clicked_key != null) {
                secondEditText.append(clicked_key);
            }
        }
    }


    /**
     * Show native Ad
     */
    private void showNativeAd(NativeBannerAd nativeBannerAd) {
        // Detaches any views registered for a previous ad before this one is bound.
        nativeBannerAd.unregisterView();

        adContainer = findViewById(R.id.native_ad_container);


        // Inflated with attachToRoot false and then added by hand, so the container supplies the
        // layout params while the view is added only through addView.
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);


        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        // The AdChoices view is inserted at index 0 of its container, ahead of anything already
        // there.
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and call-to-action are passed as clickable; the icon is handed to
        // registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);
    }

    /**
     * check size of screen
     */
    public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Masking keeps only the size bits; the comparison then counts both LARGE and XLARGE as
        // large, while a normal-size phone yields false.
        screenLayout = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * delete last char
     */
    private void deleteLastChar(View view) {
        CharSequence oldText;
        // Acts on whichever box last gained focus and leaves empty text as it is. For the search
        // box, the clear and the append each fire its watcher, so the list is filtered for the
        // empty text and then for the shortened text, e.g. "कम" becomes "" and then "क".
        if (searchBoxFocused) {
            oldText = searchBox.getText();
            if (oldText != null && oldText.length() > 0) {
                searchBox.setText("");
                searchBox.append(oldText.subSequence(0, oldText.length() - 1));
            }
        }
        if (textBoxFocused) {
            oldText = secondEditText.getText();
            if (oldText != null && oldText.length() > 0) {
                secondEditText.setText("");
                secondEditText.append(
                        oldText.subSequence(0, oldText.length() - 1));
            }
        }
    }

    /**
     * load and show ads
     */
    private void initAds() {
        // The native banner request starts first; its result arrives later through the listener
        // set in loadNativeAd.
        loadNativeAd();
        interstitialAd = new InterstitialAd(Dictionary_Activity.this);
        interstitialAd.setAdUnitId(getString(R.string.intrestial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Requests a fresh ad after each one is closed, so showInterstitialAd has one
                // ready the next time.
                loadInterstitialAd();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * load native ads
     */
    private void loadNativeAd() {
        // Every call replaces the field with a new ad object.
        nativeBannerAd = new NativeBannerAd(Dictionary_Activity.this, getResources().getString(R.string.FB_Small_Native));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad object that is no longer the one held in the field.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                showNativeAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }


        });

        nativeBannerAd.loadAd();
    }


    // Setup toolbar
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar_actionbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // The title is drawn by this custom TextView, so the action bar's own title is turned off
        // below.
        toolbarTitle.setText("Hindi Dictionary");
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        toolbarTitle.setTextSize(22);
        backArrow = findViewById(R.id.arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow acts like the system back key, which closes the activity.
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * load words in background
     */
    private void loadWordsInBackground() {
        // The database read runs off the UI thread; wordList is filled on the UI thread once all
        // rows are read.
        Thread loadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                loadWords();
                // Logged after loadWords has posted its update, which may not yet have run on the
                // UI thread at this point.
                Log.i("Thread", "Load complete");
            }

        });
        loadThread.start();

    }

    /**
     * show hindi keys
     */
    private void showHindiConsonants() {
        changeButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < hindiConsonants.length; ++i) {
            keyButtons[i].setText(hindiConsonants[i]);
        }
        // This tag is overwritten with "num" by tagHindiConsonants, which is called right after
        // this method in both places, so the show call must come first. The value itself is the
        // first two symbols joined with '#'.
        numButton.setTag(symbolKeys[0] + symbolKeys[1] + '#');
    }

    /**
     * store hindi consonents in hindi tag values
     */

    private void tagHindiConsonants() {
        for (int i = 0; i < hindiConsonants.length; ++i) {
            keyButtons[i].setTag(hindiConsonants[i]);
        }
        // lowerCaseTag marks the first letter set as showing, so the next change press switches to
        // consonantKeys.
        changeButton.setTag(lowerCaseTag);
        numButton.setTag("num");
    }

    /**
     * show hindi consonent keys
     */
    private void showConsonantKeys() {
        changeButton.setVisibility(View.VISIBLE);

        for (int i = 0; i < consonantKeys.length; ++i) {
            keyButtons[i].setText(consonantKeys[i]);
        }

        // upperCaseTag marks this second set, so the next change press returns to hindiConsonants.
        changeButton.setTag(upperCaseTag);
        numButton.setText(symbolKeys[0] + symbolKeys[1] + '#');
    }

    /**
     * store val;ues in consonet key tag
     */
    private void tagConsonantKeys() {
        for (int i = 0; i < consonantKeys.length; ++i) {
            keyButtons[i].setTag(consonantKeys[i]);
        }
        // Resets the num tag so the next num press opens the symbol set, including when returning
        // from symbols.
        numButton.setTag("num");
    }

    /**
     * show symbol keys
     */
    private void showSymbolKeys() {

        // The change key is hidden by onClick while this set shows, so only the num key leads
        // back, and it goes to consonantKeys.
        for (int i = 0; i < symbolKeys.length; ++i) {
            keyButtons[i].setText(symbolKeys[i]);

        }
        numButton.setText("अ आ");
    }

    /**
     * store tag values of symboy keys
     */
    private void tagSymbolKeys() {

        for (int i = 0; i < symbolKeys.length; ++i) {
            keyButtons[i].setTag(symbolKeys[i]);
        }
        // Matching this tag is how onClick knows the symbol set is showing.
        numButton.setTag("अ आ");
    }

    private void showKeyboard() {
        keyboardPanel.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        // INVISIBLE keeps the keyboard's space in the layout while it is hidden.
        keyboardPanel.setVisibility(View.INVISIBLE);
        keyboardLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * load interstitial ads
     */
    protected void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * showing Interstitial Ads
     */
    protected void showInterstitialAd() {
        // Shows nothing if no ad has finished loading yet.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * @see android.app.Activity#onCreate(Bundle)
     * override onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar and bindKeys look up their views.
        setContentView(R.layout.activity_dicitionary);

        setupToolbar();
        initAds();

        // Replaced by adjustSoftInput's always-hidden mode later in this method if key setup gets
        // that far.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Any exception while binding or sizing the keys is only logged, so the activity still
        // opens with whatever setup completed; later keyboard calls use these fields as if they
        // were assigned.
        try {
            bindKeys();
            sizeKeyGroupOne();
            sizeKeyGroupTwo();
            sizeKeyGroupThree();
            sizeSpecialKeys();
            keyboardPanel = findViewById(R.id.xK1);
            // Variables to hold references to keyboard display elements
            keyboardLayout = findViewById(R.id.xKeyBoard);
            hindiKeyboard = findViewById(R.id.hebrwKeyboardView);

            showHindiConsonants();
            tagHindiConsonants();
            adjustSoftInput();

        } catch (Exception e) {
            Log.w(getClass().getName(), e.toString());
        }

        // find searchlist
        searchList = findViewById(R.id.searchlist);
        // The list stays hidden until the search box holds text.
        searchList.setVisibility(View.GONE);
        // store whether the screen is large
        SelectionState.enabled = isLargeScreen(getApplicationContext());
        // set the dictionary adapter for hindi words
        searchList.setAdapter(new AlternatingHindiAdapter(getApplicationContext(),wordList));
        // load words in background
        loadWordsInBackground();

//        find search edit text
        searchBox = findViewById(R.id.searchbox);

        /**
         * set all listener on edittext
         * 1. Touch
         * 2.focus and
         * 3. click
         */
        searchBox.setOnTouchListener(Dictionary_Activity.this);
        // Both text boxes route their touch and focus events to this activity, so the custom
        // keyboard serves them instead of the system one.
        searchBox.setOnFocusChangeListener(Dictionary_Activity.this);
        secondEditText = findViewById(R.id.et1);

        secondEditText.setOnTouchListener(Dictionary_Activity.this);
        secondEditText.setOnFocusChangeListener(Dictionary_Activity.this);
        secondEditText.setOnClickListener(Dictionary_Activity.this);

        /**
         * add textchanged listener on searchbox
         */
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Reads the box again rather than using s; both carry the same text at this point.
                String typedText = searchBox.getText().toString();

                int len = typedText.length();
                // Cleared before refilling so matches never pile up across edits.
                filteredWords.clear();
                if (len > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    searchList.setVisibility(View.GONE);

                }

                for (int i = 0; i < wordList.size(); i++) {
                    String str = wordList.get(i).getSubtitle().toString();

                    // Words shorter than the typed text are skipped, which also keeps substring
                    // within range.
                    if (len <= str.length()) {

                        // The prefix has the same length as typedText, so contains holds only when
                        // the two are equal, which makes this a prefix match: typing "क" keeps
                        // "कमल" but not "मक". For empty text every word matches, but the list is
                        // hidden.
                        if (typedText.contains(str.substring(0, len))) {
                            filteredWords.add(wordList.get(i));
                        }
                    }
                }

                // A new adapter is set on every change instead of updating the existing one.
                searchList.setAdapter(new AlternatingHindiAdapter(getApplicationContext(), filteredWords));

            }
        });

        /**
         * on item click
         */
        searchList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                Intent meaningIntent = new Intent();
                meaningIntent.setClass(getApplicationContext(), HindiToEnglishMeaningActivity.class);

                // position counts rows of whichever list the adapter was built from: wordList
                // while the box is empty, filteredWords otherwise.
                if (searchBox.getText().length() == 0) {
                    int index = wordList.get(position).getIndex();
                    // The word's database Id travels through the static SelectionState.position
                    // rather than the Intent, so it must be set before startActivity.
                    SelectionState.position = index;
                    Log.i("data ", "   " + index);
                } else {
                    int index = filteredWords.get(position).getIndex();
                    SelectionState.position = index;
                    Log.i("data ", "   " + index);
                }
                startActivity(meaningIntent);
            }
        });


        /**
         * clear search box
         */
        clearButton = findViewById(R.id.searchBoxCancel);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher, which also hides the list and empties
                // filteredWords.
                searchBox.setText("");
                clearButton.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dictionary_main, menu);
        return true;
    }


    /**
     * load words from database
     */
    public void loadWords() {
        // Called on the background thread from loadWordsInBackground; the database is opened
        // before the query and closed after the cursor.
        DictionaryDatabaseHelper mDbHelper = new DictionaryDatabaseHelper(getApplicationContext(),
                "eng_hin_dict", null, 2);

        mDbHelper.openDatabase();
        Cursor words = mDbHelper.getAllWords();

        SelectionState word;
        final ArrayList<SelectionState> loadedWords = new ArrayList<SelectionState>();
        // An empty table makes moveToFirst return false and leaves the list empty.
        if (words.moveToFirst()) {
            do {
                word = new SelectionState();
                // Columns are looked up by name on every row: English for the title, Hindi for the
                // subtitle and Id for the index.
                word.setTitle(words.getString(words.getColumnIndex("English")));
                word.setSubtitle(words.getString(words.getColumnIndex("Hindi")));
                word.setIndex(words.getInt(words.getColumnIndex("Id")));
                loadedWords.add(word);
            } while (words.moveToNext());
        }

        words.close();
        mDbHelper.close();
        // Rows are gathered in a local list and added in one step on the UI thread, so wordList,
        // which the watcher and click handler read, only changes on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wordList.addAll(loadedWords);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == changeButton) {
            // The change key flips between the two letter sets by reading its own tag, and each
            // show call comes before its tag call so the tag call's num reset is the value that
            // remains.
            if (changeButton.getTag().equals(upperCaseTag)) {
                showHindiConsonants();
                tagHindiConsonants();
            } else if (changeButton.getTag().equals(lowerCaseTag)) {
                showConsonantKeys();
                tagConsonantKeys();
            }

        } else if (v == doneButton || v == backButton || v == changeButton
                || v == numButton) {
            if (v == doneButton) {
                hideKeyboard();

            } else if (v == backButton) {
                deleteLastChar(v);
            } else if (v == numButton) {

                // The tag is read once into a local, so after the first branch changes it to "अ आ"
                // the second test still sees "num" and the set switches only once per press.
                String tag = (String) numButton.getTag();
                if (tag.equals("num")) {
                    showSymbolKeys();
                    tagSymbolKeys();
                    // Letter switching is hidden while symbols show; showConsonantKeys makes the
                    // change key visible again.
                    changeButton.setVisibility(View.INVISIBLE);
                }
                if (tag.equals("अ आ")) {
                    showConsonantKeys();
                    tagConsonantKeys();

                }
            }

        } else {
            // Every other view, including the letter keys and the space key, inserts its tag into
            // the focused box.
            appendKeyText(v);
        }

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus changes the flags; losing focus keeps them, so keys keep writing to
        // the box that was focused last.
        if (view == searchBox && b) {
            searchBoxFocused = true;
            textBoxFocused = false;
        } else if (view == secondEditText && b) {
            searchBoxFocused = false;
            textBoxFocused = true;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemID = item.getItemId();
        switch (itemID) {

            // Starts the history screen and then shows an interstitial if one is loaded.
            case R.id.menu_history:
                Intent historyIntent = new Intent();
                historyIntent.setClass(getApplicationContext(), HistoryActivity.class);
                startActivity(historyIntent);
                showInterstitialAd();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    // override onStart()
    @Override
    public void onStart() {
        super.onStart();
    }

    // override onStop()
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each touch on either box re-applies the hidden soft-input mode and shows the custom
        // keyboard panel.
        if (view == searchBox) {
            adjustSoftInput();
            showKeyboard();

        }
        if (view == secondEditText) {
            adjustSoftInput();
            showKeyboard();

        }
        // Returning true consumes the touch, so the EditText's default touch handling does not run
        // and only the custom keyboard is shown. The touched box takes the focus itself.
        view.requestFocus();
        return true;
    }

}
