/*
 * Checks TaskExecutor.schedule. The run function works on a pool thread, while pre, post, success
 * and failure all run on the main looper. A throw ends in failure with false, and calling the
 * returned abort ends in failure with true. Callbacks record events tagged with the looper they
 * ran on. awaitEvents polls and idles the main looper, because work posted to it runs here only
 * when the looper is idled.
 */
package com.uncopt.android.task

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TaskExecutorTest {
    private val events = ArrayList<String>()

    /** Runs the main looper until [count] callbacks arrived, for at most five seconds. */
    private fun awaitEvents(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (events.size < count && System.currentTimeMillis() < end) {
            // Each pass sleeps 10 ms so the pool thread can progress, then runs whatever it posted
            // to the main looper.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun onMain(event: String) {
        events.add(event + if (Looper.myLooper() == Looper.getMainLooper()) "@main" else "@other")
    }

    @Test
    fun runIsInAPoolThreadThenSuccessOnTheMainLooper() {
        TaskExecutor.schedule(
            { Thread.currentThread().name },
            pre = { onMain("pre") },
            post = { onMain("post") },
            success = { name: String -> onMain("success " + name.substringBeforeLast('_')) },
            failure = { aborted -> onMain("failure $aborted") })
        awaitEvents(3)
        // Both pre and post arrive before success.
        assertEquals(listOf("pre@main", "post@main", "success UNCOPT_TASK_BACKGROUND@main"), events)
    }

    @Test
    fun aThrowingRunEndsInFailureNotAborted() {
        TaskExecutor.schedule<String>(
            { throw IllegalStateException("broken") },
            success = { onMain("success") },
            failure = { aborted -> onMain("failure $aborted") },
            priority = Priority.QUEUE)
        awaitEvents(1)
        assertEquals(listOf("failure false@main"), events)
    }

    @Test
    fun abortMarksTheWorkerThreadNameAndEndsInFailureAborted() {
        val started = CountDownLatch(1)
        val aborted = CountDownLatch(1)
        val abort = TaskExecutor.schedule(
            {
                started.countDown()
                aborted.await(5, TimeUnit.SECONDS)
                // A run that finds its thread name suffixed returns null, so no success is
                // recorded after an abort.
                if (ThreadNameMatcher.isCurrentThreadSuffixed()) null else "done"
            },
            success = { onMain("success") },
            failure = { wasAborted -> onMain("failure $wasAborted") },
            abort = { events.add("abort") },
            priority = Priority.HIGH)
        assertTrue(started.await(5, TimeUnit.SECONDS))
        // Abort is called while the run is blocked on the latch, and only then released, so the
        // run checks its thread name after the abort.
        abort.run()
        aborted.countDown()
        awaitEvents(2)
        // The abort callback comes first, then failure with true on the main looper.
        assertEquals(listOf("abort", "failure true@main"), events)
    }
}
