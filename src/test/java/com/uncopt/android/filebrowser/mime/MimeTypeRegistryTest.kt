package com.uncopt.android.filebrowser.mime

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MimeTypeRegistryTest {

    @Before
    fun setUp() {
        MimeTypeRegistry.initialize()
    }

    @Test
    fun detectsTypeByExtensionIgnoringCase() {
        // "jpg", "JPEG" and "Jpg" all resolve to the same image/jpeg entry.
        assertEquals("image/jpeg", MimeTypeRegistry.getMimeTypeForExtension("jpg").name)
        assertEquals("image/jpeg", MimeTypeRegistry.getMimeTypeForExtension("JPEG").name)
        assertEquals(MimeTypeCategory.IMAGE, MimeTypeRegistry.getMimeTypeForExtension("Jpg").category)
    }

    @Test
    fun unknownOrMissingExtensionFallsBackToAnyType() {
        assertEquals("*/*", MimeTypeRegistry.getMimeTypeForExtension("nosuchext").name)
        assertEquals("*/*", MimeTypeRegistry.getMimeTypeForExtension(null).name)
    }

    @Test
    fun archivesAndCompressedFiles() {
        assertTrue(MimeTypeRegistry.isArchiveFile("/sdcard/a.ZIP"))
        assertTrue(MimeTypeRegistry.isArchiveFile("/sdcard/b.tar"))
        assertFalse(MimeTypeRegistry.isArchiveFile("/sdcard/a.txt"))
        // A path without any extension is not an archive.
        assertFalse(MimeTypeRegistry.isArchiveFile("/sdcard/README"))
        // Only the final compression suffix is returned: "gz" or "bz2" from a .tar.gz or .tar.bz2
        // path.
        assertEquals("gz", MimeTypeRegistry.getCompressedExtension("/sdcard/a.tar.gz"))
        assertEquals("bz2", MimeTypeRegistry.getCompressedExtension("/sdcard/a.tar.bz2"))
        // A plain zip has no compression suffix, so null comes back.
        assertNull(MimeTypeRegistry.getCompressedExtension("/sdcard/a.zip"))
    }
}
