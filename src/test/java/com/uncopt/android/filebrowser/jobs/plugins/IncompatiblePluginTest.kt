/*
 * Checks the plugin package whose getVersion is one below the browser's sdk. It still shows on the
 * home list, but tapping it raises a dialog with the incompatible title and an update question
 * instead of browsing. Clicking the dialog's positive button must start an activity with
 * ACTION_VIEW, which is read off the application's shadow.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import android.content.Intent
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = PluginHostBrowser::class)
class IncompatiblePluginTest {
    /** A plugin built for an older sdk is listed, but opening it shows the incompatible-plugin dialog, whose OK leads to an update. */
    @Test fun aPluginOfAnotherSdkShowsTheIncompatibleDialog() {
        val activity = Start.launch(false)
        Ui.tap(activity, "Test Ftp")
        assertTrue(Ui.until { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val texts = Start.texts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Incompatible plugin", "Test Ftp is out of date. Update it?")))
        // button1 is the platform id of an AlertDialog's positive button.
        dialog.findViewById<android.view.View>(android.R.id.button1)!!.performClick()
        Ui.idle()
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
    }
}
