/*
 * Loads the leave summary and lists it on screen. Each resume asks a LeaveSummaryPresenter for the
 * data, and the presenter reports back through onResult. onResult passes a matching list to the
 * view model, whose LiveData observer hands it to the adapter. The view model is created in
 * preInit and the adapter in loadData, so observing in onCreate needs preInit to have run already.
 * showSummaries ignores a list that arrives while the adapter is still null.
 */
package com.dalveno.generic.ui.leaveSummaryHRMS;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.binding.LeaveSummaryHrmsBinding;
import com.dalveno.generic.presenter.LeaveSummaryPresenter;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.response.LeaveSummeryItem;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;

import java.util.List;

public class LeaveSummaryHrmsActivity extends ToolbarActivity implements ResultListener {

    private Context context;
    private LeaveSummaryHrmsBinding binding;
    private LeaveSummaryViewModel viewModel;
    private LeaveSummaryAdapter adapter;

    @Override
    protected void initContentView() {
        binding = LeaveSummaryHrmsBinding.inflate(getLayoutInflater());
        // Lets layout expressions that read the view model's LiveData refresh with this activity's
        // lifecycle.
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void preInit() {
        super.preInit();
        context = this;
        // The view model is scoped to this activity, so it and its last list survive configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(LeaveSummaryViewModel.class);
        binding.setViewModel(viewModel);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new LeaveSummaryAdapter(context);
        binding.recyclerView.setAdapter(adapter);
    }

    private void fetchLeaveSummary() {
        // A new presenter is made for each request and is given this activity as the
        // ResultListener that receives the outcome.
        LeaveSummaryPresenter presenter = new LeaveSummaryPresenter(context, this);
        presenter.loadLeaveSummary();
    }

    @Override
    public void onResult(ResultPayload result) {
        if (result == null) {
            return;
        }
        // Only results tagged with the presenter's request id are handled; any other result is
        // ignored.
        if (DataUtils.isSameInteger(result.getId(), LeaveSummaryPresenter.requestId)) {
            try {
                // A placeholder payload means no list came back. Throwing jumps to the catch,
                // which logs it and leaves the current list unchanged.
                if (result.getData() instanceof PlaceholderHolder) {
                    throw new Exception();
                }
                // The cast only checks that the payload is a List; anything else throws
                // ClassCastException, which is caught below.
                List<LeaveSummeryItem> data = (List<LeaveSummeryItem>) result.getData();
                viewModel.setSummaries(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void observeViewModel() {
        LiveData<List<LeaveSummeryItem>> summaries = viewModel.getSummaries();
        observeSummaries(summaries);
    }

    // region Observers
    private void observeSummaries(LiveData<List<LeaveSummeryItem>> summaries) {
        // Observes with this activity as owner, so updates arrive only while it is started and
        // stop once it is destroyed.
        summaries.observe(this, items -> showSummaries(items));
    }
    private void showSummaries(List<LeaveSummeryItem> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }
    // endregion


    @Override
    protected void loadData() {
        setupRecyclerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the summary.
        fetchLeaveSummary();
    }
}
