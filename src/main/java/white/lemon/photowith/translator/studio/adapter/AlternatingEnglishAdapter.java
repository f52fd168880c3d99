/*
 * Colours rows of the English list in alternating stripes, reusing the row text and view recycling
 * of EnglishListAdapter.
 */
package white.lemon.photowith.translator.studio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import white.lemon.photowith.translator.studio.utils.SelectionState;

public class AlternatingEnglishAdapter extends EnglishListAdapter {

    private int[] colors = new int[]{Color.parseColor("#344360"), Color.parseColor("#415375")};

    public AlternatingEnglishAdapter(Context context, ArrayList<SelectionState> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // Position 0 gets the first colour, 1 the second and 2 the first again; set on every bind
        // so recycled rows get the right stripe.
        int colorPos = position % colors.length;
        view.setBackgroundColor(colors[colorPos]);

        return view;
    }
}
