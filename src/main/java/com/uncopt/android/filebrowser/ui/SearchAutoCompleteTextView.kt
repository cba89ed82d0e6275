package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.AutoCompleteTextView

/**
 * The search field: a text field with a drop-down of earlier searches.
 */
open class SearchAutoCompleteTextView(context: Context, attrs: AttributeSet?) : AutoCompleteTextView(context, attrs)
