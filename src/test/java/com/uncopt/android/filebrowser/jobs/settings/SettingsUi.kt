package com.uncopt.android.filebrowser.jobs.settings

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TabHost
import com.uncopt.android.filebrowser.BootstrapActivity
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.sdk.Switch
import com.uncopt.android.filebrowser.settings.HoloPreferenceActivity
import com.uncopt.android.filebrowser.settings.MimeTypesActivity
import com.uncopt.android.filebrowser.settings.SettingsActivity
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.process.ProcessRegistry
import com.uncopt.process.Shell
import java.io.File
import kotlin.concurrent.withLock
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTabHost
import org.robolectric.shadows.ShadowDialog

/** The settings pages as a user reaches them: the bottom bar's Settings, then the rows of the page. */
object SettingsUi {
    private fun <T : View> find(v: View, type: Class<T>, match: (T) -> Boolean): T? {
        if (type.isInstance(v) && match(type.cast(v))) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type, match)?.let { return it }
        return null
    }

    /**
     * The tab's embedded activity. Robolectric's TabHost keeps the tab's intent without starting it
     * (LocalActivityManager can't start activities there), so it is started here from that intent.
     */
    private fun <T : Activity> tab(activity: BootstrapActivity, fragmentTag: String, tabTag: String, type: Class<T>): T {
        Ui.until { activity.supportFragmentManager.findFragmentByTag(fragmentTag)?.view != null }
        val host = activity.supportFragmentManager.findFragmentByTag(fragmentTag)!!.view!!.findViewById<TabHost>(android.R.id.tabhost)
        val spec = (Shadow.extract(host) as ShadowTabHost).getSpecByTag(tabTag)
        val intent = (Shadow.extract(spec) as ShadowTabHost.ShadowTabSpec).contentAsIntent
        val page = Robolectric.buildActivity(type, intent).setup().get()
        Ui.idle()
        return page
    }

    /** BootstrapActivity -> the bottom bar's Settings -> the general settings tab. */
    fun openSettings(activity: BootstrapActivity): SettingsActivity {
        val label = activity.getString(ResourceIds.settings)
        find(activity.window.decorView, View::class.java) { it.contentDescription?.toString() == label && it.isShown }!!.performClick()
        Ui.idle()
        return tab(activity, "filebrowser://settings", "settings://prefs/", SettingsActivity::class.java)
    }

    /** The settings' "MIME types" row -> the file-associations page. */
    fun openAssociations(activity: BootstrapActivity, settings: SettingsActivity): MimeTypesActivity {
        row(settings, settings.getString(ResourceIds.mime_types)).performClick()
        Ui.idle()
        return tab(activity, "filebrowser://settings/details", "settings://prefs/mime_types/", MimeTypesActivity::class.java)
    }

    fun row(page: HoloPreferenceActivity, title: String): View {
        val list = page.listView
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { Start.texts(it).contains(title) }
            ?: throw AssertionError("no row '$title' in " + Start.texts(list))
    }

    /** A tap on the row itself (the list's item click, which the preference screen hands to the preference). */
    fun tapRow(page: HoloPreferenceActivity, title: String) {
        val list: ListView = page.listView
        val row = row(page, title)
        val index = list.indexOfChild(row)
        list.performItemClick(row, list.firstVisiblePosition + index, list.adapter.getItemId(list.firstVisiblePosition + index))
        Ui.idle()
    }

    /** A tap on the switch of the row [title]. */
    fun tapSwitch(page: HoloPreferenceActivity, title: String) {
        find(row(page, title), Switch::class.java) { true }!!.performClick()
        Ui.idle()
    }

    /** A tap on the button row [title] (the reset rows). */
    fun tapButton(page: Activity, title: String) {
        find(page.window.decorView, Button::class.java) { it.text.toString() == title }!!.performClick()
        Ui.idle()
    }

    /** A tap on the OK button of the dialog on screen. */
    fun confirm() {
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<View>(android.R.id.button1)!!.performClick()
        Ui.idle()
    }
}

/**
 * The device's edge for the super-user and remount jobs. This machine runs as root with the right
 * to remount, so the code's `mount -o remount,ro /` would make the machine's own root read-only:
 * before a remount can run, the active shell gets a `mount` that only writes its arguments to [log].
 */
object RootEdge {
    private fun activeShell(): Shell =
        RootShell::class.java.getDeclaredField("activeShell").apply { isAccessible = true }.get(RootShell) as Shell

    /** The name of the process that runs the program's shell: "su" for the super-user shell. */
    fun shellRunner(): String? = RootShell.runCommand("cat /proc/\$PPID/comm")?.out?.firstOrNull()?.trim()

    fun stubMount(log: File) {
        val shell = activeShell()
        ProcessRegistry.lock.withLock {
            shell.stdin.write("mount() { echo \"\$*\" >> '${log.absolutePath}'; }\n".toByteArray())
            shell.stdin.flush()
        }
        val type = RootShell.runCommand("type mount")?.out?.joinToString(" ") ?: ""
        if (!type.contains("function")) throw IllegalStateException("mount not stubbed: $type")
    }
}

/** Apps on the device, in the shadow package manager, and the file-association dialogs. */
object Apps {
    /** Installs an app whose activity views [type] files, with the label [label]. */
    fun viewer(pkg: String, label: String, type: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val info = ActivityInfo()
        info.packageName = pkg
        info.name = "$pkg.ViewActivity"
        info.nonLocalizedLabel = label
        info.applicationInfo = ApplicationInfo().apply { packageName = pkg }
        pm.addOrUpdateActivity(info)
        pm.addIntentFilterForActivity(ComponentName(pkg, info.name), IntentFilter(Intent.ACTION_VIEW).apply { addDataType(type); addDataScheme("file") })
    }

    /** The association dialog of the type [title] on the associations page, its category opened first. */
    fun openAssociation(page: HoloPreferenceActivity, category: String, title: String): Dialog {
        SettingsUi.tapRow(page, category)
        SettingsUi.tapRow(page, title)
        return ShadowDialog.getLatestDialog()!!
    }

    /** The row of the dialog's app list that shows [label]. */
    fun tapApp(dialog: Dialog, label: String) {
        val list = dialog.findViewById<View>(android.R.id.custom)!!.let { SettingsUiViews.listIn(it) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { Start.texts(it).contains(label) }
            ?: throw AssertionError("no app '$label' in " + Start.texts(list))
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.adapter.getItemId(position))
        Ui.idle()
    }
}

object SettingsUiViews {
    fun listIn(v: View): ListView = if (v is ListView) v else (v as ViewGroup).let { g ->
        (0 until g.childCount).mapNotNull { g.getChildAt(it).let { c -> if (c is ListView) c else if (c is ViewGroup) runCatching { listIn(c) }.getOrNull() else null } }.first()
    }
}
