package com.dalveno.generic.ui.imageViewer;

import android.widget.ImageView;

import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the image whose path ImageViewerLauncher hands over under IMAGE_PATH_KEY.
 */
public class ImageViewerActivity extends ToolbarActivity {
    private ImageView imageView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_image_viewer);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageView = findViewById(R.id.image_view);
    }

    @Override
    protected void onLoadData() {
        String path = getIntent().getStringExtra("IMAGE_PATH_KEY");
        if (DataUtils.isNotBlankText(path)) {
            Picasso.get().load(DataUtils.normalizeText(path)).error(R.drawable.baseline_sync_problem_24).into(imageView);
        }
    }
}
