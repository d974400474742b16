/*
 * Abstract data-binding base that holds a shared visible flag, which subclasses read when they
 * execute their bindings.
 */
package com.dalveno.generic.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BindingBase extends ViewDataBinding {

  protected boolean visible;

  protected BindingBase(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
