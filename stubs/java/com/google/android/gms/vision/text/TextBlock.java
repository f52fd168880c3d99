// Stand-in for Google Play services vision, which is not served: one paragraph of recognized text.
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String text;

    TextBlock(String text) {
        this.text = text;
    }

    /** The block's text; its lines are separated by "\n". */
    public String getValue() {
        return text;
    }
}
