/*
 * On long press, shows the case-sensitive label as a short toast centred horizontally over the
 * pressed view, then consumes the event.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.uncopt.android.filebrowser.ResourceIds

class ToastLongClickListener(private val context: Context): View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        val loc = IntArray(2, {0})
        view?.getLocationOnScreen(loc)
        val displayMetrics = view?.context?.resources?.displayMetrics
        // With CENTER_HORIZONTAL the x offset counts from screen centre: a 100px-wide view at
        // x=600 on a 1080px screen gives 600-540+50=110.
        val x = loc[0] - (displayMetrics?.widthPixels!! / 2)
        val xOffset = (x + (view?.width!! / 2))
        // With TOP gravity the toast sits the view's height below the screen top.
        val yOffset = view?.height!!;
        val message = context.getString(ResourceIds.case_sensitive)!!
        val submitToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        submitToast?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        submitToast?.show();
        return true
    }
}
