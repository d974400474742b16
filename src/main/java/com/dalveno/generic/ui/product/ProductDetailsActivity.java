/*
 * Shows one product passed in under PRODUCT_DETAILS_KEY: its name, code, a round thumbnail,
 * prices, VAT, order availability, an optional description and an image slider. preInit reads the
 * product, bindViews finds the views and loadData fills them, so loadData needs both of the others
 * done first.
 */
package com.dalveno.generic.ui.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductImageDTO;
import com.dalveno.generic.security.ProductImageUtil;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.CircleTransform;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ProductDetailsActivity extends ToolbarActivity {

    private ProductDTO product;

    private TextView codeView;
    private TextView nameView;
    private TextView mrpView;
    private TextView tpView;
    private TextView vatView;
    private TextView primaryAvailableView;
    private TextView secondaryAvailableView;
    private LinearLayout descriptionLayout;
    private TextView descriptionView;
    private ImageView productImage;
    private SliderLayout imageSlider;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_product_details);
    }

    @Override
    protected void preInit() {
        super.preInit();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle or extra leaves an empty ProductDTO, so loadData can call getters
            // without a null product. Its fields may still be null.
            product = (ProductDTO) bundle.getSerializable("PRODUCT_DETAILS_KEY");
        }
        if (product == null) {
            product = new ProductDTO();
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        nameView = findViewById(R.id.tv_product_name);
        codeView = findViewById(R.id.tv_product_code);
        productImage = findViewById(R.id.iv_product);
        mrpView = findViewById(R.id.tv_mrp);
        tpView = findViewById(R.id.tv_tp);
        vatView = findViewById(R.id.tv_vat);
        primaryAvailableView = findViewById(R.id.tv_available_for_primary_order);
        secondaryAvailableView = findViewById(R.id.tv_available_for_secondary_order);
        descriptionLayout = findViewById(R.id.ll_description);
        descriptionView = findViewById(R.id.tv_description);
        imageSlider = findViewById(R.id.slider);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Formatting with %s prints a null name as the text null rather than throwing.
        nameView.setText(String.format("%s", product.getName()));
        codeView.setText(String.format(getResources().getString(R.string.product_code_tv), product.getCode()));
        // Picasso loads the first image asynchronously. The ic_product drawable shows while
        // loading and on failure, and CircleTransform is applied to the loaded image.
        RequestCreator imageRequest = Picasso.get().load(DataUtils.normalizeText(ProductImageUtil.getFirstImage(product)));
        imageRequest.placeholder(getResources().getDrawable(R.drawable.ic_product));
        imageRequest.error(getResources().getDrawable(R.drawable.ic_product));
        imageRequest.transform(new CircleTransform());
        imageRequest.into(productImage);
        mrpView.setText(String.format(getResources().getString(R.string.product_mrp_tv), product.getMaxRetailPrice()));
        tpView.setText(String.format(getResources().getString(R.string.product_tp_tv), product.getTradePrice()));
        vatView.setText(String.format(getResources().getString(R.string.product_vat_tv), product.getVat()));
        // Availability has three states: null keeps dummy_string, true shows common_yes and false
        // shows common_no.
        String availableForPrimaryOrder = getResources().getString(R.string.dummy_string);
        if (product.getAvailableForPrimaryOrder() != null) {
            availableForPrimaryOrder = product.getAvailableForPrimaryOrder() ? getResources().getString(R.string.common_yes) : getResources().getString(R.string.common_no);
        }
        primaryAvailableView.setText(String.format(getResources().getString(R.string.product_available_for_primary_order_tv), availableForPrimaryOrder));
        String availableForSecondaryOrder = getResources().getString(R.string.dummy_string);
        if (product.getAvailableForSecondaryOrder() != null) {
            availableForSecondaryOrder = product.getAvailableForSecondaryOrder() ? getResources().getString(R.string.common_yes) : getResources().getString(R.string.common_no);
        }
        secondaryAvailableView.setText(String.format(getResources().getString(R.string.product_available_for_secondary_order_tv), availableForSecondaryOrder));
        // The whole description block is hidden when the text is null or empty.
        if (DataUtils.isNullOrEmpty(product.getDescription())) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionView.setText(String.format("%s", product.getDescription()));
        }
        List<ProductImageDTO> images = product.getImageList();
        if (DataUtils.isEmptyCollection(images)) {
            imageSlider.setVisibility(View.GONE);
        } else {
            imageSlider.setVisibility(View.VISIBLE);
            // One slide is added for each non-null entry whose image text is not blank. Other
            // entries are skipped rather than shown as empty slides.
            for (int i = 0; i < images.size(); i++) {
                ProductImageDTO imageDTO = images.get(i);
                if (imageDTO == null) continue;
                if (DataUtils.isNotBlankText(imageDTO.getImage())) {
                    BaseSliderView textSliderView = new TextSliderView(this);
                    textSliderView.setPicasso(Picasso.get());
                    textSliderView.image(DataUtils.normalizeText(imageDTO.getImage()));
                    textSliderView.setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
                    imageSlider.addSlider(textSliderView);
                }
            }
            // This checks the size of the image list, so skipped entries still count toward it.
            if (images.size() == 1) {
                imageSlider.stopAutoCycle();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
