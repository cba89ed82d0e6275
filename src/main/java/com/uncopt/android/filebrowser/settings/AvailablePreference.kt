/*
 * Shows a plugin as a preference row that opens its store page when clicked. Setting plugin sets
 * the title at once, while onBindView and onClick read the same plugin later to fill the icons and
 * build the link. Set plugin before the row is bound or clicked, or the row stays bare and inert.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.uncopt.android.findView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.HoloPreference

open class AvailablePreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {
    init {
        layoutResource = LayoutIds.plugin_preference
    }

    var plugin: AvailablePlugin? = null
        set(plugin) {
            field = plugin
            // A null plugin gives a title resource of 0.
            setTitle(plugin?.titleRes ?: 0)
        }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        // Both images are fetched at size 40, with the market image shown only when a plugin is
        // set.
        plugin?.let {
            val iconView = view?.findView(R.id.icon) as ImageView?
            iconView?.setVisibility(View.VISIBLE)
            iconView?.setImageDrawable(FileBrowserInstance.getDrawable(it.iconName, 40))

            val marketView = view?.findView(ViewIds.plugin_preference_market) as ImageView?
            marketView?.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MARKET, 40))
        }
    }

    override fun onClick() {
        super.onClick()
        plugin?.let {
            val url = StoreLinkResolver.getStoreLink(context, it.packageName)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // NO_HISTORY keeps the store activity out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            // Any failure to start the activity, such as no app handling the link, is swallowed,
            // so the click then does nothing.
            try {
                context?.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

}
