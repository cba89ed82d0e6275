/*
 * A single-line search field that also tracks running jobs it can abort. Jobs register an abort
 * callback through started and remove it through stopped. isRunning is true while any callback is
 * held, and cancel runs every held callback, then empties the set.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.uncopt.android.filebrowser.pro.Color2 as ColorIds
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.ViewIds

class CancelableEditText(ctx: Context, attrs: AttributeSet? = null) : SearchAutoCompleteTextView(ctx, attrs), Cancelable {

    /**
     * Because this is a HashSet, registering the same Runnable twice keeps one entry, so cancel
     * runs it once.
     */
    override var aborts: MutableSet<Runnable> = HashSet<Runnable>()
    override val isRunning: Boolean get() { return aborts.size > 0 }

    init {
        id = ViewIds.job
        val res = ctx.resources
        val dm = res.displayMetrics
        val density = dm.density

        highlightColor = ctx.resources.getColor(ColorIds.selected_overlay)

        setSingleLine()
        isFocusable = true
        isFocusableInTouchMode = true
        setSelectAllOnFocus(true)
        setTextColor(res.getColor(ColorIds.text))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        setBackgroundResource(DrawableIds.textfield)
        setOnTouchListener(AbortTouchListener(this))
    }


    /**
     * With nothing registered, cancel does nothing and isRunning stays false.
     */
    override fun cancel() {
        aborts.forEach { it.run() }
        aborts.clear()
    }

    override fun started(abort: Runnable) {
        aborts.add(abort)
    }

    override fun stopped(abort: Runnable) {
        aborts.remove(abort)
    }

}
