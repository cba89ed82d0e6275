/*
 * Opens a drop-down menu under the dialog's title bar with two entries: one reloads the dialog
 * adapter's items, the other opens a radio list of PTime values. Picking a value schedules a task
 * that writes that value to default shared preferences under the pending-time key. Both popups
 * share the same title-bar anchor and row parameters. The row parameters hide each row's image.
 */
package com.uncopt.android.filebrowser.ui

import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.stack.PTime
import com.uncopt.android.filebrowser.ui.dialog.AdapterType
import com.uncopt.android.filebrowser.ui.dialog.PopupHelper
import com.uncopt.android.loadLong
import com.uncopt.android.task.TaskExecutor

class DialogMenuClickListener(private val dialog: ProcessDialog, private val anchor: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Nothing is shown when the view or the dialog's context is null.
        if (view != null) {
            val context = dialog.getContext()
            if (context != null) {
                val window = PopupHelper.createPopupWindow(context)
                val string = context.getString(ResourceIds.settings) ?: "Settings"
                val adapterLoadParams = hashMapOf<Any, Any?>(ListViewParams.ADAPTER_ROW_IMAGE_VISIBILITY to View.GONE)
                // This title bar anchors both the main drop-down and the pending-time list; the
                // cast throws if the id does not resolve to a ViewGroup.
                val viewById = anchor.findViewById<View>(ViewIds.dialog_title_bar) as ViewGroup
                val selectPendingTimeAction: () -> Unit = {
                    val pendingTimeKey = context.getString(ResourceIds.pending_time_key)!!
                    val typeOfPendingTimeSetting = PTime.values()
                    val list = ArrayList<MenuItem>(typeOfPendingTimeSetting.size)
                    val pendingTimeInfo = context.getString(ResourceIds.pending_time_summary)!!
                    val infinitySymbol = context.getString(ResourceIds.infinity)!!
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)

                    var currentSetting: Long? = null
                    if (prefs != null) {
                        // Falls back to PTime.SIXTY when nothing is stored. Stays null if no
                        // preferences are available, so no radio item is preselected.
                        currentSetting = prefs.loadLong(pendingTimeKey, PTime.SIXTY.time)
                    }

                    var itemObj: MenuItem? = null

                    for (time in PTime.values()) {
                        // A negative time is shown as the infinity symbol; any other time is
                        // passed to the summary format in seconds, so 30000 ms is formatted with
                        // 30.
                        val timeString = if (time.time < 0) infinitySymbol else String.format(pendingTimeInfo, time.time / 1000)
                        val switchToPendingTimeListAction: () -> Unit = {
                            val switchToPendingTimeListSubmit: () -> Unit = {
                                if (prefs != null) {
                                    // Writing only happens when a preference editor can be
                                    // obtained; commit writes synchronously within the scheduled
                                    // task.
                                    val settingsEditor = prefs.edit()
                                    if (settingsEditor != null) {
                                        settingsEditor.putLong(pendingTimeKey, time.time)
                                        settingsEditor.commit()
                                    }
                                }
                            }
                            TaskExecutor.schedule(switchToPendingTimeListSubmit)
                        }
                        val settingsSwitchItem = PopupHelper.createMenuItem(timeString, switchToPendingTimeListAction, Drawables.BTN_RADIO)
                        // The entry whose time equals the stored value is preselected; with no
                        // preferences, currentSetting stays null and nothing matches.
                        if (time.time == currentSetting) {
                            itemObj = settingsSwitchItem
                        }
                        list.add(settingsSwitchItem)
                    }

                    val pendingTimeAdapterType = AdapterType.RADIO
                    if (dialog.window?.decorView != null) {
                        // A separate popup window is created for the radio list rather than
                        // reusing the first drop-down window.
                        val itemView = PopupHelper.createPopupWindow(context)
                        PopupHelper.showMenu(context, itemView, viewById, list, itemObj, true, adapterLoadParams, pendingTimeAdapterType)
                    }
                }
                val clearString = context.getString(ResourceIds.clear)
                val clearKey = clearString ?: "Clear"
                val clearAction: () -> Unit = {
                    dialog.mAdapter.reloadItems()
                }


                val pendingTimeMenuLabel = PopupHelper.createMenuItem(string, selectPendingTimeAction, Drawables.IC_MENU_SETTINGS)
                val demoMenuAdapter = PopupHelper.createMenuItem(clearKey, clearAction, Drawables.IC_MENU_DELETE)

                // Entries appear in insertion order, so the clear entry comes first and settings
                // second.
                val cViews: MutableList<MenuItem> = ArrayList(2)
                cViews.add(demoMenuAdapter)
                cViews.add(pendingTimeMenuLabel)

                val listView = PopupHelper.createMenuListView(context, window, cViews, null, adapterLoadParams)


                // If no list view could be built, no drop-down appears.
                if (listView != null) {
                    PopupHelper.showListDropDown(context, window, viewById, listView)
                }
            }
        }
    }

}
