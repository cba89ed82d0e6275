/*
 * Flips a boolean preference on each click and shows the matching case icon in the given image
 * view.
 */
package com.uncopt.android.filebrowser.ui

import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import com.uncopt.android.loadBoolean
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables

class CaseSensitiveToggleListener(
        private val prefs: SharedPreferences,
        private val position: Int,
        private val imageView: ImageView,
        private val key: String): View.OnClickListener {

    override fun onClick(v: View?) {
        // toggle the case-sensitivity
        val isCaseSensitive = !(prefs.loadBoolean(key, false))
        if (isCaseSensitive) {
            // position is passed unchanged to FileBrowserInstance.getDrawable for either icon.
            imageView.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_CASE_SENSITIVE, position))
        } else {
            imageView.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_CASE_INSENSITIVE, position))
        }
        // persist the case-sensitivity
        val editor = prefs.edit()!!
        editor.putBoolean(key, isCaseSensitive)
        // apply writes in the background, and the icon has already changed, so the click never
        // waits on storage.
        editor.apply()
    }

}
