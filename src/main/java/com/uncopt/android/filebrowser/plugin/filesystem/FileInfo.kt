/*
 * Holds one listing entry's metadata and derives the sort keys, permission checks and display
 * strings that FastSortItem callers use. Type checks classify the uri string through UriUtils,
 * while the read and write checks look at the first two characters of modeStr.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.net.Uri
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.format.formatSize
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.uri.UriType as FileCategory

open class FileInfo(val uri: String, val uniqueId: Int,
                        val name: String,
                        val length: Long,
                        val mode: Int,
                        val modeStr: String,
                        val modifiable: Boolean,
                        val lastModified: Long,
                        val owner: String,
                        val group: String,
                        val dev: Int, display: Boolean=true): FastSortItem {
    override val sortKeyName: String = name.toLowerCase()
    override val sortKeyTime: Long = lastModified
    override val sortKeySize: Long = length
    // Category 1 for directories, 3 for everything else
    override val sortKeyCategory: Byte = if (isDirectory()) 1 else 3
    override fun canBrowse()=isContainer()
    override fun canOpen()=!isDirectory()&&canRead()
    override fun canModify(parent: Any?)=modifiable
    override fun canModifyContent()=canWrite()
    override fun hashCode()=uniqueId
    override fun canExecute()=false
    override fun toString()=uri

    override val size: Long get()=length
    override val time: Long get()=lastModified

    // Shell command that prints the file's contents
    open val command: String get()="cat '"+ UriUtils.getDecodedPath(uri).toString().replace("'", "'\\''")+'\''
    /**
     * With display set, the length is formatted using the localized byte unit; otherwise it shows
     * the raw byte count.
     */
    val displayLength=if (display) {
        length.formatSize(FileBrowserInstance.getContext().getString(ResourceIds.byte_unit)!!)
    } else {
        length.toString()
    }

    fun isDirectory() = UriUtils.instance.classify(toString())==FileCategory.directoryType()
    /**
     * modeStr must hold at least two characters, or these two checks throw.
     */
    fun canRead() = modeStr[0] == 'r'
    fun canWrite() = modeStr[1] == 'w'

    /**
     * A trailing slash is cut off before encoding so it isn't escaped, then added back, e.g.
     * "docs/" yields parent + "docs/".
     */
    fun createUri(name: String, parentUri: String) = if (name.endsWith('/'))
        UriUtils.instance.stripQuery(parentUri) + Uri.encode(name.substring(0, name.length - 1)) + '/'
    else
        UriUtils.instance.stripQuery(parentUri) + Uri.encode(name)!!

    /**
     * Ignores name, uniqueId and dev.
     */
    fun isIdenticalTo(info: FileInfo)=uri==info.uri&&length==info.length&&mode==info.mode&&modeStr==info.modeStr&&lastModified==info.lastModified&&owner==info.owner&&group==info.group

    /**
     * Browsable types count too, so canBrowse can hold where isDirectory is false.
     */
    private fun isContainer(): Boolean {
        val type = UriUtils.instance.classify(toString())
        return type == FileCategory.directoryType() || type == FileCategory.browsableType()
    }
}
