/*
 * Wraps notifyDataSetChanged in a Runnable, which has to run on the thread that owns the adapter's
 * views.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.BaseAdapter

/**
 * Redraws the rows of an adapter; posted to the UI thread.
 */
class UiUpdateRunnable(private val adapter: BaseAdapter) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
