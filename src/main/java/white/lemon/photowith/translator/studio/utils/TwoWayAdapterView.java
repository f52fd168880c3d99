/*
 * A GridView whose click listener is wrapped so that callers receive this view, typed as
 * TwoWayAdapterView, in place of the plain AdapterView parent. The tapped view, position and id
 * are passed through unchanged.
 */
package white.lemon.photowith.translator.studio.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A scrolling grid of its adapter's views that reports taps by position.
 */
public class TwoWayAdapterView<T extends ListAdapter> extends GridView {

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(this, view, position, id));
    }
}
