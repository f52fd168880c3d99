/*
 * Collects text to translate from typing, speech recognition or text found in a picked photo, lets
 * the user choose or swap the input and output languages, and hands the text and both languages to
 * MainActivity.showPage. Clicks arrive in onClick, which dispatches to the handlers; speech and
 * photo input start other activities with request codes 100 and 200, and onActivityResult writes
 * their results into inputText. The chosen languages live in the two language views, with the name
 * as text and the code as tag, and translateInput copies them into the fields just before handing
 * off. On API 23 and above the photo path first runs checkPermissions, and
 * onRequestPermissionsResult resumes with pickImage once storage and camera access are all
 * granted.
 */
package white.lemon.photowith.translator.studio.screens.translation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import com.an.customfontview.CustomEditText;
import com.an.customfontview.CustomTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import white.lemon.photowith.translator.studio.R;
import white.lemon.photowith.translator.studio.cropper.ImagePicker;
import white.lemon.photowith.translator.studio.screens.MainActivity;
import white.lemon.photowith.translator.studio.utils.Languages;
import white.lemon.photowith.translator.studio.utils.UiUtils;

public class TranslationFragment extends Fragment implements TextToSpeech.OnInitListener, View.OnClickListener {
    /**
     * Request code for the speech recognizer activity, matched by case 100 in onActivityResult;
     * the permission request also uses 100 but is answered through onRequestPermissionsResult
     * instead.
     */
    private final int requestCode = 100;
    public View speakLayout, convertLayout, photoLayout;
    /**
     * True while a swap animation runs, so further taps on the swap control are ignored until
     * animLeftToRight ends.
     */
    boolean animating;
    private View rootView, interchangeLayout;
    private CustomTextView inputLanguageView, outputLanguageView;
    public CustomEditText inputText;
    private TextToSpeech tts;
    /**
     * URI of the last picked image, set in onActivityResult and read by notifyMediaScanner, so it
     * must be assigned before that broadcast is sent.
     */
    private Uri imageUri;

    /**
     * The default input language is entry 1 of the input tables, since entry 0 is handled
     * specially by startSpeechRecognition.
     */
    private String inputLanguageName = Languages.inputLanguageNames[1],
            inputLanguageCode = Languages.inputLanguageCodes[1];
    /**
     * The default output language is entry 2 of the output tables.
     */
    private String outputLanguageName = Languages.outputLanguageNames[2],
            outputLanguageCode = Languages.outputLanguageCodes[2];
    /**
     * Stays null when Languages reports recognition disabled or when building it throws, and the
     * photo result path then shows the "not setup" toast.
     */
    private TextRecognizer textRecognizer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first, container, false);
        initViews();
        setClickListeners();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 100 is the speech recognizer result and case 200 is the image picker result; other
        // codes are only passed to the superclass.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Show the first result the recognition engine returned
                        ArrayList<String> matches = data.getStringArrayListExtra(
                                RecognizerIntent.EXTRA_RESULTS);
                        // The recognizer puts its candidates in EXTRA_RESULTS, and only the first
                        // one replaces the current input text.
                        inputText.setText(matches.get(0));
                    }

                }

                break;

            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker can return either a camera capture or a gallery item, and
                    // ImagePicker turns the result intent into one URI.
                    imageUri = ImagePicker.getPickImageResultUri(getActivity(), data);

                    notifyMediaScanner();

                    try {
                        // The image is downsampled before detection to keep memory bounded; a null
                        // bitmap, which happens when the stream cannot be decoded, falls into the
                        // else branch.
                        Bitmap bitmap = loadScaledBitmap(getActivity(), imageUri);
                        if (textRecognizer != null && textRecognizer.isOperational() && bitmap != null) {
                            Frame frame = new Frame.Builder()
                                    .setBitmap(bitmap)
                                    .build();

                            SparseArray<TextBlock> items = textRecognizer.detect(frame);

                            // Block values are joined with one trailing space each, so blocks
                            // "Hello" and "World" give "Hello World ".
                            String allText = "";
                            for (int i = 0; i < items.size(); ++i) {
                                TextBlock item = items.valueAt(i);
                                allText = allText + item.getValue() + " ";
                            }
                            // Checked after the loop, so an image with no blocks leaves the input
                            // text unchanged and only shows a toast.
                            if (items.size() == 0) {
                                Toast.makeText(getActivity(), "Scan Failed: Found nothing to scan",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Line breaks inside blocks become spaces so the result sits on a
                            // single line in the input field.
                            allText=allText.replace("\n", " ").replace("\r", " ");
                            inputText.setText(allText);

                        } else {

                            Toast.makeText(getActivity(), "Detector not setup yet. Please try in 1-2 minutes",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Failed to load Image", Toast.LENGTH_SHORT).show();
                    }


                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Each permission starts at 0, which equals PERMISSION_GRANTED, so a permission
                // that checkPermissions did not ask for because it was already granted counts as
                // granted here.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.CAMERA, 0);

                // Fill the map with the reported results
                if(grantResults.length>0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check all three permissions
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        pickImage();
                    } else {
                        // If the system would show a rationale for any of the three permissions,
                        // the user can retry through the dialog; otherwise the permissions were
                        // likely denied for good and only settings can change them.
                        if (ActivityCompat
                                .shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                            showDialog("Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                        checkPermissions();
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Both buttons share one listener, so the listener must check which button was pressed, as the
     * permission flow does for BUTTON_POSITIVE.
     */
    private void showDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", onClickListener)
                .create()
                .show();
    }

    private void initViews() {
        interchangeLayout = rootView.findViewById(R.id.layout_interchange);
        inputLanguageView = rootView.findViewById(R.id.text_input_language);
        outputLanguageView = rootView.findViewById(R.id.text_output_language);
        inputText = rootView.findViewById(R.id.text_input_text);
        convertLayout = rootView.findViewById(R.id.layout_convert);
        speakLayout = rootView.findViewById(R.id.layout_speak);
        photoLayout = rootView.findViewById(R.id.layout_photo);
        AdView mAdView = rootView.findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Building the recognizer may throw on devices without the vision dependencies, and the
        // exception is only printed so the screen still opens.
        try {
            if(!Languages.isTextRecognitionDisabled()) {
                textRecognizer = new TextRecognizer.Builder(getActivity().getApplicationContext()).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fragment is the init listener, so onInit runs once the engine is ready.
        tts = new TextToSpeech(getContext(), this);

        inputLanguageView.setText(inputLanguageName);
        outputLanguageView.setText(outputLanguageName);


        // The tags hold the language codes that translateInput, startSpeechRecognition and
        // swapLanguages read back, so each text change must also update the matching tag.
        inputLanguageView.setTag(inputLanguageCode);
        outputLanguageView.setTag(outputLanguageCode);

        // Devices with a navigation bar get 170 units, converted to pixels by UiUtils, of bottom
        // padding on the base layout.
        if (UiUtils.hasNavigationBar(getActivity().getResources()))
            rootView.findViewById(R.id.layout_base).setPadding(0, 0, 0, UiUtils.toPixels(170));

        // Hides the keyboard after 100 ms, letting the view finish attaching before the call.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtils.hideKeyboard(getActivity());
            }
        }, 100);
    }

    private void setClickListeners() {
        rootView.findViewById(R.id.layout_interchange).setOnClickListener(this);
        rootView.findViewById(R.id.layout_speak).setOnClickListener(this);
        rootView.findViewById(R.id.layout_convert).setOnClickListener(this);
        rootView.findViewById(R.id.layout_photo).setOnClickListener(this);
        rootView.findViewById(R.id.layout_text_input_language).setOnClickListener(this);
        rootView.findViewById(R.id.layout_text_output_language).setOnClickListener(this);
        // Runs after setOnClickListener, which makes a view clickable, so the swap control really
        // starts dimmed and disabled; it is handed to both language selection dialogs in onClick.
        interchangeLayout.setAlpha(0.2f);
        interchangeLayout.setClickable(false);
    }

    private void pickImage() {
        // Request code 200 routes the picked image to the OCR branch of onActivityResult.
        startActivityForResult(ImagePicker.getPickImageIntent(getActivity()), 200);
    }

    public TranslationFragment() {
    }


    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment TranslationFragment.
     */
    public static TranslationFragment newInstance() {
        // No arguments are set, so the fragment takes its default languages from the field
        // initialisers.
        TranslationFragment fragment = new TranslationFragment();
        return fragment;
    }

    /**
     * Copies the current names and codes from the views into the fields, since the views may have
     * changed through the selection dialogs or swaps since creation.
     */
    private void translateInput() {
        inputLanguageName = inputLanguageView.getText().toString();
        outputLanguageName = outputLanguageView.getText().toString();
        inputLanguageCode = (String) inputLanguageView.getTag();
        outputLanguageCode = (String) outputLanguageView.getTag();
        // The input is trimmed, so text of only whitespace counts as empty and triggers the error
        // toast instead of a translation.
        String inputStringValue = inputText.getText().toString().trim();
        if (inputStringValue.length() > 0) {
            translateText(inputStringValue);
        } else {

            Toast.makeText(getActivity(), getString(R.string.error_input_something), Toast.LENGTH_LONG).show();
        }
    }

    private void swapLanguages() {
        if (!animating) {
            animating = true;
            // Rotates the swap control half a turn about its own center over 500 ms, and with
            // fill-after off it snaps back to its original angle at the end.
            RotateAnimation rotate = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setFillAfter(false);
            interchangeLayout.startAnimation(rotate);
            Animation animLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_left_text);
            Animation animRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_text);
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

            // Waits 250 ms, half the rotation, so the texts and tags change while the label
            // animations are midway.
            new CountDownTimer(250, 250) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Text and tag are saved before either view is overwritten, and both pairs are
                    // swapped together so names and codes stay matched.
                    String temp = inputLanguageView.getText().toString();
                    String inpTag = (String) inputLanguageView.getTag();
                    String outTag = (String) outputLanguageView.getTag();

                    inputLanguageView.setText(outputLanguageView.getText().toString());
                    inputLanguageView.setTag(outTag);
                    outputLanguageView.setText(temp);
                    outputLanguageView.setTag(inpTag);
                }
            }.start();
        }
    }

    private void startSpeechRecognition() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // Reads the current tag of inputLanguageView, so a language picked or swapped since the
        // last translateInput call is used.
        String locale = (String) inputLanguageView.getTag();
        if (locale.equals(Languages.inputLanguageCodes[0])) // The first entry falls back to the second one
            locale = Languages.inputLanguageCodes[1];
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // Uses requestCode 100, handled by the first case of onActivityResult.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_LONG).show();
        }
    }

    private void notifyMediaScanner() {

        // Asks the media scanner to index the picked image URI through a broadcast on the host
        // activity.
        Intent mediaScanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanner.setData(imageUri);
        getActivity().sendBroadcast(mediaScanner);
    }


    /**
     * Casts the host to MainActivity, so the fragment must be attached to that activity for a
     * translation to start.
     */
    private void translateText(String inputStringValue) {
        ((MainActivity) getActivity()).showPage(inputStringValue, inputLanguageName, inputLanguageCode, outputLanguageName, outputLanguageCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Each attached child fragment replaces tts with a new engine bound to this listener.
        tts = new TextToSpeech(getContext(), this);
    }

    /**
     * Returns true only when storage read, storage write and camera are all already granted;
     * otherwise it requests just the missing ones with code 100 and returns false, and
     * onRequestPermissionsResult continues the flow.
     */
    public boolean checkPermissions() {
        int result;
        int result1;
        int result2;
        final List<String> listPermissionsNeeded = new ArrayList<>();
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
    public void onDestroy() {
        super.onDestroy();
        // The engine is stopped before shutdown so any speech in progress ends before its
        // resources are released.
        tts.stop();
        tts.shutdown();
    }


    @Override
    public void onClick(View v) {
        // Every click hides the keyboard first, including clicks on the language selectors.
        UiUtils.hideKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.layout_convert:
                translateInput();
                break;
            case R.id.layout_interchange:
                swapLanguages();
                break;
            case R.id.layout_speak:
                startSpeechRecognition();
                break;
            case R.id.layout_photo:
                // Below API 23 permissions are granted at install, and the short-circuit skips
                // checkPermissions; otherwise the picker opens now only when nothing has to be
                // requested.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissions()) {
                    pickImage();
                }
                break;

            case R.id.layout_text_input_language:
                UiUtils.showSelectionDialog(getActivity(), inputLanguageView, Languages.inputLanguageNames, Languages.inputLanguageCodes, interchangeLayout);
                break;

            case R.id.layout_text_output_language:
                UiUtils.showSelectionDialog(getActivity(), outputLanguageView, Languages.outputLanguageNames, Languages.outputLanguageCodes, interchangeLayout);
                break;
        }


    }

    @Override
    public void onInit(int status) {
        String message;
        if (status == TextToSpeech.SUCCESS) {

            // The engine is always set to US English, whatever languages are selected, and the
            // result is only logged.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                message = "This Language is not supported";

            } else {

                message = "This Language is supported";
            }
        } else {
            message = "Initialization Failed!";
        }
        Log.e("TTS", message);
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels
     * with a sample size based on those dimensions; each pass needs its own stream because the
     * first one is consumed.
     */
    private Bitmap loadScaledBitmap(Context context, Uri imageUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundsStream = context.getContentResolver().openInputStream(imageUri);
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();

        // Integer division by 600 gives the per-side reduction; for a 4000 by 3000 image the
        // factors are 6 and 5.
        int scaleFactorWidth = options.outWidth / 600;
        int scaleFactorHeight = options.outHeight / 600;

        options.inJustDecodeBounds = false;
        // The smaller factor is used, so the shorter side stays at least about 600 pixels;
        // BitmapFactory rounds the sample size down to a power of two, turning 5 into 4 and giving
        // 1000 by 750, and a value of 0 for small images decodes at full size.
        options.inSampleSize = Math.min(scaleFactorWidth, scaleFactorHeight);

        InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
        // BitmapFactory returns null when the data cannot be decoded, and the caller checks for
        // that.
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        return bitmap;
    }
}
