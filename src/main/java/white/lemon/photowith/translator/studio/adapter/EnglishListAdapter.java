/*
 * Shows the English side of each SelectionState as one text row from custom_listview. Rows are
 * recycled through an EnglishViewHolder stored in the row tag, and subclasses such as
 * AlternatingEnglishAdapter call getView and then restyle the returned row.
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

public class EnglishListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's changes to this list show after notifyDataSetChanged.
     */
    private ArrayList<SelectionState> items;
    private LayoutInflater inflater;


    public EnglishListAdapter(Context context, ArrayList<SelectionState> items) {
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
        EnglishViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.custom_listview, null);
            holder = new EnglishViewHolder();
            holder.textView = view.findViewById(R.id.englishtext);
            // The holder rides on the row, so a recycled row reaches its text view without a
            // lookup.
            view.setTag(holder);
        } else {
            holder = (EnglishViewHolder) view.getTag();
        }

        // Set on every bind, so a recycled row always shows the title for its new position.
        holder.textView.setText(items.get(position).getTitle());

        return view;
    }



    /**
     * Caches the row's single text view between binds.
     */
    public static class EnglishViewHolder {
        public TextView textView;
    }

}
