/*
 * Takes a pair of list adapters and pushes each into its panel's stack. Only then does it have the
 * activity restore its split position and open the intent URI.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.stack.Stack

internal class AdapterCallback(
    private val activity: BootstrapActivity,
    private val leftStack: Stack,
    private val path: Boolean,
    private val rightStack: Stack
) : (Array<ListAdapter?>) -> Unit {

    override fun invoke(p1: Array<ListAdapter?>) {
        pushAdapters(p1)
    }

    fun pushAdapters(adapters: Array<ListAdapter?>) {
        // Index 1 goes to the left stack and index 0 to the right. Null entries are skipped, and
        // an array shorter than two throws.
        adapters[1]?.let { leftStack.push(it) }
        adapters[0]?.let { rightStack.push(it) }
        BootstrapActivity.restoreSplitPositionFromActivity(activity, path)
        BootstrapActivity.openIntentUriFromActivity(activity)
    }
}
