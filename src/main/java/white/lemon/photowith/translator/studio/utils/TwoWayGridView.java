/*
 * Fixes the adapter type to ListAdapter, so layouts can declare the grid without a type argument.
 */
package white.lemon.photowith.translator.studio.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
