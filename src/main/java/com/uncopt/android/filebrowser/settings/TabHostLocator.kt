package com.uncopt.android.filebrowser.settings

import android.R
import android.view.View
import android.widget.TabHost
import com.uncopt.android.findView as findChildView

/**
 * When invoked, looks up the TabHost with id android.R.id.tabhost beneath the wrapped view; a null
 * view yields null without any lookup.
 */
internal class TabHostLocator(private val view: View?) : () -> TabHost? {
    private fun locateTabHost(): TabHost? {
        return view?.findChildView(R.id.tabhost) as TabHost?
    }

    override fun invoke(): TabHost? {
        return locateTabHost()
    }
}
