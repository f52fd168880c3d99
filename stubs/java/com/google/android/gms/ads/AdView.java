// Stand-in for the Google Mobile Ads SDK, which is not served: a banner view for layouts that never shows an ad,
// so, like an ad view with nothing loaded, it holds no children and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
