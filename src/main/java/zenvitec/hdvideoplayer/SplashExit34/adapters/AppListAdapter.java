/*
 * Backs a list of app entries: each row shows an AppItem's name and its logo, which Glide loads
 * with the launcher icon as placeholder. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag, so the child view lookups run once per inflated row rather than on every bind.
 */
package zenvitec.hdvideoplayer.SplashExit34.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import zenvitec.hdvideoplayer.R;
import zenvitec.hdvideoplayer.SplashExit34.model.AppItem;

public class AppListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Holds the same list object the constructor receives, so getCount and getItem read that list
     * directly.
     */
    ArrayList<AppItem> apps = new ArrayList<AppItem>();   // List of AppItems
    private Activity activity;
    SparseBooleanArray checkedItems;

    public AppListAdapter(Activity activity, ArrayList<AppItem> appItems)
    {
        this.activity = activity;
        this.apps = appItems;
        inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedItems = new SparseBooleanArray(appItems.size());
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an item's id shifts whenever entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and given a holder; a recycled row already carries its holder
        // as its tag from an earlier call.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView)convertView.findViewById(R.id.imglogo);
            holder.name = (TextView)convertView.findViewById(R.id.txtname);
            holder.install = (TextView)convertView.findViewById(R.id.tv_install);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.name.setText(apps.get(position).getName());
        // A TextView with marquee ellipsizing scrolls only while selected, so this lets a long
        // name scroll instead of staying cut off.
        holder.name.setSelected(true);
        // Glide ties the load to the activity's lifecycle, and loading into a reused ImageView
        // replaces that view's earlier request, so a recycled row does not end up with another
        // item's logo.
        Glide.with(activity)
                .load(apps.get(position).getLogo())
                .apply( RequestOptions.placeholderOf(R.mipmap.ic_launcher) )
                .into(holder.logo);
        return convertView;
    }
    /**
     * Caches the child views of one inflated row so getView can skip repeated findViewById calls.
     */
    public class ViewHolder{
        TextView name;
        TextView install;
        ImageView logo;
    }
}
