/*
 * Shows the Hindi side of each SelectionState as one text row from custom_listview. Rows are
 * recycled through a HindiViewHolder stored in the row tag, and subclasses such as
 * AlternatingHindiAdapter call getView and then restyle the returned row.
 */
package white.lemon.photowith.translator.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import white.lemon.photowith.translator.studio.R;
import white.lemon.photowith.translator.studio.utils.SelectionState;

public class HindiListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's changes to this list show after notifyDataSetChanged.
     */
    private ArrayList<SelectionState> items;
    private LayoutInflater inflater;

    public HindiListAdapter(Context context, ArrayList<SelectionState> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HindiViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.custom_listview, null);
            holder = new HindiViewHolder();
            // Uses the same layout and text view id as the English adapter; only the bound text
            // differs.
            holder.textView = view.findViewById(R.id.englishtext);
            view.setTag(holder);
        } else {
            holder = (HindiViewHolder) view.getTag();
        }

        // The subtitle is set on every bind, so a recycled row shows the text for its new
        // position.
        holder.textView.setText(items.get(position).getSubtitle());

        return view;
    }



    /**
     * Caches the row's single text view between binds.
     */
    public static class HindiViewHolder {
        public TextView textView;
    }

}
