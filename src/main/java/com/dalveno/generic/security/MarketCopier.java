/*
 * Produces new MarketDTO objects that copy the id, name and market level of the source. Parent
 * markets are copied down to id and name only, so their own levels and parents are dropped.
 * copyMarkets applies copyMarket to each element of a list.
 */
package com.dalveno.generic.security;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketCopier {

    public static MarketDTO copyMarket(MarketDTO market) {
        // A null market returns null rather than an empty DTO.
        if (market == null) return null;
        MarketDTO dto = new MarketDTO();
        // Copy primitive/simple fields
        dto.setId(market.getId());
        dto.setMarketName(market.getMarketName());

        // Copy marketLevel if present
        MarketLevelDTO levelDTO = market.getMarketLevel();
        // Without a level, the copy keeps MarketDTO's default level instead of receiving a new
        // empty one.
        if (levelDTO != null) {
            MarketLevelDTO copyLevel = new MarketLevelDTO();
            copyLevel.setId(levelDTO.getId());
            copyLevel.setMarketLevelName(levelDTO.getMarketLevelName());
            dto.setMarketLevel(copyLevel);
        }

        // Copy parentMarketList
        List<MarketDTO> parentMarketList = market.getParentMarketList();
        // A null or empty parent list is not set on the copy, which keeps MarketDTO's default.
        if (DataUtils.isNotEmptyCollection(parentMarketList)) {
            List<MarketDTO> copiedParentList = new ArrayList<>();
            for (MarketDTO parent : parentMarketList) {
                // Null parents are skipped, so the copied list can be shorter than the source;
                // three parents with one null give two copies.
                if (parent != null) {
                    // Shallow copy of parent - only id/name
                    MarketDTO copiedParent = new MarketDTO();
                    copiedParent.setId(parent.getId());
                    copiedParent.setMarketName(parent.getMarketName());
                    copiedParentList.add(copiedParent);
                }
            }
            dto.setParentMarketList(copiedParentList);
        }
        return dto;
    }

    // Batch copy utility
    public static List<MarketDTO> copyMarkets(List<MarketDTO> markets) {
        if (markets == null) return null;
        List<MarketDTO> copies = new ArrayList<>();
        for (MarketDTO m : markets) {
            // Null elements stay as null entries because copyMarket returns null for them; a null
            // list returns null.
            copies.add(copyMarket(m));
        }
        return copies;
    }

}
