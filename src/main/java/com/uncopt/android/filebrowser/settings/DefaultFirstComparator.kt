/*
 * Sorts application names for the MIME types settings screen, placing the localized no-default
 * entry before every other name and ordering the rest with String.compareTo, which is
 * case-sensitive.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.ResourceIds

/**
 * Orders application names alphabetically, keeping the "no default" entry first.
 */
class DefaultFirstComparator(private val activity: MimeTypesActivity)
:
        Comparator<String> {

    fun compareMimeTypes(lhs: String, rhs: String): Int {
        // The label is looked up again on each comparison, from the activity's current resources.
        val noDefaultAppName = activity.getString(ResourceIds.no_default)
        val result: Int
        // Example: compare(noDefault, "Viewer") gives -1 and compare("Viewer", noDefault) gives 1.
        if (noDefaultAppName == lhs) {
            result = -1
        } else if (noDefaultAppName == rhs) {
            result = 1
        } else {
            result = lhs.compareTo(rhs)
        }
        return result
    }

    override fun equals(obj: Any?): Boolean {
        return this === obj
    }

    override fun compare(lhs: String, rhs: String): Int = compareMimeTypes(lhs, rhs)
}
