/*
 * Tidies labels in an item list in place, removing the first label when another label directly
 * follows it and dropping a trailing label.
 */
package com.uncopt.android.filebrowser.sdk

object ItemUtil {

    fun checkLabels(itemList: MutableList<FastSortItem>) {
        var labelPosition = -1
        var i = 0
        while (i < itemList.size) {
            if (itemList[i] is Label) {
                labelPosition = i
                break
            }
            i++
        }
        if (labelPosition != -1) {
            // Only the first label pair is checked, so [L1, L2, a, L3] becomes [L2, a, L3] here
            // and then [L2, a] after the trailing check.
            if (itemList.size > labelPosition + 1 && itemList[labelPosition] is Label && itemList[labelPosition + 1] is Label) {
                itemList.removeAt(labelPosition)
            }
            if (itemList.size > 0 && itemList[itemList.size - 1] is Label) {
                itemList.removeAt(itemList.size - 1)
            }
        }
    }
}
