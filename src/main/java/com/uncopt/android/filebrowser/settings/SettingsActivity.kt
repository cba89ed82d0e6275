/*
 * Builds the file browser's settings screen: it loads preferences from an XML resource, gives
 * several existing entries icons, and appends a mime types link, a bug report entry and three
 * reset buttons. The nested dialogs show a confirmation title and message and, on OK, call back
 * into the activity's private helpers. Those helpers edit the default SharedPreferences directly
 * or flip switch preferences on the screen. onActivityResult stores an intent returned by another
 * activity into the preference named by its "PREF_KEY" extra, and back presses are handed to the
 * browser's main activity.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceGroup
import android.preference.PreferenceManager
import android.preference.PreferenceScreen
import android.view.View

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.pro.PrefsXmlResources as XmlIds
import com.uncopt.android.filebrowser.adapters.AdapterRegistry
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkDefaults
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.ButtonPreference
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.SwitchPreference
import com.uncopt.android.filebrowser.sdk.TwoStatePreference
import com.uncopt.android.putEncodedStringSet

/**
 * Acts as the owner that the reset dialogs call back into, so the private helpers below are
 * reachable only through those dialogs.
 */
class SettingsActivity : HoloPreferenceActivity(), OnActivityResultActivity {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The XML must be loaded before the lookups below, because each lookup uses !! and throws
        // if a key is not declared in that resource.
        addPreferencesFromResource(XmlIds.prefs)

        // Set super user icon.
        var pref = findPreference(resources?.getString(ResourceIds.super_user_key))!!
        pref.iconR = Drawables.IC_SKULL

        // Set remount icon.
        pref = findPreference(resources?.getString(ResourceIds.remount_key))!!
        pref.iconR = Drawables.IC_REMOUNT

        // Set show hidden files icon.
        pref = findPreference(resources?.getString(ResourceIds.show_hidden_files_key))!!
        pref.iconR = Drawables.IC_GHOST

        // Set delete warning icon.
        pref = findPreference(resources?.getString(ResourceIds.delete_warning_key))!!
        pref.iconR = Drawables.IC_TRASHCAN

        // Set overwrite warning icon.
        pref = findPreference(resources?.getString(ResourceIds.overwrite_warning_key))!!
        pref.iconR = Drawables.IC_OVERWRITE

        // Get preference categories.
        val screen = preferenceScreen!!
        // An as-cast to a non-null type throws if the key is missing or names a preference that is
        // not a group, so these three categories must exist in the XML.
        val associations = screen.findPreference(getString(ResourceIds.associations)) as PreferenceGroup
        val bugs = screen.findPreference(getString(ResourceIds.bugs)) as PreferenceGroup
        val reset = screen.findPreference(getString(ResourceIds.reset)) as PreferenceGroup

        // Create and add mime types preference.
        val mimeTypes = MimeTypesLinkPreference(this, null)
        mimeTypes.setTitle(ResourceIds.mime_types)
        associations.addPreference(mimeTypes)

        // Create and add bug report preference.
        val bugReport = BugReportPreference(this, null)
        bugReport.setTitle(ResourceIds.bug_report)
        bugs.addPreference(bugReport)

        // Create and add reset search history preference.
        val clearSearchChoices = ButtonPreference(this, null)
        clearSearchChoices.setTitle(ResourceIds.reset_search_title)
        // The activity is passed twice, once as the Context and once as the object whose helpers
        // the confirmation eventually calls.
        clearSearchChoices.setOnPreferenceClickListener(ResetSearchHistoryClickListener(this, this))
        reset.addPreference(clearSearchChoices)

        // Create and add reset bookmarks preference.
        val resetBookmarks = ButtonPreference(this, null)
        resetBookmarks.setTitle(ResourceIds.reset_bookmarks_title)
        resetBookmarks.setOnPreferenceClickListener(ResetBookmarksClickListener(this, this))
        reset.addPreference(resetBookmarks)

        // Create and add reset all preference.
        val resetAll = ButtonPreference(this, null)
        resetAll.setTitle(ResourceIds.reset_all)
        resetAll.setOnPreferenceClickListener(ResetAllClickListener(this, this))
        reset.addPreference(resetAll)
    }

    /**
     * super is not called, so this activity does not finish itself here; whatever happens on back
     * is decided by the browser activity held in FileBrowserInstance.
     */
    override fun onBackPressed() {
        val browserActivity = FileBrowserInstance.activity
        browserActivity.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Elvis operator turns a null data intent into false. For example, RESULT_OK with an
        // intent that lacks PREF_KEY gives false and falls through to super.
        val shouldSet = (resultCode == Activity.RESULT_OK && data?.hasExtra("PREF_KEY") ?: false)

        if (shouldSet) {
            // Put data's intent into respective preference.
            val key = data?.getStringExtra("PREF_KEY")
            // If no preference matches the key, pref is null and nothing is stored, yet super is
            // still skipped, so the result counts as handled.
            val pref = preferenceScreen?.findPreference(key)

            // The whole returned intent becomes the preference's intent, extras included,
            // replacing any intent it had before.
            pref?.intent = data
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A confirmation dialog whose OK action rewrites the stored bookmarks with the defaults.
     */
    class ResetBookmarksDialog internal constructor(private val settingsActivity: SettingsActivity, context: Context) :
            AlertDialog(context) {
        override fun getTitle(): String
            = context.getString(ResourceIds.reset_bookmarks_title)
        override fun getMessage(): String?
            = context.getString(ResourceIds.reset_bookmarks)

        override fun onOkClick(view: View?) {
            settingsActivity.resetBookmarks(context)
        }
    }

    /**
     * A confirmation dialog whose OK action removes only the saved search choices; bookmarks and
     * switches are untouched.
     */
    class ResetSearchHistoryDialog internal constructor(private val settingsActivity: SettingsActivity, context: Context) : AlertDialog(context) {
        override fun getTitle(): String
            = context.getString(ResourceIds.reset_search_title)
        override fun getMessage(): String?
            = context.getString(ResourceIds.reset_search)

        override fun onOkClick(view: View?) {
            settingsActivity.clearSearchChoices(context)
        }
    }

    /**
     * A confirmation dialog that puts the screen's switches back to fixed states on OK. It does
     * not touch bookmarks or search history, which have their own buttons.
     */
    class ResetAllDialog internal constructor(private val settingsActivity: SettingsActivity, context: Context) : AlertDialog(context) {
        override fun getTitle(): String
            = context.getString(ResourceIds.reset_all)
        override fun getMessage(): String?
            = context.getString(ResourceIds.reset_all_message)

        override fun onOkClick(view: View?) {
            // The !! is safe to rely on only while the activity's screen exists, which holds while
            // this dialog is shown from it.
            val screen = settingsActivity.preferenceScreen!!
            settingsActivity.enableShowHelp(context, screen)
            settingsActivity.disableRemount(context, screen)
            settingsActivity.disableSuperUser(context, screen)
            settingsActivity.disableShowHiddenFiles(context, screen)
            settingsActivity.enableDeleteWarning(context, screen)
            settingsActivity.enableOverwriteWarning(context, screen)
            settingsActivity.enableActivityAlias(context, screen)
        }
    }

    /**
     * Each switch helper looks up one key and acts only if the preference is a SwitchPreference. A
     * missing key or a preference of another type is skipped silently, so reset-all never throws
     * on a key that is absent.
     */
    private fun enableShowHelp(context: Context, screen: PreferenceScreen) {
        val pref = screen.findPreference(context.getString(ResourceIds.show_help_key))
        if (pref is SwitchPreference) {
            (pref as TwoStatePreference).checked = true
        }
    }

    private fun disableRemount(context: Context, screen: PreferenceScreen) {
        val pref = screen.findPreference(context.getString(ResourceIds.remount_key))
        if (pref is SwitchPreference) {
            (pref as TwoStatePreference).checked = false
        }
    }

    private fun disableSuperUser(context: Context, screen: PreferenceScreen) {
        val pref = screen.findPreference(context.getString(ResourceIds.super_user_key))
        if (pref is SwitchPreference) {
            (pref as TwoStatePreference).checked = false
        }
    }

    private fun disableShowHiddenFiles(context: Context, screen: PreferenceScreen) {
        val pref = screen.findPreference(context.getString(ResourceIds.show_hidden_files_key))
        if (pref is SwitchPreference) {
            (pref as TwoStatePreference).checked = false
        }
    }

    private fun enableDeleteWarning(context: Context, screen: PreferenceScreen) {
        val pref = screen.findPreference(context.getString(ResourceIds.delete_warning_key))
        if (pref is SwitchPreference) {
            (pref as TwoStatePreference).checked = true
        }
    }

    private fun enableOverwriteWarning(context: Context, screen: PreferenceScreen) {
        val pref = screen.findPreference(context.getString(ResourceIds.overwrite_warning_key))
        if (pref is SwitchPreference) {
            (pref as TwoStatePreference).checked = true
        }
    }

    private fun enableActivityAlias(context: Context, screen: PreferenceScreen) {
        val pref = screen.findPreference(context.getString(ResourceIds.activity_alias_key))
        if (pref is SwitchPreference) {
            (pref as TwoStatePreference).checked = true
        }
    }

    /**
     * Removes one stored entry per registered mime type, keyed by the type's name, which drops
     * user associations for every type the registry returns. The safe calls make the loop and
     * apply no-ops if edit returns null.
     */
    private fun clearMimeTypePrefs(context: Context) {
        // Clear user associations for mime types.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        for (mType in MimeTypeRegistry.getSortedMimeTypes(context)) editor?.remove(mType.name)
        editor?.apply()
    }

    /**
     * Deletes just the search choices key; apply updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    private fun clearSearchChoices(context: Context) {
        val searchChoicesKey = context.getString(ResourceIds.search_choices_key)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        if (prefs != null) {
            val editor = prefs.edit()
            editor.remove(searchChoicesKey)
            editor.apply()
        }
    }

    /**
     * Overwrites the bookmarks key with the default set instead of deleting it, so readers find
     * defaults rather than an empty value.
     */
    private fun resetBookmarks(context: Context) {
        // Get shared preferences.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // Get bookmarks key.
        val bookmarksKey = context.getString(ResourceIds.bookmarks_key)

        // Add default bookmarks to preferences.
        val editor = prefs.edit()
        // The set is stored through putEncodedStringSet, so readers of this key must decode it
        // with the matching reader rather than getStringSet.
        if (editor != null) editor.putEncodedStringSet(bookmarksKey, BookmarkDefaults.getDefaultBookmarks())
        // apply runs before updateAll because it updates the in-memory SharedPreferences
        // synchronously, so adapters refreshed next read the new defaults.
        editor?.apply()

        // Update bookmarks adapters.
        AdapterRegistry.updateAll()
    }
}
