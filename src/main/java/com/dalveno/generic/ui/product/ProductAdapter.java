/*
 * Shows products in a list and narrows that list with a search filter. Each row shows the
 * product's name, code, pack size, its tag names joined together and its first image. Two list
 * references are kept: allProducts is the full source and products is what the adapter currently
 * exposes, and both start as the same list. ProductFilter scores every product in allProducts
 * against the search words, and publishResults replaces products with the ranked result and
 * refreshes the list. getItem and getCount read products, so the rows always follow the latest
 * filter result.
 */
package com.dalveno.generic.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductTagDTO;
import com.dalveno.generic.model.ScoredItem;
import com.dalveno.generic.security.ProductImageUtil;
import com.dalveno.generic.security.SumCalculator;
import com.dalveno.generic.util.CircleTransform;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductAdapter extends ArrayAdapter<ProductDTO> implements Filterable {
    /**
     * The list the adapter currently shows; publishResults replaces it after each filter pass.
     */
    private List<ProductDTO> products;
    /**
     * The unfiltered source for every search; filtering never changes it, so clearing the query
     * brings back the full list.
     */
    private List<ProductDTO> allProducts;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private ProductFilter productFilter;

    public ProductAdapter(Context context, List<ProductDTO> products) {
        super(context, R.layout.listitem_product, products);
        this.context = context;
        this.products = products;
        this.allProducts = products;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null input becomes an empty list shared by both fields, so getCount and filtering
        // never see null.
        if (this.products == null) {
            this.products = new ArrayList<>();
            this.allProducts = this.products;
        }
    }

    /**
     * Overridden to read products instead of the base adapter's own list, so filter results change
     * what the rows show.
     */
    @Override
    public ProductDTO getItem(int position) {
        return products.get(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Filter getFilter() {
        if (productFilter == null) {
            productFilter = new ProductFilter();
        }
        return productFilter;
    }

    /**
     * The id is the row position, so a product's id changes when filtering reorders the rows.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so only a new row is inflated
        // and has its views looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_product, null);
            holder = new ViewHolder();
            holder.productImage = convertView.findViewById(R.id.iv_product);
            holder.nameView = convertView.findViewById(R.id.tv_product_name);
            holder.codeView = convertView.findViewById(R.id.tv_product_code);
            holder.packSizeView = convertView.findViewById(R.id.tv_pack_size);
            holder.orgIdView = convertView.findViewById(R.id.tv_org_id);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductDTO product = getItem(position);
        // Clearing previous data and UI states
        holder.nameView.setVisibility(View.GONE);
        holder.codeView.setVisibility(View.GONE);
        holder.packSizeView.setVisibility(View.GONE);
        // Resetting the image to the default icon stops a recycled row from showing the previous
        // product's picture while the new one loads.
        holder.productImage.setImageResource(R.drawable.ic_product);

        // Now populating product holder
        if (product != null) {
            String name = product.getName();
            // Each text field is shown only when its value is non-empty, so a blank value leaves
            // that part of the row hidden.
            if (name != null && name.length() > 0) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(String.format("%s", name));
            }
            String code = product.getCode();
            if (code != null && code.length() > 0) {
                holder.codeView.setVisibility(View.VISIBLE);
                holder.codeView.setText(
                        String.format(
                                convertView.getResources().getString(R.string.product_code_tv),
                                code));
            }

            String packSize = product.getPackSize();
            if (packSize != null && packSize.length() > 0) {
                holder.packSizeView.setVisibility(View.VISIBLE);
                holder.packSizeView.setText(
                        String.format(
                                convertView.getResources()
                                        .getString(R.string.product_pack_size_tv),
                                packSize));
            }

            List<ProductTagDTO> tags = product.getProductTagList();
            StringBuilder tagsStr = new StringBuilder();
            // Tag names are appended with no separator: tags named A and B produce AB, and a
            // product with no tags gets an empty string in the org id text.
            if (tags != null) {
                for (int i = 0; i < product.getProductTagList().size(); i++) {
                    if (product.getProductTagList().get(i).getTag().getName() != null) {
                        tagsStr.append(product.getProductTagList().get(i).getTag().getName());
                    }
                }
            }
            // Unlike the other fields, the org id text is written for every non-null product, even
            // when no tag names were found.
            holder.orgIdView.setText(
                    String.format(
                            convertView.getResources().getString(R.string.product_org_id),
                            String.valueOf(tagsStr)));
            String imageUrl = ProductImageUtil.getFirstImage(product);
            imageUrl = DataUtils.normalizeText(imageUrl);
            // Picasso loads the first product image in the background, shows the default icon
            // while loading and on error, and applies CircleTransform.
            RequestCreator creator = Picasso.get().load(imageUrl);
            creator.placeholder(context.getResources().getDrawable(R.drawable.ic_product));
            creator.error(context.getResources().getDrawable(R.drawable.ic_product));
            creator.transform(new CircleTransform());
            creator.into(holder.productImage);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView productImage;
        TextView nameView;
        TextView codeView;
        TextView packSizeView;
        TextView orgIdView;
    }

    public class ProductFilter extends Filter {

        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            List<ProductDTO> filteredList;
            // An empty or null query returns the full source list itself rather than a copy.
            if (constraint == null || constraint.length() == 0) {
                filteredList = allProducts;
                results.values = allProducts;
            } else {
                List<ScoredItem<ProductDTO>> filtered = new ArrayList<>();
                // The query is split on single spaces, so "red pen" gives the tokens red and pen,
                // and two spaces in a row add an empty token.
                String[] searchTokens = constraint.toString().split(" ");
                double score;
                for (ProductDTO product : allProducts) {
                    score = calculateScore(product, searchTokens);
                    // A product is kept only when its score differs from zero, as
                    // DataUtils.isDifferentDouble judges it.
                    if (DataUtils.isDifferentDouble(score, 0d)) {
                        filtered.add(new ScoredItem<>(product, score));
                    }
                }
                // The scored items are sorted by ScoredItem's natural ordering, and
                // SumCalculator.valuesOf then turns them back into a product list.
                Collections.sort(filtered);
                filteredList = SumCalculator.valuesOf(filtered);
                results.values = filteredList;
            }
            results.count = filteredList.size();
            return results;
        }

        /**
         * A new SumCalculator is built from the tokens for each product and given its name and
         * code; a null product scores whatever an unfed calculator totals.
         */
        private double calculateScore(ProductDTO product, String[] searchTokens) {
            SumCalculator cal = new SumCalculator(searchTokens);
            if (product != null) {
                cal.accumulate(product.getName(), product.getCode());
            }
            return cal.getTotal();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after filtering; a null result becomes an empty list before
            // the list is redrawn.
            products = (List<ProductDTO>) results.values;
            if (products == null) {
                products = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    }
}
