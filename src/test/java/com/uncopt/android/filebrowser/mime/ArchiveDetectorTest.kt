package com.uncopt.android.filebrowser.mime

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArchiveDetectorTest {

    /**
     * Every test starts from an initialized MimeTypeRegistry.
     */
    @Before
    fun setUp() {
        MimeTypeRegistry.initialize()
    }

    @Test
    fun formatFromExtension() {
        assertEquals(ArchiveFormat.ZIP, ArchiveDetector.detectFormatBeforeComment("file:///sdcard/a.zip"))
        // The upper-case extension is still recognized, and the "?x=1" query does not hide it.
        assertEquals(ArchiveFormat.TAR, ArchiveDetector.detectFormatAfterComment("file:///sdcard/a.TAR?x=1"))
        // Packages and books are zip containers.
        assertEquals(ArchiveFormat.ZIP, ArchiveDetector.detectFormatBeforeComment("file:///sdcard/app.apk"))
    }

    @Test
    fun nestedArchiveMarkers() {
        val uri = "file:///sdcard/outer.zip*/dir/inner.tar"
        assertEquals(ArchiveFormat.ZIP, ArchiveDetector.detectFormatBeforeComment(uri))
        assertEquals(ArchiveFormat.TAR, ArchiveDetector.detectFormatAfterComment(uri))
        // stripComment keeps only the part before the "*" marker, which is the outer archive's own
        // URI.
        assertEquals("file:///sdcard/outer.zip", ArchiveDetector.stripComment(uri))
    }

    /**
     * A .rar extension has no supported format and throws UnsupportedOperationException.
     */
    @Test(expected = UnsupportedOperationException::class)
    fun unsupportedExtensionIsRejected() {
        ArchiveDetector.detectFormatBeforeComment("file:///sdcard/a.rar")
    }
}
