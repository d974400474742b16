/*
 * Adds a filter icon to the searchable list. A tap calls the subclass's onFilter(), and a
 * successful result for request code 1001 that carries extras is passed to onFilterResult().
 */
package com.dalveno.generic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalveno.walton.R;

public abstract class ListFilterActivity extends ListSearchActivity {

  private ImageView filterButton;

  protected abstract void onFilter();

  protected abstract void onFilterResult(Bundle extras);

  private void onFilterClicked(View view) {
    onFilter();
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    filterButton.setOnClickListener(this::onFilterClicked);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    filterButton = findViewById(R.id.iv_filter);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // super runs first, so a REFRESH command in the same result triggers onRefresh() before the
    // filter extras are delivered.
    super.onActivityResult(requestCode, resultCode, data);
    // 1001 is the request code of the filter screen
    if (requestCode != 1001) return;
    // Cancelled results, a null intent or missing extras are dropped, so onFilterResult never
    // receives null.
    if (resultCode != Activity.RESULT_OK) return;
    if (data == null) return;
    Bundle extras = data.getExtras();
    if (extras == null) return;
    onFilterResult(extras);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
