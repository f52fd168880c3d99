/*
 * Builds a chooser for a content request of any image type, and reads the picked image's Uri back
 * from the result, giving null when there is no result intent.
 */
package white.lemon.photowith.translator.studio.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an image chooser and reads the image it returns.
 */
public class ImagePicker {

    public static Intent getPickImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return Intent.createChooser(intent, "Select Image");
    }

    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data != null ? data.getData() : null;
    }
}
