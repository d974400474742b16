package com.dalveno.generic.presenter;

/**
 * Stands in a ResultPayload in place of the data when a request failed.
 */
public class PlaceholderHolder {
}
