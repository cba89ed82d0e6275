/*
 * Serves as a callback that pushes each list adapter it receives onto the held stack, skipping
 * null adapters.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter

import com.uncopt.android.filebrowser.stack.Stack

internal class AdapterStackPusher(val stack: Stack) : (ListAdapter?) -> Unit {
	fun pushAdapter(adapter: ListAdapter?) {
		if (adapter != null) {
			stack.push(adapter)
		}
	}
	override fun invoke(adapter: ListAdapter?) {
		pushAdapter(adapter)
	}
}
