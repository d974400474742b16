/*
 * Picks a product's display image name: the normalized name of the first entry in its image list.
 * Returns null when the product, the list, that entry or its name is missing or blank.
 */
package com.dalveno.generic.security;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductImageDTO;
import com.dalveno.generic.util.DataUtils;

import java.util.List;

public class ProductImageUtil {

    /**
     * Gets the first image from a product
     * @param product Product object
     * @return Image name
     */
    public static String getFirstImage(ProductDTO product) {
        String productImage = null;
        if (null != product) {
            List<ProductImageDTO> productImageList = product.getImageList();
            if (DataUtils.isNotEmptyCollection(productImageList)) {
                // Only index 0 is examined; a blank first entry yields null even when later
                // entries have names.
                ProductImageDTO productImageDTO = productImageList.get(0);
                if (productImageDTO != null && DataUtils.isNotBlankText(productImageDTO.getImage())) {
                    productImage = DataUtils.normalizeText(productImageDTO.getImage());
                }
            }
        }
        return productImage;
    }

}
