package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.uncopt.android.DismissPopupWindow
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.filebrowser.ui.OverflowActionBar
import com.uncopt.android.frameLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import kotlin.math.max

/**
 * Helper for creating, sizing and showing popup windows and popup menus.
 */
object PopupHelper {
    
    /**
     * Creates a standard popup window.
     *
     * @return Configured PopupWindow
     */
    fun createPopupWindow(context: Context?): PopupWindow {
        return DismissPopupWindow(context, null, 0)
    }

    /**
     * Shows [view] in the popup window as a drop down of [parentView].
     *
     * @param popupWindow The PopupWindow to show
     * @param parentView The anchor view
     * @param view The content view
     * @param actionBar The action bar the anchor belongs to
     * @param navView Whether the popup takes the anchor's width
     *
     * @return Always true
     */
    fun showDropDown(
        context: Context,
        popupWindow: PopupWindow?, 
        parentView: View, 
        view: View,
        actionBar: ViewGroup,
        navView: Boolean): Boolean {

        val resources = context.resources
        val metrics = resources.displayMetrics

        val yOffset = metrics.heightPixels

        // This mode check decides both the background and, further down, whether the popup opens
        // beneath or above the anchor.
        val actionbarInOverflow: Boolean = if (actionBar is OverflowActionBar) {
            if (actionBar.isActionBarMode()) {
                popupWindow?.apply {
                    setBackgroundDrawable(resources.getDrawable(DrawableIds.clipped_rect))

                }
                true
            } else {
                popupWindow?.apply {
                    setBackgroundDrawable(
                        resources.getDrawable(DrawableIds.selection_clipped_bottom_rect)
                    )
                }
                false
            }
        } else {
            popupWindow?.apply {
                setBackgroundDrawable(
                    resources.getDrawable(DrawableIds.selection_clipped_bottom_rect)
                )
            }
            false
        }


        var actionbarMeasuredHeight: Int? = null

        // Climbs from actionBar, itself included, to the nearest ancestor with id
        // split_action_bar, then reads the height of content_view under that ancestor's parent.
        // Any missing link gives null and the screen based fallback below.
        actionbarMeasuredHeight = run {
            var parent = actionBar as ViewGroup?
            while (parent != null) {
                if (parent.id == ViewIds.split_action_bar) {
                    break
                }
                parent = parent.parent as? ViewGroup
            }
            (parent?.parent as? ViewGroup)?.findViewById<View>(ViewIds.content_view)?.height

        }

        popupWindow?.apply {
            isOutsideTouchable = true
        }
        popupWindow?.apply {
            isFocusable = true
        }


        val desiredWidth = metrics.widthPixels
        // UNSPECIFIED lets the content report its natural width; the screen width only rides along
        // as a hint.
        val widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.UNSPECIFIED)


        // The fallback limit is the screen height minus the action bar, e.g. 1920 - 168 = 1752 px,
        // applied AT_MOST so shorter content keeps its own height.
        val height = actionbarMeasuredHeight ?: ( yOffset - actionBar.height)

        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)


        // Wrap the content view in a FrameLayout for the PopupWindow
        val wrapper = FrameLayout(context)
        view.layoutParams = wrapper.frameLayoutParams(
            width = wrapContent,
            height = wrapContent
        )
        view.measure(widthMeasureSpec, heightMeasureSpec)

        val contentWidth = if(navView){
            parentView.width
        }else{
            view.measuredWidth
        }
        // e.g. at density 2.625, round(10.5) = 11 px, so 300 px of content gives a 311 px popup.
        val extraWidth = contentWidth + Math.round(4 * metrics.density) // 4dp padding



        val contentHeight = view.measuredHeight
        // The fixed height keeps the measured height when the popup lays out the wrapper.
        wrapper.addView(view, wrapper.frameLayoutParams(
            width = matchParent,
            height = contentHeight
        ))

        popupWindow?.apply {
            setContentView(wrapper)
        }
        
        popupWindow?.apply {
            width = extraWidth
        }
        popupWindow?.apply {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // In overflow mode the popup drops below the anchor, raised by 1dp so it overlaps the
        // anchor edge. With navView the left edges line up, otherwise the right edges do.
        if(actionbarInOverflow) {
            if(navView) {
                popupWindow?.apply {
                    showAsDropDown(
                        parentView, 0, -Math.round(metrics.density * 1)
                    )
                }
            }else{
                popupWindow?.apply {
                    showAsDropDown(
                        parentView, parentView.width - extraWidth, -Math.round(metrics.density * 1)
                    )
                }
            }
        }else{
            popupWindow?.apply {
                // Outside overflow mode the popup opens above the anchor. showAsDropDown offsets
                // from the anchor's bottom-left, so subtracting the content and anchor heights
                // moves the popup's bottom edge to the anchor's top, then 1dp of overlap is added
                // back.
                showAsDropDown(parentView, parentView.width - extraWidth, -contentHeight - parentView.height + Math.round(metrics.density * 1))
            }
        }

        return true
    }

    fun showDropDownWithOptions(
        context: Context,
        popupWindow: PopupWindow?,
        parentView: View,
        view: View,
        actionBar: ViewGroup,
        nav: Boolean,
        customWidth: Boolean = false,
        search: Boolean = false,
        selectionMode: Boolean = false,
    ): Boolean {

        val resources = context.resources
        val metrics = resources.displayMetrics

        val yOffset = metrics.heightPixels

        // Same split as showDropDown, with selection variants of both backgrounds when
        // selectionMode is set.
        val actionbarInOverflow: Boolean =
            if (actionBar is OverflowActionBar && actionBar.isActionBarMode()) {
                popupWindow?.apply {
                    if (selectionMode) setBackgroundDrawable(resources.getDrawable(DrawableIds.selection_clipped_rect))
                    else setBackgroundDrawable(resources.getDrawable(DrawableIds.clipped_rect))
                }

                true
            } else {
                popupWindow?.apply {
                    if (selectionMode) setBackgroundDrawable(
                        resources.getDrawable(DrawableIds.selection_clipped_bottom_rect)
                    )
                    else setBackgroundDrawable(resources.getDrawable(DrawableIds.clipped_bottom_rect))
                }
                false
            }


        var actionbarMeasuredHeight: Int? = null

        // Overflow action-bar mode looks for the action_bar ancestor, every other case for
        // split_action_bar; both then take the height of content_view under that ancestor's parent
        // as the height limit.
        if (actionbarInOverflow) {
            actionbarMeasuredHeight = run {
                var parent = actionBar as ViewGroup?
                while (parent != null) {
                    if (parent.id == ViewIds.action_bar) {
                        break
                    }
                    parent = parent.parent as? ViewGroup
                }
                (parent?.parent as? ViewGroup)?.findViewById<View>(ViewIds.content_view)?.height

            }
        } else {
            actionbarMeasuredHeight = run {
                var parent = actionBar as ViewGroup?
                while (parent != null) {
                    if (parent.id == ViewIds.split_action_bar) {
                        break
                    }
                    parent = parent.parent as? ViewGroup
                }
                (parent?.parent as? ViewGroup)?.findViewById<View>(ViewIds.content_view)?.height

            }
        }


        popupWindow?.apply {
            isOutsideTouchable = true
        }
        popupWindow?.apply {
            isFocusable = true
        }

        // Screen coordinates, because showAtLocation below positions in screen space rather than
        // relative to the anchor.
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)

        val x = location[0]
        val y = location[1]

        val desiredWidth = if (nav) {
            parentView.width
        } else {
            metrics.widthPixels
        }


        // In nav mode the content is forced to the anchor's width; otherwise its width is
        // unbounded.
        val widthMeasureSpec =
            if (nav) {
                View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY)
            }else{
                View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.UNSPECIFIED)
            }

        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(
                actionbarMeasuredHeight ?: (yOffset - actionBar.height),
                View.MeasureSpec.AT_MOST
            )


        // Wrap the content view for the PopupWindow
        val wrapper: FrameLayout = if (search) {
            KeyInterceptLayout(context, parentView, context)
        } else {
            FrameLayout(context)
        }


        view.layoutParams = wrapper.frameLayoutParams(
            width = wrapContent,
            height = wrapContent
        )
        view.measure(widthMeasureSpec, heightMeasureSpec)


        // customWidth sizes the popup from the anchor's measured width instead of the content's.
        val extraWidth = if(customWidth){
            parentView.measuredWidth + Math.round(4 * metrics.density) // 4dp padding
        }else {
            view.measuredWidth + Math.round(4 * metrics.density) // 4dp padding
        }

        val contentHeight = view.measuredHeight
        wrapper.addView(view, wrapper.frameLayoutParams(
            width = matchParent,
            height = contentHeight
        ))

        popupWindow?.apply {
            setContentView(wrapper)
        }

        popupWindow?.apply {
            width = extraWidth
        }
        popupWindow?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Left edge of the view whose id is that of parentView's stack; 0 when the activity has no
        // such view.
        val activityDecorLeft = FileBrowserInstance.activity.findViewById<View>(
            StackManager.stackForView(parentView).id).run{
                if(this==null){
                    0
                }else{
                    this.left
                }
        }
        // In overflow mode the popup's top sits 1dp above the anchor's bottom, otherwise its
        // bottom sits 1dp below the anchor's top. x right-aligns with the anchor but is clamped to
        // the stack view's left, e.g. anchor at 900 with width 120 and extraWidth 400 gives 620,
        // and with a left bound of 700 it becomes 700.
        if (actionbarInOverflow) {
            popupWindow?.apply {
                showAtLocation(parentView, Gravity.NO_GRAVITY
                    , max((activityDecorLeft), (x + parentView.width - extraWidth)),
                    (y + parentView.height- Math.round((1) * metrics.density)) )

            }
        } else {
            popupWindow?.apply {
                showAtLocation(parentView, Gravity.NO_GRAVITY
                    , max((activityDecorLeft), (x + parentView.width - extraWidth)),
                    ( y - view.getMeasuredHeight() + Math.round((1) * metrics.density)))
            }
        }

        return true
    }

    /**
     * Creates a menu item object for use in popup menus.
     * 
     * @param text Menu item text (optional, default: "Item")
     * @param onClickAction Click action (optional)
     * @param iconR Icon resource ID (optional, default: 0)
     * @param iconWidth Icon width (optional, default: -1)
     * @param visibility Visibility constant (optional, default: VISIBLE)
     * @param enabled Enabled state (optional, default: true)
     * @param menuVisibility Action display mode (optional, default: IF_ROOM)
     * @return MenuItem object
     */
    fun createMenuItem(
        text: String = "Item",
        onClickAction: () -> Unit={},
        iconR: Int = 0,
        iconWidth: Int = -1,
        visibility: Int = View.VISIBLE,
        enabled: Boolean = true,
        menuVisibility: MenuVisibility = MenuVisibility.IF_ROOM
    ): MenuItem {
        return MenuItem(
            iconR,
            text,
            visibility,
            enabled,
            iconWidth,
            menuVisibility,
            onClickAction
        )
    }
    
    /**
     * Creates and configures a MenuItemListView with all necessary parameters.
     * 
     * @param context Activity context
     * @param popup The popup window
     * @param menuItems List of menu items
     * @param adapterType Optional adapter type; RADIO gets a single choice adapter
     * @param params Parameters passed to the list view and the adapter
     * @return Configured MenuItemListView, or null if it could not be created
     */
    fun createMenuListView(
        context: Context?,
        popup: PopupWindow,
        menuItems: List<MenuItem>,
        adapterType: AdapterType?,
        params:Map<Any, Any?>,
    ): MenuItemListView? {
        // Inflated with no parent, so the root's own layout_ attributes are not applied.
        val view = LayoutInflater.from(context)?.inflate(LayoutIds.menu_listview, null, false)
        
        // Null when the inflated root is not a MenuItemListView or context is null.
        return view?.takeIf { it is MenuItemListView }?.let{
            // Configure list view parameters using the simplified method
            if(context==null){
                return null
            }
            view as MenuItemListView
            view.setupPopupParameters(
                menuItems = menuItems,
                popupWindow = popup,
                params = params,
                customAdapter = createListAdapter(context,view, adapterType, menuItems, params)
            )
            view
        }
    }

    /**
     * Only RADIO yields an adapter, and it switches the list to single choice so one row can be
     * checked. A null context or any other type gives null.
     */
    private fun createListAdapter(
        context: Context?,
        listview:MenuItemListView,
        adapterType: AdapterType?,
        items: List<MenuItem>,
        adapterParams:Map<Any, Any?>
    ): ListAdapter? {
        return if(context==null||adapterType==null){
            null
        }else if (adapterType==AdapterType.RADIO) {
            listview.choiceMode = ListView.CHOICE_MODE_SINGLE
            MenuItemAdapter(context, items, adapterParams)
        }else{
            null
        }
    }

    /**
     * Creates a MenuItemListView and shows it as a popup menu in one call.
     * 
     * @param context Activity context
     * @param popup The popup window
     * @param parentView Anchor view for positioning
     * @param menuItems List of menu items to display
     * @param defaultValue Item to show as checked, if any
     * @param center Passed to the default positioning of the popup
     * @param params Parameters for the list view and the adapter
     * @param adapterType Optional adapter type
     */
    fun showMenu(
        context: Context?,
        popup: PopupWindow,
        parentView: View,
        menuItems: List<MenuItem>,
        defaultValue: MenuItem?,
        center: Boolean,
        params:Map<Any, Any?> = HashMap<Any, Any?>(),
        adapterType: AdapterType? = null
    ) {

        // With a null context nothing is shown.
        context?.let{ ctx ->
            createMenuListView(
                context=ctx,
                popup = popup,
                menuItems=menuItems,
                adapterType=adapterType,
                params = params
            )?.apply {
                // The checked row is the first adapter item equal to defaultValue; without an
                // adapter, as when adapterType is null, nothing is checked.
                if (defaultValue != null) {
                    val listAdapter = adapter
                    if (listAdapter != null) {
                        for(i in 0..<listAdapter.count){
                            if(listAdapter.getItem(i)==defaultValue){
                                setItemChecked(i, true)
                                break
                            }
                        }
                    }
                }
                showPopupWithCallback(
                    context=ctx,
                    popup = popup,
                    list = this,
                    parentView=parentView,
                    center = center
                )
            }
        }

    }

    fun showListDropDown(
        context: Context,
        popupWindow: PopupWindow,
        titleBarView: View,
        listView: ListView,
    ): Boolean {
        val resources = context.resources
        val metrics = resources.displayMetrics
        
        popupWindow.setBackgroundDrawable(resources.getDrawable(DrawableIds.dialog_clipped_rect))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        
        val wrapper = FrameLayout(context)
        
        // Measure ListView to get actual content width
        val (contentWidth, contentHeight) = measureContent(listView)
        val width = contentWidth + Math.round(4 * metrics.density) // 4dp padding
        
        wrapper.addView(listView, wrapper.frameLayoutParams(
            width = matchParent,
            height = contentHeight
        ))
        
        popupWindow.apply { contentView = wrapper }
        popupWindow.width = width
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        
        // Use showAsDropDown for positioning
        popupWindow.showAsDropDown(titleBarView, titleBarView.width - width, 0)
        return true
    }

    /**
     * Sets up the popup window with [list] as content and hands the final
     * positioning and showing to [show].
     */
    fun showPopupWithCallback(
        context: Context,
        popup: PopupWindow,
        list: View,
        parentView: View,
        center: Boolean,
        show: (x: Int, padding: Int, popupWidth: Int, horizontalMargins: Int,  leftMargin: Int,  screenWidth: Int) -> Unit = PopupPositioner(popup, parentView, center)): Boolean {



        val lp = parentView.layoutParams
        // An anchor without MarginLayoutParams counts as having no margins.
        val marginRight = (lp as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val marginLeft = (lp as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

        val marginOffset = marginRight+marginLeft


        // Wrap the list for PopupWindow
        val wrapper = KeyDismissLayout(popup, context, context)
        wrapper.addView(list, wrapper.frameLayoutParams(
            width = matchParent,
            height = matchParent
        ))
        popup.apply { contentView = wrapper }

        // Let content measure itself first
        val (measuredContentWidth, measuredContentHeight) = measureContent(list)

        // Now calculate final sizes
        val resources = context.resources
        val metrics = resources.displayMetrics

        // 16dp padding around the content
        val margin = Math.round(16 * metrics.density)
        // Anchor margins are added so the popup can span them, e.g. 300 px content, margins 8 + 8
        // and density 2 give 300 + 16 + 32 = 348 px.
        val popupWidth = measuredContentWidth +marginOffset + margin
        
        val screenWidth = metrics.widthPixels
        // Height is capped at 80% of the screen, e.g. 1920 * 0.8 = 1536 px.
        val maxHeight = (metrics.heightPixels * 0.8).toInt()
        val popupHeight = minOf(measuredContentHeight + margin, maxHeight)



        popup.apply { width = popupWidth }
        popup.apply { height = popupHeight }

        popup.apply { setBackgroundDrawable(resources.getDrawable(DrawableIds.dialog)) }
        popup.apply { isOutsideTouchable = true }
        popup.apply { isFocusable = true }
        // With clipping off the window may extend past the screen edges, so keeping it on screen
        // is left to show.
        popup.isClippingEnabled = false

        // Get anchor position
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)

        // The show callback positions and displays the popup
        show(location[0], margin, popupWidth, marginOffset, marginLeft, screenWidth)

        return true
    }


        
    // Measures the view unconstrained; for a ListView the width is that of its widest item
    private fun measureContent(contentView: View): Pair<Int, Int> {
        // Mode UNSPECIFIED with size 0 asks for the natural size, with no bound in either
        // direction.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthMeasureSpec, heightMeasureSpec)

        if (contentView is ListView) {
            val adapter = contentView.adapter
            val contentHeight = contentView.measuredHeight
            var maxWidth = 0
            
            // Each item view is created fresh with a null convertView and measured unbounded; the
            // widest sets the width, while the height stays the list's own measurement. An empty
            // adapter gives width 0.
            for (i in 0..<adapter.count) {
                val itemView = adapter.getView(i, null, contentView)
                itemView?.measure(widthMeasureSpec, heightMeasureSpec)
                // A null item view throws here.
                maxWidth = maxOf(maxWidth, itemView?.measuredWidth!!)

            }
            
            return maxWidth to contentHeight
        } else {
            return contentView.measuredWidth to contentView.measuredHeight
        }
    }
}
