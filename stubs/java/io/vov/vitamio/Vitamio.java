/*
 * Stand-in for the Vitamio player's io.vov.vitamio.Vitamio (a native player that no registry
 * serves). The stand-in plays through Android's own MediaPlayer, so there are no native
 * libraries to unpack: it is always initialised.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
