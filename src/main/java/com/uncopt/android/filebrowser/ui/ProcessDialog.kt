/*
 * Shows the running work of every Stack value in an alert dialog whose list is fed by one
 * ProcessAdapter. onStart registers that adapter as a listener on each stack's process and adds up
 * their protected running tasks, and dismiss removes it from the same processes. An indeterminate
 * progress image in the window runs only while that total is above zero at start, and
 * stopAnimation is left internal so it can be stopped from outside. onCreate hides the cancel
 * button and shows an overflow menu button in its place.
 */
package com.uncopt.android.filebrowser.ui

import android.R
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.findView

class ProcessDialog(context: Context, stackId: Int) : AlertDialog(context) {
    /**
     * The one adapter is both the list's data source and the listener on every stack's process, so
     * dismiss must remove this same instance.
     */
    internal var mAdapter = ProcessAdapter(context, this, stackId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window = getWindow()
        val decorView = window?.getDecorView()
        if (decorView != null) {
            // Hide the cancel button and show the overflow button instead
            cancelButton.setVisibility(View.GONE)

            val overflowButton = decorView.findView<View>(ViewIds.overflow)
            overflowButton.setVisibility(View.VISIBLE)
            overflowButton.setOnClickListener(DialogMenuClickListener(this, decorView))
        }
    }

    override fun createCustomView(dialogView: View?): View? {
        val layoutInflater = LayoutInflater.from(getContext())
        val layoutId = LayoutIds.process
        // The custom container is passed only for layout parameters, and attachToRoot is false, so
        // the inflated view is returned rather than added.
        var parent = dialogView?.findViewById(R.id.custom) as? ViewGroup
        // The non-null assertion throws if the inflater or inflation yields null.
        val view = layoutInflater?.inflate(layoutId, parent, false)!!
        val listView = view.findView<View>(ViewIds.process_list) as HoloListView
        listView.setBackgroundResource(DrawableIds.transparent)
        listView.setSelector(DrawableIds.stateful)
        listView.setAdapter(mAdapter)
        listView.setOnItemClickListener(ProcessItemClickListener(this, listView))
        return view
    }

    override fun getMessage(): String? {
        return null
    }

    override fun getTitle(): String {
        // The literal title is used when the resource lookup returns null.
        return getContext().getString(ResourceIds.process) ?: "Running Process"
    }

    override fun onStart() {
        super.onStart()
        // Sums running tasks over all stacks; for example, 2 and 0 give 2, which starts the
        // animation.
        var count = 0
        for (item in Stack.values()) {
            item.process.addListener(mAdapter)
            count += item.process.runningTasksProtected.size
        }
        // Animate the progress indicator while any stack has running work
        if (count > 0) {
            startAnimation()
        }
    }

    override fun dismiss() {
        for (item in Stack.values()) {
            item.process.removeListener(mAdapter)
        }
        super.dismiss()
    }

    private fun startAnimation() {
        val window = getWindow()
        val decorView = window?.getDecorView()
        if (decorView != null) {
            val progress = decorView.findView<View>(ViewIds.task_progress) as ImageView
            val animationDrawable = progress.getDrawable() as? AnimationDrawable
            // A fresh drawable is loaded only when none is running, so a running animation is not
            // restarted.
            if (animationDrawable?.isRunning() != true) {
                val resources = getContext().getResources()
                val drawable = resources.getDrawable(DrawableIds.progress_indeterminate_horizontal)
                val animation = drawable as? AnimationDrawable
                progress.setImageDrawable(animation)
                animation?.start()
            }
        }
    }

    internal fun stopAnimation() {
        val window = getWindow()
        val decorView = window?.getDecorView()
        if (decorView != null) {
            val progress = decorView.findView<View>(ViewIds.task_progress) as ImageView
            val animationDrawable = progress.getDrawable() as? AnimationDrawable
            // Stopping first, then clearing the image, leaves the indicator blank and idle.
            animationDrawable?.stop()
            progress.setImageDrawable(null)
        }
    }
}
