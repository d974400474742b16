package com.dalveno.generic.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.binding.CheckableItemBase;
import com.dalveno.generic.binding.SearchListBinding;
import com.dalveno.generic.model.SalesItem;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick products (SalesItem rows) from a searchable list, one or several. Items
 * equal to an entry of the selected list start checked. Done hands the listener the checked items,
 * after those selected entries the list does not offer, and the position tapped last.
 */
public class ProductSelectDialog extends DialogFragment {

  public interface SelectionListener {
    void onSelect(List<SalesItem> selectedItems, int position);
  }

  private List<SalesItem> items = new ArrayList<>();
  private List<SalesItem> checkedItems = new ArrayList<>();
  private List<SalesItem> keptItems = new ArrayList<>();
  private boolean singleChoice;
  private int lastPosition = -1;
  private SelectionListener selectionListener;
  private ItemAdapter adapter;

  public static ProductSelectDialog newInstance(
      List<SalesItem> items, List<SalesItem> selectedItems, boolean singleChoice) {
    ProductSelectDialog dialog = new ProductSelectDialog();
    if (items != null) dialog.items = items;
    dialog.singleChoice = singleChoice;
    if (selectedItems != null) {
      for (SalesItem selected : selectedItems) {
        if (dialog.items.contains(selected)) dialog.checkedItems.add(selected);
        else dialog.keptItems.add(selected);
      }
    }
    return dialog;
  }

  public void setSelectionListener(SelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    SearchListBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.common_dialog_fragment, container, false);
    adapter = new ItemAdapter();
    adapter.show("");
    binding.itemList.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.itemList.setAdapter(adapter);
    binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        adapter.show(query);
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        adapter.show(newText);
        return true;
      }
    });
    binding.leftButton.setOnClickListener(v -> dismiss());
    binding.rightButton.setOnClickListener(v -> onDone());
    return binding.getRoot();
  }

  private void onDone() {
    List<SalesItem> result = new ArrayList<>(keptItems);
    for (SalesItem item : items) {
      if (checkedItems.contains(item)) result.add(item);
    }
    dismiss();
    if (selectionListener != null) selectionListener.onSelect(result, lastPosition);
  }

  private void toggle(SalesItem item) {
    lastPosition = items.indexOf(item);
    if (checkedItems.contains(item)) {
      checkedItems.remove(item);
    } else {
      if (singleChoice) checkedItems.clear();
      checkedItems.add(item);
    }
    adapter.notifyDataSetChanged();
  }

  /** Rows of the items whose serial or product name and code contain the search text. */
  private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
    private final List<SalesItem> shown = new ArrayList<>();

    void show(String text) {
      shown.clear();
      for (SalesItem item : items) {
        if (item == null) continue;
        if (DataUtils.isBlankText(text) || DataUtils.containsIgnoreCase(item.getName(), text)
            || DataUtils.containsIgnoreCase(item.getUnit(), text)) {
          shown.add(item);
        }
      }
      notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      CheckableItemBase binding = DataBindingUtil.inflate(
          LayoutInflater.from(parent.getContext()), R.layout.common_dialog_list_item, parent, false);
      return new ItemHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
      SalesItem item = shown.get(position);
      // the binding's "checked" variable hides the check box, as single choice needs none
      holder.binding.setChecked(singleChoice);
      holder.binding.setItem(item);
      holder.binding.executePendingBindings();
      holder.binding.checkBox.setChecked(checkedItems.contains(item));
      holder.itemView.setOnClickListener(v -> toggle(item));
    }

    @Override
    public int getItemCount() {
      return shown.size();
    }
  }

  private static class ItemHolder extends RecyclerView.ViewHolder {
    final CheckableItemBase binding;

    ItemHolder(CheckableItemBase binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
