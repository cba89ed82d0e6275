/*
 * Exposes create, which passes its arguments straight to buildOpenWithMap and returns that table.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import com.uncopt.android.filebrowser.mime.MimeType

fun create(activity: Activity, mimetype: MimeType, activityMap: MutableMap<String, String>): ActivityNameTable {
    return buildOpenWithMap(activity, mimetype, activityMap)
}
