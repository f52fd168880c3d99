/*
 * Lists strings in which the exact entries "Popular" and "Others" are drawn as section headers
 * with their own layout. The Filter built by createSearchFilter snapshots the full list into
 * allItems the first time it runs and matches queries against that snapshot. A non-empty query
 * keeps entries whose lowercase form starts with the lowercase query and drops the headers, while
 * an empty query restores the full list with its headers. publishResults swaps displayedItems,
 * which getCount, getItem and getView all read.
 */
package white.lemon.photowith.translator.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import white.lemon.photowith.translator.studio.R;

public class SearchableStringAdapter extends BaseAdapter {
    /**
     * Holds whatever the last filter published; starts as the list passed to the constructor.
     */
    private ArrayList<String> displayedItems;
    /**
     * Stays null until the first filtering run.
     */
    private ArrayList<String> allItems;
    private Context context;

    public SearchableStringAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.displayedItems = items;
    }

    public Filter createSearchFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<String> filteredArrayNames = new ArrayList<>();
                // Copied only when no snapshot exists yet or it is empty, so later queries match
                // against the full list rather than the last result.
                if (allItems == null || allItems.size() == 0) {
                    allItems = new ArrayList<String>(displayedItems); // saves the original data in allItems
                }
                // An empty query returns the whole snapshot, headers included.
                if (constraint.toString().equals("") && constraint.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                } else {

                    // Locale.ENGLISH keeps lowercasing independent of the device locale, so
                    // matching does not change with the system language.
                    constraint = constraint.toString().toLowerCase(Locale.ENGLISH);

                    for (int i = 0; i < allItems.size(); i++) {

                        // The query "hi" keeps "Hindi" but not "Chinese"; "pop" returns nothing
                        // for "Popular", because header entries are always excluded from results.
                        if (allItems.get(i).toLowerCase(Locale.ENGLISH).startsWith(constraint.toString()) && !allItems.get(i).equals("Popular") && !allItems.get(i).equals("Others")) {

                            filteredArrayNames.add(allItems.get(i));
                        }
                    }

                    results.count = filteredArrayNames.size();
                    results.values = filteredArrayNames;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Missing values become an empty list, so getCount still has a list to measure.
                displayedItems = results.values != null ?
                        (ArrayList<String>) results.values :
                        new ArrayList<String>();

                // No matches signals invalidation; notifyDataSetChanged below then runs in both
                // cases.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return displayedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return displayedItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed view is ignored; header rows and item
        // rows use different layouts and text view ids.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        TextView tv;
        // Header detection is exact, case-sensitive string equality.
        if (displayedItems.get(i).equals("Popular") || displayedItems.get(i).equals("Others")) {
            row = inflater.inflate(R.layout.item_dialog_header, viewGroup, false);
            tv = row.findViewById(R.id.header);
        } else {
            row = inflater.inflate(R.layout.item_dialog_list, viewGroup, false);
            tv = row.findViewById(R.id.text);

        }
        tv.setText(displayedItems.get(i));
        return row;
    }
}
