/*
 * Listens for the location-providers-changed broadcast and asks LocationManager whether the GPS
 * and network providers are enabled. It logs and toasts "GPS turned off" only when both are
 * disabled, and "GPS turned on" otherwise.
 */
package com.dalveno.generic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

public class LocationProviderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
            LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean netEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // If only the network provider is enabled, the else branch still reports "GPS turned
            // on".
            if (!gpsEnabled && !netEnabled) {
                Log.d("aaa","GPS turned off");
                Toast.makeText(context,"GPS turned off",Toast.LENGTH_SHORT).show();
            } else {
                // services are on
                Toast.makeText(context,"GPS turned on",Toast.LENGTH_SHORT).show();
                Log.d("aaa","GPS turned on");
            }
        }
    }
}
