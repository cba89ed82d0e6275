/*
 * Builds the label table shown when choosing an app to open a MIME type. The caller's map is
 * cleared and filled in order: a no-default entry, the activities the registry finds for
 * ACTION_VIEW on the type's example URI, then activities the user stored in shared preferences.
 * The filled map is handed to the returned ActivityNameTable.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import com.uncopt.android.decodeStringSet
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.mime.ActivityKey
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.status

fun buildOpenWithMap(
    activity: Activity,
    mimetype: MimeType,
    activityMap: MutableMap<String, String>
): ActivityNameTable {
    activityMap.clear()
    // The no-default label falls back to a fixed English string if getString yields null, and is
    // mapped to status.
    activityMap.put(activity.getString(ResourceIds.no_default) ?: "No default", status)
    val packageManager = activity.packageManager
    val intent = Intent(Intent.ACTION_VIEW)
    val exampleUri = mimetype.example
    intent.setDataAndType(exampleUri, mimetype.name)
    val handlerResult = MimeTypeRegistry.instance.findIntentHandlers(
        activity,
        Intent.ACTION_VIEW,
        mimetype,
        exampleUri,
        exampleUri.toString(),
        false,
        false
    )
    // Only the second element of the registry's result, the activity list, is used.
    val activities = handlerResult.second
    MimeTypeRegistry.instance.mapActivityLabels(packageManager, activities, activityMap)
    val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    if (prefs != null) {
        // Activities the user added by hand are stored under "<mime type>_extra"
        val key = mimetype.name + "_extra"
        // A missing key decodes to the empty default set, which skips the extra lookup entirely.
        val stored = prefs.decodeStringSet(key, HashSet(0))
        if (stored.size > 0) {
            val extras = ArrayList<ActivityKey>(stored.size)
            MimeTypeRegistry.instance.addPreferredActivities(packageManager, stored, mimetype, extras)
            MimeTypeRegistry.instance.mapActivityLabels(packageManager, extras, activityMap)
        }
    }
    return ActivityNameTable(activityMap)
}
