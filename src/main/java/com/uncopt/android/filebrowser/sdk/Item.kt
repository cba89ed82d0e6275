package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.uri.getLastSegment

interface Item {
    
    // Items whose last segment starts with a dot are hidden.
    fun isHidden(): Boolean {
        // Only the last segment counts; a string with none is not hidden.
        return toString().getLastSegment()?.startsWith(".")?: false
    }
    
    fun isBookmark(): Boolean {
        return false
    }

    fun showDropdown(): Boolean {
        return true
    }
}
