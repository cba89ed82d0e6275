/*
 * Checks that an item of a plugin whose items are not local files gets the simple permissions
 * dialog, and that the dialog's read-only box turns write permission on the backing file off and
 * then on again. The custom application installs the smb test plugin package under the browser's
 * own uid before the browser starts. INSTANCE.share then points the plugin at a fresh folder. The
 * test opens the plugin from the home list, selects a.txt and opens Permissions from the selection
 * bar. It reads the result straight from the file's POSIX owner-write bit.
 */
package com.uncopt.android.filebrowser.jobs.perms

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.plugins.smb.INSTANCE
import com.uncopt.android.filebrowser.ui.SelectionBottomBar
import com.uncopt.android.filebrowser.ui.dialog.SimplePermissionDialog
import com.uncopt.android.widget.ListAdapterView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission

/** Simple permissions: items of a plugin that are not files of this device (a network share) get the read-only dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SimplePermissionsTest.SmbBrowser::class)
class SimplePermissionsTest {
    /** The browser on a device where the share plugin's package is installed under the browser's uid. */
    class SmbBrowser : FileBrowser() {
        /**
         * Runs before super.onCreate, so the package is already installed when the browser starts
         * looking for plugins; the package gets the browser's uid, and setPackagesForUid lists
         * both packages under that uid.
         */
        override fun onCreate() {
            val pm = shadowOf(packageManager)
            val name = "com.uncopt.android.filebrowser.plugins.smb"
            val myUid = applicationInfo.uid
            val app = ApplicationInfo().apply { packageName = name; uid = myUid }
            pm.installPackage(PackageInfo().apply { packageName = name; applicationInfo = app })
            pm.setPackagesForUid(myUid, packageName, name)
            super.onCreate()
        }
    }

    private val dir = File("/sdcard/Download/SimplePermissionsTest-" + System.nanoTime())

    @After fun cleanUp() { dir.deleteRecursively() }

    /**
     * Reads the owner-write bit of the file on disk, which is the bit the plugin's setPermissions
     * changes through File.setWritable.
     */
    private fun writable(f: File) = Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OWNER_WRITE)

    /** Selects [row] and taps the selection bar's Permissions; returns the simple permissions dialog. */
    private fun openDialog(activity: Activity, row: String): SimplePermissionDialog {
        // The dialog showing before the tap is remembered and handed to ItemMenu.dialog, so that
        // the dialog opened by this tap can be told apart from it.
        val old = ShadowDialog.getLatestDialog()
        val list = Ui.list(activity) as ListAdapterView
        // Finds the position whose item's text ends with "/a.txt" when row is a.txt.
        val pos = (0 until list.getAdapter().count).first { list.getAdapter().getItem(it).toString().endsWith("/$row") }
        // The long tap happens only when the row is not already checked, so the second round
        // reuses the selection left from the first.
        if (!list.isItemChecked(pos)) Ui.longTap(activity, row)
        val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
        val bar = ItemMenu.find(stack.getChildAt(stack.childCount - 1), SelectionBottomBar::class.java)!!
        (bar.mPermissionsMenu as View).performClick()
        return ItemMenu.dialog(old) as SimplePermissionDialog
    }

    @Test fun readOnlyOnAndOff() {
        dir.mkdirs()
        val a = File(dir, "a.txt").apply { writeText("x") }
        // Set before launch, so the plugin's listFiles finds a.txt in the share's root.
        INSTANCE.share = dir
        val activity = Start.launch(false)
        Ui.tap(activity, "Test Smb")
        assertTrue(Ui.until { Ui.rows(activity).contains("a.txt") })

        var dialog = openDialog(activity, "a.txt")
        val readOnly = dialog.window!!.decorView.findViewById<CheckBox>(ViewIds.read_only)!!
        assertFalse(readOnly.isChecked)
        // Ticking read only and pressing OK should clear the file's write bit.
        readOnly.performClick()
        dialog.okButton.performClick()
        assertTrue(Ui.until { !writable(a) })

        dialog = openDialog(activity, "a.txt")
        val box = dialog.window!!.decorView.findViewById<CheckBox>(ViewIds.read_only)!!
        // The plugin's list is not reloaded after the change, so its row may still say writable.
        if (box.isChecked) box.performClick()
        // OK with the box clear should give the file its write bit back.
        dialog.okButton.performClick()
        assertTrue(Ui.until { writable(a) })
    }
}
