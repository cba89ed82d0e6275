/*
 * Sets alpha sorting on the bottom bar through setSortByOption, passing 0 and 1 with SORT_ALPHA
 * and SORT_ALPHA_REV; invoking calls sortAlpha.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.Plugin

class SortAlphaAction(private val bottomBar: BottomActionBar, private val context: Context, private val sortByView: SortByActionView) : () -> Unit {
	fun sortAlpha() {
		this.bottomBar.setSortByOption(this.context, this.sortByView, 0, 1, Plugin.SORT_ALPHA, Plugin.SORT_ALPHA_REV)
	}

	override fun invoke() { sortAlpha() }
}
