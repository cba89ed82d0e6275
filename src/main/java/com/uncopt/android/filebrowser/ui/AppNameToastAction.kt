/*
 * Shows a short centered toast with the app name and version; as a () -> Unit it works as a plain
 * callback.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.widget.Toast
import com.uncopt.android.filebrowser.ResourceIds

class AppNameToastAction(private val resources: Resources, private val context: Context) : () -> Unit {
    fun showAppNameToast() {
        // The name is looked up by resource name in the app's own package, so a miss yields id 0
        // and getString throws.
        val id = resources.getIdentifier("app_name", "string", context.applicationInfo.packageName)
        val appName = resources.getString(id)
        val version = resources.getString(ResourceIds.version)
        val toast = Toast.makeText(context, "$appName $version", Toast.LENGTH_SHORT)
        if (toast != null) {
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
    override fun invoke() = showAppNameToast()
}
