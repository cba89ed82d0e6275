/*
 * Lets the user enter file extensions and build a MIME type from a top-level part and a subtype,
 * then adds an association preference for that type to the hosting preference screen. onCreate
 * looks up the views inside the decor view and wires shared text watchers and click listeners to
 * them, so all of them work on the same widgets and the two popup fields. popup sizes a suggestion
 * list and shows it as a drop-down under a given view. onOkClick reads the same widgets again,
 * picks a target category, builds the preference through createAssociationPreference and appends
 * it to that category.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.preference.Preference
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ViewSwitcher
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeCategory
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry2
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.CollapsiblePreferenceCategory
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.filebrowser.ui.dialog.KeyDismissLayout
import com.uncopt.android.findView
import com.uncopt.android.frameLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import java.util.TreeMap
import kotlin.math.roundToInt

class MimeCreateDialog(val activity: Activity) : AlertDialog(activity) {
    /**
     * Popup windows for the left and right MIME fields, null until set; internal so other classes
     * in the same module can read and replace them.
     */
    internal var mPopupLeft: PopupWindow? = null
    internal var mPopupRight: PopupWindow? = null

    /**
     * No message text, so the dialog body is the custom view alone.
     */
    override fun getMessage(): String? = null

    override fun getTitle(): String {
        return context.getString(ResourceIds.custom_association_title)
    }

    override fun createCustomView(dialogView: View?): View? {
        val inflater = LayoutInflater.from(context)
        // Inflating with the platform custom container as parent but without attaching lets the
        // inflater build layout params from that parent; they are replaced right after.
        val customView = inflater?.inflate(LayoutIds.mime_type_custom,
            dialogView?.findViewById(R.id.custom) as? ViewGroup,
            false)
        // A weight of 1 lets the custom view take the free space in the dialog's vertical linear
        // layout.
        customView?.layoutParams = LinearLayout.LayoutParams(wrapContent,
            wrapContent, 1f)
        return customView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The OK button starts disabled; onCreate itself never enables it.
        okButton.isEnabled = false

        window?.decorView?.let { decorView ->
            val mimeAddKeywordView = decorView.findView(ViewIds.custom_extension) as EditText
            val mimeTypeSwitcher = decorView.findView(ViewIds.mime_type_switcher) as ViewSwitcher
            val leftMimeType = decorView.findView(ViewIds.extra_mime_type_left) as TextView
            val rightMimeType = mimeTypeSwitcher.findView(ViewIds.extra_mime_type_right) as TextView
            val fieldMimeType =
                mimeTypeSwitcher.findView(ViewIds.extra_mime_type_field) as TextView
            val existingMimeTypeView =
                decorView.findView(ViewIds.existing_extension) as TextView
            existingMimeTypeView.setTextColor(Color.RED)
            // The filter limits what can be typed into the extension field.
            mimeAddKeywordView.setFilters(arrayOf<InputFilter>(ExtensionInputFilter()))
            // The top-level part starts as "application" until the user picks another one from the
            // left popup.
            leftMimeType.text = "application"

            val textComparator = MenuItemTextComparator()
            rightMimeType.ellipsize = TextUtils.TruncateAt.MIDDLE
            leftMimeType.ellipsize = TextUtils.TruncateAt.MIDDLE

            // The eight standard top-level media types, shared by the extension watcher and the
            // left popup listener.
            val commonMimeTypes: Set<String> = setOf("application",
                "audio",
                "image",
                "message",
                "model",
                "multipart",
                "text",
                "video")
            // The watchers are created before the click listeners because both listeners take them
            // as constructor arguments.
            val extensionTextWatcher = ExtensionTextWatcher(this, mimeAddKeywordView,
                commonMimeTypes, existingMimeTypeView, rightMimeType, leftMimeType, fieldMimeType, mimeTypeSwitcher)
            mimeAddKeywordView.addTextChangedListener(
                extensionTextWatcher)

            val createDialogTextWatcher = CreateDialogTextWatcher(this, mimeAddKeywordView,
                fieldMimeType, mimeTypeSwitcher)
            fieldMimeType.addTextChangedListener(
                createDialogTextWatcher)

            val mimeSuggestClickListener = MimeSuggestClickListener(this,
                extensionTextWatcher, mimeAddKeywordView, textComparator, decorView,
                rightMimeType, leftMimeType, mimeTypeSwitcher)
            rightMimeType.setOnClickListener(mimeSuggestClickListener)

            val popupClickListener =
                MenuPopupClickListener(this,
                    extensionTextWatcher,
                    mimeAddKeywordView, textComparator, commonMimeTypes, decorView, rightMimeType,
                    leftMimeType, fieldMimeType, mimeTypeSwitcher, createDialogTextWatcher,
                    mimeSuggestClickListener)
            leftMimeType.setOnClickListener(popupClickListener)
        }
    }

    /**
     * Always returns true. Example: a parent 300px wide with 16px left and right margins gives a
     * 332px width limit; an 800px anchor and a 48px parent give a height limit of 800 - 96 =
     * 704px.
     */
    internal fun popup(
        context: Context,
        popupWindow: PopupWindow,
        suggestionListView: MenuItemListView,
        parentView: View,
        anchor: View,
    ): Boolean {
        val layoutParams = parentView.layoutParams
        var leftMargin = 0
        var rightMargin = 0
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            leftMargin = layoutParams.leftMargin
            rightMargin = layoutParams.rightMargin
        }
        val borderWidth = leftMargin + rightMargin
        suggestionListView.measure(
            View.MeasureSpec.makeMeasureSpec(parentView.width + borderWidth,
                View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(anchor.height - parentView.height * 2,
                View.MeasureSpec.AT_MOST))
        // The list is wrapped in a KeyDismissLayout that is given the popup window and set as its
        // content.
        val container = KeyDismissLayout(popupWindow, context, context)
        container.addView(suggestionListView, container.frameLayoutParams(matchParent, matchParent))
        popupWindow.contentView = container
        popupWindow.width = parentView.width + borderWidth
        // The popup height is the measured list height plus the summed side margins; this adds
        // vertical room for the background drawable.
        popupWindow.height = suggestionListView.measuredHeight + borderWidth
        popupWindow.setBackgroundDrawable(
            context.resources.getDrawable(DrawableIds.dialog))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // Clipping is off, so the popup may extend past the screen edges.
        popupWindow.isClippingEnabled = false
        val scale = context.resources.displayMetrics.density
        // The offsets are scaled by density. At density 2 with a 16px left margin, the popup moves
        // left by 8 + 16 = 24px and up by 16px, so it lines up with the parent's outer edge.
        popupWindow.showAsDropDown(parentView,
            -(scale.times(4).roundToInt() + leftMargin),
            -scale.times(8).roundToInt())
        return true
    }

    override fun onOkClick(v: View?) {
        // Nothing happens unless the dialog was opened from a HoloPreferenceActivity.
        if (activity is HoloPreferenceActivity) {
            val root = activity.preferenceScreen!!
            // With an empty screen lastIndex is -1, and both category searches are skipped.
            val lastIndex = root.preferenceCount - 1
            window?.decorView?.let { decorView ->
                val mimeAddKeywordView = decorView.findView(ViewIds.custom_extension) as EditText
                val mimeTypeSwitcher = decorView.findView(ViewIds.mime_type_switcher) as ViewSwitcher
                val leftMimeType = decorView.findView(ViewIds.extra_mime_type_left) as TextView
                val extension = mimeAddKeywordView.getText().toString()
                val rightMimeType = mimeTypeSwitcher.getCurrentView() as TextView
                val categoryName = leftMimeType.getText().toString()
                val mimeType = leftMimeType.getText().toString() + "/" + rightMimeType.getText().toString()
                // Splits the extension text on commas: "mp4,m4v" gives ["mp4", "m4v"]. Empty
                // pieces and spaces are kept as they are.
                val existingExtensions = ",".toPattern()
                    .split(extension)
                var collapsiblePreferenceCategory = null as CollapsiblePreferenceCategory?
                if (0 <= lastIndex) {
                    for (i in 0..lastIndex) {
                        val preference = root.getPreference(i)
                        val preferenceKey: String? = preference?.key

                        if (null != preference) {
                            if (null != preferenceKey) {
                                // Takes the first top-level collapsible category whose key starts
                                // with the chosen top-level part, for example "audio".
                                if (preference is CollapsiblePreferenceCategory && preferenceKey!!.startsWith(
                                        categoryName)) {
                                    collapsiblePreferenceCategory =
                                        preference as CollapsiblePreferenceCategory
                                    break
                                }
                            }
                        }


                        if (i == lastIndex) {
                            break
                        }
                    }
                }
                // If no key matches the top-level part, falls back to the category keyed with
                // MimeTypeCategory.OTHER's name.
                if (null == collapsiblePreferenceCategory) {
                    if (0 <= lastIndex) {
                        for (i in 0..lastIndex) {
                            val preference = root.getPreference(i)
                            if (preference is CollapsiblePreferenceCategory) {
                                if (MimeTypeCategory.OTHER.name == preference.key) {
                                    collapsiblePreferenceCategory =
                                        preference as CollapsiblePreferenceCategory
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                        }
                    }
                }
                // If no registry type matches any extension, the method returns and nothing is
                // added.
                val customOpenWithPreference =
                    createAssociationPreference(activity,
                        mimeType,
                        existingExtensions) ?: return

                // Forces ordering-as-added so the new entry is appended after the existing ones,
                // then restores the category's earlier setting. If no category was found, the safe
                // calls skip the add entirely.
                val orderingAsAdded = collapsiblePreferenceCategory?.isOrderingAsAdded ?: true
                collapsiblePreferenceCategory?.isOrderingAsAdded = true
                collapsiblePreferenceCategory?.addPreference(customOpenWithPreference)
                collapsiblePreferenceCategory?.isOrderingAsAdded = orderingAsAdded
            }
        }
    }


    /**
     * Builds an AssociationPreference for the first registry MIME type that matches the
     * extensions, or returns null if none matches.
     */
    private fun createAssociationPreference(
        activity: Activity,
        mimeType: String,
        extensions: Array<String>,
    ): Preference? {
        var parentMimeType = null as MimeType?
        for (i in extensions.indices) {
            val thisPart = extensions[i]
            val fakeParentMimeType =
                MimeTypeRegistry2.findMimeType(activity, thisPart, mimeType)
            if (null != fakeParentMimeType) {
                if (null == parentMimeType) {
                    parentMimeType = fakeParentMimeType as MimeType
                }
            }
        }
        if (null == parentMimeType) return null
        val defaultComparator = DefaultLastComparator(activity)

        // The TreeMap with DefaultLastComparator decides the order of the app entries; its keys
        // become the labels and its values the stored entry values, so the two stay aligned.
        val openWithEntries = buildOpenWithMap(activity, parentMimeType as MimeType, TreeMap(defaultComparator))
        val entries = openWithEntries.keys
        val entryValues = openWithEntries.values

        val customOpenWithPreference = AssociationPreference(activity, null)
        customOpenWithPreference.entries = entries
        customOpenWithPreference.entryValues = entryValues
        // The preference key is the matched type's name.
        customOpenWithPreference.setKey(parentMimeType.name)
        customOpenWithPreference.setSummary(activity.getString(ResourceIds.show_summary))
        customOpenWithPreference.setTitle(parentMimeType.getDisplayName(activity))
        customOpenWithPreference.dialogTitle = activity
            .getResources()
            ?.getString(ResourceIds.select_app)
        customOpenWithPreference.iconR = parentMimeType.iconR
        customOpenWithPreference.setKey(parentMimeType.name)
        return customOpenWithPreference
    }


}
