/*
 * Shows the notice board as a searchable list. The layout is inflated first, then preInit attaches
 * the view model, and loadData builds the RecyclerView and its adapter. Each onResume asks
 * NoticeBoardListTask for the list, and onResult posts the reply into NoticeListViewModel. The
 * observer set up in onCreate then hands it to the adapter, and the search menu drives the
 * adapter's filter.
 */
package com.dalveno.generic.ui.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalveno.generic.binding.NoticeListBinding;
import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.i.noticeboard.NoticeBoardListTask;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

import java.util.List;

/**
 * Lists notices with a search box; tapping a row opens NoticeDetailsActivity. Data flows from the
 * task to onResult, then the view model, the observer and finally the adapter.
 */
public class NoticeListActivity extends ToolbarActivity implements ResultListener {

    private NoticeListBinding binding;
    private Context context;
    private NoticeListViewModel viewModel;
    /**
     * Null until loadData calls setUpRecycler; every use checks for that.
     */
    private NoticeListAdapter adapter;

    private void setUpRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        // A fresh adapter starts empty and is filled by the LiveData observer.
        adapter = new NoticeListAdapter(context);
        binding.recyclerView.setAdapter(adapter);
    }

    private void fetchNotices() {
        NoticeBoardListTask task = new NoticeBoardListTask(context, this);
        task.fetchNoticeBoards();
    }

    private void observeNotices() {
        observe(viewModel.getNotices());
    }

    private void observe(LiveData<List<NoticeBoardDTO>> data) {
        // Tied to this activity's lifecycle, so updates arrive only while it is started and stop
        // when it is destroyed.
        data.observe(this, (list -> updateList(list)));
    }

    private void updateList(List<NoticeBoardDTO> list) {
        // A list delivered before setUpRecycler has made the adapter is skipped here.
        if (adapter != null) adapter.setItems(list);
    }

    @Override
    protected void initContentView() {
        binding = NoticeListBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void preInit() {
        super.preInit();
        context = this;
        viewModel = new ViewModelProvider(this).get(NoticeListViewModel.class);
        // Uses binding, so initContentView must run before preInit or this throws a
        // NullPointerException.
        binding.setViewModel(viewModel);
    }

    @Override
    public void onResult(ResultPayload result) {
        if (result == null) return;
        if (DataUtils.isSameInteger(result.getId(), NoticeBoardListTask.REQUEST_TAG)) {
            try {
                // an error payload is treated as a failed request
                if (result.getData() instanceof PlaceholderHolder) throw new Exception();
                // The cast checks only that the payload is a List, not its element type; a
                // non-list payload throws and is logged by the catch.
                List<NoticeBoardDTO> list = (List<NoticeBoardDTO>) result.getData();
                // setNotices posts the list, so it reaches the observer on the main thread even if
                // this callback runs elsewhere.
                viewModel.setNotices(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        setUpRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeNotices();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.notice_list_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs only when the query is submitted, not on each keystroke.
                if (adapter != null) adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box sends an empty query, which brings back the full list; other
                // edits leave the current filter in place.
                if (newText.isEmpty() && adapter != null) adapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the details screen reloads the list.
        fetchNotices();
    }
}
