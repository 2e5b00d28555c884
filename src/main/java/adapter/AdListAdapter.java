/*
 * Builds each row of the ad list. A row view is recycled or newly inflated, keeps its child views
 * in a ViewHolder stored as its tag, and getView fills it with the ad's icon, title and
 * description. The icon comes from the shared icon cache when present and is loaded with Picasso
 * otherwise. The black theme recolors the text and the row background.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evrarel.ads.EvraRel;
import com.evrarel.ads.R;

import config.AdConfig;
import model.AdInfo;
import util.ColorUtils;

public class AdListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * Passed to the superclass and kept here as well, because getView inflates rows itself.
     */
    private int layoutResId;

    public AdListAdapter(Context context, int layoutResource) {
        super(context, layoutResource);
        layoutResId = layoutResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means no row is free for reuse, so one is inflated and its child
        // views are looked up once; reused rows get them back from the tag.
        if (convertView == null) {

            // attachToRoot is false because the ListView adds the row itself; parent still
            // supplies the layout parameters.
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.ivAdIcon);
            holder.name = (TextView) convertView.findViewById(R.id.tvAdName);
            holder.description = (TextView) convertView.findViewById(R.id.tvAdDescription);
            holder.background = (LinearLayout) convertView.findViewById(R.id.llBackgroundAdapter);

            convertView.setTag(holder);

        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items must be AdInfo objects, since each one is cast when read; the cache is keyed by
        // the item's icon name.
        Bitmap bitmap = AdConfig.iconCache().get(((AdInfo)getItem(position)).getIconName());

        // On a cache miss Picasso loads the icon from the network address built from the icon
        // name, straight into the row's icon view.
        if (bitmap == null) {
            String icon_url = "https://www.adnetwork.example/assets/images/apps/icon/" + ((AdInfo)getItem(position)).getIconName();
            Picasso.with(super.getContext()).load(icon_url).into(holder.icon);
        }

        else {
            holder.icon.setImageBitmap(bitmap);
        }
        holder.name.setText(((AdInfo)getItem(position)).getTitle());
        holder.description.setText(((AdInfo)getItem(position)).getDescription());
        // Dark colors are set only when themeMode is THEME_COLOR_STYLE_BLACK. themeMode is global,
        // so every recycled row gets the same treatment.
        if (AdConfig.themeMode != null && AdConfig.themeMode.equals(EvraRel.THEME_COLOR_STYLE_BLACK)) {
            holder.name.setTextColor(ColorUtils.getColor(getContext(), R.color.gap_white_1001));
            holder.description.setTextColor(ColorUtils.getColor(getContext(), R.color.gap_white_1001));
            holder.background.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.gap_black_1001));
        }

        return convertView;

    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView description;
        LinearLayout background;
    }

}
