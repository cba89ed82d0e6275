/*
 * Handles a pick in the app chooser. It reads the chosen ActivityKey by list position and, if the
 * box is checked, saves it as the preferred handler for the mime type. It then starts the view
 * intent and dismisses the dialog. The click listener is removed while this runs and restored in
 * finally, so further clicks are ignored until it finishes.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ListView
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.putEncodedStringSet
import com.uncopt.log.AppLog

class PopupItemClickListener(
        private val dialog: PopupAlertDialog,
        private val listView: ListView,
        private val rememberChoice: CheckBox,
        private val pDialog: PopupAlertDialog
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        listView.onItemClickListener = null
        try {
            val info = dialog.resolveInfos[position]
            // If the dialog has no mime type, the default type's name is used as both the
            // preference key and the intent type.
            var type = dialog.mimeType?.name
            if (type == null) {
                type = MimeTypeRegistry.defaultType!!.name
            }
            val fileActivity = info.activityName
            val pkgName = info.packageName

            // update preference
            if (rememberChoice.isChecked) {
                val preference = PreferenceManager.getDefaultSharedPreferences(dialog.hostContext)!!
                val editor = preference.edit()!!
                // The preference value is a one-element set "package|activity", for example "p|A",
                // and it replaces any earlier choice for that type.
                editor.putEncodedStringSet(type, setOf("$pkgName|$fileActivity"))
                editor.apply()
            }

            FileActionDispatcher.startViewIntent(
                FileBrowserInstance.activity,
                    info, dialog.fileName, type)
        } catch (e: Exception) {
            // Launch failures are only logged, and the dialog is still dismissed below.
            AppLog.error(null, "No suitable activity found for opening ${dialog.fileName}.", e)
        } finally {
            listView.onItemClickListener = this
        }
        pDialog.dismiss()
    }
}
