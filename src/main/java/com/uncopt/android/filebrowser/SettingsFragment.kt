package com.uncopt.android.filebrowser

import android.content.Intent
import android.support.v4.app.Fragment
import com.uncopt.android.releaseDrawables

abstract class SettingsFragment : Fragment() {

    init {
        setRetainInstance(true)
    }

    open val settingsFlag: Int = 1

    abstract fun getTitle(): String

    /**
     * Frees the view's drawables, if there is a view, and requests garbage collection before
     * super.onDestroyView().
     */
    override fun onDestroyView() {
        val view = getView()
        if (view != null)
            view.releaseDrawables()
        System.gc()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
