package white.lemon.photowith.translator.studio.utils;

/**
 * Languages offered by the selection dialogs. Names and codes are parallel arrays; codes are the
 * translation server's. "Popular" and "Others" are headers that can't be picked.
 */
public class Languages {

    public static final String[] inputLanguageNames = {"Popular", "Detect Language", "English", "Hindi",
            "French", "Spanish", "German", "Arabic", "Chinese", "Bengali", "Urdu", "Japanese", "Others",
            "Afrikaans", "Dutch", "Greek", "Gujarati", "Indonesian", "Italian", "Kannada", "Korean",
            "Malayalam", "Marathi", "Nepali", "Portuguese", "Punjabi", "Russian", "Tamil", "Telugu",
            "Thai", "Turkish", "Vietnamese"};
    public static final String[] inputLanguageCodes = {"", "auto", "en", "hi",
            "fr", "es", "de", "ar", "zh", "bn", "ur", "ja", "",
            "af", "nl", "el", "gu", "id", "it", "kn", "ko",
            "ml", "mr", "ne", "pt", "pa", "ru", "ta", "te",
            "th", "tr", "vi"};

    public static final String[] outputLanguageNames = {"Popular", "English", "Hindi",
            "French", "Spanish", "German", "Arabic", "Chinese", "Bengali", "Urdu", "Japanese", "Others",
            "Afrikaans", "Dutch", "Greek", "Gujarati", "Indonesian", "Italian", "Kannada", "Korean",
            "Malayalam", "Marathi", "Nepali", "Portuguese", "Punjabi", "Russian", "Tamil", "Telugu",
            "Thai", "Turkish", "Vietnamese"};
    public static final String[] outputLanguageCodes = {"", "en", "hi",
            "fr", "es", "de", "ar", "zh", "bn", "ur", "ja", "",
            "af", "nl", "el", "gu", "id", "it", "kn", "ko",
            "ml", "mr", "ne", "pt", "pa", "ru", "ta", "te",
            "th", "tr", "vi"};

    /**
     * The very same array as inputLanguageNames: UiUtils compares the two by reference.
     */
    public static final String[] defaultItems = inputLanguageNames;

    public static boolean isTextRecognitionDisabled() {
        return false;
    }
}
