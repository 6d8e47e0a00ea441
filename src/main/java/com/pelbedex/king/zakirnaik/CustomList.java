/*
 * Supplies the rows of a list. The list asks getView for each position, and getView either reuses
 * the row the list passes back or inflates list_single, then writes that position's title and the
 * single shared image into it.
 */
package com.pelbedex.king.zakirnaik;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The track list's adapter: each row shows the one image and that position's title.
 */
public class CustomList extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] web;
    private final Integer imageId;

    public CustomList(Activity context, String[] web, Integer imageId) {
        // The superclass counts rows from this same array, so each position passed to getView
        // indexes web.
        super(context, R.layout.list_single, web);
        this.context = context;
        this.web = web;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means the list has no spare row to recycle.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.list_single, parent, false);
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.txt);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        txtTitle.setText(web[position]);
        imageView.setImageResource(imageId);
        return view;
    }
}
