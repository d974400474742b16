/*
 * Downloads the signed-in user's profile and the organization settings, then fetches reference
 * lists according to the user's permissions and stores them in local tables. Each section gets its
 * own status row while it runs. The chain is strictly ordered: downloadUser leads to
 * handleUserResponse, then downloadSettings, then handleSettingsList, then startDownload.
 * startDownload begins the list downloads; Retrofit results go to the handle methods and
 * task-based results arrive through onResult. A shared counter, tasks, is decremented by each
 * section that succeeds, and done() opens the dashboard when it reaches zero. When the screen is
 * opened from login for the same user as the stored backup, the list downloads are skipped.
 */
package com.dalveno.generic.ui.sync;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.api.CustomerApi;
import com.dalveno.generic.api.DistributorApi;
import com.dalveno.generic.api.MarketApi;
import com.dalveno.generic.api.OrganizationSettingsApi;
import com.dalveno.generic.api.ProductApi;
import com.dalveno.generic.api.UserApi;
import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.dao.product.ContactTable;
import com.dalveno.generic.dao.product.CreditOptionDao;
import com.dalveno.generic.dao.product.CustomerDao;
import com.dalveno.generic.dao.product.DailyShiftTable;
import com.dalveno.generic.dao.product.DistributorTable;
import com.dalveno.generic.dao.product.MarketDao;
import com.dalveno.generic.dao.product.OrderDao;
import com.dalveno.generic.dao.product.ProductBrandDao;
import com.dalveno.generic.dao.product.ProductDao;
import com.dalveno.generic.dao.product.ProductGroupDao;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ModularSettingsDTO;
import com.dalveno.generic.dto.ModuleDTO;
import com.dalveno.generic.dto.OrganizationSettingsDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ResourceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.creditoption.CreditOptionListLoader;
import com.dalveno.generic.presenter.dailyshift.DailyShiftTask;
import com.dalveno.generic.i.productbrand.ProductBrandListTask;
import com.dalveno.generic.i.productgroup.ProductGroupListTask;
import com.dalveno.generic.response.CustomerListResponse;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorListResponseData;
import com.dalveno.generic.response.MarketListResponse;
import com.dalveno.generic.response.MarketListResponseData;
import com.dalveno.generic.response.OrganizationSettingsListResponse;
import com.dalveno.generic.response.OrganizationSettingsListResponseData;
import com.dalveno.generic.response.ProductListResponse;
import com.dalveno.generic.response.ProductListResponseData;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserSelfResponseData;
import com.dalveno.generic.security.AttendancePrefs;
import com.dalveno.generic.security.ApiClientFactory;
import com.dalveno.generic.security.FeatureFlags;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.security.SettingsHelper;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.dashboard.DashboardActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ResultListener because the daily shift, credit option, product brand and product
 * group loaders report back through onResult, where results are matched by tag.
 */
public class SyncActivity extends DalveNoBaseActivity implements ResultListener {
    /**
     * Container taken from the layout; each section's row is appended to it only when that section
     * starts, so sections that never run show no row.
     */
    private LinearLayout statusLayout;

    /**
     * Status rows created in code in bindViews; setTextView rewrites the same view as a section
     * moves from downloading to saving, completed or failed.
     */
    private TextView tvCustomer;
    private TextView tvDistributor;
    private TextView tvProduct;
    private TextView tvProductBrand;
    private TextView tvProductGroup;
    private TextView tvUser;
    private TextView tvSettings;
    private TextView tvMarket;
    private TextView tvDailyShift;
    private TextView tvCreditOption;

    /**
     * Null until handleUserResponse succeeds; startDownload compares it with the stored backup and
     * done() saves it as the new backup.
     */
    private UserDTO user;
    /**
     * Number of outstanding list sections plus one guard unit added in startDownload. For example,
     * with only products and customers permitted it becomes 3; the final notifyTaskEnd in
     * startDownload takes it to 2, and the two successful handlers take it to 0, which triggers
     * done().
     */
    private int tasks = 0;
    /**
     * Read from the launching intent in onInitVars; only when true can startDownload take the skip
     * path.
     */
    private boolean fromLogin;

    /**
     * Final step of a successful sync: stores the current user as the backup, then starts the
     * dashboard with flags that clear the existing task so back navigation cannot return to this
     * screen, and closes this activity.
     */
    private void done() {
        UserSession.saveUserBackup(this, user);
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void startDownload() {
        // Skip path: tasks is still 0 here, so notifyTaskEnd takes it to -1, which passes the <= 0
        // test and calls done() at once. clearDatabase is not run, so the local tables from the
        // previous sync stay in use.
        if (fromLogin && UserSession.isSameAsBackup(this, user)) {
            notifyTaskEnd();
        } else {
            // The backup is written in done() once every download has succeeded, so the next
            // login by this user is recognised and skips the download. The old backup is dropped
            // before the tables are cleared, so an unfinished sync is never taken for a done one.
            UserSession.saveUserBackup(this, null);
            this.clearDatabase();

            // Starts at 1 rather than 0 so the counter stays above zero while downloads are still
            // being launched; the notifyTaskEnd after the permission checks releases this unit.
            tasks = 1;
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_PRODUCT)) {
                tasks += 1;
                this.downloadProducts();
            }
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_DISTRIBUTOR)) {
                tasks += 1;
                this.downloadDistributors();
            }
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_CUSTOMER)) {
                tasks += 1;
                this.downloadCustomers();
            }
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_MARKET)) {
                tasks += 1;
                this.downloadMarkets();
            }
            // Daily shifts are fetched only when both the view and the attendance permission are
            // enabled.
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_DAILY_SHIFT) && PreferenceFlagUtil.isEnabled(this, AppPermission.SUBMIT_ATTENDANCE)) {
                tasks += 1;
                this.downloadDailyShifts();
            }
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_CREDIT_OPTION)) {
                tasks += 1;
                this.downloadCreditOptions();
            }
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_PRODUCT_BRAND)) {
                tasks += 1;
                this.downloadProductBrands();
            }
            if (PreferenceFlagUtil.isEnabled(this, AppPermission.VIEW_PRODUCT_GROUP)) {
                tasks += 1;
                this.downloadProductGroups();
            }
            // Releases the guard unit. If no permission above is enabled, tasks goes from 1 to 0
            // here and done() runs with no downloads at all.
            notifyTaskEnd();
        }

    }

    private void startLoading() {
        // The timestamp is written before any request is made, so it is recorded even when a later
        // step fails.
        saveLastSyncTime();
        this.downloadUser();
    }

    private void saveLastSyncTime() {
        // Epoch milliseconds stored as a decimal string.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        AttendancePrefs.saveSyncTimestamp(this, timeStamp);
    }


    /**
     * sectionName and status are string resource ids; the row reads as the section label, a colon,
     * then the status text. The size of 18 uses the default unit of setTextSize, which is scaled
     * pixels.
     */
    private void setTextView(TextView tv, int status, int sectionName) {
        tv.setText(String.format("%s: %s", getResources().getString(sectionName), getResources().getString(status)));
        tv.setTextColor(getResources().getColor(R.color.colorTextBlack));
        tv.setTextSize(18);
        tv.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Empties the distributor, customer, contact, product, order, market and daily shift tables.
     * The credit option, product brand and product group tables are cleared only in onResult, when
     * their data arrives. Orders are cleared here and are not refilled by this screen.
     */
    private void clearDatabase() {
        new DistributorTable(this).clear();
        new CustomerDao(this).clear();
        new ContactTable(this).clear();
        new ProductDao(this).clearTable();
        new OrderDao(this).clearOrders();
        new MarketDao(this).clearMarkets();
        new DailyShiftTable(this).clear();
    }

    private void downloadUser() {
        // First step of the chain and the only download started directly from onCreate; every
        // later step is started by the success of the one before it.
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        setTextView(tvUser, R.string.sync_downloading, R.string.sync_user_data);
        // Android rejects adding a view that already has a parent, so each row may be attached
        // only once. In the shown flow each download method runs at most once per activity.
        statusLayout.addView(tvUser);
        UserApi api = retrofit.create(UserApi.class);

        Call<UserSelfResponse> call = api.getSelf(AuthHeaderProvider.getAuthHeader(this));
        call.enqueue(new Callback<UserSelfResponse>() {
            @Override
            public void onResponse(Call<UserSelfResponse> call, Response<UserSelfResponse> response) {
                // The mapper is needed only on the error-body path below.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // With 401 from response.code() the token is refreshed and the user is alerted.
                    // The handler is not called, so the chain stops here.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // The typed result is used when present; otherwise the text from
                    // response.errorBody().string() is parsed with Jackson into the same type, so
                    // checkResponse() runs on both paths.
                    if (response.isSuccessful() || response.body() != null) {
                        UserSelfResponse result = response.body();
                        handleUserResponse(result);
                        return;
                    }
                    String jsonString = response.errorBody().string();
                    UserSelfResponse result = mapper.readValue(jsonString, UserSelfResponse.class);
                    handleUserResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
                    setTextView(tvUser, R.string.sync_download_failed, R.string.sync_user_data);
                }
            }

            @Override
            public void onFailure(Call<UserSelfResponse> call, Throwable t) {
                showTextMessageDialog(R.string.dialog_title_error, t.getMessage());
                setTextView(tvUser, R.string.sync_download_failed, R.string.sync_user_data);
            }
        });
    }

    private void downloadDistributors() {
        // Same request pattern as downloadUser, but this is a counted section: only a successful
        // handleDistributorList decrements tasks.
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        setTextView(tvDistributor, R.string.sync_downloading, R.string.sync_distributor);
        statusLayout.addView(tvDistributor);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only active distributors are requested; products, customers and markets use the same
        // filter.
        searchCriteria.setActive(Boolean.TRUE);
        Call<DistributorListResponse> apiCall = retrofit.create(DistributorApi.class).listDistributors(AuthHeaderProvider.getAuthHeader(this), searchCriteria);
        apiCall.enqueue(new Callback<DistributorListResponse>() {
            @Override
            public void onResponse(Call<DistributorListResponse> call, Response<DistributorListResponse> response) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // On 401 neither the handler nor notifyTaskEnd runs, so tasks stays above zero
                    // and done() is not reached on this run.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // Any response with a body, or any successful one, goes to the handler. A
                    // successful response with no body passes null, which ends in the handler's
                    // catch.
                    if (response.isSuccessful() || response.body() != null) {
                        DistributorListResponse result = response.body();
                        handleDistributorList(result);
                        return;
                    }
                    String jsonString = response.errorBody().string();
                    DistributorListResponse result = mapper.readValue(jsonString, DistributorListResponse.class);
                    handleDistributorList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
                    setTextView(tvDistributor, R.string.sync_download_failed, R.string.sync_distributor);
                }
            }

            @Override
            public void onFailure(Call<DistributorListResponse> call, Throwable t) {
                showTextMessageDialog(R.string.dialog_title_error, t.getMessage());
                setTextView(tvDistributor, R.string.sync_download_failed, R.string.sync_distributor);
            }
        });
    }

    private void downloadCustomers() {
        // Customer download; on success handleCustomerList replaces both the customer and the
        // contact tables.
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        setTextView(tvCustomer, R.string.sync_downloading, R.string.sync_customer);
        statusLayout.addView(tvCustomer);

        CustomerApi api = retrofit.create(CustomerApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        Call<CustomerListResponse> apiCall = api.list(AuthHeaderProvider.getAuthHeader(this), searchCriteria);
        apiCall.enqueue(new Callback<CustomerListResponse>() {
            @Override
            public void onResponse(Call<CustomerListResponse> call, Response<CustomerListResponse> response) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // As with distributors, a 401 leaves the counter undecremented, so done() is
                    // not reached.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    if (response.isSuccessful() || response.body() != null) {
                        CustomerListResponse result = response.body();
                        handleCustomerList(result);
                        return;
                    }
                    String jsonString = response.errorBody().string();
                    CustomerListResponse result = mapper.readValue(jsonString, CustomerListResponse.class);
                    handleCustomerList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
                    setTextView(tvCustomer, R.string.sync_download_failed, R.string.sync_customer);
                }
            }

            @Override
            public void onFailure(Call<CustomerListResponse> call, Throwable t) {
                showTextMessageDialog(R.string.dialog_title_error, t.getMessage());
                setTextView(tvCustomer, R.string.sync_download_failed, R.string.sync_customer);
            }
        });
    }

    private void downloadMarkets() {
        // Unlike the other Retrofit downloads, this one builds its client with
        // createDefaultApiClient rather than createApiClient.
        Retrofit retrofit = ApiClientFactory.createDefaultApiClient(this);
        setTextView(tvMarket, R.string.sync_downloading, R.string.sync_market);
        statusLayout.addView(tvMarket);

        MarketApi api = retrofit.create(MarketApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        searchCriteria.setMarketLevelId(null);
        searchCriteria.setParentMarketId(null);
        Call<MarketListResponse> apiCall = api.list(AuthHeaderProvider.getAuthHeader(this), searchCriteria);
        apiCall.enqueue(new Callback<MarketListResponse>() {
            @Override
            public void onResponse(Call<MarketListResponse> call, Response<MarketListResponse> response) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // A 401 here also leaves tasks unchanged and shows the token alert.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    if (response.isSuccessful() || response.body() != null) {
                        MarketListResponse result = response.body();
                        handleMarketList(result);
                        return;
                    }
                    String jsonString = response.errorBody().string();
                    MarketListResponse result = mapper.readValue(jsonString, MarketListResponse.class);
                    handleMarketList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
                    setTextView(tvMarket, R.string.sync_download_failed, R.string.sync_market);
                }
            }

            @Override
            public void onFailure(Call<MarketListResponse> call, Throwable t) {
                showTextMessageDialog(R.string.dialog_title_error, t.getMessage());
                setTextView(tvMarket, R.string.sync_download_failed, R.string.sync_market);
            }
        });
    }

    private void downloadProductBrands() {
        // The row is attached before its text is set, the reverse of the Retrofit downloads;
        // either order works because the text is applied to the same view.
        statusLayout.addView(tvProductBrand);
        setTextView(tvProductBrand, R.string.sync_downloading, R.string.sync_product_brand);
        // The result is delivered to onResult and matched by ProductBrandListTask.tag. Progress is
        // turned off because this screen shows its own status rows.
        ProductBrandListTask task = new ProductBrandListTask(this, this);
        task.setShowProgress(false);
        task.fetchBrands();
    }

    private void downloadProductGroups() {
        statusLayout.addView(tvProductGroup);
        setTextView(tvProductGroup, R.string.sync_downloading, R.string.sync_product_group);
        // Handled in onResult under ProductGroupListTask.tag, with the same rules as brands.
        ProductGroupListTask task = new ProductGroupListTask(this, this);
        task.setShowProgress(false);
        task.fetchGroups();
    }

    private void downloadDailyShifts() {
        statusLayout.addView(tvDailyShift);
        setTextView(tvDailyShift, R.string.sync_downloading, R.string.sync_daily_shift);
        // Handled in onResult under DailyShiftTask.tag; unlike the other loaders, no
        // setShowProgress call is made.
        DailyShiftTask task = new DailyShiftTask(this, this);
        task.fetch();
    }

    private void downloadCreditOptions() {
        statusLayout.addView(tvCreditOption);
        setTextView(tvCreditOption, R.string.sync_downloading, R.string.sync_credit_option);
        // Handled in onResult under CreditOptionListLoader.TAG.
        CreditOptionListLoader task = new CreditOptionListLoader(this, this);
        task.setShowProgress(false);
        task.fetch();
    }

    private void downloadSettings() {
        // Second step, run only after the user has been saved. It is not counted in tasks: success
        // calls startDownload instead of notifyTaskEnd.
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        setTextView(tvSettings, R.string.sync_downloading, R.string.sync_organization_settings);
        statusLayout.addView(tvSettings);

        OrganizationSettingsApi api = retrofit.create(OrganizationSettingsApi.class);
        // Unlike the list downloads, these criteria have no active flag set.
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        Call<OrganizationSettingsListResponse> apiCall = api.list(AuthHeaderProvider.getAuthHeader(this), searchCriteria);
        apiCall.enqueue(new Callback<OrganizationSettingsListResponse>() {
            @Override
            public void onResponse(Call<OrganizationSettingsListResponse> call, Response<OrganizationSettingsListResponse> response) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // A 401 stops the chain before startDownload, so no list download or table
                    // clearing happens.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    if (response.isSuccessful() || response.body() != null) {
                        OrganizationSettingsListResponse result = response.body();
                        handleSettingsList(result);
                        return;
                    }
                    String jsonString = response.errorBody().string();
                    OrganizationSettingsListResponse result = mapper.readValue(jsonString, OrganizationSettingsListResponse.class);
                    handleSettingsList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
                    setTextView(tvSettings, R.string.sync_download_failed, R.string.sync_organization_settings);
                }
            }

            @Override
            public void onFailure(Call<OrganizationSettingsListResponse> call, Throwable t) {
                showTextMessageDialog(R.string.dialog_title_error, t.getMessage());
                setTextView(tvSettings, R.string.sync_download_failed, R.string.sync_organization_settings);
            }
        });
    }

    private void downloadProducts() {
        // Product download; handleProductList shows a separate saving status while it writes the
        // table.
        Retrofit retrofit = ApiClientFactory.createApiClient(this);
        setTextView(tvProduct, R.string.sync_downloading, R.string.sync_product);
        statusLayout.addView(tvProduct);
        ProductApi api = retrofit.create(ProductApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        Call<ProductListResponse> apiCall = api.listProducts(AuthHeaderProvider.getAuthHeader(this), searchCriteria);
        apiCall.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // A 401 leaves tasks undecremented, as in the other list downloads.
                    if (response.code() == 401) {
                        TokenRefresher.refreshToken(context);
                        showAlertDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // A null body from a successful response reaches handleProductList and fails
                    // in its catch.
                    if (response.isSuccessful() || response.body() != null) {
                        ProductListResponse result = response.body();
                        handleProductList(result);
                        return;
                    }
                    String jsonString = response.errorBody().string();
                    ProductListResponse result = mapper.readValue(jsonString, ProductListResponse.class);
                    handleProductList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
                    setTextView(tvProduct, R.string.sync_download_failed, R.string.sync_product);
                }
            }

            @Override
            public void onFailure(Call<ProductListResponse> call, Throwable t) {
                showTextMessageDialog(R.string.dialog_title_error, t.getMessage());
                setTextView(tvProduct, R.string.sync_download_failed, R.string.sync_product);
            }
        });
    }

    /**
     * Validates the response, then replaces the table contents. A null data block or list throws
     * ResponseException with the missing part's name, which becomes the dialog message, and the
     * counter is not decremented.
     */
    private void handleDistributorList(DistributorListResponse result) {
        try {
            this.checkResponse(result);
            DistributorListResponseData data = result.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<DistributorDTO> distributors = data.getContent();
            if (distributors == null) {
                throw new ResponseException("Distributor List");
            }
            DistributorTable distributorTable = new DistributorTable(this);
            // Cleared again before inserting so the table never holds rows from an earlier sync
            // mixed with the new list.
            distributorTable.clear();
            distributorTable.insertAll(distributors);
            // notifyTaskEnd may call done() and close the activity; the status update after it
            // still runs on this finishing screen.
            notifyTaskEnd();
            setTextView(tvDistributor, R.string.sync_download_completed, R.string.sync_distributor);
        } catch (Exception e) {
            showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
            setTextView(tvDistributor, R.string.sync_download_failed, R.string.sync_distributor);
        }
    }

    /**
     * The user step is not counted in tasks; on success it moves the chain on to the settings
     * download instead.
     */
    private void handleUserResponse(UserSelfResponse result) {
        try {
            this.checkResponse(result);
            UserSelfResponseData data = result.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            UserDTO user = data.getUser();
            if (user == null) {
                throw new ResponseException("User");
            }
            // saveUser writes the permission flags that startDownload later reads, so the user
            // must be saved before the settings step can lead to startDownload.
            this.saveUser(user);
            // Kept for startDownload(), which compares it with the backup, and for done(), which
            // saves it as the backup.
            this.user = user;
            setTextView(tvUser, R.string.sync_download_completed, R.string.sync_user_data);
            this.downloadSettings();
        } catch (Exception e) {
            showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
            setTextView(tvUser, R.string.sync_download_failed, R.string.sync_user_data);
        }
    }

    /**
     * Same validation as the distributor handler; a null list throws ResponseException("Customer
     * List").
     */
    private void handleCustomerList(CustomerListResponse result) {
        try {
            this.checkResponse(result);
            CustomerListResponseData data = result.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<CustomerDTO> customers = data.getContent();
            if (customers == null) {
                throw new ResponseException("Customer List");
            }
            CustomerDao dao = new CustomerDao(this);
            dao.clear();
            ContactTable contactTable = new ContactTable(this);
            // The contact table is emptied together with the customers, and only the customer list
            // is inserted here.
            contactTable.clear();
            dao.insertAll(customers);
            notifyTaskEnd();
            setTextView(tvCustomer, R.string.sync_download_completed, R.string.sync_customer);
        } catch (Exception e) {
            showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
            setTextView(tvCustomer, R.string.sync_download_failed, R.string.sync_customer);
        }
    }

    /**
     * Market handler; it validates, replaces the market table and counts down one section.
     */
    private void handleMarketList(MarketListResponse result) {
        try {
            this.checkResponse(result);
            MarketListResponseData data = result.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<MarketDTO> markets = data.getContent();
            if (markets == null) {
                throw new ResponseException("Market List");
            }
            MarketDao dao = new MarketDao(this);
            dao.clearMarkets();
            dao.insertMarkets(markets);
            notifyTaskEnd();
            setTextView(tvMarket, R.string.sync_download_completed, R.string.sync_market);
        } catch (Exception e) {
            showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
            setTextView(tvMarket, R.string.sync_download_failed, R.string.sync_market);
        }
    }

    /**
     * Applies each organization setting, then starts the permission-gated list downloads. On any
     * exception only the dialog is shown: the settings row is not marked as failed and
     * startDownload is not reached.
     */
    private void handleSettingsList(OrganizationSettingsListResponse result) {
        try {
            this.checkResponse(result);
            OrganizationSettingsListResponseData data = result.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<ModularSettingsDTO> modularSettingsList = data.getContent();
            // saveModularSettings returns early on null, so the null check after it still reports
            // a missing list. For example, null content applies nothing and throws
            // ResponseException("Settings List").
            this.saveModularSettings(modularSettingsList);
            if (modularSettingsList == null) {
                throw new ResponseException("Settings List");
            }
            setTextView(tvSettings, R.string.sync_download_completed, R.string.sync_organization_settings);
            this.startDownload();
        } catch (Exception e) {
            showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Walks two levels, groups and then their settings, skipping null entries at each level. Each
     * remaining setting's name, value and value type are passed to SettingsHelper.applySetting.
     */
    private void saveModularSettings(List<ModularSettingsDTO> modularSettingsList) {
        if (modularSettingsList == null) {
            return;
        }

        for (ModularSettingsDTO modularSettings : modularSettingsList) {
            if (modularSettings == null) continue;
            List<OrganizationSettingsDTO> list = modularSettings.getModularSettings();
            if (list == null) continue;

            for (OrganizationSettingsDTO settings : list) {
                if (settings == null) continue;
                SettingsHelper.applySetting(
                        this,
                        settings.getSettingsName(),
                        settings.getSettingsValue(),
                        settings.getValueType()
                );
            }
        }
    }

    /**
     * Product handler. The saving status stays visible while the table is cleared and refilled,
     * then it is replaced by completed.
     */
    private void handleProductList(ProductListResponse result) {
        try {
            this.checkResponse(result);
            ProductListResponseData data = result.getData();
            if (data == null) {
                throw new ResponseException("Data");
            }
            List<ProductDTO> products = data.getContent();
            if (products == null) {
                throw new ResponseException("Product List");
            }
            setTextView(tvProduct, R.string.sync_saving, R.string.sync_product);
            ProductDao dao = new ProductDao(this);
            dao.clearTable();
            dao.insertAll(products);
            notifyTaskEnd();
            setTextView(tvProduct, R.string.sync_download_completed, R.string.sync_product);
        } catch (Exception e) {
            showTextMessageDialog(R.string.dialog_title_error, e.getMessage());
            setTextView(tvProduct, R.string.sync_download_failed, R.string.sync_product);
        }
    }

    /**
     * Uses <= 0 rather than == 0 so the skip path in startDownload, which goes from 0 to -1, still
     * reaches done().
     */
    private void notifyTaskEnd() {
        this.tasks -= 1;
        if (this.tasks <= 0) {
            done();
        }
    }

    /**
     * Copies profile fields into UserSession one by one, then stores the whole object, then
     * applies the permission flags from the user's role.
     */
    private void saveUser(UserDTO user) {
        if (user == null) {
            return;
        }
        UserSession.setUserId(this, user.getId());
        UserSession.setUserName(this, user.getUserName());
        UserSession.setUserDesignation(this, user.getDesignation());
        if (user.getUserRole() != null) {
            UserSession.setUserRoleName(this, user.getUserRole().getUserRoleName());
        }
        UserSession.setUserCode(this, user.getUserCode());
        // A null flag is replaced with false on the DTO itself, so setSubordinate, saveUser and
        // the later backup all see false.
        if (user.getHasSubordinates() == null) {
            user.setHasSubordinates(false);
        }
        UserSession.setSubordinate(this, user.getHasSubordinates());
        // The rank is stored only when the role, its market level and the rank are all present;
        // otherwise setUserRank is not called. The role name above follows the same rule for the
        // role.
        if (user.getUserRole() != null && user.getUserRole().getMarketLevel() != null && user.getUserRole().getMarketLevel().getRank() != null) {
            UserSession.setUserRank(this, user.getUserRole().getMarketLevel().getRank());
        }
        UserSession.setUserType(this, user.getUserType());
        UserSession.setUserImageUrl(this, user.getImage());
        UserSession.saveUser(this, user);
        this.applyUserPermission(user);
    }

    /**
     * For each module of the user's role it records the module's subscription in FeatureFlags,
     * then each resource's subscription through PreferenceFlagUtil. startDownload later reads
     * these through PreferenceFlagUtil.isEnabled. Only the listed modules and resources are
     * written; this method resets nothing else.
     */
    private void applyUserPermission(UserDTO user) {
        if (user == null) return;

        UserRoleDTO role = user.getUserRole();
        if (role == null) return;

        List<ModuleDTO> moduleList = role.getModuleList();
        if (moduleList == null) return;

        for (ModuleDTO module : moduleList) {
            if (module == null) continue;

            // Save module flag
            FeatureFlags.setFlag(
                    this,
                    module.getModuleNameEnum(),
                    module.getIsSubscribed()
            );

            // Save resource flags
            List<ResourceDTO> resourceList = module.getResourceList();
            if (resourceList == null) continue;

            for (ResourceDTO resource : resourceList) {
                if (resource == null) continue;

                PreferenceFlagUtil.setEnabled(
                        this,
                        resource.getResourceEnum(),
                        resource.getIsSubscribed()
                );
            }
        }
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        // Without extras, or without from_login, fromLogin stays false and the full download
        // always runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.fromLogin = bundle.getBoolean("from_login", false);
        }
    }

    @Override
    protected void bindViews() {
        // Only statusLayout comes from the layout. The rows are built here unattached, and each
        // download method attaches its own row when it starts.
        super.bindViews();
        statusLayout = findViewById(R.id.ll_status);
        tvUser = new TextView(this);
        tvSettings = new TextView(this);
        tvDistributor = new TextView(this);
        tvCustomer = new TextView(this);
        tvProduct = new TextView(this);
        tvProductBrand = new TextView(this);
        tvProductGroup = new TextView(this);
        tvMarket = new TextView(this);
        tvDailyShift = new TextView(this);
        tvCreditOption = new TextView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        this.initialize();
        // Must come after initialize(), because it uses statusLayout and the row views at once.
        this.startLoading();
    }

    @Override
    public void onResult(ResultPayload result) {
        if (result == null) return;

        if (DataUtils.isSameInteger(result.getId(), DailyShiftTask.tag)) {
            try {
                // A PlaceholderHolder payload is treated as a failure: the throw sends control to
                // the catch, which marks the row as failed without decrementing tasks.
                if (result.getData() instanceof PlaceholderHolder) throw new Exception();
                // Raw cast. A payload that is not a List throws ClassCastException, which is
                // handled by the same catch.
                List data = (List) result.getData();
                DailyShiftTable table = new DailyShiftTable(this);
                // The table is emptied before inserting, because clearDatabase does not clear it.
                table.clear();
                table.insertAll(data);
                notifyTaskEnd();
                setTextView(tvDailyShift, R.string.sync_download_completed, R.string.sync_daily_shift);
            } catch (Exception e) {
                e.printStackTrace();
                setTextView(tvDailyShift, R.string.sync_download_failed, R.string.sync_daily_shift);
            }
        } else if (DataUtils.isSameInteger(result.getId(), CreditOptionListLoader.TAG)) {
            try {
                if (result.getData() instanceof PlaceholderHolder) throw new Exception();
                List data = (List) result.getData();
                // Credit options follow the same rules: the table is replaced and one section is
                // counted down only when the payload is a list.
                CreditOptionDao dao = new CreditOptionDao(this);
                dao.clear();
                dao.insertAll(data);
                notifyTaskEnd();
                setTextView(tvCreditOption, R.string.sync_download_completed, R.string.sync_credit_option);
            } catch (Exception e) {
                e.printStackTrace();
                setTextView(tvCreditOption, R.string.sync_download_failed, R.string.sync_credit_option);
            }
        } else if (DataUtils.isSameInteger(result.getId(), ProductBrandListTask.tag)) {
            try {
                if (result.getData() instanceof PlaceholderHolder) throw new Exception();
                List data = (List) result.getData();
                ProductBrandDao dao = new ProductBrandDao(this);
                dao.clearBrands();
                dao.insertBrands(data);
                notifyTaskEnd();
                setTextView(tvProductBrand, R.string.sync_download_completed, R.string.sync_product_brand);
            } catch (Exception e) {
                setTextView(tvProductBrand, R.string.sync_download_failed, R.string.sync_product_brand);
            }
        } else if (DataUtils.isSameInteger(result.getId(), ProductGroupListTask.tag)) {
            try {
                if (result.getData() instanceof PlaceholderHolder) throw new Exception();
                List data = (List) result.getData();
                // Product groups are replaced in the same way as brands; a failure leaves tasks
                // above zero, so done() is not reached.
                ProductGroupDao dao = new ProductGroupDao(this);
                dao.clearTable();
                dao.insertAll(data);
                notifyTaskEnd();
                setTextView(tvProductGroup, R.string.sync_download_completed, R.string.sync_product_group);
            } catch (Exception e) {
                setTextView(tvProductGroup, R.string.sync_download_failed, R.string.sync_product_group);
            }
        }
    }
}
