/*
 * Declares a notice-board row binding that exposes title, announcement and seen text views and
 * holds the NoticeBoardDTO they present. Subclasses implement setNotice to show a notice in the
 * row.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.NoticeBoardDTO;

public abstract class NoticeBoardItemBinding extends ViewDataBinding {

    public final TextView announcementView;
    public final TextView seenView;
    public final TextView titleView;

    protected NoticeBoardDTO mNotice;

    protected NoticeBoardItemBinding(Object bindingComponent, View view, int localFieldCount, TextView announcementView, TextView seenView, TextView titleView) {
        super(bindingComponent, view, localFieldCount);
        this.announcementView = announcementView;
        this.seenView = seenView;
        this.titleView = titleView;
    }

    public abstract void setNotice(NoticeBoardDTO notice);


}
