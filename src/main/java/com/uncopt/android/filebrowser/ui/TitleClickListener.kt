/*
 * Forwards a tap to the top bar's isInAnimatorCurrentView and discards its result.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

/**
 * A tap on the path title opens the popup of its ancestor locations.
 */
class TitleClickListener(private val bar: TopActionBar) : View.OnClickListener {
    override fun onClick(v: View?) {
        bar.isInAnimatorCurrentView()
    }
}
