/*
 * Shows a single notice and refreshes it from the server. The notice comes from the "NOTICE" extra
 * and goes into NoticeDetailsViewModel, which the layout binding reads. fetchNotice sends that
 * notice's id to NoticeBoardDetailsTask, and onResult writes the reply back into the same view
 * model. loadImage draws the notice's image with Picasso and makes it open in a full-size viewer.
 */
package com.dalveno.generic.ui.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.binding.NoticeDetailsBinding;
import com.dalveno.generic.dto.NoticeBoardDTO;
import com.dalveno.generic.presenter.PlaceholderHolder;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.i.noticeboard.NoticeBoardDetailsTask;
import com.dalveno.generic.security.ImageViewerLauncher;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Shows one notice handed over by the list screen under the "NOTICE" extra, then refreshes it from
 * the server through NoticeBoardDetailsTask, whose reply arrives in onResult.
 */
public class NoticeDetailsActivity extends ToolbarActivity implements ResultListener {
    private NoticeDetailsBinding binding;
    /**
     * Set to this activity in preInit; the task and the image viewer use it as their Context.
     */
    private Context context;
    private NoticeDetailsViewModel viewModel;

    /**
     * The View argument is unused; the lambda in loadImage passes it along.
     */
    private void openImage(NoticeBoardDTO notice, View v) {
        ImageViewerLauncher.launchImageViewer(context, notice.getImage());
    }

    private void loadImage() {
        // Reads whatever notice the view model holds when called, so it needs onInitVars to have
        // stored the extra first.
        NoticeBoardDTO notice = viewModel.getNotice().getValue();
        if (notice != null && DataUtils.isNotBlankText(notice.getImage())) {
            RequestCreator request = Picasso.get().load(DataUtils.normalizeText(notice.getImage()));
            // A failed download shows the sync-problem drawable in place of the image.
            request.error(R.drawable.baseline_sync_problem_24);
            request.into(binding.imageView);
            // The click handler is attached only when an image URL exists, so a notice without one
            // has no tap action.
            binding.imageView.setOnClickListener((v -> openImage(notice, v)));
        }
    }

    private void fetchNotice() {
        NoticeBoardDetailsTask noticeBoardDetailsTask = new NoticeBoardDetailsTask(context, this);
        NoticeBoardDTO item = viewModel.getNotice().getValue();
        // Without a stored notice or id there is nothing to request, and no call is made.
        if (item != null && item.getId() != null) {
            noticeBoardDetailsTask.fetchNoticeBoardDetails(item.getId());
        }
    }

    @Override
    protected void initContentView() {
        binding = NoticeDetailsBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onInitVars() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "NOTICE" key yields null, which is stored as is and leaves fetchNotice and
            // loadImage doing nothing.
            NoticeBoardDTO item = (NoticeBoardDTO) bundle.getSerializable("NOTICE");
            viewModel.setNotice(item);
        }
    }

    @Override
    protected void onRefresh() {
        fetchNotice();
    }

    @Override
    protected void preInit() {
        super.preInit();
        context = this;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        viewModel = new ViewModelProvider(this).get(NoticeDetailsViewModel.class);
        // Uses binding, so initContentView must already have run; otherwise this throws a
        // NullPointerException.
        binding.setViewModel(viewModel);
    }

    @Override
    public void onResult(ResultPayload result) {
        if (result == null) return;
        // Replies tagged for other requests are ignored.
        if (DataUtils.isSameInteger(result.getId(), NoticeBoardDetailsTask.REQUEST_TAG)) {
            try {
                // an error payload is treated as a failed request
                if (result.getData() instanceof PlaceholderHolder) throw new Exception();
                // Any failure, from an error placeholder or a payload of the wrong type, lands in
                // the catch and only logs, so the notice shown before stays in place.
                NoticeBoardDTO notice = (NoticeBoardDTO) result.getData();
                viewModel.setNotice(notice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        loadImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
