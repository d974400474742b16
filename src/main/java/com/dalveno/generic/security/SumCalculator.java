package com.dalveno.generic.security;

import com.dalveno.generic.model.ScoredItem;
import com.dalveno.generic.util.StringMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtains a sum of values
 */
public class SumCalculator {

    private double total = 0;
    private String[] values;

    public SumCalculator(String[] values) {
        this.values = values;
    }

    /**
     * Gets values of the Scored Item
     *
     * @param valueList List of Scored Items
     * @param <T>       Type of Scored item
     * @return List of the values of the scored item
     */
    public static <T> List<T> valuesOf(List<ScoredItem<T>> valueList) {
        List<T> retVal = new ArrayList<>();
        if (valueList != null) {
            for (ScoredItem<T> value : valueList) {
                retVal.add(value.getValue());
            }
        }
        return retVal;
    }

    public double getTotal() {
        return total;
    }

    public void accumulate(String... searchKeys) {
        total += StringMatcher.countAnyMatches(values, searchKeys);
    }

}
