/*
 * Checks the name dialogs against a fake plugin. Illegal characters are dropped from a typed name,
 * a taken name is offered again with the next free number, and pressing OK on a taken name leaves
 * the dialog open. The plugin is a dynamic proxy that records every method name in calls and
 * reports existence only for uris in the given set. It answers null to everything else, so the
 * last test can show that newFolder was never called. setUp makes a fresh FragmentActivity the
 * active instance before each test.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.RootTestBrowser
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.text.SpannedString
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Plugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class AbstractNameDialogTest
{
    // JUnit builds a new test instance for every test, so this list starts empty each time.
    private val calls = ArrayList<String>()

    /** A plugin in which exactly the given uris exist, and '/', ':' and '*' are illegal in names. */
    private fun plugin(existing: Set<String>): Plugin =
        Proxy.newProxyInstance(Plugin::class.java.classLoader, arrayOf(Plugin::class.java)) { _, method, args ->
            calls.add(method.name)
            when (method.name)
            {
                "exists" -> if (args.joinToString("") { it.toString() } in existing) "yes" else null
                "getIllegalCharacters" -> "/:*"
                "hashCode" -> 0
                "equals" -> false
                "toString" -> "plugin"
                else -> null
            }
        } as Plugin

    @Before
    fun setUp()
    {
        FileBrowserInstance.mActive = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun illegalCharactersAreDroppedFromTheTypedName()
    {
        val filter = IllegalCharacterFilter(plugin(emptySet()))
        // filter follows InputFilter: a returned string replaces the typed text, so "a/b:c*" over
        // 0 to 6 becomes "abc", while null keeps the input as typed.
        assertEquals("abc", filter.filter("a/b:c*", 0, 6, SpannedString(""), 0, 0).toString())
        // A name without illegal characters is kept as typed.
        assertNull(filter.filter("a.txt", 0, 5, SpannedString(""), 0, 0))
    }

    @Test
    fun aTakenNameIsSuggestedWithTheNextFreeNumber()
    {
        val root = "file:///sdcard/dir/"
        val dialog = CreateFileDialog(plugin(setOf(root + "a.txt", root + "b.txt", root + "b (1).txt")), "a.txt", root, 0)
        // a.txt is taken and a (1).txt is free, so the first number offered is 1.
        assertEquals("a (1).txt", UniqueNameProvider(dialog)())
        // A numbered name that is taken too counts on from its number.
        dialog.filename = "b.txt"
        // b (1).txt is in the set too, so counting goes on to b (2).txt.
        assertEquals("b (2).txt", UniqueNameProvider(dialog)())
        // While typing in a local folder, a taken name keeps OK disabled.
        assertFalse(NameValidityCheck(dialog, "a.txt")())
        assertTrue(NameValidityCheck(dialog, "c.txt")())
    }

    @Test
    fun anExistingNameIsRefusedOnOk()
    {
        val root = "smb://host/dir/"
        val dialog = CreateFolderDialog(plugin(setOf(root + "music/")), "music", root, 0)
        dialog.show()
        // The loop below idles the main looper every 20 ms, for at most five seconds, until OK is
        // enabled again.
        dialog.okButton.performClick()
        // The check runs in the background and answers on the main thread.
        val end = System.currentTimeMillis() + 5000
        while (!dialog.okButton.isEnabled && System.currentTimeMillis() < end)
        {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // OK enabled again while the dialog still shows means the name was refused, and no
        // newFolder in calls means nothing was created.
        assertTrue(dialog.okButton.isEnabled)
        assertTrue(dialog.isShowing)
        assertFalse("newFolder" in calls)
    }
}
