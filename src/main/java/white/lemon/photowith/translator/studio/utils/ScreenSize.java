package white.lemon.photowith.translator.studio.utils;

/**
 * Screen size in pixels, set once by TranslateApplication at launch.
 */
public class ScreenSize {
    public static int widthPixels, heightPixels;
}
