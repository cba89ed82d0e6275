package com.uncopt.android.filebrowser.settings

import android.R
import android.app.ListActivity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.preference.PreferenceScreen
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.sdk.HoloPreference
import com.uncopt.TaskRunner

/**
 * List activity that hosts a [PreferenceScreen] driven by its own [PreferenceManager].
 * Lifecycle callbacks are forwarded to the manager, and the current screen is
 * rebound to the list whenever the content changes.
 */
open class HoloPreferenceActivity : ListActivity() {

    /** Message code posted to [handler] by [scheduleUpdate]. */
    private var updateMessage: Int = 0

    /** Bundle key used when preserving preference hierarchy state. */
    private val preferencesStateKey: String = "android:preferences"

    /** Constant handed to helper classes through [getBaseId]. */
    private val baseId: Int = 100

    /** Created in [onCreate]; null before that. */
    var preferenceManager: PreferenceManager? = null

    private var savedState: Bundle? = null
    private val handler: Handler = ActivityMessageHandler(this)

    /** Returns the manager's preference screen, or null when there is no manager or the lookup fails. */
    val preferenceScreen: PreferenceScreen? get() {
        if (preferenceManager == null) {
            return null
        }
        // Exceptions from the lookup are swallowed and reported as null.
        return TaskRunner.run(FindPreferenceScreenAction(this), null, IgnoringExceptionHandler) as PreferenceScreen?
    }

    /** Installs [preferenceScreen] and, when it changed, schedules a rebind and takes over its title. */
    fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        if (preferenceScreen != null) {
            val changed = TaskRunner.run(
                ScreenPreferencesApplier(this, preferenceScreen),
            ) as Boolean?
            if (changed == true) {
                // A null result from the runner counts as unchanged, so nothing is rebound or
                // retitled.
                scheduleUpdate()
                // The title is read back from the manager rather than from the argument, so a
                // failed lookup leaves the activity title as it was.
                val screenTitle = this.preferenceScreen?.title
                if (screenTitle != null) {
                    title = screenTitle
                }
            }
        }
    }

    /** Inflates and installs the screen declared by [preferencesResId]. */
    fun addPreferencesFromResource(preferencesResId: Int) {
        val preferenceScreen =
            if (preferenceManager == null) {
                // Without a manager the screen is null, which setPreferenceScreen ignores.
                null
            } else {
                TaskRunner.run(
                    InflateScreenAction(this, preferencesResId),
                ) as PreferenceScreen?
            }
        setPreferenceScreen(preferenceScreen)
    }

    /** Finds a preference using the active hierarchy; only holo-compatible preferences match. */
    fun findPreference(key: CharSequence?): HoloPreference? {
        // Preferences that are not HoloPreference come back as null, as do missing keys.
        return preferenceManager?.findPreference(key) as? HoloPreference
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (preferenceManager != null) {
            dispatchNewIntent(intent)
        }
    }

    /** Creates the preference manager for this activity. */
    private fun createPreferenceManager(): PreferenceManager {
        // Throws if the factory yields null, so onCreate fails rather than leaving a null manager.
        return (TaskRunner.run(PreferenceManagerFactory(this)) as PreferenceManager?)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.preference_list_content)
        listView?.nextFocusDownId = 0
        listView?.nextFocusUpId = R.id.tabs
        // Created after setContentView, so anything that checks the manager during content setup
        // sees null and skips its work.
        preferenceManager = createPreferenceManager()
    }

    override fun onStop() {
        super.onStop()
        stopPreferences()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyPreferences()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val preferenceScreen = this.preferenceScreen
        // Nothing is saved without a screen, and onRestoreInstanceState then falls back to the
        // plain super call.
        if (outState != null && preferenceScreen != null) {
            val preferencesState = Bundle()
            preferenceScreen.saveHierarchyState(preferencesState)
            outState.putBundle(preferencesStateKey, preferencesState)
        }
    }

    override fun onRestoreInstanceState(state: Bundle) {
        val preferencesState = state?.getBundle(preferencesStateKey)
        if (preferencesState != null) {
            val preferenceScreen = this.preferenceScreen
            if (preferenceScreen != null) {
                preferenceScreen.restoreHierarchyState(preferencesState)
                // Hierarchy state is applied now, but the list's own state has to wait until
                // bindScreen has attached the screen to the list, so the bundle is kept and the
                // super call is skipped here.
                savedState = state
                return
            }
        }
        super.onRestoreInstanceState(state)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // setContentView in onCreate triggers this, so an update is queued even before any screen
        // exists; bindScreen then does nothing.
        scheduleUpdate()
    }

    private fun scheduleUpdate() {
        // Coalesces repeated requests, so several content or screen changes before the handler
        // runs cause a single pending update.
        if (!handler.hasMessages(updateMessage)) {
            handler.obtainMessage(updateMessage)?.sendToTarget()
        }
    }

    /** Binds the current screen to the list and applies any deferred saved state. */
    private fun bindScreen() {
        val preferenceScreen = this.preferenceScreen
        if (preferenceScreen != null) {
            preferenceScreen.bind(listView)
            val state = savedState
            if (state != null) {
                // Runs the skipped list-state restore only after bind, and clearing savedState
                // makes it apply once, not on every rebind.
                super.onRestoreInstanceState(state)
                savedState = null
            }
        }
    }

    /** Dispatches the stop event through the preference manager. */
    private fun stopPreferences() {
        if (preferenceManager != null) {
            TaskRunner.run(DispatchStopAction(this))
        }
    }

    /** Dispatches the destroy event through the preference manager. */
    private fun destroyPreferences() {
        if (preferenceManager != null) {
            TaskRunner.run(DispatchDestroyAction(this))
        }
    }

    /** Forwards subactivity results to the active preference manager hierarchy. */
    private fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (preferenceManager != null) {
            TaskRunner.run(DispatchResultAction(this, data, requestCode, resultCode))
        }
    }

    /** Forwards a new intent only after setup has created the active preference manager. */
    private fun dispatchNewIntent(intent: Intent?) {
        if (preferenceManager != null) {
            TaskRunner.run(DispatchNewIntentAction(this, intent))
        }
    }

    companion object {
        /** Lets helper classes trigger screen rebinding. */
        @JvmStatic
        fun rebindScreen(activity: HoloPreferenceActivity) {
            activity.bindScreen()
        }

        /** Exposes the update message code to helper classes. */
        @JvmStatic
        fun getUpdateMessage(activity: HoloPreferenceActivity): Int = activity.updateMessage

        /** Exposes the base constant to helper classes. */
        @JvmStatic
        fun getBaseId(activity: HoloPreferenceActivity): Int = activity.baseId
    }
}
