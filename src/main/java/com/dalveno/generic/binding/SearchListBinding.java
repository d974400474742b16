/*
 * Declares a binding for a search-list layout that exposes two buttons, a RecyclerView of items
 * and an AppCompat SearchView as public final views. It holds no variables and offers no inflate
 * helpers, so a subclass supplies the views through the constructor.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchListBinding extends ViewDataBinding {
    public final Button leftButton;
    public final Button rightButton;
    public final RecyclerView itemList;
    public final SearchView searchView;


    protected SearchListBinding(Object bindingComponent, View view, int localFieldCount, Button leftButton, Button rightButton, RecyclerView itemList, SearchView searchView) {
        super(bindingComponent, view, localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.itemList = itemList;
        this.searchView = searchView;
    }


}
