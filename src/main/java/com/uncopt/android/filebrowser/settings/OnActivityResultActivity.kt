/*
 * Declares one public callback through which a host forwards the request code, result code and
 * optional data to an embedded activity.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent

/**
 * An activity embedded in a settings tab. The hosting fragment receives the results of the
 * activities started from the tab and hands them on through this public entry point, since
 * Activity.onActivityResult itself is protected.
 */
interface OnActivityResultActivity {
    public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Unit
}
