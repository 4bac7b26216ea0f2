/*
 * Device admin receiver with no overrides; inherits all DeviceAdminReceiver behaviour.
 */
package com.tordenia.diler.signing_gestures;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver {

}
