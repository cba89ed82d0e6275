/*
 * Checks the answers that OverwriteDialog records. Each button stores its own code and marks the
 * dialog done, while stopping the dialog without an answer stores 9. Each test builds fresh
 * dialogs over a new FragmentActivity and an unheld ReentrantLock, and reads mAnswer and mDone
 * directly.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Application
import android.app.Dialog
import android.support.v4.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.locks.ReentrantLock

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OverwriteDialogTest
{
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp()
    {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun dialog() = OverwriteDialog(activity, "a.txt", ReentrantLock())

    /** What the framework does when the dialog goes away. */
    private fun stop(dialog: Dialog)
    {
        // onStop is protected on Dialog, so it is made accessible and invoked by reflection.
        Dialog::class.java.getDeclaredMethod("onStop").apply { isAccessible = true }.invoke(dialog)
    }

    @Test
    fun eachButtonGivesItsAnswer()
    {
        val yes = dialog()
        // The click handlers are called directly with a null view, without the dialog ever being
        // shown.
        yes.onOkClick(null)
        val no = dialog()
        no.onNoClick(null)
        val cancel = dialog()
        cancel.onCancelClick(null)
        // Ok, no and cancel store 2, 3 and 4 in that order.
        assertEquals(listOf(2, 3, 4), listOf(yes.mAnswer, no.mAnswer, cancel.mAnswer))
        assertTrue(yes.mDone && no.mDone && cancel.mDone)
        // Closing after an answer keeps it.
        stop(yes)
        assertEquals(2, yes.mAnswer)
    }

    @Test
    fun closingWithoutAnAnswerGivesNine()
    {
        val dialog = dialog()
        stop(dialog)
        assertEquals(9, dialog.mAnswer)
        assertTrue(dialog.mDone)
    }
}
