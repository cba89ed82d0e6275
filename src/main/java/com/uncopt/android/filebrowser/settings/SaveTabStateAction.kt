/*
 * Saves the fragment's selected tab index under the key TAB in the given bundle. It stores 0 when
 * the view or tab host is missing, and nothing when the bundle is null.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.os.Bundle
import android.view.View
import android.widget.TabHost

internal class SaveTabStateAction(
    private val fragment: TabbedPreferencesFragment,
    private val outState: Bundle?
) : () -> Unit {
    private fun saveCurrentTab() {
        val view = fragment.view?.findViewById<View>(R.id.tabhost) as? TabHost
        val current = view?.currentTab ?: 0
        outState?.putInt("TAB", current)
    }

    override fun invoke() {
        saveCurrentTab()
    }
}
