/*
 * Lets job tests act like a user. list finds the newest fragment's list in a stack container, row
 * finds a row by its text and scrolls when needed, and tap, longTap and itemMenu act on that row.
 * Every action idles the looper afterwards so background tasks can post their results, and until
 * repeats 50 ms idles until a condition holds.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.uncopt.android.widget.ListAdapterView
import org.robolectric.Shadows.shadowOf

/** Drives the program as a user does in the job tests: taps on what the screen shows, then waits for its tasks. */
object Ui {
    /** Runs the main looper for [ms], while the program's background tasks post their results. */
    fun idle(ms: Long = 800) {
        val end = System.currentTimeMillis() + ms
        // The loop runs at least once even for a time of zero, and it sleeps 20 ms between idles
        // so other threads can post.
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } while (System.currentTimeMillis() < end)
    }

    /** Idles until [done] holds, for at most [ms]; returns whether it held. */
    fun until(ms: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { idle(50); if (done()) return true }
        return false
    }

    /** The list of the stack in the container [stackId] (ViewIds.fragment_main or fragment_left): its newest fragment's. */
    fun list(activity: Activity, stackId: Int = ViewIds.fragment_main): ViewGroup {
        val stack = activity.findViewById<ViewGroup>(stackId)!!
        // The last child is the fragment on top; an empty container, or a fragment without an
        // adapter view, throws.
        return stack.getChildAt(stack.childCount - 1).findViewById<ViewGroup>(ViewIds.adapter_view)!!
    }

    /** The row or cell of [list] that shows [text]; the list is scrolled through until one does. */
    fun row(list: ViewGroup, text: String): View {
        val shown = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { Start.texts(it).contains(text) } }
        shown()?.let { return it }
        val view = list as ListAdapterView
        // Each position in turn becomes the top one, and a full measure and layout at the list's
        // current size binds the new rows so they can be searched; the loop stops at the first
        // match.
        for (position in 0 until view.getAdapter().count) {
            view.setTopPosition(position)
            list.forceLayout()
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            shown()?.let { return it }
        }
        // The message lists what the list shows after the last scroll.
        throw AssertionError("no row '$text' in " + Start.texts(list))
    }

    fun tap(activity: Activity, text: String, stackId: Int = ViewIds.fragment_main) { row(list(activity, stackId), text).performClick(); idle() }

    fun longTap(activity: Activity, text: String, stackId: Int = ViewIds.fragment_main) { row(list(activity, stackId), text).performLongClick(); idle() }

    /**
     * Taps the icon of the row [text], found anew each time, until its item menu pops up: a row that the list has
     * just bound anew (after a back, a paste, a refresh) is no longer attached, and a tap on it opens nothing.
     */
    fun itemMenu(activity: Activity, text: String, stackId: Int = ViewIds.fragment_main): PopupWindow {
        val app = shadowOf(activity.application)
        val before = app.latestPopupWindow
        val opened = { app.latestPopupWindow.let { it != null && it !== before && it.isShowing } }
        // The outer until retries for up to 10 s, and each try waits 1 s for a new popup that is
        // showing. runCatching swallows a tap on a row or icon that is not there yet.
        if (!until { runCatching { row(list(activity, stackId), text).findViewById<View>(ViewIds.thumb)!!.performClick() }; until(1000, opened) })
            throw AssertionError("no item menu for '$text'")
        return app.latestPopupWindow
    }

    /** The texts that the list of [stackId] shows. */
    fun rows(activity: Activity, stackId: Int = ViewIds.fragment_main): List<String> = Start.texts(list(activity, stackId))
}
