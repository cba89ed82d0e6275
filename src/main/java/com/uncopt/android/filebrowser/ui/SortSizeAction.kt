/*
 * Sets size sorting on the bottom bar through setSortByOption, passing 2 and 3 with SORT_SIZE and
 * SORT_SIZE_REV; invoking calls sortSize.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.Plugin

class SortSizeAction(private val bottomBar: BottomActionBar, private val context: Context, private val sortByView: SortByActionView) : () -> Unit {
	fun sortSize() {
		this.bottomBar.setSortByOption(this.context, this.sortByView, 2, 3, Plugin.SORT_SIZE, Plugin.SORT_SIZE_REV)
	}

	override fun invoke() { sortSize() }
}
