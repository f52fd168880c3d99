package white.lemon.photowith.translator.studio.utils;

import java.util.ArrayList;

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

    /**
     * An app that the apps server lists: its name, package name and icon URL.
     */
    public static class Language {

        String name, packageName, iconUrl;

        /**
         * Both lists are static, so all Language instances share them.
         */
        public static ArrayList<Language> items = new ArrayList<>(), recentItems = new ArrayList<>();

        public Language() {
            name = "";
            packageName = "";
            iconUrl = "";
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public static void setItems(ArrayList<Language> items) {
            // This replaces the list reference. Code still holding the old list will not see the
            // new items.
            Language.items = items;
        }

    }

}
