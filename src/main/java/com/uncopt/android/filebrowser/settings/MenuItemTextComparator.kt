/*
 * Orders MenuItem objects by their text; equality is identity, and a null item makes compare
 * throw.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.sdk.MenuItem

import java.util.Comparator

class MenuItemTextComparator: Comparator<MenuItem> {
    override fun equals(obj: Any?): Boolean {
        return this === obj
    }

    private fun compareItems(o1: MenuItem, o2: MenuItem): Int {
        return o1.text.compareTo(o2.text)
    }

    override fun compare(lhs: MenuItem?, rhs: MenuItem?): Int {
        return compareItems(lhs!!, rhs!!)
    }
}
