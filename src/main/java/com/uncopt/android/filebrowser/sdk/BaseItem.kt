package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils

/**
 * @property mUri URI: location of this item.
 * @property mWritable Indicates that an item can be modified.
 * @property mRreadable Indicates that an item can be opened.
 * @property mBitmap A bitmap to be used as icon.
 * @property mBitmapId Id of the bitmap.
 * @property mCanModifyContent Whether contents of this item can be modified.
 * @property mDrawableRes A drawable to be used as icon.
 * @property mUniquId A unique id associated to this item, used as its hash code.
 * @property mCanBrowse If not null, it is returned by [canBrowse].
 * If == null, the item is browsable when its uri is classified as a folder or as browsable.
 * @property mCanExecute Returned by [canExecute].
 *
 * This item is unmodifiable.
 */
open class BaseItem(
        val mUri: String,
        val mUniquId: Int,
        val mDrawableRes: Int = 0,
        val mBitmap: Bitmap?,
        val mBitmapId: Int,
        val mCanBrowse: Boolean?,
        val mCanExecute: Boolean,
        val mCanModifyContent: Boolean = true,
        val mWritable: Boolean = true,
        val mRreadable: Boolean = true,
        val mTime: Long = 0,
        val mSize: Long = 0,
        val mHidden: Boolean = false
    ) : DrawableItem {


    // Used for sorting
    override val sortKeyName : String = UriUtils.instance.getLastSegment(mUri)!!
    override val sortKeyTime : Long = mTime
    override val sortKeySize : Long = mSize
    /**
     * Directories get 1 and everything else 3, so category sorting can put folders before files;
     * canBrowse relies on this split through its < 3 test.
     */
    override val sortKeyCategory : Byte = if (UriUtils.instance.classify(mUri) == UriType.directory()) 1 else 3

    override fun getBitmap(): Bitmap? {
        return mBitmap
    }

    override fun getBitmapId(): Int {
        return mBitmapId
    }

    override fun getDrawableRes(): Int {
        // iconRes is 0 whenever mDrawableRes or mBitmap is set, so a given drawable is used as is;
        // otherwise the icon chosen by extension wins.
        return if(iconRes!=0) iconRes else mDrawableRes
    }

    // Icon chosen by file extension when neither a drawable nor a bitmap is given
    val iconRes : Int = if(mDrawableRes!=0 || mBitmap != null) 0  else {
        // The query is stripped before taking the last segment, so "a.txt?x=1" yields extension
        // "txt".
        val uriNoQueryNoFragment = UriUtils.instance.getLastSegment(UriUtils.instance.stripQuery(mUri))
        if(uriNoQueryNoFragment == null || uriNoQueryNoFragment.length==0) Drawables.IC_FILE
        else {
            // Get File Extension
            val lastDotPos : Int = uriNoQueryNoFragment.lastIndexOf('.')
            if(lastDotPos==-1) Drawables.IC_FILE

             else {
                // The match is exact and case-sensitive: "photo.JPG" gives "JPG", "a.tar.gz" gives
                // "gz", and a trailing dot gives "".
                val extension : String = uriNoQueryNoFragment.substring(lastDotPos+1)
                var iconResTemp : Int = 0
                for(ft in FileTypes.values()) {
                    for (et in ft.extensions) {
                        // The break leaves only the inner loop, so if several FileTypes list the
                        // same extension, the last one wins.
                        if (et == extension) {
                            iconResTemp = ft.drawableRes
                            break
                        }
                    }
                }
                if(iconResTemp!=0) iconResTemp else Drawables.IC_FILE
            }
        }
    }


    override fun canOpen(): Boolean // Whether this item is readable
    {
        return mRreadable
    }


    override fun canModify(parent: Any?): Boolean  // Whether this item is writable
    {
        return mWritable
    }

    override fun canBrowse(): Boolean // Whether the folder-content of the item may be loaded
    {
        // An explicit mCanBrowse takes precedence; otherwise directories (category 1) are
        // browsable, and so are URIs classified as browsable.
        return if(mCanBrowse != null) mCanBrowse
            else if(sortKeyCategory<3) true
            else if(UriUtils.instance.classify(mUri) == UriType.browsable()) true
            else false
    }

    override fun canExecute(): Boolean {
        return this.mCanExecute
    }

    override fun canModifyContent(): Boolean {
        return this.mCanModifyContent
    }

    override val size: Long
        get() = this.mSize

    override val time: Long
        get() = this.mTime

    override fun isHidden(): Boolean // Whether the item is hidden
    {
        return this.mHidden
    }

    override fun hashCode(): Int {
        return mUniquId
    }

    override fun toString(): String {
        return this.mUri
    }

}
