/*
 * Presents any object as an Item. Each call goes straight to the delegate when it already
 * implements Item; otherwise it is dispatched by method name through reflect, and the result is
 * cast and asserted non-null, so a null result throws NullPointerException.
 */
package com.uncopt.android.filebrowser.sdk

class ItemWrapper(val delegate: Any) : Item {
    /**
     * Hash code and text come from the delegate, so a wrapper hashes the same as the object it
     * wraps.
     */
    override fun hashCode(): Int = delegate.hashCode()
    override fun toString() = delegate.toString()
    override fun showDropdown() =
            if (delegate is Item) delegate.showDropdown()
            else (reflect("showDropdown", delegate, null) as Boolean?)!!
    override fun isBookmark() =
            if (delegate is Item) delegate.isBookmark()
            else (reflect("isBookmark", delegate, null) as Boolean?)!!
    override fun canOpen() =
            if (delegate is Item) delegate.canOpen()
            else (reflect("canOpen", delegate, null) as Boolean?)!!
    override fun canExecute() =
            if (delegate is Item) delegate.canExecute()
            else (reflect("canExecute", delegate, null) as Boolean?)!!
    /**
     * canModify takes an argument, so its non-Item path goes through reflectCanModify instead of
     * reflect.
     */
    override fun canModify(parent: Any?) =
            if (delegate is Item) delegate.canModify(parent)
            else reflectCanModify(delegate, parent)
    override fun canModifyContent() =
            if (delegate is Item) delegate.canModifyContent()
            else (reflect("canModifyContent", delegate, null) as Boolean?)!!
    override fun canBrowse() =
            if (delegate is Item) delegate.canBrowse()
            else (reflect("canBrowse", delegate, null) as Boolean?)!!
    /**
     * The reflected properties are looked up by their accessor names, getSize and getTime.
     */
    override val size get() =
            if (delegate is Item) delegate.size
            else (reflect("getSize", delegate, 0L) as Long?)!!
    override val time get() =
            if (delegate is Item) delegate.time
            else (reflect("getTime", delegate, 0L) as Long?)!!
}
