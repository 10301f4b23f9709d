/*
 * Backs a ListView of subjects with rows inflated from layout_sinif. Each row shows the name at
 * its position and an image that Glide loads from the site root's admin folder. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.velvetor.almaaahad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Adapter over a class's subjects: parallel arrays indexed by row position, one row per id.
 */
public class CustomListViewSinif extends ArrayAdapter<String> {

    private Activity context;
    private String[] names;
    private String[] imgpaths;

    public CustomListViewSinif(Activity context, String[] ids, String[] names, String[] imgpaths) {
        // Only ids goes to ArrayAdapter, so its length alone sets the row count; names and
        // imgpaths must be at least as long, or getView throws for the extra rows.
        super(context, R.layout.layout_sinif, ids);
        this.context = context;
        this.names = names;
        this.imgpaths = imgpaths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View r = convertView;
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the row is inflated and its view
        // lookups are cached in the tag; otherwise the holder saved when that view was first built
        // is reused.
        if (r == null) {
            LayoutInflater layoutInflater = context.getLayoutInflater();
            r = layoutInflater.inflate(R.layout.layout_sinif, null, true);
            viewHolder = new ViewHolder(r);
            r.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) r.getTag();
        }
        viewHolder.tvw1.setText(names[position]);
        // For example, a stored path x.png loads from the site root followed by admin/x.png.
        Glide.with(context).load(Constants.site_root_url + "admin/" + imgpaths[position]).into(viewHolder.ivw);

        return r;
    }

    class ViewHolder {
        TextView tvw1;
        ImageView ivw;

        ViewHolder(View v) {
            tvw1 = v.findViewById(R.id.tvcoursename);
            ivw = v.findViewById(R.id.imgcourse);
        }
    }
}
