/*
 * A dialog preference for one string value, edited in a single EditText that is built once in the
 * constructor and moved into each dialog's layout on bind. When regex is set, every text change
 * recolours the field and enables or disables the dialog's OK button. A positive close is also
 * dropped if non-empty text fails the pattern. Accepted values pass callChangeListener and then
 * the text setter, which persists the value, updates the summary and notifies dependents. Instance
 * state carries the text only for non-persistent preferences.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.uncopt.android.findView
import com.uncopt.android.linearLayoutParams
import com.uncopt.android.wrapContent

@Suppress("DEPRECATION")
public class EditTextPreference(context: Context?, attrs: AttributeSet?) :
	DialogPreference(context, attrs) {
	private var drawable: Drawable? = null
	val editText: EditText
	/**
	 * Null turns validation off; empty text always counts as valid, and any other text must match
	 * the whole pattern.
	 */
	var regex: String? = null

	init {
		val app = context!!.app!!
		val density = context.resources.displayMetrics.density
		// One field serves every showing of the dialog, so onBindDialogView has to move it into
		// each new layout.
		editText = EditText(context, null, 0).apply {
			minWidth = Math.round(200 * density)
			gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
			setSingleLine(true)
			isFocusable = true
			isFocusableInTouchMode = true
			inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
			imeOptions = EditorInfo.IME_ACTION_NEXT or
				EditorInfo.IME_FLAG_NO_ENTER_ACTION
			setEms(30)
			setSelectAllOnFocus(true)
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
			setTextColor(app.getColorStateListOrd(ColorStateLists.DARK))
			setBackgroundDrawable(app.getDrawableOrd(Drawables.TEXTFIELD))
			setHighlightColor(app.getColorOrd(Colors.SELECTED_OVERLAY))
		}
	}

	override fun onBindDialogView(view: View) {
		super.onBindDialogView(view)
		val layout = view.findView<LinearLayout>(R.id.edit)
		editText.setText(text)
		val parent = editText.parent
		// The field may still sit in an earlier dialog's layout, and adding a view that already
		// has a parent makes ViewGroup throw, so it is detached first.
		if (parent != view) {
			if (parent is ViewGroup)
				parent.removeView(editText)
			// Width 0 with weight 1 lets the field take all the width the row has left.
			layout.addView(editText, layout.linearLayoutParams(0, wrapContent, 1f))
			layout.visibility = View.VISIBLE
		}
		val ta = view.findView<TextView>(R.id.message)
		var message = dialogMessage
		if (message != null && message.isNotEmpty()) {
			message = message.toString()
			// [b], [i], [u] markup becomes HTML tags, line breaks become <br>
			val temp = message.replace(Regex("\\[(/?[ibu])\\]"), "<$1>")
				.replace("\n", "<br>")
			ta.text = Html.fromHtml(temp)
			ta.visibility = View.VISIBLE
		}
		else
			ta.visibility = View.GONE
		val context = context!!
		val app = context.app!!
		editText.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				val regex = regex
				if (regex != null)
					// A Regex is built from the current pattern on each change; with "\\d+", "42"
					// is valid and "4a" is not.
					if (s == null || s.length == 0 || s.toString().matches(Regex(regex))) {
						editText.setTextColor(app.getColorStateListOrd(ColorStateLists.DARK))
						val dialog = dialog
						if (dialog is AlertDialog)
							dialog.okButton.isEnabled = true
					}
					else {
						// Invalid text is shown in red, and the OK button stays disabled until the
						// text matches again.
						editText.setTextColor(Color.rgb(237, 28, 36))
						val dialog = dialog
						if (dialog is AlertDialog)
							dialog.okButton.isEnabled = false
					}
			}

			override fun afterTextChanged(s: Editable?) {}
		})
	}

	override fun onDialogClosed(positiveResult: Boolean) {
		val regex = regex
		// This repeats the live check for closes that bypass the disabled button; returning before
		// super skips the base close handling and keeps the old value.
		if (positiveResult && regex != null) {
			val value = editText.text.toString()
			if (value.isNotEmpty() && !value.matches(Regex(regex)))
				return
		}
		super.onDialogClosed(positiveResult)
		if (positiveResult) {
			val value = editText.text.toString()
			if (callChangeListener(value))
				text = value
		}
	}

	override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
		if (restorePersistedValue)
			// The current text is the fallback for the persisted read, and defaultValue is used
			// only if that read returns null.
			text = getPersistedString(text) ?: defaultValue as String
		else
			text = defaultValue as String
	}

	override fun shouldDisableDependents(): Boolean {
		// Empty text always disables dependents, whatever the base class decides.
		return if (TextUtils.isEmpty(text)) true else super.shouldDisableDependents()
	}

	protected fun needInputMdethod(): Boolean {
		return true
	}

	override fun onSaveInstanceState(): Parcelable? {
		val superState = super.onSaveInstanceState()
		// A persistent preference reloads its value from storage, so the base state is enough.
		if (isPersistent)
			return superState
		else {
			val myState = EditTextSavedState(superState)
			myState.text = text
			return myState
		}
	}

	override fun onRestoreInstanceState(state: Parcelable?) {
		if (state == null || state.javaClass != EditTextSavedState::class.java)
			super.onRestoreInstanceState(state)
		else {
			state as EditTextSavedState
			super.onRestoreInstanceState(state.superState)
			val text = state.text
			if (text != null)
				this.text = text
		}
	}

	var text: String = ""
		set(value) {
			// Blocking is checked before and after the change so dependents hear only of flips;
			// going from "" to "a" calls notifyDependencyChange(false).
			val wasBlocking = shouldDisableDependents()
			field = value
			persistString(value)
			val isBlocking = shouldDisableDependents()
			if (isBlocking != wasBlocking)
				notifyDependencyChange(isBlocking)
			setSummary(value)
			notifyChanged()
		}
}
