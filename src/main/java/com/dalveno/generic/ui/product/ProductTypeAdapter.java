/*
 * Shows product types as sections that open and close, and reports a tapped product to a listener.
 * Each section has a title, an expand icon, a collapse icon and an inline list of that type's
 * products. Types are sorted ignoring case when the adapter is built, and expandedState remembers
 * whether each type's section is open, so recycled rows redraw in the right state. Opening a
 * section goes through populateProducts, which marks the type open and rebuilds its product rows
 * from productsByType; closing one clears the rows and marks it closed. When there is only one
 * type, its section is always shown open.
 */
package com.dalveno.generic.ui.product;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.security.ProductImageUtil;
import com.dalveno.generic.util.CircleTransform;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductTypeAdapter extends ArrayAdapter<String> {
    private List<String> types;
    /**
     * Products for each type name; populateProducts looks up a section's products here by its type
     * string.
     */
    private Map<String, List<ProductDTO>> productsByType;
    private final OnProductSelectedListener listener;
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Open state per type: populateProducts sets it to true and closing a section sets it to
     * false.
     */
    private Map<String, Boolean> expandedState = new HashMap<>();

    public ProductTypeAdapter(
            Context context,
            OnProductSelectedListener listener,
            List<String> types,
            Map<String, List<ProductDTO>> productsByType) {
        super(context, R.layout.listitem_product_type, types);
        this.context = context;
        this.listener = listener;
        this.types = types;
        this.productsByType = productsByType;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.types == null) {
            this.types = new ArrayList<>();
        }
        // A given list is sorted in place, so the caller and the base adapter, which received the
        // same list, also see it in sorted order.
        Collections.sort(
                this.types,
                new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareToIgnoreCase(o2);
                    }
                });
    }

    @Override
    public String getItem(int position) {
        return types.get(position);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_product_type, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_name);
            holder.moreIcon = convertView.findViewById(R.id.iv_more);
            holder.lessIcon = convertView.findViewById(R.id.iv_less);
            holder.productList = convertView.findViewById(R.id.ll_product_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String type = getItem(position);
        // Clearing previous data and UI states
        holder.titleView.setVisibility(View.GONE);
        // The product list is hidden first and becomes visible again only when the section is
        // open.
        holder.productList.setVisibility(View.GONE);

        // Now populating group holder
        if (DataUtils.isNotEmptyText(type)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(String.format("%s", type));
        }

        int numberOfTypes = getCount();
        // A lone type is shown open whatever its saved state.
        if (numberOfTypes == 1 || DataUtils.isTrue(expandedState.get(type))) {
            holder.moreIcon.setVisibility(View.GONE);
            holder.lessIcon.setVisibility(View.VISIBLE);
            // The rows are rebuilt on every bind of an open section, because a recycled row may
            // still hold another type's products.
            populateProducts(holder.productList, type);
            holder.productList.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.lessIcon.setVisibility(View.GONE);
        }

        // Now updating event and other UI
        holder.titleView.setOnClickListener(
                (v) -> {
                    toggleType(type, holder, v);
                });

        holder.moreIcon.setOnClickListener(
                (v) -> {
                    showProducts(holder, type, v);
                });
        holder.lessIcon.setOnClickListener(
                (v) -> {
                    hideProducts(holder, type, v);
                });
        return convertView;
    }

    /**
     * Switches between open and closed based on expandedState; the opening branch records true
     * through populateProducts.
     */
    private void toggleType(String type, ViewHolder holder, View v) {
        if (DataUtils.isTrue(expandedState.get(type))) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.lessIcon.setVisibility(View.GONE);
            holder.productList.setVisibility(View.GONE);
            holder.productList.removeAllViews();
            expandedState.put(type, false);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
            holder.lessIcon.setVisibility(View.VISIBLE);
            populateProducts(holder.productList, type);
            holder.productList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same as the opening branch of toggleType and is used by the expand icon.
     */
    private void showProducts(ViewHolder holder, String type, View view) {
        holder.moreIcon.setVisibility(View.GONE);
        holder.lessIcon.setVisibility(View.VISIBLE);
        populateProducts(holder.productList, type);
        holder.productList.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same as the closing branch of toggleType and is used by the collapse icon.
     */
    private void hideProducts(ViewHolder holder, String type, View view) {
        holder.moreIcon.setVisibility(View.VISIBLE);
        holder.lessIcon.setVisibility(View.GONE);
        holder.productList.setVisibility(View.GONE);
        holder.productList.removeAllViews();
        expandedState.put(type, false);
    }

    /**
     * Marks the type open before building, then replaces every child of the container with newly
     * inflated rows, so repeated calls do not stack duplicate rows.
     */
    private void populateProducts(LinearLayout productList, String type) {
        expandedState.put(type, true);
        productList.removeAllViews();
        List<ProductDTO> products = productsByType.get(type);
        for (ProductDTO p : products) {
            if (p == null) {
                continue;
            }
            View view = inflater.inflate(R.layout.listitem_product, null);
            TextView nameView = view.findViewById(R.id.tv_product_name);
            TextView codeView = view.findViewById(R.id.tv_product_code);
            TextView packSizeView = view.findViewById(R.id.tv_pack_size);
            TextView orgIdView = view.findViewById(R.id.tv_org_id);
            ImageView productImage = view.findViewById(R.id.iv_product);

            // Name, code and pack size are written without checking for empty values.
            nameView.setText(p.getName());
            nameView.setTypeface(null, Typeface.NORMAL);

            codeView.setText(p.getCode());

            packSizeView.setText(
                    String.format(
                            view.getResources().getString(R.string.product_pack_size_tv),
                            p.getPackSize()));
            packSizeView.setTypeface(null, Typeface.BOLD);

            // Org id text is set only when the first two tags are there and their names are
            // non-blank after trim.
            String tag1 = p.getProductTagList().size() > 0 ? p.getProductTagList().get(0).getTag().getName().trim() : null;
            String tag2 = p.getProductTagList().size() > 1 ? p.getProductTagList().get(1).getTag().getName().trim() : null;
            // Tags named " Red " and "Blue" give the text Red, Blue; if either tag is missing or
            // blank, the org id view keeps its existing text.
            if (tag1 != null && tag1.length() > 0 && tag2 != null && tag2.length() > 0) {
                orgIdView.setText(
                        String.format(
                                view.getResources().getString(R.string.product_org_id),
                                tag1 + ", " + tag2));
            }
            orgIdView.setTypeface(null, Typeface.BOLD);

            String imageUrl = ProductImageUtil.getFirstImage(p);
            imageUrl = DataUtils.normalizeText(imageUrl);
            // Loads the image as ProductAdapter does: the first image through Picasso, the default
            // icon as placeholder and error image, and CircleTransform applied.
            RequestCreator creator = Picasso.get().load(imageUrl);
            creator.placeholder(context.getResources().getDrawable(R.drawable.ic_product));
            creator.error(context.getResources().getDrawable(R.drawable.ic_product));
            creator.transform(new CircleTransform());
            creator.into(productImage);
            // Each row's click handler passes its own product to onProductClick.
            view.setOnClickListener(
                    (v) -> {
                        onProductClick(p, v);
                    });

            productList.addView(view);
        }
    }

    /**
     * When no listener was given, a product click does nothing.
     */
    private void onProductClick(ProductDTO product, View view) {
        if (listener != null) {
            listener.onProductSelected(product);
        }
    }

    /** Structure to keep the group view data */
    class ViewHolder {
        TextView titleView;
        ImageView moreIcon;
        ImageView lessIcon;
        LinearLayout productList;
    }

    /** Handles product item click */
    public interface OnProductSelectedListener {
        void onProductSelected(final ProductDTO product);
    }
}
