/*
 * Shows either a plugin or app name, or a path sized to fit its width, and exposes a MenuItem that
 * is enabled only for non-list URIs. setUri picks the mode and records it in converted. For paths
 * it stores the URI and requests a layout, and onLayout then replaces the text with mTransform's
 * ellipsized form, sized to the laid-out width minus padding. onMeasure reports a one-line size
 * and measures the full text only when the width is unbounded. The constructor starts from
 * PluginRegistry.listUri.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.uncopt.android.filebrowser.CondensedFontHolder
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.uri.UriUtils

open class FileNameView : TextView, MenuItemView {
    var mUri: String = PluginRegistry.listUri
    override val menuItem = MenuItem(0, context.getString(ResourceIds.app_label), View.VISIBLE, false, -1, MenuVisibility.ALWAYS)
    private var converted = false
    private var linkifyEnabled = false

    protected open val backgroundResource: Int
        get() = 0

    protected open val linkify: Boolean
        get() = linkifyEnabled


    /**
     * A URI counts as a list URI when its first segment, after the query is removed, is "list".
     */
    protected open fun isListUri(uri: String): Boolean {
        val stripped = UriUtils.instance.stripQuery(uri)
        return UriUtils.instance.getFirstSegment(stripped) == "list"
    }

    protected val mTransform: PathEllipsizer = PathEllipsizer(context as Activity, this as TextView)

    open fun setUri(uriArg: String) {
        var uriVal = uriArg
        // The query is dropped when stripQuery yields a value; a null result keeps the argument
        // unchanged.
        UriUtils.instance.stripQuery(uriVal)?.let { uriVal = it }
        if (isListUri(uriVal)) {
            menuItem.setEnabled(false)
            converted = false
            mUri = uriVal
            setTypeface(Typeface.DEFAULT)
            setBackgroundResource(0)
            val plugin = PluginRegistry.instance.findPlugin(uriVal)
            // When no plugin matches, the app label is shown instead.
            val name = plugin?.name ?: context.resources?.getString(ResourceIds.app_label)!!
            setText(name)
            setFocusable(false)
        } else {
            menuItem.setEnabled(true)
            converted = true
            setTypeface(CondensedFontHolder.instance.getRobotoTypeface(context))
            setBackgroundResource(backgroundResource)
            mUri = uriVal
            setFocusable(true)
            // Text is not set here; the layout pass triggers onLayout, which writes the ellipsized
            // path.
            requestLayout()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ellipsize = null
        setHorizontallyScrolling(true)
        setFocusable(true)
        setFocusableInTouchMode(false)
        setUri(mUri)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        width = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY, MeasureSpec.AT_MOST -> width
            else -> {
                // Unbounded: measure the whole text on a single line
                val text = if (converted) mTransform.ellipsize(mUri, 999999, false) else getText()
                val layout = getLayout()
                Math.ceil(Layout.getDesiredWidth(text, layout?.getPaint() ?: getPaint()).toDouble()).toInt() + 1 + getTotalPaddingLeft() + getTotalPaddingRight()
            }
        }
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode != MeasureSpec.EXACTLY) {
            // For UNSPECIFIED the height starts unbounded, so the result is one line: descent
            // minus ascent plus one.
            if (heightMode != MeasureSpec.AT_MOST) height = 999999
            val m = getPaint().getFontMetricsInt()
            height = minOf(height, m.descent - m.ascent + 1)
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        if (width > 0) {
            // For example, a 300-pixel width with padding of 10 on each side ellipsizes the path
            // to 280.
            if (converted) setText(mTransform.ellipsize(mUri, width - getTotalPaddingLeft() - getTotalPaddingRight(), linkify))
        }
    }
}
