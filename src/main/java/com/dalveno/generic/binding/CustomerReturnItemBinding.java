/*
 * Declares a row binding for a customer-return product entry. It exposes three text views for
 * serial number, product code and product name, and holds the CustomerReturnProductListDTO they
 * display. Subclasses render the item when setItem is called.
 */
package com.dalveno.generic.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.CustomerReturnProductListDTO;

public abstract class CustomerReturnItemBinding extends ViewDataBinding {

    public final TextView serialNoView;
    public final TextView codeView;
    public final TextView nameView;

    protected CustomerReturnProductListDTO mItem;

    protected CustomerReturnItemBinding(Object bindingComponent, View view, int localFieldCount, TextView serialNoView, TextView codeView, TextView nameView) {
        super(bindingComponent, view, localFieldCount);
        this.serialNoView = serialNoView;
        this.codeView = codeView;
        this.nameView = nameView;
    }

    public abstract void setItem(CustomerReturnProductListDTO item);

}
