/*
 * Builds the view for one slide in f(). It inflates a layout with no parent, sets the TextView
 * found in it to the text from c(), passes the view and its ImageView to a(v, target), then
 * returns the view.
 */
package com.daimajia.slider.library.g;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *  Default text slider view.
 */
public class b extends a {
    public b(Context context) {
        super(context);
    }

    @Override
    public View f() {
        View v = LayoutInflater.from(b()).inflate(com.daimajia.slider.library.d_2.a,null);
        ImageView target = (ImageView)v.findViewById(com.daimajia.slider.library.c.a);
        TextView description = (TextView)v.findViewById(com.daimajia.slider.library.c.i);
        description.setText(c());
        a(v,target);
        return v;
    }
}
