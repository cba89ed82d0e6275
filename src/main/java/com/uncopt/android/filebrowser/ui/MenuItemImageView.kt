/*
 * An image button for one menu item: init sizes, pads and fills it from the item's width, icon,
 * visibility, enabled state and text, then passes it to MenuItemBinder. Listener callbacks then
 * keep icon, visibility and enabled state in step with the item, while text changes are ignored.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.uncopt.android.filebrowser.pro.ScaleResources as DimenIds
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuItemListener
import com.uncopt.android.matchParent

open class MenuItemImageView(context : Context,
		private val mMenuItem : MenuItem,
		val bottom : Boolean = false)
: ImageView(context), MenuItemListener, MenuItemView
{
	// Subclasses return false to keep full alpha whatever the enabled state.
	open fun changeAlphaWithEnabledState() = true

	init
	{
		val resources = context.resources
		val density = resources.displayMetrics.density
		val maxButtons = resources.getInteger(DimenIds.scale3)
		val iconSize = resources.getInteger(DimenIds.scale3c)

		val imageWidth = mMenuItem.getImageWidth(density, maxButtons)
		layoutParams = LinearLayout.LayoutParams(
			imageWidth, matchParent, 0f)
		// 8 dp in pixels, so density 2.0 gives 16 px on each side.
		val p = Math.round(8 * density)
		setPadding(p, p, p, p)
		scaleType = ImageView.ScaleType.FIT_CENTER
		// An icon id of zero leaves the drawable unset.
		if (mMenuItem.iconR != 0) setImageDrawable(
			FileBrowserInstance.instance.getDrawable(mMenuItem.iconR, iconSize))
		visibility = mMenuItem.visibility
		setEnabled(mMenuItem.enabled)
		setBackgroundDrawable(context.resources?.getDrawable(DrawableIds.stateful))
		contentDescription = mMenuItem.text
		MenuItemBinder.bind(this, bottom)
	} // end init

	override fun setEnabled(enabled : Boolean)
	{
		if (changeAlphaWithEnabledState())
			// Alpha is out of 255, so a disabled item shows at about 39% opacity.
			if (enabled) setAlpha(0xff) else setAlpha(100)
		super.setEnabled(enabled)
	} // end setEnabled

	override val menuItem : MenuItem get() = mMenuItem
	override fun menuIconChanged(menuItem : MenuItem)
	{
		// The size is read again on each change rather than kept from init.
		val iconSize = context.resources.getInteger(DimenIds.scale3c)
		setImageDrawable(FileBrowserInstance.instance.
			getDrawable(menuItem.iconR, iconSize))
	} // end menuIconChanged

	override fun menuTextChanged(menuItem : MenuItem) {}
	override fun menuVisibilityChanged(menuItem : MenuItem)
	{ visibility = menuItem.visibility }
	override fun menuAvailabilityChanged(menuItem : MenuItem)
	{ setEnabled(menuItem.enabled) }

} // end class MenuItemImageView
