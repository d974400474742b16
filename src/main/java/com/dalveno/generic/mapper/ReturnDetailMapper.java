/*
 * Converts distributor return records to and from SalesItem, in both directions. SalesItem fields
 * carry return data under other names: name holds the serial number, description the product name,
 * imageUrl the product code, parentId the product id, and unit a formatted name-and-code label.
 * toItemWiseReturnDetails uses its isCheckList flag to choose between the item-wise detail path
 * and the product-list path. Context is used only to format the unit label.
 */
package com.dalveno.generic.mapper;

import android.content.Context;

import com.dalveno.generic.dto.DistributorItemWiseReturnDetailDTO;
import com.dalveno.generic.dto.DistributorReturnProductListDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.model.SalesItem;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailMapper {

    /**
     * Items built from existing return details start selected, so toItemWiseReturnDetail keeps
     * their id when they are converted back.
     */
    public static SalesItem toSalesItem(Context context, DistributorItemWiseReturnDetailDTO returnDetailDTO) {
        if(returnDetailDTO == null) return null;
        SalesItem salesItem = new SalesItem();
        salesItem.setId(returnDetailDTO.getId());
        salesItem.setName(returnDetailDTO.getSerialNo());
        salesItem.setSelected(true);
        ProductDTO product = returnDetailDTO.getProduct();
        if (product != null) {
            salesItem.setDescription(product.getName());
            salesItem.setImageUrl(product.getCode());
            // The label formats the product name and code with the common_name_and_code string,
            // each value passed through UiHelper.orDummy first.
            String unit = String.format(context.getString(R.string.common_name_and_code),
                    UiHelper.orDummy(context, product.getName()),
                    UiHelper.orDummy(context, product.getCode()));
            salesItem.setParentId(product.getId());
            salesItem.setUnit(unit);
        }
        return salesItem;
    }

    public static List<SalesItem> toSalesItems(Context context, List<DistributorItemWiseReturnDetailDTO> returnDetailDTOs) {
        // Null or empty input returns null rather than an empty list; null details are dropped
        // from the result.
        if (!DataUtils.isNotEmptyCollection(returnDetailDTOs)) return null;
        List<SalesItem> list = new ArrayList<>();
        for (DistributorItemWiseReturnDetailDTO returnDetailDTO : returnDetailDTOs) {
            SalesItem salesItem = toSalesItem(context, returnDetailDTO);
            if (salesItem != null) {
                list.add(salesItem);
            }
        }
        return list;
    }


    public static DistributorItemWiseReturnDetailDTO toItemWiseReturnDetail(Context context, SalesItem salesItem){
        if(salesItem==null) return null;
        DistributorItemWiseReturnDetailDTO returnDetailDTO = new DistributorItemWiseReturnDetailDTO();
        // Only a selected item keeps its id; an unselected one is sent without an id.
        if(salesItem.isSelected()) {
            returnDetailDTO.setId(salesItem.getId());
        }
        returnDetailDTO.setSerialNo(salesItem.getName());
        // The item's enabled flag becomes the detail's deleted flag.
        returnDetailDTO.setDeleted(salesItem.getEnabled());
        ProductDTO product = new ProductDTO();
        product.setId(salesItem.getParentId());
        product.setName(salesItem.getDescription());
        product.setCode(salesItem.getImageUrl());
        returnDetailDTO.setProduct(product);
        return returnDetailDTO;
    }

    /**
     * With isCheckList set, each item goes through toItemWiseReturnDetail and keeps its selection
     * and flag. Otherwise each item is first filtered by toProductListDto, and the new detail gets
     * only the product and serial number, with no id or deleted flag.
     */
    public static List<DistributorItemWiseReturnDetailDTO> toItemWiseReturnDetails(Context context,List<SalesItem> salesItems, boolean isCheckList){
        if(!DataUtils.isNotEmptyCollection(salesItems)) return null;
        List<DistributorItemWiseReturnDetailDTO> dtoList = new ArrayList<>();

        for(SalesItem salesItem : salesItems){
            if (isCheckList){
                // unselected items that are flagged are skipped
                if(salesItem.isSelected() || !DataUtils.isTrue(salesItem.getEnabled()))
                    dtoList.add(toItemWiseReturnDetail(context,salesItem));
            }else{
                DistributorReturnProductListDTO returnProductListDTO = toProductListDto(context, salesItem);
                if(returnProductListDTO != null) {
                    DistributorItemWiseReturnDetailDTO returnDetailDTO = new DistributorItemWiseReturnDetailDTO();
                    returnDetailDTO.setProduct(returnProductListDTO.getProduct());
                    returnDetailDTO.setSerialNo(returnProductListDTO.getSerialNo());
                    dtoList.add(returnDetailDTO);
                }
            }
        }
        return dtoList;
    }

    public static DistributorReturnProductListDTO toProductListDto(Context context, SalesItem salesItem) {
        // A null item, or one whose enabled flag is true, yields null; the product-list path of
        // toItemWiseReturnDetails uses this to drop such items.
        if(salesItem == null || !DataUtils.isNotTrue(salesItem.getEnabled())) return null;
        DistributorReturnProductListDTO returnProductListDTO = new DistributorReturnProductListDTO();
        returnProductListDTO.setId(salesItem.getId());
        returnProductListDTO.setSerialNo(salesItem.getName());
        ProductDTO product = new ProductDTO();
        product.setId(salesItem.getParentId());
        product.setName(salesItem.getDescription());
        product.setCode(salesItem.getImageUrl());
        returnProductListDTO.setProduct(product);
        return returnProductListDTO;
    }

    /**
     * Null or empty input returns null; a null entry in the list becomes a null SalesItem in the
     * result.
     */
    public static List<SalesItem> toSalesItemsFromProductList(Context context, List<DistributorReturnProductListDTO> productListDTO) {
        if(!DataUtils.isNotEmptyCollection(productListDTO)) return null;
        List<SalesItem> salesItems = new ArrayList<>();
        for (DistributorReturnProductListDTO listDTO : productListDTO) {
            salesItems.add(toSalesItemFromProductList(context, listDTO));
        }
        return salesItems;
    }

    /**
     * Unlike toSalesItem, the result is not marked selected.
     */
    public static SalesItem toSalesItemFromProductList(Context context, DistributorReturnProductListDTO returnProductListDTO) {
        SalesItem salesItem = null;
        if(returnProductListDTO != null) {
            salesItem = new SalesItem();
            salesItem.setId(returnProductListDTO.getId());
            salesItem.setName(returnProductListDTO.getSerialNo());
            ProductDTO product = returnProductListDTO.getProduct();
            if (product != null) {
                salesItem.setDescription(product.getName());
                salesItem.setImageUrl(product.getCode());
                String unit = String.format(context.getString(R.string.common_name_and_code),
                        UiHelper.orDummy(context, product.getName()),
                        UiHelper.orDummy(context, product.getCode()));
                salesItem.setParentId(product.getId());
                salesItem.setUnit(unit);
            }
        }
        return salesItem;
    }

}
