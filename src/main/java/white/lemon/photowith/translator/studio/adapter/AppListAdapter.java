/*
 * Adapter whose rows come from exit_list_item, each holding its views in an AppViewHolder stored
 * in the row tag. A recycled row skips the findViewById lookups and only has its name and image
 * rebound. Images load asynchronously through Picasso, with a placeholder shown until each one
 * arrives.
 */
package white.lemon.photowith.translator.studio.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import white.lemon.photowith.translator.studio.R;
import white.lemon.photowith.translator.studio.utils.Languages;

/**
 * Lists Languages.Language entries, each with its name and an image fetched from its icon URL.
 */
public class AppListAdapter extends BaseAdapter
{
    private static LayoutInflater inflater = null;
    private Activity activity;
    ArrayList<Languages.Language> items = new ArrayList<>();

    public AppListAdapter(Activity activity, ArrayList<Languages.Language> languages)
    {
        this.items = languages;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the Language; callers needing the entry must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are simply positions, so they change if the list order changes.
        return position;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    static class AppViewHolder
    {
        ImageView icon;
        TextView nameText;
        CardView cardView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        View rowView = view;
        AppViewHolder holder = null;
        if (rowView == null)
        {
            rowView = LayoutInflater.from(activity).inflate(R.layout.exit_list_item, parent, false);
            holder = new AppViewHolder();
            holder.icon = rowView.findViewById(R.id.ivApp);
            holder.nameText = rowView.findViewById(R.id.txtName);
            holder.cardView = rowView.findViewById(R.id.card_view);
            // The holder travels with the row, so the else branch below can recover it when the
            // row is recycled.
            rowView.setTag(holder);
        }
        else
        {
            holder = (AppViewHolder) rowView.getTag();
        }

        final Languages.Language app = items.get(position);
        holder.nameText.setText(app.getName());
        // The selected state lets a long name scroll as a marquee when the layout sets marquee
        // ellipsizing.
        holder.nameText.setSelected(true);
        // This runs on every bind, so a recycled row gets the image for its own app.
        Picasso.with(activity).load(app.getIconUrl()).fit().placeholder(R.drawable.icon128).centerCrop().into(holder.icon);
        // Clips the image to its view's outline, so a shaped background also rounds the picture.
        holder.icon.setClipToOutline(true);
        return rowView;
    }

}
