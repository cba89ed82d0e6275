/*
 * Builds a list row that shows a text label followed by a radio button, and implements Checkable
 * so a list can mark the row as checked. The checked flag is held in a field and copied onto the
 * radio button each time it changes. The radio button takes neither focus nor clicks, so touches
 * go to the row itself.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.AbsListView
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.linearLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent

internal class CheckableMenuItemView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), Checkable {

	// Checkable implementation using the RadioButton
	private var checked = false;
	private val checkedState = intArrayOf(android.R.attr.state_checked)
	private val radioButton: RadioButton;

	// init layout
	init {
		// some values
		val density = context!!.getResources()?.getDisplayMetrics()?.density!!;
		// At density 2.0 the padding is 10 px and each row is 84 px high.
		val separatorPadding = Math.round(5 * density);
		val itemHeight = Math.round(42 * density); // 42dp in pixels

		// this .Checkable / menuItem container
		setLayoutParams(AbsListView.LayoutParams(matchParent, wrapContent))

		// the .Checkable control
		radioButton = RadioButton(context, attrs)
		radioButton.setButtonDrawable(DrawableIds.btn_radio)
		radioButton.setPadding(separatorPadding, separatorPadding, separatorPadding, separatorPadding)
		// With focus and clicks turned off, the button only shows the state that setChecked and
		// toggle push into it.
		radioButton.setFocusable(false);
		radioButton.setClickable(false);

		// the textView
		val textView = TextView(context)
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
		textView.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
		textView.setPadding(separatorPadding, separatorPadding, separatorPadding * 2, separatorPadding) // double the right padding

		// add everything
		radioButton.setLayoutParams(linearLayoutParams(itemHeight, itemHeight))
		textView.setLayoutParams(linearLayoutParams(0, itemHeight, 1f))
		// The text view is added first, so MenuItemAdapter finds it with getChildAt(0).
		addView(textView)
		addView(radioButton)
	}

	override fun isChecked() = checked;

	override fun setChecked(checked: Boolean) {
		// The radio button is updated only when the state really changes.
		if (this.checked != checked) {
			this.checked = checked
			radioButton.setChecked(checked)
		}
	}

	override fun toggle() {
		// Unlike setChecked, toggle always flips the state and updates the button.
		checked = !checked
		radioButton.setChecked(checked)
	}
}
