/*
 * Lets the user pick a market from a chain of dropdowns, one per market level, and returns it to
 * the calling activity. The levels come from the signed-in user's market level hierarchy, and the
 * rows start at the level of the user's own rank. That first shown level is filled from MarketDao
 * with no parent. Picking a market in one level loads the next level's markets under it, and
 * picking the placeholder clears that level and every level below. Done returns the deepest
 * selected market. spinners and optionsByLevel are indexed by level position and sized to the
 * hierarchy in preInit.
 */
package com.dalveno.generic.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dao.product.MarketDao;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketActivity extends ToolbarActivity {

    private static String TAG = MarketActivity.class.getName();

    // region Data Variables
    private List<MarketLevelDTO> marketLevels;
    /**
     * One slot per level. Slots above the user's start level stay null because their views are
     * never built.
     */
    private List<Spinner> spinners;
    /**
     * The markets in each level's spinner, in spinner order after the placeholder; a level's entry
     * is null until that level is loaded.
     */
    private List<List<MarketDTO>> optionsByLevel;
    /**
     * One-based rank of the user's market level. It stays -1 when the user has none, and then
     * every level is shown but none is loaded.
     */
    private int startRank = -1;
    private UserDTO user;
    // endregion

    // region UI Variables
    private LinearLayout container;
    private Button doneButton;
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_market);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        doneButton.setOnClickListener(this::onDoneClicked);
    }

    @Override
    protected void preInit() {
        super.preInit();
        user = UserSession.getUser(this);

        readUserRank();
        loadLevelHierarchy();

        // initializing the spinners and options by level
        spinners = Arrays.asList(new Spinner[marketLevels.size()]);
        optionsByLevel = Arrays.asList(new List[marketLevels.size()]);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        container = findViewById(R.id.ll_market);
        doneButton = findViewById(R.id.btn_done);
    }


    @Override
    protected void loadData() {
        super.loadData();
        buildLevelViews();
    }

    private void buildLevelViews() {
        container.removeAllViews();
        // Rank is one-based and indices are zero-based. Example: rank 2 with four levels builds
        // rows for indices 1 to 3, while a rank of -1 or 0 builds all four.
        for (int i = Math.max(startRank - 1, 0); i < marketLevels.size(); i++) {
            View view = this.createLevelView(marketLevels.get(i), i);
            container.addView(view);
        }

        // filling the first level
        int position = startRank - 1;
        if (marketLevels != null && position >= 0 &&
                marketLevels.size() > 0 && position < marketLevels.size()) {
            // Loads the user's own level with no parent market, searching for markets of rank
            // startRank.
            loadMarkets(
                    position,
                    marketLevels.get(position).getId(),
                    startRank, null
            );
        }
    }

    private View createLevelView(MarketLevelDTO level, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.listitem_market_dropdown, null);
        TextView tvMarketLevel = view.findViewById(R.id.tv_market_level);
        Spinner spinner = view.findViewById(R.id.spinner_market);
        // The spinner is stored before the null check, so its slot is filled even for a level with
        // no details.
        spinners.set(position, spinner);
        if (level == null) {
            return view;
        }
        tvMarketLevel.setText(String.format("%s:", level.getMarketLevelName()));

        // When the view is first built this level usually has no options yet, so its spinner shows
        // only the placeholder.
        populateSpinner(position);

        return view;
    }

    private void populateSpinner(int level) {
        List<MarketDTO> items = this.optionsByLevel.get(level);
        Spinner spinner = this.spinners.get(level);
        if (items == null) {
            items = new ArrayList<>();
        }
        List<String> spinnerItems = new ArrayList<>();
        // Position 0 is always the placeholder, so spinner position p maps to options index p - 1.
        spinnerItems.add(getResources().getString(R.string.market_select));
        for (MarketDTO option : items) {
            // A null market still takes a row, which keeps that mapping aligned.
            spinnerItems.add(option != null ? option.getMarketName() : getResources().getString(R.string.market_select));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "market level: " + level + " position:" + position);
                if (position == 0) {
                    // Resets this level and each lower level to the placeholder; every reset that
                    // changes a selection fires that spinner's listener again.
                    for (int i = level; i < marketLevels.size(); i++) {
                        Spinner spinner = spinners.get(i);
                        if (spinner != null) {
                            spinner.setSelection(0);
                        }
                    }
                } else {
                    if (level + 1 < marketLevels.size()) {
                        // Loads the next level under the chosen market. Example: choosing position
                        // 3 at level 1 loads index 2 with rank 3, using the id of
                        // optionsByLevel[1][2] as the parent.
                        loadMarkets(
                                level + 1,
                                marketLevels.get(level + 1).getId(),
                                level + 1 + 1,
                                optionsByLevel.get(level).get(position - 1).getId()
                        );
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void readUserRank() {
        if (this.user != null && this.user.getUserRole() != null
                && this.user.getUserRole().getMarketLevel() != null
                && this.user.getUserRole().getMarketLevel().getRank() != null) {
            // Left at -1 if any link in the chain from user to role, market level and rank is
            // null.
            this.startRank = this.user.getUserRole().getMarketLevel().getRank();
        }
    }

    private void loadLevelHierarchy() {
        if (user != null) {
            marketLevels = user.getMarketLevelHierarchy();
        }
        // Guarantees a non-null list, so the size-based setup in preInit and the loops below still
        // work for a user with no hierarchy.
        if (marketLevels == null) {
            marketLevels = new ArrayList<>();
        }
    }

    private void loadMarkets(int level, Long marketLevelId, int rank, Long parentMarketId) {
        showProgress();
        MarketDao dao = new MarketDao(this);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setRank(rank);
        criteria.setParentMarketId(parentMarketId);
        // The lookup runs synchronously on the calling thread, between showing and hiding
        // progress.
        List<MarketDTO> markets = dao.findMarkets(criteria);
        // Replaces this level's options and gives its spinner a new adapter built from them.
        optionsByLevel.set(level, markets);
        populateSpinner(level);
        hideProgress();
    }

    private void onDoneClicked(View v) {
        returnSelection();
    }

    private void returnSelection() {
        MarketDTO selected = findSelectedMarket();
        if (selected == null) {
            showToastResource(R.string.market_no_market_selected);
            return;
        }

        Intent intent = new Intent();
        // The market is returned under MARKET_DETAILS_KEY with RESULT_OK. When nothing is selected
        // the activity stays open and no result is set.
        intent.putExtra("MARKET_DETAILS_KEY", selected);
        setResult(RESULT_OK, intent);
        finish();
    }

    private MarketDTO findSelectedMarket() {
        try {
            // Searches from the deepest level upward and returns the first level with a real
            // choice, so a deeper pick wins over its parents. Example: with markets chosen at
            // levels 1 and 2, the one at level 2 is returned.
            for (int i = marketLevels.size() - 1; i >= startRank - 1; i--) {
                Spinner spinner = spinners.get(i);
                int selectedIndex = spinner.getSelectedItemPosition();
                if (selectedIndex == 0) {
                    continue;
                }
                List<MarketDTO> markets = optionsByLevel.get(i);
                // Subtracting one undoes the placeholder offset.
                MarketDTO selectedMarket = markets.get(selectedIndex - 1);
                if (selectedMarket != null && selectedMarket.getId() != null) {
                    return selectedMarket;
                }
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
