/*
 * Sums match scores of 0 or 1. containsScore tests one item against a query, countMatches adds
 * those scores over the items, and countAnyMatches adds the totals over all queries.
 */
package com.dalveno.generic.util;

public class StringMatcher {
  /**
   * Scores 1.0 when DataUtils.containsIgnoreCase(query, item) holds, otherwise 0.0.
   */
  public static double containsScore(String item, String query) {
    boolean appears = DataUtils.containsIgnoreCase(query, item);
    return appears ? 1.0 : 0.0;
  }

  public static double countMatches(String[] items, String query) {
    double score = 0.0;
    for (String item : items) {
      score += containsScore(item, query);
    }
    return score;
  }

  /**
   * Each query adds its own count, so an item matched by two queries adds 2.0 to the total.
   */
  public static double countAnyMatches(String[] items, String... queries) {
    double score = 0.0;
    for (String query : queries) {
      score += countMatches(items, query);
    }
    return score;
  }
}
