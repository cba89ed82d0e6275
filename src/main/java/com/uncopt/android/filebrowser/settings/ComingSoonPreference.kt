package com.uncopt.android.filebrowser.settings

import android.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.uncopt.android.findView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.sdk.HoloPreference

/**
 * Shows a plugin in the same layout as the available-plugin row, but it cannot be selected and has
 * its market image hidden. Setting plugin sets the title.
 */
class ComingSoonPreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {
    init {
        this.layoutResource = LayoutIds.plugin_preference
        isSelectable = false
    }

    var plugin: ComingSoonPlugin? = null
        set(plugin) {
            field = plugin
            setTitle(plugin?.titleRes ?: 0)
        }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        // With no plugin the icon is null, so the icon and market views are left as the layout and
        // super.onBindView set them.
        val icon = getPluginIcon()
        if (icon != null) {
            val iconView = view?.findView(R.id.icon) as ImageView?
            iconView?.visibility = View.VISIBLE
            iconView?.setImageDrawable(icon)

            val marketView = view?.findView(ViewIds.plugin_preference_market) as ImageView?
            marketView?.visibility = View.GONE
        }
    }

    fun getPluginIcon(): Drawable? {
        return plugin?.let {
            // This return leaves getPluginIcon directly, and a null plugin skips the let and
            // yields null.
            return FileBrowserInstance.getDrawable(it.iconName, 40)
        }
    }
}
