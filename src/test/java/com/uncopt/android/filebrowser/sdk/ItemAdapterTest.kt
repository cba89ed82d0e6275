/*
 * Checks ItemAdapter's row filters on a real folder. The test fills a folder with a subfolder, a
 * text file, an image and a hidden text file. It gets the filesystem plugin's adapter for that
 * folder and compares the names shown when hidden files are toggled and when a pick request limits
 * the type. Folders always come first.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Intent
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** ItemAdapter's row filters, through the filesystem plugin's adapter for a real folder. */
@RunWith(RobolectricTestRunner::class)
class ItemAdapterTest {
    /**
     * A nanoTime suffix gives each run its own folder, which clean() removes.
     */
    private val dir = File("/sdcard/Download/ItemAdapterTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    private fun folder() {
        File(dir, "sub").mkdirs()
        File(dir, "a.txt").writeText("a")
        File(dir, "b.png").writeBytes(ByteArray(4))
        File(dir, ".hidden.txt").writeText("h")
    }

    /** The file names the adapter shows for the test folder, labels left out. */
    private fun names(adapter: ItemAdapter): List<String> =
        (0 until adapter.count).map { adapter.getItem(it) }.filter { it !is Label }.map { it.toString().trimEnd('/').substringAfterLast('/') }

    /**
     * The adapter comes from the same plugin lookup and browse call the app uses, after waiting
     * for plugin setup to finish.
     */
    private fun adapter(): ItemAdapter {
        val uri = "file://" + dir.path + "/"
        PluginRegistry.waitForSetup()
        val plugin = PluginRegistry.findPlugin(uri)!!
        return plugin.browse(plugin.getItem(uri, null, false), Plugin.DISPLAY_AS_LIST, Plugin.SORT_ALPHA, 0, null) as ItemAdapter
    }

    @Test fun hiddenFilesOnlyWhenAsked() {
        folder()
        Start.launch(false)
        val adapter = adapter()
        adapter.showHiddenFiles(false)
        // The hidden file is left out, and the folder comes before the files.
        assertEquals(listOf("sub", "a.txt", "b.png"), names(adapter))
        adapter.showHiddenFiles(true)
        // With hidden files shown, ".hidden.txt" sorts ahead of "a.txt" because "." comes before
        // "a".
        assertEquals(listOf("sub", ".hidden.txt", "a.txt", "b.png"), names(adapter))
    }

    @Test fun pickModeShowsOnlyTheAskedType() {
        folder()
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("text/plain")
        // Starting PickActivity with a GET_CONTENT request for text/plain makes later adapters
        // show only that type.
        Robolectric.buildActivity(PickActivity::class.java, intent).setup()
        Ui.idle()
        val adapter = adapter()
        // b.png is dropped, while the folder and both text files remain, including the hidden one.
        assertEquals(listOf("sub", ".hidden.txt", "a.txt"), names(adapter))
    }
}
