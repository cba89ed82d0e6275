/*
 * Installs an adapter into the browser and its list view. When the fragment is resumed, it also
 * wires preferences, views, a deferred scroll and registry tracking. The finally block always
 * clears the stack's busy flags and stops the task for itemId and index, so the busy state ends
 * even when setup throws.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.adapters.AdapterRegistry
import com.uncopt.android.filebrowser.sdk.SdkPackage_adapter_e163ffb2
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.ListAdapterView

class AdapterSetupAction(
    val browser: FileBrowserFragment,
    val position: Int,
    private val view: android.view.View,
    val listView: CommonListAdapterView,
    private val itemId: Long,
    private val index: Int
) : (android.widget.ListAdapter?) -> Unit {
    fun applyAdapter(adapter: android.widget.ListAdapter?) {
        try {
            // This runs before the null check, so a null adapter is passed to the browser as well.
            browser.setAdapter2(adapter)
            if (adapter != null) {
                FileBrowserFragment.bindListViewOf(browser, adapter, listView, view)
                if (FileBrowserFragment.isResumedOf(browser)) {
                    SdkPackage_adapter_e163ffb2.link(adapter)
                    val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(browser.activity)
                    if (prefs != null) {
                        prefs.registerOnSharedPreferenceChangeListener(browser)
                    }
                    FileBrowserFragment.setupViewsOf(browser, view)
                    // The scroll is posted to the view's message queue, so it runs only after this
                    // whole setup has finished.
                    listView.post(Runnable(AdapterScrollAction(this, adapter)))
                    AdapterRegistry.instance.register(adapter)
                }
            }
            val adapterEntry = browser.getAdapter()
            view.setTag("${adapterEntry}")
            (listView as ListAdapterView).setOnItemLongClickListener(ItemLongClickListener2(this))
        } catch (e: Exception) {
            // ignore
        } finally {
            // This runs on success, on failure and for a null adapter alike.
            StackManager.instance.clearAllBusy()
            val activity = browser.activity
            if (activity != null) {
                TaskLauncher.stop(activity, itemId, index)
            }
        }
    }

    override fun invoke(adapter: android.widget.ListAdapter?) {
        applyAdapter(adapter)
    }
}
