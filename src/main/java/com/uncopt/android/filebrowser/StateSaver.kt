/*
 * Writes the fragment's current browse settings into a state bundle: URI, display mode, sort,
 * stack, top list position and hidden-file flag, using the same keys StateReader copies.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.sdk.mustShowHiddenFile
import com.uncopt.android.filebrowser.sdk.sortByByte
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.findView

class StateSaver(private val owner: FileBrowserFragment, private val state: Bundle?, private val uri: String): () -> Unit {
    override fun invoke() {
        saveState()
    }

    fun saveState() {
        state?.putString("URI", uri)

        // Without an adapter, display falls back to list and sort to alphabetical.
        val dis = owner.adapter?.displayAsByte() ?: Plugin.DISPLAY_AS_LIST
        val srt = owner.adapter?.sortByByte() ?: Plugin.SORT_ALPHA
        // Unlike the neighbouring values this has no fallback, so a null adapter throws here.
        val stk = owner.adapter?.getStack()!!
        val hid = owner.adapter?.mustShowHiddenFile() ?: false
        // Zero is stored when the fragment has no view or the list view is not found.
        val pos = owner.view?.findView<CommonListAdapterView>(ViewIds.adapter_view)?.getCurrentTopPosition() ?: 0

        state?.putByte("DISPLAY_AS", dis)
        state?.putByte("SORT_BY", srt)
        state?.putInt("STACK_ID", stk)
        state?.putInt("POSITION", pos)
        state?.putBoolean("SHOW_HIDDEN", hid)
    }
}
