/*
 * Shows MIME settings by embedding an activity in a single tab, driven by a LocalActivityManager
 * owned by the fragment. onCreateView inflates the tabbed layout, replaces any earlier manager,
 * sets the tab host up with it and adds the tab. The lifecycle overrides then forward stop, pause,
 * resume and destroy to that manager, so the embedded activity follows the fragment. Before
 * onCreateView the manager is null and nothing is forwarded.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.LocalActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TabHost

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.SettingsFragment
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables

/**
 * Represents the preferences fragment that lists settings activities related
 * to MIMEs.
 */
class MimeTypesFragment : SettingsFragment() {

    /**
     * Stores a reference to the internal Activity Manager
     */
    private var activityManager: LocalActivityManager? = null

    override val settingsFlag: Int
        get() = 2

    override fun getTitle(): String = "settings://prefs/mime_types/"

    override fun onStop() {
        super.onStop()
        this.activityManager?.dispatchStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.activityManager?.dispatchDestroy(false)
    }

    override fun onPause() {
        super.onPause()
        this.activityManager?.dispatchPause(false)
    }

    override fun onResume() {
        super.onResume()
        this.activityManager?.dispatchResume()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater?.inflate(LayoutIds.tabbed_preferences, null, false)!!
        v.tag = getTitle()

        val tabHost = v.findViewById<View>(R.id.tabhost) as TabHost
        // Destroys a manager left from an earlier view creation, finishing its activities, before
        // a new one replaces it.
        this.activityManager?.dispatchDestroy(true)
        this.activityManager = LocalActivityManager(activity, false)
        // Must run before setup, because the tab host launches the tab's activity through this
        // manager.
        this.activityManager?.dispatchCreate(savedInstanceState)
        tabHost.setup(this.activityManager)

        val intent = Intent(this.activity, MimeTypesActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val itemView = inflater?.inflate(LayoutIds.mime_types_indicator, null, false)
        val imageView = itemView?.findViewById(ViewIds.tab_icon) as? ImageView

        imageView?.setImageDrawable(FileBrowserInstance.instance.getDrawable(Drawables.IC_MIMES, 48))

        // The tab's content is the intent, so the manager starts MimeTypesActivity inside the tab.
        tabHost.addTab(tabHost.newTabSpec(getTitle())?.setIndicator(itemView)?.setContent(intent))
        tabHost.currentTab = 0

        return v
    }
}
