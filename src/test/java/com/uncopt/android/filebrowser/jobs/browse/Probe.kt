package com.uncopt.android.filebrowser.jobs.browse

import com.uncopt.android.filebrowser.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Probe {
    @Test fun probe() {
        val dir = File("/sdcard/Download/Probe-" + System.nanoTime()); File(dir, "sub/deep").mkdirs(); File(dir, "sub/deep/f.txt").writeText("x")
        File("/sdcard/Download").mkdirs()
        RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land")
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(BootstrapActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        var activity = controller.get()
        Ui.until { activity.findViewById<ViewGroup>(ViewIds.adapter_view)?.childCount ?: 0 > 0 }
        try {
            println("LEFT " + Ui.rows(activity, ViewIds.fragment_left))
            println("MAIN " + Ui.rows(activity, ViewIds.fragment_main))
            Ui.tap(activity, "Download", ViewIds.fragment_left); Ui.idle(1500)
            println("LEFT " + Ui.rows(activity, ViewIds.fragment_left))
            println("MAIN " + Ui.rows(activity, ViewIds.fragment_main))
            val L = ViewIds.fragment_left
            Ui.until { Ui.rows(activity, L).contains(dir.name) }
            Ui.tap(activity, dir.name, L); Ui.until { Ui.rows(activity, L).contains("sub") }
            Ui.tap(activity, "sub", L); Ui.until { Ui.rows(activity, L).contains("deep") }
            val split = activity.findViewById<ViewGroup>(ViewIds.split_view)!!
            val grip = split.getChildAt(1)
            println("SPLIT w=" + split.width + " grip.left=" + grip.left + " gw=" + grip.width)
            val x0 = grip.left + grip.width / 2f; val y = split.height / 2f
            val t = SystemClock.uptimeMillis()
            fun ev(a: Int, x: Float, dt: Long) = MotionEvent.obtain(t, t + dt, a, x, y, 0).also { split.dispatchTouchEvent(it) }
            ev(MotionEvent.ACTION_DOWN, x0, 0)
            for (i in 1..10) ev(MotionEvent.ACTION_MOVE, x0 + 20f * i, 10L * i)
            for (i in 1..5) ev(MotionEvent.ACTION_MOVE, x0 + 200f, 100L + 100L * i)
            ev(MotionEvent.ACTION_UP, x0 + 200f, 700)
            Ui.idle(1000)
            println("DRAGGED grip.left=" + split.getChildAt(1).left)
            val b0 = android.os.Bundle(); com.uncopt.android.filebrowser.stack.StackManager.saveState(b0); println("STATE0 " + b0.keySet().map { it + "=" + b0.get(it) })
            controller.recreate()
            activity = controller.get()
            Ui.idle(3000)
            val split2 = activity.findViewById<ViewGroup>(ViewIds.split_view)!!
            println("RECREATED grip.left=" + split2.getChildAt(1).left)
            println("LEFT " + Ui.rows(activity, ViewIds.fragment_left))
            println("MAIN " + Ui.rows(activity, ViewIds.fragment_main))
            val b = android.os.Bundle(); com.uncopt.android.filebrowser.stack.StackManager.saveState(b); println("STATE " + b.keySet().map { it + "=" + b.get(it) })
            println("CUR " + com.uncopt.android.filebrowser.stack.StackManager.getCurrentStack())
            activity.onBackPressed(); Ui.idle(1500)
            println("BACK MAIN " + Ui.rows(activity, ViewIds.fragment_main)); println("BACK LEFT " + Ui.rows(activity, ViewIds.fragment_left))
        } catch (e: Throwable) { e.printStackTrace() }
        dir.deleteRecursively()
    }
}
