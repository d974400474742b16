/*
 * Binds the views of a search list layout (cancel and done buttons, a SearchView and a
 * RecyclerView) without binding any data. It only tracks whether a first pass is pending:
 * invalidateAll sets a single bit, and executeBindings clears it without touching any view.
 */
package com.dalveno.generic.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.walton.R;

public class SearchListBindingImpl extends SearchListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * All four child views are found by id into slots 1 to 4; slot 0 is the root, which gives a
     * five-slot array.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_cancel, 1);
        viewsWithIds.put(R.id.btn_done, 2);
        viewsWithIds.put(R.id.search_view, 3);
        viewsWithIds.put(R.id.recycler_view, 4);
    }

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

  public SearchListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }

  private SearchListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Argument order differs from slot order: the RecyclerView is slot 4 and the SearchView slot
      // 3.
      super(bindingComponent, root, 0
        , (Button) bindings[1]
        , (Button) bindings[2]
        , (RecyclerView) bindings[4]
        , (SearchView) bindings[3]
        );
      this.rootLayout = (LinearLayout) bindings[0];
      // Only the root's tag is cleared, since the other views were found by id.
      this.rootLayout.setTag(null);
      setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
          return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
