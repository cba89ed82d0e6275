/*
 * Builds the top action bar's views and returns them in a NavMenuState: a logo that navigates up,
 * a clickable title, a search button, a process button that opens a dialog, and about and exit
 * buttons. Each button is backed by a MenuItem that holds its icon, label, visibility and the
 * action it runs with the bar or context.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.View
import com.uncopt.android.filebrowser.pro.ScaleResources as DimenIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

object TopActionBarFactory {
    fun createActionBarLayout(bar: TopActionBar, context: Context) : NavMenuState {
        val resources = context.getResources()
        // The scale2 integer is passed only to the logo item; the others get -1.
        val scale2 = resources.getInteger(DimenIds.scale2)
        val logoItem = MenuItem(Drawables.IC_LOGO, "appLogo", View.VISIBLE, true, scale2,
                MenuVisibility.ALWAYS, NavigateUpAction(bar))
        val logoView = AppLogoImageView(context, logoItem)
        val titleText = LinkifyTextView(context, null)
        titleText.setOnClickListener(TitleClickListener(bar))
        // Search starts GONE, unlike the other items, which start VISIBLE.
        val searchItem = MenuItem(Drawables.IC_MENU_SEARCH,
                resources.getString(ResourceIds.search) ?: "Search", View.GONE, true, -1,
                MenuVisibility.ALWAYS, SearchAction(bar))
        val searchView = MenuItemImageView(context, searchItem)
        val sleepItem = MenuItem(Drawables.IC_MENU_SLEEP,
                resources.getString(ResourceIds.process) ?: "Running Process", View.VISIBLE, true, -1,
                MenuVisibility.ALWAYS, StartFragmentDialogAction(bar, context))
        // The process view is created first and reaches the NavMenuState as it; the return inside
        // also leaves createActionBarLayout itself.
        ProcessMenuImageView(sleepItem, resources, context, context, sleepItem, false).also {
            val helpItem = MenuItem(Drawables.IC_MENU_HELP,
                    resources.getString(ResourceIds.about) ?: "About", View.VISIBLE, true,
                    -1, MenuVisibility.NEVER, AppNameToastAction(resources, context))
            val helpView = MenuItemImageView(context, helpItem)
            val exitItem = MenuItem(Drawables.IC_MENU_EXIT,
                    resources.getString(ResourceIds.exit) ?: "Exit", View.VISIBLE, true,
                    -1, MenuVisibility.NEVER, FinishActivityAction(context))
            val exitView = MenuItemImageView(context, exitItem)
            return NavMenuState(titleText, logoView, searchView, it, helpView, exitView)
        }
    }
}
