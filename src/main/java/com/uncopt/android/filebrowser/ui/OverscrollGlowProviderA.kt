/*
 * Returns the overscroll glow drawable for the host's list view when invoked as a function, or
 * null when that view has no context or resources.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.drawable.Drawable
import com.uncopt.android.filebrowser.DrawableIds

internal class OverscrollGlowProviderA(private val host: EdgeGlowPatcher) : () -> Drawable? {

    override fun invoke(): Drawable? {
        return getGlowDrawable()
    }

    fun getGlowDrawable(): Drawable? {
        val context = host.listView.getContext()

        // A missing context or resources yields null instead of throwing.
        val resources = if ((context as Context?) == null)
            null
        else
            context.getResources()

        return if (resources != null) resources.getDrawable(DrawableIds.overscroll_glow_holo) else null
    }
}
