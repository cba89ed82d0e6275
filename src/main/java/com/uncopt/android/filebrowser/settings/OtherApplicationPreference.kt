package com.uncopt.android.filebrowser.settings

import android.R
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.HoloPreference
import com.uncopt.android.findView

/**
 * Provides preferences that represent an individual application whose
 * store link is opened when the preference is clicked
 *
 * @param [attrs] An instance of [AttributeSet]
 * @param [nameId] Resource ID of the title of the application
 * @param [packageName] Package name of the application
 * @param [webLink] Web link of the application
 * @param [icon] Drawable ID to use as an icon for the preference

 */
class OtherApplicationPreference(context: Context?, attrs: AttributeSet?, val nameId: Int, val packageName: String, val webLink: String, @get:JvmName("getIcon_2") val icon: Int) : HoloPreference(context, attrs) {

    init {
        setTitle(nameId)
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        // Made visible on every bind before the application's icon is set at size 40.
        val iconView = view?.findView(R.id.icon) as ImageView?
        iconView?.visibility = View.VISIBLE

        val drawable: Drawable = FileBrowserInstance.instance.getDrawable(icon, 40)
        iconView?.setImageDrawable(drawable)
    }

    override fun onClick() {
        super.onClick()

        val url = StoreLinkResolver.getStoreLink(context, packageName, webLink)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // The opened store page is kept out of history and is cleared when the task is reset, so
        // returning to this app does not land on it again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)

        try {
            // If there is no context, the click does nothing.
            context?.startActivity(intent)
        } catch (e: Exception) {
            // Ignore exception if activity with given intent can't be resolved
        }
    }


}
