/*
 * Shows a permission picker made of four scrolling lists, one for the special bits and one each
 * for the user, group and world digits, each covered by a mask view. PickerViewFactory builds the
 * layout and every view in the init block, and this class keeps references to them. Callers set
 * the four digit fields and then call bindAdapters to move each list to its value. enable and
 * disable switch all lists together and swap the mask drawable.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import com.uncopt.android.filebrowser.DrawableIds

class PermissionsPicker(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * These digits are plain fields, so setting one moves no list until bindAdapters runs; the
     * defaults 0, 4, 4, 4 read as the octal mode 0444.
     */
    var special: Int = 0
    var user: Int = 4
    var group: Int = 4
    var world: Int = 4

    /**
     * The special wheel uses NameWheelAdapter and the other three use WheelAdapter; each adapter
     * is given this picker.
     */
    private val mSpecialAdapter: WheelAdapter = NameWheelAdapter(this)

    private val mUserAdapter = WheelAdapter(this)
    private val mGroupAdapter = WheelAdapter(this)
    private val mWorldAdapter = WheelAdapter(this)

    private val mSpecialList: ListView
    private val mUserList: ListView
    private val mGroupList: ListView
    private val mWorldList: ListView
    private val mSpecialMask: View
    private val mUserMask: View
    private val mGroupMask: View
    private val mWorldMask: View
    private val mSpecialLabel: View

    val dip6: Int
    val dip45: Int

    /**
     * Each view field and both pixel sizes are vals, and they are assigned only here from the
     * factory result.
     */
    init {
        val views = PickerViewFactory.createPickerLayout(
            this,
            context,
            mSpecialAdapter,
            mUserAdapter,
            mGroupAdapter,
            mWorldAdapter
        )
        mSpecialList = views.specialList
        mUserList = views.userList
        mGroupList = views.groupList
        mWorldList = views.worldList
        mSpecialMask = views.specialMask
        mUserMask = views.userMask
        mGroupMask = views.groupMask
        mWorldMask = views.worldMask
        mSpecialLabel = views.specialLabel
        dip6 = views.dip6
        dip45 = views.dip45
    }

    // Octal digit followed by its read/write/execute bits.
    val values: Array<String> = arrayOf(
        "0 ---",
        "1 --x",
        "2 -w-",
        "3 -wx",
        "4 r--",
        "5 r-x",
        "6 rw-",
        "7 rwx"
    )

    // Octal digit followed by its setuid/setgid/sticky bits.
    val specialValues: Array<String> = arrayOf(
        "0 ---",
        "1 --t",
        "2 -g-",
        "3 -gt",
        "4 u--",
        "5 u-t",
        "6 ug-",
        "7 ugt"
    )

    fun disable() {
        mSpecialList.setEnabled(false)
        mUserList.setEnabled(false)
        mGroupList.setEnabled(false)
        mWorldList.setEnabled(false)
        // If resources is null, mask is null and each mask view is left with no background.
        val mask = resources?.getDrawable(DrawableIds.picker_mask_disabled)
        mSpecialMask.setBackgroundDrawable(mask)
        mUserMask.setBackgroundDrawable(mask)
        mGroupMask.setBackgroundDrawable(mask)
        mWorldMask.setBackgroundDrawable(mask)
    }

    /**
     * Reverses disable by re-enabling every list and restoring the normal mask drawable.
     */
    fun enable() {
        mSpecialList.setEnabled(true)
        mUserList.setEnabled(true)
        mGroupList.setEnabled(true)
        mWorldList.setEnabled(true)
        val mask = resources?.getDrawable(DrawableIds.picker_mask)
        mSpecialMask.setBackgroundDrawable(mask)
        mUserMask.setBackgroundDrawable(mask)
        mGroupMask.setBackgroundDrawable(mask)
        mWorldMask.setBackgroundDrawable(mask)
    }

    /**
     * This hides the list's parent and not only the list, so the whole wheel container takes no
     * space; the as? cast skips a parent that is not a View.
     */
    fun hideSpecialLabel() {
        (mSpecialList.parent as? View)?.visibility = View.GONE
        mSpecialLabel.visibility = View.GONE
    }

    /**
     * Call this after changing the four fields, because this is the only place their values reach
     * the lists.
     */
    fun bindAdapters() {
        mSpecialAdapter.selectValue(mSpecialList, special)
        mUserAdapter.selectValue(mUserList, user)
        mGroupAdapter.selectValue(mGroupList, group)
        mWorldAdapter.selectValue(mWorldList, world)
    }
}
