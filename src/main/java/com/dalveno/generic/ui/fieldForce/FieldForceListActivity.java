/*
 * Loads active users from UserApi, lists them with FieldForceAdapter and a total count, narrows
 * the list as the search text changes, and opens FieldForceDetailsActivity for a tapped row.
 * onRefresh starts fetchUsers; its callback passes the parsed response to onUsersLoaded, which
 * stores the users and calls onListLoad to put a new adapter on the list. Search and selection
 * both go through that adapter, so a tapped position refers to the filtered rows. A single menu
 * action, id 0, opens the current-location map.
 */
package com.dalveno.generic.ui.fieldForce;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.api.UserApi;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.UserListResponse;
import com.dalveno.generic.response.UserListResponseData;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.ui.ListSearchActivity;
import com.dalveno.generic.ui.tracking.FieldForceCurrentLocationMapActivity;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FieldForceListActivity extends ListSearchActivity {

    // widgets
    private TextView tvCount;

    // vars
    private List<UserDTO> users;
    /**
     * Null until the first successful load, which is why search and selection check it.
     */
    private FieldForceAdapter adapter;

    /**
     * Any failed check throws, and the catch turns the exception message into an error dialog; the
     * list is then left as it was.
     */
    private void onUsersLoaded(UserListResponse response) {
        try {
            // check response
            checkResponse(response);

            // process response
            UserListResponseData responseData = response.getData();
            if (responseData == null) {
                // The message names the part of the response that was missing.
                throw new ResponseException("Data");
            }
            List<UserDTO> userList = responseData.getContent();
            if (userList == null) {
                throw new ResponseException("User List");
            }
            // An empty list still goes on to onListLoad after the notice, so the old rows are
            // cleared and the count shows 0.
            if(userList.size() == 0){
                showAlertDialog(R.string.dialog_title_success,
                        R.string.common_no_data);
            }
            users = userList;
            onListLoad();
        } catch (Exception e) {
            showAlertDialogText(R.string.dialog_title_error,
                    e.getMessage());
        }

    }

    private void fetchUsers() {
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        UserApi api = retrofit.create(UserApi.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // The request asks only for active users.
        dto.setActive(true);
        Call<UserListResponse> call = api.list(dto);
        // Shown before the call is queued and hidden first thing in both callbacks, so each
        // outcome removes it.
        showProgress();
        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(Call<UserListResponse> call,
                                   Response<UserListResponse> result) {
                hideProgress();
                try {
                    // A 401 refreshes the token and tells the user; the request is not repeated,
                    // so a new refresh is needed to load the list.
                    if (result.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error,
                                R.string.common_refresh_token_updated);
                    } else if (result.isSuccessful() || result.body() != null) {
                        UserListResponse response = result.body();
                        onUsersLoaded(response);
                    } else {
                        // Otherwise the error body is parsed as a UserListResponse and goes
                        // through the same checks. Read or parse errors end in the catch below,
                        // which prints the stack trace and shows the error dialog.
                        String json = result.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        UserListResponse response = mapper.readValue(json,
                                UserListResponse.class);
                        onUsersLoaded(response);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showAlertDialogText(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                hideProgress();
                // Network errors and failures to convert the response end here with their message
                // in a dialog.
                showAlertDialogText(R.string.dialog_title_error, t.getMessage());
            }
        });
    }

    private void openCurrentLocationMap() {
        Intent intent = new Intent(this, FieldForceCurrentLocationMapActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_field_force_list);
    }

    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent(this, FieldForceDetailsActivity.class);
        // With no adapter yet the details screen opens without a user extra and shows an empty
        // UserDTO.
        if (adapter != null) {
            UserDTO item = adapter.getItem(position);
            intent.putExtra("USER_DETAILS_KEY", item);
        }
        startActivity(intent);
    }

    @Override
    protected void onSearchTextChanged(String text) {
        if (adapter != null) {
            // Filtering runs asynchronously; the shown rows change when the adapter publishes
            // results.
            adapter.getFilter().filter(text);
        }
    }

    @Override
    protected void onListLoad() {
        // A new adapter is built for each load, so it starts unfiltered over the freshly loaded
        // users.
        adapter = new FieldForceAdapter(this, users);
        listView.setAdapter(adapter);
        // count
        int count = 0;
        if (users != null) {
            count = users.size();
        }
        // Locale.US keeps the number in ASCII digits whatever the device language.
        tvCount.setText(String.format(Locale.US, "%d", count));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Each refresh fetches the whole list again from the API.
        fetchUsers();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        tvCount = findViewById(R.id.tv_count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 0 here is the value onOptionsItemSelected checks to open the map.
        menu.add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.ff_current_location))
                .setIcon(R.drawable.ic_current_location)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 0) {
            openCurrentLocationMap();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
