/*
 * Builds a settings screen where each MIME type that has at least one app to open it gets a row
 * for picking the app, grouped under collapsible category headers. onCreate adds a reset button
 * first, then the category groups and their rows, then a button that opens the custom association
 * dialog. The reset dialog walks the same screen structure that onCreate built: it sets every row
 * back to the `status` value and removes each row's "_extra" key from the default shared
 * preferences.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.pro.PrefsXmlResources as XmlIds
import com.uncopt.android.filebrowser.mime.MimeTypeCategory
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.ButtonPreference
import com.uncopt.android.filebrowser.sdk.CollapsiblePreferenceCategory
import com.uncopt.android.status
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import java.util.SortedMap
import java.util.TreeMap

public class MimeTypesActivity : HoloPreferenceActivity() {
    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(XmlIds.mimes_prefs)
        listView?.setSelector(DrawableIds.transparent)
        listView?.setBackgroundDrawable(resources?.getDrawable(DrawableIds.gradient))

        val screen = preferenceScreen!!
        val pref = ButtonPreference(this, null)
        pref.setOnPreferenceClickListener { createResetDialog(this).show(); true }
        pref.setTitle(getString(ResourceIds.reset_all))

        screen.addPreference(pref)

        // Each category header is created only when the first MIME type of that category that has
        // apps arrives, so headers appear in the order their first type is met.
        val categoryMap = HashMap<MimeTypeCategory, CollapsiblePreferenceCategory>()
        val comparator = DefaultFirstComparator(this)
        // One TreeMap, ordered by DefaultFirstComparator, is passed to every buildOpenWithMap call
        // in the loop.
        val sortedMimeTypes: SortedMap<String, String> = TreeMap(comparator)

        for (mimeType in MimeTypeRegistry.getSortedMimeTypes(this)) {
            val activityMap = buildOpenWithMap(this, mimeType, sortedMimeTypes)
            val size = activityMap.size

            // A type with no apps gets no row, and its category header is not created on its
            // account.
            if (size == 0) continue

            // A category that is not a MimeTypeCategory, or is null, lands in OTHER.
            val category = mimeType.category as? MimeTypeCategory ?: MimeTypeCategory.OTHER
            var categoryPreference = categoryMap[category]

            if (categoryPreference == null) {
                categoryPreference = CollapsiblePreferenceCategory(this, null)
                screen.addPreference(categoryPreference)
                categoryPreference.setTitle(category.getDisplayName(this@MimeTypesActivity))
                categoryPreference.iconR = category.iconR
                categoryPreference.setKey(category.name)
                categoryMap.put(category, categoryPreference)
                categoryPreference.setSelectable(true)
                // Clicking a header toggles it and then clears its selected state; returning true
                // marks the click as handled.
                categoryPreference.setOnPreferenceClickListener { preference ->
                    if (preference is CollapsiblePreferenceCategory) {
                        preference.toggle()
                        preference.isSelected = false
                    }
                    true
                }
            }

            val extraMimes = activityMap.keys
            val extraViews = activityMap.values

            val preference = AssociationPreference(this, null)
            // Keys become the visible entries and values the stored entry values, both read from
            // the same map.
            preference.entries = extraMimes
            preference.entryValues = extraViews
            preference.setKey(mimeType.name)
            preference.setSummary(getString(ResourceIds.show_summary))
            preference.setTitle(mimeType.getDisplayName(this))
            preference.dialogTitle = resources?.getString(ResourceIds.select_app)
            preference.iconR = mimeType.iconR

            // Fall back to the default choice unless a stored value matches one of the listed apps
            val values = preference.values
            var oneAppFound = false

            // Example: stored {X} with X not among extraViews, or an empty set, or a set already
            // holding status, leaves oneAppFound false, so the row is set to {status}.
            if (values.isNotEmpty() && !values.contains(status))
                for (extra in extraViews)
                    if (values.contains(extra)) {
                        oneAppFound = true; break
                    }

            if (!oneAppFound)
                preference.setValues(hashSetOf(status))

            // With one app or fewer the row cannot be changed, but shouldDisableView = false keeps
            // it from being drawn as disabled.
            if (size <= 1) {
                preference.isEnabled = false
                preference.shouldDisableView = false
            }

            categoryPreference.addPreference(preference)
        }

        // Despite its name, this button opens the custom association dialog, not a reset.
        val resetPref = ButtonPreference(this, null)
        resetPref.setOnPreferenceClickListener { createMimeDialog(this).show(); true }
        resetPref.title = getString(ResourceIds.custom_association)
        screen.addPreference(resetPref)

    }

    /**
     * Back is handed to the activity that FileBrowserInstance returns, not to this screen.
     */
    public override fun onBackPressed(): Unit =
            FileBrowserInstance.getActivity().onBackPressed()

    private fun createResetDialog(activity: Activity): AlertDialog {
        return object : AlertDialog(activity) {
            override fun getTitle(): String = context.getString(ResourceIds.reset_associations_title)!!
            override fun getMessage(): String? = context.getString(ResourceIds.reset_associations)!!
            override fun onOkClick(view: View?) {
                // The dialog needs the preference screen, so it does nothing for any other kind of
                // activity.
                if (!(activity is HoloPreferenceActivity)) return
                val ps = activity.preferenceScreen!!
                // With no preferences, end is -1 and 0..end is empty.
                val end = ps.preferenceCount - 1

                val editor = PreferenceManager.getDefaultSharedPreferences(activity)?.edit()
                for (c in 0..end) {
                    val p = ps.getPreference(c)
                    if (p is CollapsiblePreferenceCategory) {
                        val childEnd = p.realPreferenceCount - 1
                        for (cc in 0..childEnd) {
                            // Each child of a header is expected to be an AssociationPreference,
                            // as onCreate adds them; any other child makes this cast throw.
                            val cp = p.getPreference(cc) as AssociationPreference
                            cp.setValues(hashSetOf(status))
                            editor?.remove(cp.key + "_extra")
                        }
                    }
                }

                // The row values are reset right away, while the editor's removals are committed
                // later by a task on TaskExecutor.
                TaskExecutor.schedule({ editor?.commit() })
            }
        }
    }

    private fun createMimeDialog(activity: Activity): AlertDialog {
        return MimeCreateDialog(activity)
    }
}
