package com.dalveno.generic.presenter;

/**
 * Receives what a request handler produced: the data, or a PlaceholderHolder on failure, tagged
 * with the handler's id.
 */
public interface ResultListener {
    void onResult(ResultPayload payload);
}
