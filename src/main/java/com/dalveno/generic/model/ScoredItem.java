/*
 * Pairs a value with a double score; ordering ignores the value.
 */
package com.dalveno.generic.model;

public class ScoredItem<T> implements Comparable<ScoredItem> {
    private T value;
    private double score;

    public ScoredItem(T value, double score) {
        this.value = value;
        this.score = score;
    }

    // Higher scores sort first
    @Override
    public int compareTo(ScoredItem other) {
        // Arguments are swapped: for this.score 2.0 and other.score 5.0 the result is positive, so
        // the 5.0 item comes first.
        return Double.compare(other.score, this.score);
    }

    public T getValue() {
        return value;
    }
}
