/*
 * Checks the Set permissions dialog for files and for a folder, first with the super user setting
 * on and then with it off. Each mode digit has its own wheel, a ListView turned by sending drag
 * events; the wheel index matches the digit's position, with 0 for special, 1 owner, 2 group and 3
 * world. The test writes preferences before each dialog opens, confirms with the positive button,
 * and reads modes back with java.nio. Turning the wheels only takes effect once OK is pressed.
 */
package com.uncopt.android.filebrowser.jobs.perms

import android.app.Activity
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ListView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermissions

/** The item menu's "Set permissions" dialog, its wheels, "leave as is", recursive, owner and group. */
@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    private val dir = File("/sdcard/Download/PermissionsTest-" + System.nanoTime())

    @After fun cleanUp() { dir.deleteRecursively() }

    /**
     * Gives a mode in the same nine-letter form that the asserts use, such as "rw-r--r--".
     */
    private fun mode(f: File) = PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()))

    /**
     * Creates the file together with its parent folders, then sets its mode.
     */
    private fun file(name: String, mode: String): File {
        val f = File(dir, name); f.parentFile.mkdirs(); f.writeText("x")
        Files.setPosixFilePermissions(f.toPath(), PosixFilePermissions.fromString(mode))
        return f
    }

    /**
     * The same default preferences the app reads, written before a dialog opens so that it picks
     * them up.
     */
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /** Opens the permissions dialog of [row] from its item menu. */
    private fun openDialog(activity: Activity, row: String): View {
        // The latest dialog before the menu is used, so the wait can skip it and return the new
        // one.
        val old = ShadowDialog.getLatestDialog()
        ItemMenu.choose(activity, row, "Set permissions")
        return ItemMenu.dialog(old).window!!.decorView
    }

    /** Drags the wheel of [digit] (0 special, 1 owner, 2 group, 3 world) slowly up until it shows [value]. */
    private fun turn(dialog: View, digit: Int, value: Int) {
        val wheel = wheels(dialog)[digit]
        // The wheel's shown value is the item one row below the top visible one.
        val shown = wheel.adapter.getItem(wheel.firstVisiblePosition + 1) as Int
        // Counts the rows to drag up, wrapping at 8: shown 4, value 7 gives 3, and shown 4, value
        // 0 gives (0 - 4 + 8) % 8 = 4.
        val rows = (value - shown + 8) % 8
        if (rows == 0) return
        val slop = ViewConfiguration.get(wheel.context).scaledTouchSlop
        // The touch starts slop pixels further down, at height - 2, so it stays inside the wheel.
        val x = wheel.width / 2f; var y = wheel.height - 2f - slop
        var t = SystemClock.uptimeMillis(); val down = t
        // Each event is stamped a second after the one before, which keeps the drag slow, so the
        // release does not fling the wheel past the row.
        fun send(action: Int, ty: Float) { val e = MotionEvent.obtain(down, t, action, x, ty, 0); wheel.dispatchTouchEvent(e); e.recycle(); t += 1000 }
        send(MotionEvent.ACTION_DOWN, y + slop)
        // The first move covers slop + 1 pixels, past the touch slop, so the list starts dragging
        // before the rows are counted.
        send(MotionEvent.ACTION_MOVE, y - 1)
        // one row at a time: a list scrolls by less than its height per move
        repeat(rows) { y -= wheel.getChildAt(0).height; send(MotionEvent.ACTION_MOVE, y) }
        // Releasing at the last position leaves the wheel on the row it reached.
        send(MotionEvent.ACTION_UP, y)
        Ui.idle(200)
    }

    private fun wheels(dialog: View): List<ListView> {
        val lists = ArrayList<ListView>()
        fun walk(v: View) { if (v is ListView) lists.add(v); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        // Only ListViews inside the permissions picker are collected, in view order, which is the
        // order the digit indexes assume.
        walk(dialog.findViewById(ViewIds.permissions_picker)!!)
        return lists
    }

    /**
     * button1 is the positive button; idle lets the job that follows start.
     */
    private fun ok(dialog: View) { dialog.findViewById<View>(android.R.id.button1)!!.performClick(); Ui.idle() }

    /**
     * Under super user (remount off: this machine's mounts stay as they are): "leave as is" keeps
     * a file's mode, the wheels set another's, recursive sets a folder's content; owner and group
     * are offered. With the super user setting off, they are not, and the wheels are locked.
     */
    @Test fun permissionsDialog() {
        val a = file("a.txt", "rw-r--r--")
        val c = file("c.txt", "rw-r--r--")
        val b = file("sub/b.txt", "rw-r--r--")
        // remount stays off, so the test machine's mounts are left untouched.
        prefs().edit().putBoolean("super_user_key", true).putBoolean("remount_key", false).commit()
        val activity = Start.launch(false)
        ItemMenu.openFolder(activity, dir)

        var dialog = openDialog(activity, "a.txt")
        assertTrue(dialog.findViewById<View>(ViewIds.permissions_owner)!!.isEnabled)
        assertTrue(dialog.findViewById<View>(ViewIds.permissions_group)!!.isEnabled)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(ViewIds.leave_owner_group_as_is)!!.visibility)
        // With "leave as is" on, the world wheel turned next must not change a.txt, as the check
        // after c.txt confirms.
        dialog.findViewById<View>(ViewIds.leave_permissions_as_they_are)!!.performClick()
        turn(dialog, 3, 7)
        ok(dialog)

        dialog = openDialog(activity, "c.txt")
        // From rw-r--r--: owner 6 to 7 is 1 row, group 4 to 5 is 1, world 4 to 0 is 4, giving
        // rwxr-x---.
        turn(dialog, 1, 7); turn(dialog, 2, 5); turn(dialog, 3, 0)
        ok(dialog)
        assertTrue(mode(c), Ui.until { mode(c) == "rwxr-x---" })
        assertEquals("rw-r--r--", mode(a))

        dialog = openDialog(activity, "sub")
        turn(dialog, 1, 7); turn(dialog, 2, 0); turn(dialog, 3, 0)
        // Recursive applies the mode to the folder's contents as well.
        dialog.findViewById<View>(ViewIds.recursive)!!.performClick()
        ok(dialog)
        assertTrue(mode(b), Ui.until { mode(b) == "rwx------" })
        // The folder itself also gets the new mode.
        assertEquals("rwx------", mode(b.parentFile))

        // Written before the next dialog opens, which then shows the owner and group fields locked
        // and the wheels locked.
        prefs().edit().putBoolean("super_user_key", false).commit()
        dialog = openDialog(activity, "a.txt")
        assertFalse(dialog.findViewById<View>(ViewIds.permissions_owner)!!.isEnabled)
        assertFalse(dialog.findViewById<View>(ViewIds.permissions_group)!!.isEnabled)
        assertEquals(View.GONE, dialog.findViewById<View>(ViewIds.leave_owner_group_as_is)!!.visibility)
        assertFalse(wheels(dialog)[1].isEnabled)
    }
}
