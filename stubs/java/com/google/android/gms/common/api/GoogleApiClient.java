package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Google Play services' GoogleApiClient, which needs the Play services app of a
 * device: on the Robolectric host it comes ahead of the real class on the test class path. It
 * connects at once (reporting onConnected on the main thread, as Play services would) so that
 * the app's location code runs; the fixes come from standin.Device. Only what the app calls.
 */
public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                private boolean connected;

                @Override
                public void connect() {
                    // a connected client doesn't connect again
                    if (connected) return;
                    connected = true;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        for (ConnectionCallbacks c : callbacks) c.onConnected(null);
                    });
                }

                @Override
                public void disconnect() {
                    connected = false;
                }

                @Override
                public boolean isConnected() {
                    return connected;
                }
            };
        }
    }
}
