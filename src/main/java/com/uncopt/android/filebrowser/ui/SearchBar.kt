/*
 * SearchBar is a search row inside a ViewAnimator, with a query field, a close button and a case
 * toggle, and it starts file searches. initSearchViews wires the listeners and fills mFocusables
 * in the order close button, query field, case toggle. focusChanged and setFocus move a selected
 * highlight along that order for key-driven navigation, but only while the ACTION_BAR category of
 * this view's stack is active. runSearch, reached through runSearchOn, reads the search filters
 * from shared preferences and has the URI's plugin build a search task, which it then schedules.
 * It also records the query in a history capped at 20 entries, which setupHistoryAdapter reloads
 * into the field's dropdown.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ViewAnimator
import com.uncopt.android.filebrowser.pro.ScaleResources as DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.Mode
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.format.parseSize
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.findView
import com.uncopt.android.loadBoolean
import com.uncopt.android.loadLong
import com.uncopt.android.loadString
import com.uncopt.android.loadStringSet
import com.uncopt.android.putEncodedStringSet
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.TreeSet

class SearchBar(context : Context, attrs : AttributeSet?) : LinearLayout(context, attrs),Focusable{
	
	/**
	 * List index order defines left and right movement. The list stays empty until initSearchViews
	 * runs, so the focus methods find nothing before then.
	 */
	private val mFocusables = ArrayList<View>(8)
	private var mFocusActive = false
	/**
	 * -1 means nothing is highlighted; any other value is an index into mFocusables.
	 */
	private var mFocus = -1
	
	override fun focusChanged(){
		// The highlight is kept only when the focus manager is active, this bar is the animator's
		// current child, the category is ACTION_BAR and the active stack is this view's stack;
		// every other case resets it.
		if(!FocusManager.isActive() ||  !isShownInAnimator() ){
			mFocusActive = false
			if(mFocus != -1)
				// Passing true still deselects a view that was disabled after it was selected; a
				// view that is no longer visible is skipped.
				getFocusableView(mFocus,true)?.isSelected = false
			mFocus = -1

		}else if(FocusManager.activeCategory() == FocusContainerCategory.ACTION_BAR){
			if(StackManager.stackForView(this).id == FocusManager.activeStackId()){
				mFocusActive  = true
				if(mFocus == -1 ){
					// Picks the first visible, enabled entry. For example, with the close button
					// hidden this is index 1, the query field.
					mFocus = findFirstFocusableIndex()
					if(mFocus != -1 )
						getFocusableView(mFocus)?.isSelected = true
				}else{
					getFocusableView(mFocus)?.isSelected = true
				}
			}else{//focus handler for this stack is not active
				mFocusActive = false
				if(mFocus != -1)
					getFocusableView(mFocus,true)?.isSelected = false
				mFocus = -1
			}
		}else{//category for which search bar should not handle focus
			mFocusActive = false
			if(mFocus != -1)
				getFocusableView(mFocus,true)?.isSelected = false
			mFocus = -1
		}
	}
	
	/**
	 * Returns false when the parent is not a ViewAnimator.
	 */
	private fun isShownInAnimator() : Boolean  = (parent as? ViewAnimator)?.run { currentView == this@SearchBar } ?: false
		
	private fun findFirstFocusableIndex() : Int{
		for (i in mFocusables.indices){
			if(getFocusableView(i) != null){
				return i
			}
		}
		return -1
	}
	
	/**
	 * A view that is not VISIBLE always yields null; a visible but disabled view is returned only
	 * when includeDisabled is true.
	 */
	private fun getFocusableView(index : Int, includeDisabled : Boolean = false) : View? {
		val v = mFocusables[index]
		return when{
			v.visibility != View.VISIBLE -> null

			includeDisabled -> v
			
			!v.isEnabled -> null

			else -> v
		}
	}
	
	/**
	 * Moving right scans the indices after mFocus, starting at 0 when nothing is selected. At the
	 * end of the list it returns false without wrapping and leaves the current highlight.
	 */
	override  fun setFocus(direction : Int, modifier : Boolean): Boolean {
		if(direction == FOCUS_RIGHT) {
			for (i in mFocus+1 until mFocusables.size ) {
				val v = getFocusableView(i)
				if(v != null ){
					if(mFocus  != -1)
						getFocusableView(mFocus ,true)?.isSelected = false
					mFocus = i
					v.isSelected = true
					return true
				}
			}
		}else if (direction == FOCUS_LEFT){
			// This is the starting index for a leftward scan: the last index when nothing is
			// selected, none when already at 0, otherwise the previous index.
			var i = when(mFocus){
				-1 -> mFocusables.size-1
				0 -> -1
				else-> mFocus - 1
			}
			
			if(i != -1){
				// Walks l from i down to 0. For example, with mFocus 2 and index 1 hidden, i is 1,
				// l=1 is skipped and l=0 selects the close button.
				for (j in 0..i) {
					val l = i-j
					val v = getFocusableView(l)
					if(v != null ){
						if(mFocus  != -1)
							getFocusableView(mFocus ,true)?.isSelected = false
						mFocus = l
						v.isSelected = true
						return true
					}
				}
			}
		}
		
		return false
	}
	
	override  fun performMenuOnFocus() : Boolean{
		return false
	}
	
	override  fun performClickOnFocus() : Boolean{
		if(mFocus == -1)
			return false

		val v = getFocusableView(mFocus) ?: return false

		// The query field takes input focus instead of a click, so typing can begin.
		if(v is CancelableEditText){
			v.requestFocus()
			return  true
		}
		
		return v.performClick()
	}
	
	override  fun performLongClickOnFocus() : Boolean{
		if(mFocus == -1)
			return false
		
		val v = getFocusableView(mFocus)
		
		if(v != null )
			return v.performLongClick()

		return false
	}
	
	fun initSearchViews(adapter: ListAdapter, view: View) {
		val context = context
		val pref = PreferenceManager.getDefaultSharedPreferences(context)
		
		val searchWidget = this.findView<View>(ViewIds.job) as CancelableEditText
		
		val scale = context.resources.displayMetrics.density
		// Converts 7 dp to pixels; at density 2.0 the dropdown sits 14 px lower.
		searchWidget.dropDownVerticalOffset = Math.round(7 * scale)
		searchWidget.onItemClickListener = SearchItemClickListener(this, adapter, pref, searchWidget)
		searchWidget.setOnEditorActionListener(SearchEditorActionListener(this, adapter, pref, searchWidget))


		val searchBarCloseButton = view.findView<View>(ViewIds.search_close) as ImageView

		val dimensionScale = context.resources.getInteger(DimenIds.scale3c)
		searchBarCloseButton.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MENU_OK, dimensionScale))
		searchBarCloseButton.setOnClickListener ( HideKeyboardClickListener(context, view, searchWidget) )

		val caseCheckBox = view.findView<View>(ViewIds.search_case_sensitive) as ImageView
		val caseSensitiveKey = context.getString(ResourceIds.case_sensitive_key)
		caseCheckBox.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_CASE_INSENSITIVE,dimensionScale))
		caseCheckBox.setOnClickListener(CaseSensitiveToggleListener(pref,dimensionScale,caseCheckBox,caseSensitiveKey))
		caseCheckBox.setOnLongClickListener(ToastLongClickListener(context))
		
		setupHistoryAdapter(searchWidget, pref)


		mFocusables.add(searchBarCloseButton)
		mFocusables.add(searchWidget)
		mFocusables.add(caseCheckBox)
		
		// If the adapter's string form carries a search parameter, this switches the view to
		// search mode and focuses the field after a 200 ms delay.
		if(shouldSearch(adapter)){
			Mode.SEARCH.display(view,adapter.toString())
			
			FileBrowserInstance.getHandler().postDelayed(FocusSearchFieldRunnable(searchWidget),200)
		}
	}
	private fun shouldSearch(adapter: ListAdapter?) : Boolean = adapter != null && UriUtils.hasSearchParam(adapter.toString())
	
	private fun runSearch(text: CancelableEditText, adapter: ListAdapter, pref: SharedPreferences) : Boolean {
		// A missing tag counts as not busy. While the tag is true, further calls return false
		// without searching.
		val busy = (text.getTag(ViewIds.running) as? Boolean) ?: false
		
		if(busy)
			return false
		
		text.setTag(ViewIds.running ,true)

		val query = text.editableText.toString()
		val uri = adapter.toString()
		
		// Throws if no plugin is registered for the URI.
		val plugin = PluginRegistry.findPlugin(uri)!!
		
		// A query without a wildcard is wrapped, so "log" becomes "*log*", while "*.txt" is passed
		// unchanged; an empty query becomes "**".
		val filter = if(query.contains("*")) query else  "*$query*"
		
		val c = FileBrowserInstance.getContext()

		val minValKey =  c.getString(ResourceIds.min_value_key)
		// The size bounds default to empty text, and their units default to "B".
		val minVal =  pref.loadString(minValKey,"")
		val maxValKey =  c.getString(ResourceIds.max_value_key)
		val maxVal =  pref.loadString(maxValKey,"")
		
		val minUnitKey =  c.getString(ResourceIds.min_unit_key)
		val minUnit =  pref.loadString(minUnitKey,"B")
		val maxUnitKey =  c.getString(ResourceIds.max_unit_key)
		val maxUnit =  pref.loadString(maxUnitKey,"B")
		
		val minSize = minVal.parseSize(minUnit)
		val maxSize = maxVal.parseSize(maxUnit)

		val dateFromKey =  c.getString(ResourceIds.date_from_key)
		// -1 marks an unset date bound.
		var dateFrom =  pref.loadLong(dateFromKey,-1)
		val dateToKey =  c.getString(ResourceIds.date_to_key)
		var dateTo =  pref.loadLong(dateToKey,-1)

		// a start date without an end date searches up to now
		if(dateFrom > 0 && dateTo < 0 )
			dateTo = Date().time

		val caseSensitiveKey =  c.getString(ResourceIds.case_sensitive_key)
		val caseSensitive =  pref.loadBoolean(caseSensitiveKey,false)
		val searchInsideFiles =  pref.loadBoolean(c.getString(ResourceIds.search_text_in_file_key),false)
		
		val searchTask = plugin.search(adapter ,uri, filter, caseSensitive,searchInsideFiles,minSize, maxSize, dateFrom, dateTo)

		// The search runs as a scheduled task, with an action to start the field's animation and a
		// handler for cancellation; it is then launched against the query field.
		val task = TaskExecutor.schedule(RunnableAction(searchTask),  StartAnimationAction(this,text), CancelSearchHandler(c, text))
		TaskLauncher.launch(c,task,text)
		
		val imm: InputMethodManager =   c.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// The keyboard is hidden before focus is cleared, so the result list is not covered.
		imm.hideSoftInputFromWindow(text.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
		
		text.clearFocus()	

		
		// Saving before rebuilding the adapter makes the new query appear in the dropdown at once.
		saveSearchHistory(text, pref)
		setupHistoryAdapter(text, pref)		
		
		return true
	}
	
	private fun saveSearchHistory(text: CancelableEditText, pref: SharedPreferences) {
		val context = context
		
		// Surrounding whitespace is trimmed, and an empty query is never stored.
		val query = text.editableText.toString().trim()
		

		if(query.isNotEmpty()){
			val choiceskey =  context.getString(ResourceIds.search_choices_key)
			
			val storedChoices = pref.loadStringSet(choiceskey, HashSet()) 

			// A loaded HashSet or TreeSet is modified in place; any other set is copied into a
			// LinkedHashSet first.
			val choices : MutableSet<String> = when(storedChoices){
				is HashSet<String> -> storedChoices
				is TreeSet<String> -> storedChoices
				null -> LinkedHashSet<String>(0)
				else -> LinkedHashSet(storedChoices)
			}
			
			val editor = pref.edit()			
			// A query already in the history returns early, so nothing is written.
			if(!choices.add(query)){
				return
			}else if(choices.size > 20){//Keep 20 search history
				choices.remove(query)
				val iterator =  choices.iterator()
				while(iterator.hasNext()){
					iterator.next()
					iterator.remove()
					if(choices.size < 20 ){
						choices.add(query)
						break
					}
				}
			}
			editor.putEncodedStringSet(choiceskey, choices)
			editor.apply()
		}
	}
	
	
	private fun setupHistoryAdapter( text: CancelableEditText, pref: SharedPreferences) {
		val context = context

		val choiceskey =  context.getString(ResourceIds.search_choices_key)
		val choices = pref.loadStringSet(choiceskey, HashSet<String>())

		// Empty strings are dropped, and the rest are sorted with NullableStringComparator before
		// being shown.
		val historyList = choices.toMutableList()
		
		historyList.remove("")

		java.util.Collections.sort(historyList,NullableStringComparator())
		
		text.setAdapter(HistoryAdapter(context, historyList, text, context, LayoutIds.search_row_view, android.R.id.text1, historyList))
	}

	companion object {
		/**
		 * Gives outside listener classes access to the private runSearch.
		 */
		fun runSearchOn(bar : SearchBar, text: CancelableEditText, adapter: ListAdapter, pref: SharedPreferences) : Boolean = bar.runSearch( text, adapter, pref)
	}
}
