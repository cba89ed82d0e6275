/*
 * Loads the condensed Roboto font from the app's assets on first request, then hands that same
 * Typeface to every caller through the shared companion instance.
 */
package com.uncopt.android.filebrowser

import android.content.Context

class CondensedFontHolder {

    private var typeface: android.graphics.Typeface? = null

    fun getRobotoTypeface(context: Context): android.graphics.Typeface {
        if (this.typeface == null) {
            this.typeface = android.graphics.Typeface.createFromAsset(context.assets, "font/roboto_condensed.ttf")
        }
        return typeface!!
    }

    companion object {
        val instance = CondensedFontHolder()
    }
}
