package com.dalveno.generic.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.walton.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    private Session s;

    @Before
    public void signIn() throws Exception {
        s = new Session().signIn("1001");
    }

    private void start(String screen, Boolean isPrimary) {
        Bundle extras = new Bundle();
        if (isPrimary != null) {
            extras.putBoolean("SELECT_ONLY", true);
            extras.putBoolean("IS_PRIMARY", isPrimary);
        }
        s.start("com.dalveno.generic.ui.product." + screen, extras);
    }

    /** Every product the flat list holds, in order (the screen shows only the first few rows). */
    private String listed() {
        ListView list = s.top().findViewById(R.id.list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((ProductDTO) list.getItemAtPosition(i)).getCode());
        }
        return names.toString();
    }

    @Test
    public void browsesByGroupAndTypeIntoAProductsDetails() {
        start("OrderProductActivity", null);
        assertTrue(s.screen().contains("row 0: All\n  row 1: Air Conditioner\n  row 2: Refrigerator\n  row 3: Television\n"
                + "list list2 (4 rows shown)\n  row 0: Air Conditioner - Inverter\n  row 1: Refrigerator - Frost"));
        s.tap("Refrigerator");
        assertTrue(s.screen().contains("list list2 (2 rows shown)\n  row 0: Refrigerator - Frost\n  row 1: Refrigerator - Non-Frost\n"));
        // the Frost type holds product 6, which has no tags
        s.tap("Refrigerator - Frost");
        assertTrue(s.screen().contains("row 0: Refrigerator - Frost | Primo Frost Fridge 250L | RF-250 | Pack size: 1 pc"
                + " | Org ID: 250 L, Silver | Marcel Fridge Display Model"));
        s.tap("Primo Frost Fridge 250L");
        String details = s.screen();
        assertTrue(details.contains("ProductDetailsActivity"));
        assertTrue(details.contains("[tv_mrp] text: MRP: 36500.00\n[tv_tp] text: TP: 32000.00\n[tv_vat] text: VAT: 5.00\n"
                + "[tv_available_for_primary_order] text: Available for primary order: Yes"));
        // the slides hold the product's images, fetched from the stand-in
        assertTrue(details.contains("[daimajia_slider_image] image\n"));
        assertFalse(details.contains("(empty)"));
    }

    @Test
    public void backingOutOfTheSearchListKeepsTheGroups() {
        start("OrderProductActivity", null);
        s.tap("et_search");
        assertTrue(s.screen().contains("ProductListActivity"));
        assertTrue(s.back().screen().contains("== com.dalveno.generic.ui.product.OrderProductActivity"));
    }

    @Test
    public void searchRanksProductsByMatchedWords() {
        start("ProductListActivity", null);
        s.type("et_search", "fridge primo");
        // two words match the Primo fridges, one the Marcel fridge
        assertEquals("RF-250, RF-320, RF-DM", listed());
        assertTrue(s.screen().contains("row 0: Primo Frost Fridge 250L | Code: RF-250 | Pack size: 1 pc"));
        s.type("et_search", "tv-43");
        assertEquals("TV-43", listed());
    }

    @Test
    public void filtersByBrand() {
        start("ProductListActivity", null);
        s.tap("iv_filter").pick("spinner_product_brand", "Nova").tap("btn_done");
        assertTrue(s.screen().contains("ProductListActivity"));
        assertEquals("TV-43, TV-55", listed());
    }

    @Test
    public void picksAProductForTheCallerAmongThoseAvailable() {
        start("OrderProductActivity", false);
        Activity picker = s.top();
        s.tap("Refrigerator - Frost");
        assertFalse(s.screen().contains("Marcel Fridge Display Model"));
        s.tap("Primo Frost Fridge 250L");
        ProductDTO picked = (ProductDTO) shadowOf(picker).getResultIntent().getSerializableExtra("PRODUCT_DETAILS_KEY");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("RF-250", picked.getCode());
    }

    @Test
    public void selectModeKeepsOnlyProductsForThatKindOfOrder() {
        start("ProductListActivity", true);
        assertEquals("RF-250, RF-320, TV-43, TV-55, AC-15, RF-DM", listed());
        s.back();
        start("ProductListActivity", false);
        assertEquals("RF-250, RF-320, TV-43, TV-55, AC-15", listed());
    }
}
