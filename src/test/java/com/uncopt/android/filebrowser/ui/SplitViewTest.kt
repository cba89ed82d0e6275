/*
 * Checks that SplitView saves its grip position as a fraction of its width, and restores it
 * against the display width instead of a measured width. The saved state goes through a real
 * Parcel round trip, so writeToParcel and CREATOR must read and write the same fields in the same
 * order.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.RootTestBrowser
import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class SplitViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun gripIsSavedAsARatioAndRestoredAgainstTheDisplayWidth() {
        val split = SplitView(activity, null)
        repeat(3) { split.addView(View(activity)) }
        // Measuring and laying out gives the split a width of 1000, the base for the ratio.
        split.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        split.layout(0, 0, 1000, 800)
        // With a width of 1000, a grip at 250 is saved as the ratio 0.25.
        split.mPosition = 250

        // Hierarchy state is keyed by view id, so the saving and the restoring view need the same
        // id.
        split.id = 42
        val saved = SparseArray<Parcelable>()
        split.saveHierarchyState(saved)
        val state = saved.get(42) as SplitState
        assertEquals(0.25f, state.ratio, 0.0001f)

        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Rewinding to position 0 lets CREATOR read from the start of what was written.
        parcel.setDataPosition(0)
        val restored = SplitState.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        val other = SplitView(activity, null)
        other.id = 42
        other.restoreHierarchyState(SparseArray<Parcelable>().apply { put(42, restored) })
        @Suppress("DEPRECATION")
        val displayWidth = activity.windowManager.defaultDisplay.width
        // The restored view was never measured, so its position comes from the display width: a
        // display 480 wide would give round(480 * 0.25) = 120.
        assertEquals(Math.round(displayWidth * 0.25f), other.mPosition)
    }
}
