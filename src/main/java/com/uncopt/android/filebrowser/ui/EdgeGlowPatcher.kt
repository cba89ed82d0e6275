/*
 * Reaches into the list view's private top and bottom edge-effect objects and overwrites their
 * glow and edge drawables. Each new value is the result of evaluate on one of four provider
 * objects. Each provider is given this patcher so it can reach listView.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.AbsListView
import com.uncopt.evaluate

// Replaces the glow and edge drawables of the list's top and bottom edge effects via reflection
internal class EdgeGlowPatcher(val listView: HoloListView) : () -> Unit {
    override fun invoke() {
        // getDeclaredField throws if AbsListView has no field by this name. isAccessible must be
        // set before get or set on a private field.
        val topField = AbsListView::class.java.getDeclaredField("mEdgeGlowTop")
        topField.isAccessible = true
        val top = topField.get(listView)
        val topGlow = top.javaClass.getDeclaredField("mGlow")
        topGlow.isAccessible = true
        // The glow and edge fields are looked up on the edge object's runtime class, not on a
        // fixed type.
        topGlow.set(top, evaluate(OverscrollGlowProviderA(this)))
        val topEdge = top.javaClass.getDeclaredField("mEdge")
        topEdge.isAccessible = true
        topEdge.set(top, evaluate(TopEdgeProvider(this)))
        val bottomField = AbsListView::class.java.getDeclaredField("mEdgeGlowBottom")
        bottomField.isAccessible = true
        val bottom = bottomField.get(listView)
        val bottomGlow = bottom.javaClass.getDeclaredField("mGlow")
        bottomGlow.isAccessible = true
        bottomGlow.set(bottom, evaluate(OverscrollGlowProviderB(this)))
        val bottomEdge = bottom.javaClass.getDeclaredField("mEdge")
        bottomEdge.isAccessible = true
        bottomEdge.set(bottom, evaluate(BottomEdgeProvider(this)))
    }
}
