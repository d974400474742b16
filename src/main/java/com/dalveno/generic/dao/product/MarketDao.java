/*
 * Reads and writes the market table, turning each row into a MarketDTO with a stub MarketLevelDTO
 * and a stub parent that hold only the stored ids and level name. findMarkets builds its filter
 * from optional search fields, and insertMarkets writes a whole list in one transaction. Both
 * methods open the database and close it themselves, and reads go through the cursor field and
 * column getters inherited from BaseDao.
 */
package com.dalveno.generic.dao.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveno.generic.database.BaseDao;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;

import java.util.ArrayList;
import java.util.List;

public class MarketDao extends BaseDao {
	public MarketDao(Context context) {
		super(context);
	}

	public void clearMarkets() {
		super.deleteAllRows("market");
	}

	/**
	 * A null criteria object, or one with neither rank nor parent id set, leaves the where clause
	 * empty, so every market is returned. Each condition is appended together with its parameter,
	 * so the bound values stay in the same order as the conditions; e.g. rank 2 and parent 10 bind
	 * "2" then "10".
	 */
	public List<MarketDTO> findMarkets(SearchCriteriaDTO searchCriteria) {
		List<MarketDTO> marketList = new ArrayList<>();
		SQLiteDatabase db = openWritableDatabase();
		try {
			String whereClause = "";
			List<String> paramList = new ArrayList<>();
			if (searchCriteria != null) {
				if (searchCriteria.getRank() != null) {
					whereClause = appendColumnCondition(whereClause, "rank");
					paramList.add(integerToText(searchCriteria.getRank()));
				}
				if (searchCriteria.getParentMarketId() != null) {
					whereClause = appendColumnCondition(whereClause, "parent_market_id");
					paramList.add(longToText(searchCriteria.getParentMarketId()));
				}
			}
			cursor = db.query("market", null, whereClause, paramList.toArray(new String[] {}),
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A failure while reading stops the loop, but the markets already added are still
			// returned.
			while (cursor.moveToNext()) {
				MarketDTO market = new MarketDTO();
				market.setId(getLong("id"));
				market.setMarketName(getString("name"));
				market.setMarketCode(getString("code"));
				market.setMarketRank(getInt("rank"));
				MarketLevelDTO marketLevel = new MarketLevelDTO();
				marketLevel.setId(getLong("market_level_id"));
				marketLevel.setMarketLevelName(getString("market_level_name"));
				market.setMarketLevel(marketLevel);
				MarketDTO parent = new MarketDTO();
				parent.setId(getLong("parent_market_id"));
				market.setParent(parent);
				marketList.add(market);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return marketList;
	}

	/**
	 * Returns the row id of the last insert, or 0 for a null or empty list. Android's insert
	 * returns -1 for a row it cannot write instead of throwing, so later rows are still inserted.
	 */
	public long insertMarkets(List<MarketDTO> marketList) {
		long lastInsertId = 0;
		if (marketList == null || marketList.size() == 0) {
			return 0;
		}
		SQLiteDatabase db = openWritableDatabase();
		try {
			db.beginTransaction();
			for (MarketDTO market : marketList) {
				if (market == null) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("id", market.getId());
				values.put("name", market.getMarketName());
				values.put("code", market.getMarketCode());
				values.put("rank", market.getMarketRank());
				MarketLevelDTO marketLevel = market.getMarketLevel();
				if (marketLevel != null) {
					values.put("market_level_id", marketLevel.getId());
					values.put("market_level_name", marketLevel.getMarketLevelName());
				}
				// Only the first entry of the parent list is stored, as the row's single
				// parent_market_id.
				List<MarketDTO> parentList = market.getParentMarketList();
				if (parentList != null && parentList.size() > 0) {
					MarketDTO parent = parentList.get(0);
					if (parent != null) {
						values.put("parent_market_id", parent.getId());
					}
				}
				lastInsertId = db.insert("market", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If an exception skipped setTransactionSuccessful, ending the transaction here rolls
			// back every row from this call.
			if (db.inTransaction()) db.endTransaction();
			db.close();
		}
		return lastInsertId;
	}
}
