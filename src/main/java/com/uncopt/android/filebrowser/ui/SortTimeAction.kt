/*
 * Sets time sorting on the bottom bar through setSortByOption, passing 4 and 5 with SORT_TIME and
 * SORT_TIME_REV; invoking calls sortTime.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.Plugin

class SortTimeAction(private val bottomBar: BottomActionBar, private val context: Context, private val sortByView: SortByActionView) : () -> Unit {
	fun sortTime() {
		this.bottomBar.setSortByOption(this.context, this.sortByView, 4, 5, Plugin.SORT_TIME, Plugin.SORT_TIME_REV)
	}

	override fun invoke() { sortTime() }
}
