package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.notifyChange

internal class ReplaceListTask(private val adapter : ListAdapter, private val fileInfoAdapterInternalList : MutableList<FileInfo>, private val itemList : List<FileInfo>) : () -> Unit {

    override fun invoke() {
        fileInfoAdapterInternalList.clear()
        fileInfoAdapterInternalList.addAll(itemList)
        adapter.notifyChange()
    }

}
