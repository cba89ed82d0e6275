package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.ui.ListViewParams
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.findView
import com.uncopt.android.frameLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

public class CommandLineDialog(context: Context, public var pwd: String) :
        AlertDialog(context) {

    override fun getMessage():String? {
        // The dialog has no message text, only the custom command-line view.
        return null
    }

    override fun hideCommands():Boolean {
        return true
    }

    override fun getTitle(): String {
        return context?.getString(ResourceIds.commandline) ?: "Command Line"
    }

    override fun onOkClick(view: View?) {
        //Nothing to do on OK
    }

    override fun onStart() {
        super.onStart()

        //Setup the command line dialog
        var view = getWindow()?.getDecorView()
        // The controls are wired only when the window has a decor view. The window size below is
        // still applied in every case.
        if ((view) != null) {
            val prompt = view.findView<TextView>(ViewIds.commandLabel)
            prompt.setText(getPromptLabel(pwd))

            //Add a small amount of left padding to the title
            val title = view.findView<View>(R.id.title)
            // This adds 100 raw pixels, not dp, so the visible gap varies with screen density.
            title.setPadding(
                    title.getPaddingLeft() + 100, title.getPaddingTop(),
                    title.getPaddingRight(), title.getPaddingBottom())

            //Show the close and overflow buttons
            view.findView<View>(ViewIds.dialog_close_separator).setVisibility(View.VISIBLE)
            val close = view.findView<ImageView>(ViewIds.dialog_close)
            close.setVisibility(View.VISIBLE)
            val overflow = view.findView<ImageView>(ViewIds.overflow)
            overflow.setVisibility(View.VISIBLE)
            val commandline = view.findView<EditText>(ViewIds.commandline)
            overflow.setOnClickListener(HistoryPopupClickListener(this, overflow, commandline,
                    view))
            close.setOnClickListener(CloseClickListener(this))
        }

        //Have the window wrap its width and fill the available height
        var params = WindowManager.LayoutParams()
        // The existing window attributes are copied first so that only the width and height
        // change.
        params.copyFrom(getWindow()?.getAttributes())
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        getWindow()?.setAttributes(params)
    }

    protected override fun createCustomView(dialogView: View?): View? {
        var context = getContext()
        // With no context there is nothing to inflate, so no custom view is supplied.
        if (context == null) return null

        //Inflate the layout
        val inflater = LayoutInflater.from(context)
        val parent = dialogView?.findViewById<View?>(R.id.custom) as? ViewGroup
        // Passing the parent with attachToRoot false gives the layout its parent's params without
        // adding it. The dialog inserts the returned view itself.
        val layout = inflater?.inflate(LayoutIds.commandline, parent, false)
        if (layout == null) return null

        //Setup the command line dialog
        val commandBuffer = layout.findView<TextView>(ViewIds.command_buffer)
        // The layout must place command_buffer directly inside a ScrollView; any other parent
        // makes this cast throw a ClassCastException.
        val bufferContainer = commandBuffer.getParent() as ScrollView
        val commandline = layout.findView<EditText>(ViewIds.commandline)
        val prompt = layout.findView<TextView>(ViewIds.commandLabel)

        //Add the listener for the action button on the content view
        commandline.setOnEditorActionListener(
                CommandLineEditorListener(this, prompt, bufferContainer, context, commandBuffer))
        return layout
    }

    fun popupHistory(context: Context, overflow: ImageView, commandLine: TextView,
                             maxHeight: Int) {
        //First dismiss the existing history menu
        mHistoryWindow?.dismiss()

        // Create the previous/next items
        val hasCommands = mHistory.size > 0
        val previousString = context.getString(ResourceIds.previous_command)
        val nextString = context.getString(ResourceIds.next_command)
        val previous = com.uncopt.android.filebrowser.sdk.MenuItem(0, previousString ?:
                "Previous Command", View.VISIBLE, hasCommands,
                -1, MenuVisibility.ALWAYS,
                { HistoryNavigator(this, commandLine)() })
        val next = MenuItem(0, nextString ?: "Next Command", View.VISIBLE, hasCommands,
                -1, MenuVisibility.ALWAYS,
                { CommandHistoryPreviousAction(this, commandLine)() })


        //Create the popup window
        mHistoryWindow = HistoryPopupWindow(this, context)

        // Setup each menu item in the list view
        val steps = ArrayList<com.uncopt.android.filebrowser.sdk.MenuItem>(mHistory.size)
        steps.add(previous)
        steps.add(next)

        // Setup ListView
        val inflater = LayoutInflater.from(context)
        val menuList = inflater?.inflate(LayoutIds.menu_listview, null, false) as MenuItemListView

        // Setup additional parameters
        val parameters = HashMap<Any, Any?>(2)
        parameters[ListViewParams.NAV] = true
        parameters[ListViewParams.CLOSE_ACTION] = false

        // Setup the MenuItemListView
        menuList.setupParameters(steps, mHistoryWindow, parameters)

        //Show the history menu anchored to the overflow button
        showPopupWindow(context, mHistoryWindow, overflow, menuList, maxHeight)
    }

    private fun showPopupWindow(context: Context, popupWindow: PopupWindow?, parentView: View,
                                view: View, max: Int): Boolean {
        //Setup the history window
        val resources = context.getResources()!!
        popupWindow?.setBackgroundDrawable(resources.getDrawable(
                DrawableIds.clipped_dialog_rect))
        popupWindow?.isOutsideTouchable = true
        popupWindow?.setFocusable(true)

        //Make a measure spec for our ListView
        val displayMetrics = context.resources!!.displayMetrics!!
        // The width is UNSPECIFIED so the list reports its natural width. The height is AT_MOST so
        // the menu never grows past the maximum height passed in.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels,
                View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST)

        //Add our ListView to a wrapper
        val wrapper = FrameLayout(context)
        val wrapperParams = wrapper.frameLayoutParams(wrapContent, wrapContent)
        view.setLayoutParams(wrapperParams)

        //Take the measurement of the menu list and set the popup width so that
        //it only fills as much space as it needs to
        view.measure(widthSpec, heightSpec)
        val menuWidth = view.measuredWidth
        val menuHeight = view.measuredHeight

        //Add the menu list to the wrapper
        val menuParams = wrapper.frameLayoutParams(matchParent, menuHeight)
        wrapper.addView(view, menuParams)

        //Set the history menu as the view for the popup window
        popupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popupWindow?.setContentView(wrapper)
        popupWindow?.width = menuWidth
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The x offset lines up the popup's right edge with the overflow button's right edge. For
        // example, a 48 px button and a 300 px menu give an offset of -252, shifting the menu
        // left.
        popupWindow?.showAsDropDown(parentView, parentView.width - menuWidth, 0)
        return true
    }

    val mHistory:LinkedList<String?> = LinkedList<String?>()
    val MAX: Int = 20
    var mHistoryWindow: PopupWindow? = null
    var mHistoryIndex: Int = -1

    /**
     * For example, a pwd of "/sdcard" gives the prompt "/sdcard>".
     */
    fun getPromptLabel(pwd: String): String {
        val builder = StringBuilder()
        builder.append(pwd)
        builder.append(">")
        return builder.toString()
    }
}
