/*
 * Runs a translation screen that sends the typed text, with the chosen source and target language
 * codes, to TranslationApi and shows the first translated segment. The input can also be filled
 * from speech recognition or from text found in a picked image. onCreateView inflates the layout,
 * initViews binds the views and starts a first translation, setClickListeners sends every tap to
 * onClick, and a native banner ad loads last. The language labels hold display names as their text
 * and language codes as their tags, and translate copies the tags into the code fields before each
 * request. The speech, image and permission flows come back through onActivityResult and
 * onRequestPermissionsResult, and a TextToSpeech engine, released in onDestroy, reads either box
 * aloud.
 */
package white.lemon.photowith.translator.studio.screens.translation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.an.customfontview.CustomEditText;
import com.an.customfontview.CustomTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import white.lemon.photowith.translator.studio.R;
import white.lemon.photowith.translator.studio.api.TranslationApi;
import white.lemon.photowith.translator.studio.cropper.ImagePicker;
import white.lemon.photowith.translator.studio.utils.Languages;
import white.lemon.photowith.translator.studio.utils.UiUtils;

/**
 * The fragment gets its starting text and language pair through the constructor rather than an
 * arguments bundle, which is why the lint check for fragment constructors is suppressed. It also
 * acts as its own text-to-speech init listener and as the click listener for every tappable
 * layout.
 */
@SuppressLint("ValidFragment")
public class TranslateFragment extends Fragment implements TextToSpeech.OnInitListener,  View.OnClickListener {

    /**
     * Public, so code outside the fragment can reach it. The speech and image flows write
     * recognized text into it, and translate reads from it.
     */
    public CustomEditText inputEditText;
    private View rootView;
    /**
     * The ad of the latest request; onAdLoaded compares the loaded ad against this reference, so
     * an ad from an older request is never shown.
     */
    private NativeBannerAd nativeAd;
    private LinearLayout adView;
    private CustomTextView inputLanguageView;
    private CustomTextView outputLanguageView;
    private CustomTextView outputTextView;
    /**
     * The swap button. setClickListeners dims it and blocks clicks when the starting input code is
     * inputLanguageCodes[1], and swapLanguages rotates it.
     */
    private View interchangeLayout;
    private TextToSpeech textToSpeech;
    /**
     * Stays null when Languages disables text recognition or when building it throws; the image
     * flow checks for null before using it.
     */
    private TextRecognizer textRecognizer;
    /**
     * Set from the image picker result and then read by scanMedia, so it must be assigned before
     * that broadcast is sent.
     */
    private Uri imageUri;
    private String initialText;
    /**
     * Request code for the speech recognizer activity. It has the same value, 100, as the
     * permission request code, which causes no clash because activity results and permission
     * results arrive through different callbacks.
     */
    private final int speechRequestCode = 100;
    /**
     * True while a swap animation runs; swapLanguages ignores taps until the left label's
     * animation ends and clears it.
     */
    boolean animating;
    /**
     * Defaults taken from fixed indexes of the Languages tables. The only constructor overwrites
     * all four, and translate later replaces both codes with the label tags.
     */
    private String inputLanguageName = Languages.inputLanguageNames[1];
    private String inputLanguageCode = Languages.inputLanguageCodes[1];
    private String outputLanguageName = Languages.outputLanguageNames[2];
    private String outputLanguageCode = Languages.outputLanguageCodes[2];

    /**
     * Only stores the starting state, because the views do not exist until onCreateView; initViews
     * later copies these values onto the labels and the input box.
     */
    public TranslateFragment(String initialText, String inputLanguageName, String inputLanguageCode, String outputLanguageName, String outputLanguageCode) {
        this.initialText = initialText;
        this.inputLanguageName = inputLanguageName;
        this.inputLanguageCode = inputLanguageCode;
        this.outputLanguageName = outputLanguageName;
        this.outputLanguageCode = outputLanguageCode;
    }

    /**
     * Decodes the image at reduced size in two passes: the first reads only the dimensions, and
     * the second decodes pixels with a sample size chosen from them. Each pass opens its own
     * stream because the first pass reads its stream to the end.
     */
    private Bitmap decodeSampledBitmap(Context context, Uri selectedImage) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding no pixel memory is allocated; only outWidth and outHeight are
        // filled.
        options.inJustDecodeBounds = true;
        InputStream boundsStream = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();

        // Calculate inSampleSize
        options.inSampleSize = Math.min(options.outWidth / 600, options.outHeight / 600);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The sample size is the smaller of width/600 and height/600 in whole numbers. A 3000x2000
        // image gives min(5, 3) = 3, a reduction of about three times per side; any image under
        // 600 pixels on a side gives 0, which the decoder treats as full size.
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        // Returns null when the stream cannot be decoded, and onActivityResult handles a null
        // bitmap the same way as a missing recognizer.
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        return bitmap;

    }

    /**
     * Inflates the banner layout into the ad container, fills it from the loaded ad's metadata and
     * registers it for clicks. unregisterView comes first so the ad is detached from any views it
     * was registered with before.
     */
    private void showNativeAd(final NativeBannerAd nativeAd) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = rootView.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        // The layout is inflated with attachToRoot false, so it takes its layout params from the
        // container but is only added by the explicit addView here.
        nativeAdContainer.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);

        // Index 0 puts the ad choices view ahead of anything else in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);

        // Set the Text.
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable; the icon view is passed
        // separately as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument; the
     * permission flow acts only on the positive button.
     */
    private void showDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before the helpers below because each one finds its views through
        // it. initViews must also run before setClickListeners, which reads interchangeLayout and
        // inputLanguageCode.
        rootView = inflater.inflate(R.layout.fragment_main_new, container, false);
        initViews();
        fadeInOutput();
        setClickListeners();
        // Loading is asynchronous, so the view is returned without waiting for the ad.
        loadNativeAd();
        return rootView;
    }



    /**
     * Assigned only once an ad has loaded, in showNativeAd.
     */
    private LinearLayout nativeAdContainer;

    /**
     * Binds the views, creates the recognizer and the speech engine, shows the constructor's
     * values and then runs translate once. translate reads only the label tags, so the tags must
     * be set before it is called.
     */
    private void initViews() {

        interchangeLayout = rootView.findViewById(R.id.layout_interchange);
        inputLanguageView = rootView.findViewById(R.id.text_input_language);
        outputLanguageView = rootView.findViewById(R.id.text_output_language);
        inputEditText = rootView.findViewById(R.id.text_input_text);
        outputTextView = rootView.findViewById(R.id.text_output_text);

        try {
            // Building the recognizer sits inside a catch, so a failure only leaves textRecognizer
            // null and the rest of the screen still starts.
            if (!Languages.isTextRecognitionDisabled()) {
                textRecognizer = new
                        TextRecognizer.Builder(getActivity().getApplicationContext()).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The engine starts asynchronously and reports its status through onInit.
        textToSpeech = new TextToSpeech(getContext(), this);

        inputEditText.setText(initialText);
        inputLanguageView.setText(inputLanguageName);
        outputLanguageView.setText(outputLanguageName);
        inputLanguageView.setTag(inputLanguageCode);
        outputLanguageView.setTag(outputLanguageCode);

        // An empty starting text makes translate show the input-something toast as soon as the
        // screen opens.
        translate();

        // On devices with a navigation bar, the base layout gets bottom padding of
        // UiUtils.toPixels(170).
        if (UiUtils.hasNavigationBar(getActivity().getResources())) {
            rootView.findViewById(R.id.layout_base).setPadding(0, 0, 0,
                    UiUtils.toPixels(170)
            );
        }

        // Hiding the keyboard is posted with a 100 ms delay instead of being done now, so it runs
        // after the current setup has finished.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtils.hideKeyboard(getActivity());
            }
        }, 100);

    }

    /**
     * Creates a banner ad from the placement id in the string resources and loads it. Only
     * onAdLoaded does anything; errors, clicks and impressions are ignored.
     */
    private void loadNativeAd() {
        nativeAd = new NativeBannerAd(getContext(), getContext().getResources().getString(R.string.FB_Small_Native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad that belongs to the current request
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    private void setClickListeners() {

        rootView.findViewById(R.id.layout_listen_1).setOnClickListener(this);
        rootView.findViewById(R.id.layout_interchange).setOnClickListener(this);
        rootView.findViewById(R.id.layout_speak).setOnClickListener(this);
        rootView.findViewById(R.id.layout_convert).setOnClickListener(this);
        rootView.findViewById(R.id.layout_listen).setOnClickListener(this);
        rootView.findViewById(R.id.layout_photo).setOnClickListener(this);
        rootView.findViewById(R.id.layout_share).setOnClickListener(this);
        rootView.findViewById(R.id.layout_text_input_language).setOnClickListener(this);
        rootView.findViewById(R.id.layout_text_output_language).setOnClickListener(this);

        // When the starting input code is inputLanguageCodes[1], swapping is turned off: the
        // button is drawn at 20 percent alpha and takes no clicks.
        if (inputLanguageCode.equals(Languages.inputLanguageCodes[1])) {
            interchangeLayout.setAlpha(0.2f);
            interchangeLayout.setClickable(false);
        } else {
            interchangeLayout.setAlpha(1f);
            interchangeLayout.setClickable(true);
        }

        outputTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The blank check uses the trimmed text, but the untrimmed text is copied. For
                // blank output the method returns false, so the long press is not consumed.
                String outputText = outputTextView.getText().toString().trim();
                if (outputText.length() > 0) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", outputTextView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), R.string.text_copied, Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Request code 200 matches the image branch in onActivityResult.
     */
    private void pickImage() {
        startActivityForResult(ImagePicker.getPickImageIntent(getActivity()), 200);
    }

    private void shareTranslation() {
        // The share text is the input language name, then "=>", then the trimmed output, for
        // example "English=>Hola". A newline and a store line built from this app's package name
        // follow.
        String shareString = inputLanguageView.getText().toString().trim() + "=>" + outputTextView.getText().toString().trim();

        // Blank output shares nothing and shows a toast instead.
        if (outputTextView.getText().toString().trim().length() > 0) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareString + "\nDownload It! Try this Application https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
        } else
            Toast.makeText(getActivity(), getString(R.string.error_nothing_to_share), Toast.LENGTH_LONG).show();

    }

    /**
     * Copies the label tags into the code fields, which requestTranslation and speakOutput read,
     * then sends the trimmed input. Line breaks become spaces, so "Good\r\nmorning" is sent as
     * "Good  morning" with two spaces.
     */
    private void translate() {

        // Read the selected input & output language
        inputLanguageCode = (String) inputLanguageView.getTag();
        outputLanguageCode = (String) outputLanguageView.getTag();

        String inputText = inputEditText.getText().toString().trim();

        // Blank input sends no request and shows a toast.
        if (inputText.length() > 0) {
            inputText = inputText.replace("\n", " ");
            inputText = inputText.replace("\r", " ");
            requestTranslation(inputText);
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_input_something), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Swaps the two labels' names and tags while the swap button rotates and the labels slide. It
     * does not update the code fields or start a translation; translate picks up the new tags on
     * the next convert tap.
     */
    private void swapLanguages() {
        if (!animating) {
            animating = true;
            // Rotates the button from 0 to -180 degrees around its own center over 500 ms;
            // fill-after false puts it back in its first position when done.
            RotateAnimation rotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(false);
            interchangeLayout.startAnimation(rotateAnimation);

            Animation animLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_left_text);
            Animation animRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_text);

            // Only the left label's animation clears animating, so its duration decides when the
            // next swap is accepted.
            animLeftToRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            inputLanguageView.startAnimation(animLeftToRight);
            outputLanguageView.startAnimation(animRightToLeft);

            // A single 250 ms countdown with an equal tick interval, so the swap in onFinish
            // happens partway through the animations.
            new CountDownTimer(250, 250) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Both tags are read before either label is written, so neither value
                    // overwrites the other before it is copied.
                    String inputLanguage = inputLanguageView.getText().toString();
                    String inputLanguageCode = (String) inputLanguageView.getTag();
                    String outputLanguageCode = (String) outputLanguageView.getTag();
                    inputLanguageView.setText(outputLanguageView.getText().toString());
                    inputLanguageView.setTag(outputLanguageCode);
                    outputLanguageView.setText(inputLanguage);
                    outputLanguageView.setTag(inputLanguageCode);
                }
            }.start();
        }
    }

    /**
     * Start speech to text intent to listen for the speech input.
     */
    private void startSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses the input label's tag, but the code at inputLanguageCodes[0] is
        // replaced by the one at index 1 before it is passed.
        String language = (String) inputLanguageView.getTag();
        if (language.equals(Languages.inputLanguageCodes[0])) {
            language = Languages.inputLanguageCodes[1];
        }
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        // A device with no activity to handle speech recognition throws ActivityNotFoundException,
        // which is shown as a toast.
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Call this to make the image visible in gallery.
     */
    private void scanMedia() {
        // imageUri must already hold the picked image's URI; it is sent as the data of a media
        // scanner broadcast.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(imageUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    private void fadeInOutput() {
        View outputLayout = rootView.findViewById(R.id.layout_output);
        // The animator starts by itself on the next frame; no start call is needed.
        outputLayout.animate().alpha(1).setDuration(500);
    }

    /**
     * Requests the translation of the given text.
     *
     * @param text Text to be translated.
     */
    private void requestTranslation(String text) {

        // When getService returns null, no request is sent and nothing is shown.
        if (TranslationApi.getService(getActivity()) != null) {
            // The call is enqueued, so the callbacks run after the request completes, by which
            // time the fragment may no longer be on screen.
            Call<JsonArray> call = TranslationApi.getService(getActivity()).translate(inputLanguageCode, outputLanguageCode, text);
            call.enqueue(new Callback<JsonArray>() {
                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    // A page left while the request was pending has no activity to show it on.
                    if (isAdded())
                        Toast.makeText(getActivity(), getString(R.string.error_service_error), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                    // Error handling runs first and returns. Otherwise the body is read as nested
                    // arrays, taking element 0 of element 0 of element 0, so a body of
                    // [[["Hola","Hello"]]] puts Hola in the output.
                    try {

                        // A failed response with an error body shows that body's text. When the
                        // text contains error_description, the JSON field of that name is shown
                        // instead, and the whole text is kept if the field is absent;
                        // {"error_description":"Bad key"} shows Bad key.
                        if (response != null && !response.isSuccessful() && response.errorBody() != null) {
                            String errorMessage = response.errorBody().string();
                            if (errorMessage.contains("error_description")) {
                                errorMessage = new JSONObject(errorMessage).optString("error_description", errorMessage);
                            }
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception ex) {
                        // A failure while reading or parsing the error body is only logged, and
                        // nothing is shown.
                        ex.printStackTrace();
                        return;
                    }


                    // The first translated segment of the response
                    outputTextView.setText(response.body().get(0).getAsJsonArray().get(0).getAsJsonArray().get(0).getAsString());
                    outputTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 4000);
                }
            });
        }
    }

    /**
     * Handles the two activities this fragment starts: speech recognition fills the input box, and
     * the image picker runs text recognition on the chosen image. Neither path translates; the
     * convert tap does that.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case speechRequestCode:
                // Handle voice input
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Recognizer results come best match first, so index 0 is the top alternative.
                    inputEditText.setText(result.get(0));
                }
                break;

            case 200:
                // Handle Image Picker
                if (resultCode == Activity.RESULT_OK) {
                    // Resolves the URI from the picker's data and sends a media scan for it; both
                    // steps run outside the try, so only decoding and recognition fall into the
                    // load-failure catch.
                    imageUri = ImagePicker.getPickImageResultUri(getActivity(), data);
                    scanMedia();
                    try {
                        Bitmap bitmap = decodeSampledBitmap(getActivity(), imageUri);

                        // A missing or not yet operational recognizer, or an image that could not
                        // be decoded, shows a retry toast instead of scanning.
                        if (textRecognizer == null || !textRecognizer.isOperational() || bitmap == null) {
                            Toast.makeText(getActivity(), "Detector not setup yet. Please try in 1-2 minutes", Toast.LENGTH_SHORT).show();
                        } else {
                            Frame imageFrame = new Frame.Builder()
                                    .setBitmap(bitmap)
                                    .build();

                            // Blocks are joined in SparseArray index order, each followed by a
                            // space, and their line breaks then become spaces. Blocks
                            // "Hello\nWorld" and "Bye" give "Hello World Bye " with a trailing
                            // space.
                            SparseArray<TextBlock> textBlocks = textRecognizer.detect(imageFrame);
                            String blocks = "";
                            for (int index = 0; index < textBlocks.size(); index++) {
                                //extract scanned text blocks here
                                TextBlock tBlock = textBlocks.valueAt(index);
                                blocks = blocks + tBlock.getValue() + " ";
                            }
                            // When no blocks are found, the input stays unchanged and a toast is
                            // shown.
                            if (textBlocks.size() == 0) {
                                Toast.makeText(getActivity(), "Scan Failed: Found nothing to scan", Toast.LENGTH_SHORT).show();
                            } else {
                                blocks = blocks.replace("\n", " ");
                                blocks = blocks.replace("\r", " ");
                                inputEditText.setText(blocks);
                            }
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), "Failed to load Image", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                break;
        }
    }


    /**
     * Continues the photo flow after checkPermissions asked for the missing permissions with code
     * 100. All three granted opens the picker; otherwise a rationale dialog or a settings toast
     * appears. An empty grantResults array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Each permission starts as granted because checkPermissions asks only for missing
                // ones. Those not asked for are already granted, and the loop overwrites only the
                // ones in the request.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted
                        pickImage();
                    } else {
                        // Permission Denied
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                                ) {
                            // Permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission

                            final String message = "Permission required for this app";
                            // Only OK reruns checkPermissions, which asks again for whatever is
                            // still missing; Cancel just closes the dialog.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        checkPermissions();
                                    }
                                }
                            };
                            showDialog(message, listener);
                        } else {
                            // Reached when the system gives no rationale for any of the three, so
                            // the user is told to enable the permissions in settings.
                            Toast.makeText(getContext(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        textToSpeech = new TextToSpeech(getContext(), this);
    }

    /**
     * Reads the output aloud in the locale built from outputLanguageCode, the field last set by
     * translate, so after a swap it still holds the code used by the last translation. QUEUE_FLUSH
     * drops any speech in progress, and the current time in milliseconds is the utterance id; an
     * ERROR result or blank output shows a toast.
     */
    public void speakOutput() {
        String outputText = outputTextView.getText().toString().trim();
        if (outputText.length() > 0) {
            textToSpeech.setLanguage(new Locale(outputLanguageCode));
            int speakResult = textToSpeech.speak(outputText, TextToSpeech.QUEUE_FLUSH, null, "" + System.currentTimeMillis());
            if (speakResult == TextToSpeech.ERROR)
                Toast.makeText(getActivity(), getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_output_something), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when storage write, storage read and camera are all granted. Otherwise it
     * requests just the missing ones with code 100 and returns false, and the picker then opens
     * from onRequestPermissionsResult; with only camera missing, the request holds one entry.
     */
    public boolean checkPermissions() {
        int result;
        int result1;
        int result2;
        List<String> listPermissionsNeeded = new ArrayList<>();
        result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        result1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        result2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (result1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (result2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    100);
            return false;
        }
        return true;
    }

    @Override
    public void onInit(int status) {
        String message = "";
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);

            // Check whether the language is supported or not
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                message = "This Language is not supported";
            } else {
                message = "This Language is supported";
            }
        } else
            message = "Initialization Failed!";

        Log.e("TTS", message);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Don't forget to shutdown tts!
        textToSpeech.stop();
        textToSpeech.shutdown();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any tap is handled, whichever view it came from.
        UiUtils.hideKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.layout_convert:
                translate();
                break;
            case R.id.layout_photo:
                // Check for permissions
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissions()) {
                    pickImage();
                }
                break;
            case R.id.layout_share:
                shareTranslation();
                break;
            case R.id.layout_interchange:
                swapLanguages();
                break;
            case R.id.layout_text_input_language:
                // The input and output labels each use their own name and code tables, and both
                // dialogs also receive the swap button.
                UiUtils.showSelectionDialog(getActivity(), inputLanguageView, Languages.inputLanguageNames, Languages.inputLanguageCodes, interchangeLayout);
                break;
            case R.id.layout_text_output_language:
                UiUtils.showSelectionDialog(getActivity(), outputLanguageView, Languages.outputLanguageNames, Languages.outputLanguageCodes, interchangeLayout);
                break;
            case R.id.layout_listen: {
                speakOutput();
                break;
            }
            case R.id.layout_listen_1: {
                // Reads the input box aloud; blank input shows a toast and nothing is spoken.
                String text = inputEditText.getText().toString().trim();
                if (text.length() > 0) {
                    textToSpeech.setLanguage(new Locale(outputLanguageCode));
                    int speakResult = textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "" + System.currentTimeMillis());
                    if (speakResult == TextToSpeech.ERROR)
                        Toast.makeText(getActivity(), getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_output_something), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.layout_speak:
                startSpeechInput();
                break;
        }
    }
}
