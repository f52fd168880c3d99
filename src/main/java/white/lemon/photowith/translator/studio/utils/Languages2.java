package white.lemon.photowith.translator.studio.utils;

import java.util.ArrayList;

public class Languages2 {

    public static class Language {

        String name, label, code;

        /**
         * Both lists are static, so all Language instances share them.
         */
        public static ArrayList<Language> items = new ArrayList<>(), recentItems = new ArrayList<>();

        public Language() {
            name = "";
            label = "";
            code = "";
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public static void setItems(ArrayList<Language> items) {
            // This replaces the list reference. Code still holding the old list will not see the
            // new items.
            Language.items = items;
        }

    }

}
