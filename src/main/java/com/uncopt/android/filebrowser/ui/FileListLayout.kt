/*
 * Bundles four list views, their four mask views, a label view and two integer sizes into one
 * immutable value that can be passed around whole.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.ListView

data class FileListLayout(
    val specialList: ListView,
    val userList: ListView,
    val groupList: ListView,
    val worldList: ListView,
    val specialMask: View,
    val userMask: View,
    val groupMask: View,
    val worldMask: View,
    val specialLabel: View,
    val dip6: Int,
    val dip45: Int,
) {
    /**
     * Prints every property in declaration order, but under the prefix "Data(" rather than the
     * class name that the generated data-class toString would use.
     */
    override fun toString(): String =
        "Data(specialList=" + specialList + ", userList=" + userList + ", groupList=" + groupList +
            ", worldList=" + worldList + ", specialMask=" + specialMask + ", userMask=" + userMask +
            ", groupMask=" + groupMask + ", worldMask=" + worldMask + ", specialLabel=" + specialLabel +
            ", dip6=" + dip6 + ", dip45=" + dip45 + ")"
}
