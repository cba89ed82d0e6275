/*
 * Shared helpers for the association tests. viewer registers a fake app in Robolectric's shadow
 * package manager, with one activity that answers ACTION_VIEW for a MIME type on file URIs.
 * openAssociation taps a category and then a type on the associations page and returns the dialog
 * that opens. tapApp clicks an app's row in that dialog's list. The tests install their viewers
 * before launching the activity.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.ListView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.settings.HoloPreferenceActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Apps on the device, in the shadow package manager, and the file-association dialogs. */
object Apps {
    /** Installs an app whose activity views [type] files, with the label [label]. */
    fun viewer(pkg: String, label: String, type: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val info = ActivityInfo()
        info.packageName = pkg
        // The activity is named pkg + ".ViewActivity". The tests expect this in the stored
        // "package|activity" entries and in the started component.
        info.name = "$pkg.ViewActivity"
        info.nonLocalizedLabel = label
        info.applicationInfo = ApplicationInfo().apply { packageName = pkg }
        pm.addOrUpdateActivity(info)
        // The filter matches only file-scheme data of the given type, so the viewer is offered for
        // local files of that type and nothing else.
        pm.addIntentFilterForActivity(ComponentName(pkg, info.name), IntentFilter(Intent.ACTION_VIEW).apply { addDataType(type); addDataScheme("file") })
    }

    /** The association dialog of the type [title] on the associations page, its category opened first. */
    fun openAssociation(page: HoloPreferenceActivity, category: String, title: String): Dialog {
        SettingsUi.tapRow(page, category)
        SettingsUi.tapRow(page, title)
        // The tapped type row is expected to open a dialog. The most recent dialog Robolectric
        // recorded is taken as that dialog.
        return ShadowDialog.getLatestDialog()!!
    }

    /** The row of the dialog's app list that shows [label]. */
    fun tapApp(dialog: Dialog, label: String) {
        val list = SettingsUi.find(dialog.findViewById<View>(android.R.id.custom)!!, ListView::class.java) { true }!!
        // Only the rows that are laid out are searched. On failure the message lists every text in
        // the list, to show what was offered.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { Start.texts(it).contains(label) }
            ?: throw AssertionError("no app '$label' in " + Start.texts(list))
        // The adapter position is taken from the view, because a child's index differs from its
        // position once the list has scrolled.
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.adapter.getItemId(position))
        Ui.idle()
    }
}
