/*
 * Finds the path of the device's internal storage volume by calling StorageVolume methods through
 * reflection. Each reflective lookup passes through run with an error handler, and a missing
 * method leaves its value null so the checks that use it are skipped. Volumes are scanned in
 * order: a primary volume wins at once; otherwise a volume whose description or description id
 * matches the internal-storage label is kept; failing both, the first volume reported as not
 * removable is used.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import android.content.Context
import android.os.storage.StorageManager
import com.uncopt.run
import java.util.Locale

class VolumePathFinder(private val context: Context) : () -> String? {

    fun getStoragePath(): String? {
        val storageManager =
            context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val getVolumeList = run(VolumeListMethodGetter, null, VolumeListErrorIgnorer)
        getVolumeList?.let {
            it.isAccessible = true
        }
        // A null method or a failed lookup leaves volumeList null; the cast below then yields no
        // volumes, and the method returns null.
        val volumeList = getVolumeList?.invoke(storageManager)
        val storageVolumeElements = (volumeList as? Array<*>)
        val storageVolumeClazz = run(StorageVolumeClassGetter, null, StorageVolumeClassErrorIgnorer)
        val getDescription = run(
            { storageVolumeClazz?.getMethod("getDescription") ?: return@run null },
            null,
            { storageVolumeClazz?.getMethod("getDescription", Context::class.java) }
        )
        getDescription?.let {
            it.isAccessible = true
        }
        val getPath = run(
            { storageVolumeClazz?.getMethod("getPath") ?: return@run null },
            null,
            PathErrorIgnorer
        )
        getPath?.let {
            it.isAccessible = true
        }
        val isPrimary = run(IsPrimaryLookup(storageVolumeClazz), null, QuietExceptionHandler)
        isPrimary?.let {
            it.isAccessible = true
        }
        val isEmulated =
            run(
                { storageVolumeClazz?.getMethod("isEmulated") ?: return@run null },
                null,
                EmulatedErrorIgnorer
            )
        isEmulated?.let {
            it.isAccessible = true
        }
        val getDescriptionId =
            run(
                { storageVolumeClazz?.getMethod("getDescriptionId") ?: return@run null },
                null,
                DescriptionIdErrorIgnorer
            )
        getDescriptionId?.let {
            it.isAccessible = true
        }

        // The name is fully qualified, so no separate type or package is passed.
        val internalStorageStringId =
            run(
                {
                    context.resources?.getIdentifier(
                        "android:string/storage_internal",
                        null,
                        null
                    ) ?: return@run null
                }
            ) ?: 0 // Int zero as default
        // Resolved through the system string id; the English label is used when that lookup yields
        // nothing.
        val internalStorageName =
            run(
                {
                    context.resources?.getString(internalStorageStringId)
                        ?: return@run null
                }
            ) ?: "Internal storage"

        var result: String? = null // default

        storageVolumeElements?.let {
            for (o: Any? in it) {
                val description = run(
                    { getDescription?.invoke(o) ?: return@run null },
                    null,
                    { getDescription?.invoke(o, context) }
                )
                val path = getPath?.invoke(o)
                val primary = isPrimary?.invoke(o)
                val descriptionId = getDescriptionId?.invoke(o)

                // A primary volume ends the scan immediately, so its path beats any description
                // match.
                if (primary == true) {
                    result = path as? String
                    break
                }

                // A null description becomes the text "null" here and so never matches.
                val lowerCaseDescription = description.toString().lowercase(Locale.getDefault())
                // There is no break here, so when several volumes match, the last matching path is
                // kept.
                if (lowerCaseDescription == "internal storage"
                    || description == internalStorageName
                    || descriptionId == internalStorageStringId
                ) {
                    result = (path as? String)
                }
            }

            // Used only when no volume was primary or matched the internal label: the first volume
            // whose isRemovable call returns false is taken.
            if (result == null) {
                val isRemovable = run(IsRemovableLookup(storageVolumeClazz), null, SilentExceptionHandler)

                isRemovable?.let { nonNullIsRemovable ->
                    for (o in it) {
                        val path = getPath?.invoke(o)
                        val itsRemoveable = nonNullIsRemovable.invoke(o)

                        if (itsRemoveable == false) {
                            result = path as? String
                            break
                        }
                    }
                }
            }
        }

        // Strips a single trailing slash, e.g. "/storage/emulated/0/" becomes
        // "/storage/emulated/0".
        result = if (result != null && result[result.length - 1] == '/') {
            result.substring(0, result.length - 1)
        } else result

        return result
    }

    override fun invoke(): String? = getStoragePath()
}
