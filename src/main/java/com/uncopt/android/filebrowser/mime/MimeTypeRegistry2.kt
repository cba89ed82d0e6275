/*
 * Resolves a file extension, reported together with a mime type string, to a MimeType. It reuses
 * types and aliases held by MimeTypeRegistry and saves extension-to-mime links in the default
 * SharedPreferences under extraKeyPrefix plus the mime type. findMimeType first tries
 * lookupCached, then createMimeType from an alias, and otherwise builds a new MimeTypeImpl, which
 * registers itself. clearCachedExtensions takes an alias's extensions out of aliasMap and moves
 * them into preferences.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.uncopt.android.addToStringSet

object MimeTypeRegistry2 {

    val extraKeyPrefix = "EXTRA_MIME_TYPE_KEY_"

    // Returns null if the extension already resolves to a known type; otherwise builds a new type and stores the association
    fun findMimeType(
            context: Context,
            extension: String,
            mimeType: String
    ): MimeType? {
        var mType: MimeType? = lookupCached(context, extension, mimeType)
        if (mType != null) return null

        mType = createMimeType(context, extension, mimeType)
        // An alias became a new registered type, and clearCachedExtensions has already saved its
        // extensions, so nothing more is written.
        if (mType != null) return mType

        val category = categorize(mimeType)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (preferences != null) {
            val editor = preferences.edit()
            // For mime type video/x-foo and extension foo, foo is added to the set stored under
            // EXTRA_MIME_TYPE_KEY_video/x-foo.
            editor?.addToStringSet(preferences, "$extraKeyPrefix$mimeType", extension)
            editor?.apply()
        }

        // The display name is the extension in upper case, so "foo" gives "FOO", and the type is
        // never marked as an archive.
        return MimeTypeImpl(mimeType, extension.uppercase(), category.iconR, arrayOf(extension), category, false, "example.$extension")
    }

    private fun lookupCached(
            context: Context?,
            extension: String,
            mimeType: String
    ): MimeType? {
        var mType: MimeType?

        mType = MimeTypeRegistry.instance.getMimeTypeForExtension(extension)
        // The registry's fallback type counts as unknown, so the search falls through to matching
        // by mime type name below.
        if (mType == MimeTypeRegistry.instance.defaultType) {
            mType = null
        }
        if (mType != null) {
            // If the extension also has an alias, that alias's extensions are merged into the
            // found type and saved.
            val associatedAlias = clearCachedExtensions(context, extension, mimeType)
            if (associatedAlias != null && mType is MimeTypeImpl) {
                mType.extensions.addAll(associatedAlias.extensions.toList())
            }
            return mType
        }

        // Scans every registered type for one whose name equals the mime string; the first match
        // wins and receives the extension at most once.
        for ((_, value) in MimeTypeRegistry.instance.mimeTypeMap) {
            if (value is MimeTypeImpl && value.name == mimeType) {
                if (!value.extensions.contains(extension)) {
                    value.extensions.add(extension)
                }
                mType = value
                clearCachedExtensions(context, extension, mimeType)
                break
            }
        }

        return mType
    }

    private fun clearCachedExtensions(
            context: Context?,
            extension: String,
            mimeType: String
    ): AliasMimeType? {
        // A non-null entry that is not an AliasMimeType makes this cast throw.
        val associatedAlias: AliasMimeType? = MimeTypeRegistry.instance.aliasMap[extension] as AliasMimeType?
        if (associatedAlias != null) {
            // Every extension that shares the alias is removed, not only the one requested, so an
            // alias is used up once.
            associatedAlias.extensions.forEach { s ->
                MimeTypeRegistry.instance.aliasMap.remove(s)
            }

            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            if (preferences != null) {
                val editor = preferences.edit()
                // Each removed extension is stored under the requested mime type's key, and all of
                // them are written by one apply.
                associatedAlias.extensions.forEach { s ->
                    editor?.addToStringSet(preferences, "$extraKeyPrefix$mimeType", s)
                }

                editor?.apply()
            }
        }
        return associatedAlias
    }

    private fun createMimeType(
            context: Context?,
            extension: String,
            mimeType: String
    ): MimeType? {

        var mType: MimeType? = null

        val associatedAlias = clearCachedExtensions(context, extension, mimeType)
        if (associatedAlias != null) {
            val category = categorize(mimeType)
            // The new type takes every extension of the alias, so an alias covering foo and bar
            // yields one type that lists both.
            mType = MimeTypeImpl(mimeType, extension.uppercase(), category.iconR, associatedAlias.extensions, category, false, "example.$extension")
        }

        return mType
    }

    private fun categorize(mimeType: String): MimeTypeCategory {
        // OTHER is returned when no category name is a prefix of the mime type.
        var category = MimeTypeCategory.OTHER
        for (cat in MimeTypeCategory.values()) {
            val name = cat.name.let {
                val lastSlash = it.indexOf('/') - 1
                it.substring(0, lastSlash)
            }
            // The first category in values() order whose prefix matches is chosen.
            if (mimeType.startsWith(name)) {
                category = cat
                break
            }
        }
        return category
    }
}
