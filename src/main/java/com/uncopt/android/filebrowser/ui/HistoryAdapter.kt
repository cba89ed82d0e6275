/*
 * Builds each search-history row on top of ArrayAdapter's default view. The first row gets a
 * transparent background, and every row gets a clock icon, a commit button and text that scrolls
 * horizontally instead of wrapping. The commit button copies the row's text into the shared search
 * field through CompletionClickListener, which reads editText from this adapter.
 */
package com.uncopt.android.filebrowser.ui

import android.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables

// search history
class HistoryAdapter(
        private val activityContext: Context,
        private val owner: List<String>,
        val editText: CancelableEditText,
        adapterContext: Context,
        resource: Int,
        textViewResourceId: Int,
        objects: List<String>): ArrayAdapter<String>(adapterContext, resource, textViewResourceId, objects) {

    @Override
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View{
        var v = super.getView(position, convertView, parent)
        // Only position 0 is given the transparent background.
        if (position == 0 && v != null){
            v.setBackgroundResource(DrawableIds.transparent);
        }

        val icon = v?.findViewById<View>(R.id.icon1) as? ImageView;
        icon?.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MENU_TIME, 32));
        val textView = v?.findViewById<View>(R.id.text1);
        val completeButton = v?.findViewById<View>(ViewIds.search_auto_complete) as? ImageView;
        completeButton?.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MENU_COMMIT, 32));
        // A new listener is attached each time a row is bound, so a recycled view copies the text
        // of the row it now shows.
        completeButton?.setOnClickListener(CompletionClickListener(this, textView))

        if (textView is TextView){
            textView.setHorizontallyScrolling(true)
        }

        return v
    }

}
