/*
 * Builds the view tree for a PermissionsPicker: a vertical container holding an inflated header
 * above a horizontal row of four ListView wheels, for special, user, group and world in that
 * order. Each wheel sits in a FrameLayout under a View carrying a mask drawable. Each wheel gets
 * its adapter and is positioned at the picker's current value, and all four share one
 * PickerScrollListener that holds every wheel and adapter. The wheels, shadows, header label and
 * two pixel sizes come back bundled in a FileListLayout.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.findView
import com.uncopt.android.matchParent

object PickerViewFactory {
    /**
     * The adapters map by position: specialAdapter drives the leftmost wheel, then user, group and
     * world from left to right.
     */
    fun createPickerLayout(that: PermissionsPicker, context: Context, specialAdapter: WheelAdapter, userAdapter: WheelAdapter, groupAdapter: WheelAdapter, worldAdapter: WheelAdapter): FileListLayout {
        val res = context.resources
        val dm = res.displayMetrics
        val density = dm.density
        // Each size is a dp value rounded to pixels; at density 1.5, padding 6dp gives 9px,
        // minWidth 45dp gives 68px (67.5 rounds up) and width 60dp gives 90px.
        val padding = Math.round(6 * density)
        val minWidth = Math.round(45 * density)
        val width = Math.round(60 * density)
        val headerHeight = Math.round(40 * density)
        val wheelContainerHeight = Math.round(135 * density)
        val wheelContainer = LinearLayout(context)
        wheelContainer.isBaselineAligned = false
        wheelContainer.gravity = Gravity.CENTER
        wheelContainer.layoutParams =
                ViewGroup.LayoutParams(
                        matchParent, wheelContainerHeight)
        val container = LinearLayout(context)
        // The container's height is the wheel row plus the header; at density 2 that is 270 + 80 =
        // 350px.
        val lp =
                ViewGroup.LayoutParams(
                        matchParent,
                        wheelContainerHeight + headerHeight)
        container.layoutParams = lp
        container.orientation = LinearLayout.VERTICAL
        val inflater = LayoutInflater.from(context)

        // With no parent passed, the header's own layout_ attributes are ignored, and
        // container.addView gives it default LinearLayout params.
        var view: View = inflater.inflate(LayoutIds.spinner_header, null, false)
        val label: View = view.findView<View>(ViewIds.special_label)
        container.addView(view)
        container.addView(wheelContainer)
        that.addView(container)
        // The container is already attached to the picker here, so if this throws, the picker
        // keeps the added views.
        if (that.background !is ColorDrawable) {
            throw IllegalStateException("DatePicker can only be used with a background color.")
        }
        // This one mask Drawable instance becomes the background of all four shadow views.
        val mask = res.getDrawable(DrawableIds.picker_mask)
        var fl = FrameLayout(context)
        view = inflater.inflate(LayoutIds.picker_list, null, false)
        var wheel = view as ListView
        var shadow = View(context)
        shadow.setBackgroundDrawable(mask)
        fl.addView(wheel, FrameLayout.LayoutParams(matchParent, matchParent))
        // The shadow is added after the wheel, so it draws on top of the list; both fill the
        // frame.
        fl.addView(shadow, FrameLayout.LayoutParams(matchParent, matchParent))
        val miscWheel = wheel
        val miscShadow = shadow
        // Each frame is width pixels wide and takes the full wheel row height.
        wheelContainer.addView(fl, ViewGroup.LayoutParams(width, matchParent))
        fl = FrameLayout(context)
        view = inflater.inflate(LayoutIds.picker_list, null, false)
        wheel = view as ListView
        shadow = View(context)
        shadow.setBackgroundDrawable(mask)
        fl.addView(wheel, FrameLayout.LayoutParams(matchParent, matchParent))
        fl.addView(shadow, FrameLayout.LayoutParams(matchParent, matchParent))
        val userWheel = wheel
        val userShadow = shadow
        wheelContainer.addView(fl, ViewGroup.LayoutParams(width, matchParent))
        fl = FrameLayout(context)
        view = inflater.inflate(LayoutIds.picker_list, null, false)
        wheel = view as ListView
        shadow = View(context)
        shadow.setBackgroundDrawable(mask)
        fl.addView(wheel, FrameLayout.LayoutParams(matchParent, matchParent))
        fl.addView(shadow, FrameLayout.LayoutParams(matchParent, matchParent))
        val groupWheel = wheel
        val groupShadow = shadow
        wheelContainer.addView(fl, ViewGroup.LayoutParams(width, matchParent))
        fl = FrameLayout(context)
        view = inflater.inflate(LayoutIds.picker_list, null, false)
        wheel = view as ListView
        shadow = View(context)
        shadow.setBackgroundDrawable(mask)
        fl.addView(wheel, FrameLayout.LayoutParams(matchParent, matchParent))
        fl.addView(shadow, FrameLayout.LayoutParams(matchParent, matchParent))
        val worldWheel = wheel
        val worldShadow = shadow
        wheelContainer.addView(fl, ViewGroup.LayoutParams(width, matchParent))
        // Overscroll is turned off on every wheel, so none scrolls past its first or last item.
        miscWheel.overScrollMode = View.OVER_SCROLL_NEVER
        miscWheel.adapter = specialAdapter
        userWheel.overScrollMode = View.OVER_SCROLL_NEVER
        userWheel.adapter = userAdapter
        groupWheel.overScrollMode = View.OVER_SCROLL_NEVER
        groupWheel.adapter = groupAdapter
        worldWheel.overScrollMode = View.OVER_SCROLL_NEVER
        worldWheel.adapter = worldAdapter
        // These calls run after all four adapters are attached, setting each wheel to the picker's
        // special, user, group and world value.
        specialAdapter.selectValue(miscWheel, that.special)
        userAdapter.selectValue(userWheel, that.user)
        groupAdapter.selectValue(groupWheel, that.group)
        worldAdapter.selectValue(worldWheel, that.world)
        // The same listener object is registered on all four wheels; it takes the world wheel
        // first, then special, user and group, plus density.
        val listener =
                PickerScrollListener(that, worldWheel, miscWheel, userWheel, groupWheel, worldAdapter, specialAdapter, userAdapter, groupAdapter, density)
        miscWheel.setOnScrollListener(listener)
        userWheel.setOnScrollListener(listener)
        groupWheel.setOnScrollListener(listener)
        worldWheel.setOnScrollListener(listener)
        // Wheels and shadows are passed in the same special, user, group, world order, followed by
        // the header label, padding and minWidth.
        return FileListLayout(miscWheel, userWheel, groupWheel, worldWheel, miscShadow, userShadow, groupShadow, worldShadow, label, padding, minWidth)
    }
}
