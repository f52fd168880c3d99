// Stand-in for the Facebook Audience Network SDK, which is not served: an empty view in place of the AdChoices icon.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
