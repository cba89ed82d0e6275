package com.uncopt.android.filebrowser.settings

import android.R
import android.view.View
import android.widget.TabHost
import com.uncopt.android.findView as findChildView

/**
 * Function object returning the TabHost found under android.R.id.tabhost in the given view, or
 * null when the view itself is null.
 */
internal class TabHostFinder(private val view: View?) : () -> TabHost? {
    private fun findTabHost(): TabHost? {
        return view?.findChildView(R.id.tabhost) as TabHost?
    }

    override fun invoke(): TabHost? {
        return findTabHost()
    }
}
