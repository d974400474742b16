/*
 * Base for list screens with a search box. bindViews finds the list and the search field.
 * setListeners forwards each row tap as a position and each edit as the full current text.
 * loadData adds onListLoad() after the base loading hook.
 */
package com.dalveno.generic.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.walton.R;

public abstract class ListSearchActivity extends ToolbarActivity {

  protected ListView listView;
  protected EditText searchEditText;

  protected abstract void onItemSelected(int index);

  protected abstract void onSearchTextChanged(String text);

  protected abstract void onListLoad();

  @Override
  protected void setListeners() {
    super.setListeners();
    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the adapter position of the tapped row is passed on; the row view and the id
            // are dropped.
            ListSearchActivity.this.onItemSelected(position);
          }
        });

    searchEditText.addTextChangedListener(
        new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit with the whole current text, not just the change. Typing "ab"
            // calls the hook with "a" and then with "ab".
            ListSearchActivity.this.onSearchTextChanged(s.toString());
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void afterTextChanged(Editable s) {}
        });
  }

  @Override
  protected void bindViews() {
    super.bindViews();

    listView = findViewById(R.id.list);

    searchEditText = findViewById(R.id.et_search);
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Runs after onLoadData(), and initialize() calls onRefresh() only after this returns.
    onListLoad();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
