/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.tordenia.diler.signing_gestures;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.tordenia.diler.signing_gestures.permission.C2D_MESSAGE";
    }
}
