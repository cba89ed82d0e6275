/*
 * Maps any integer to an empty string and ignores the argument.
 */
package com.uncopt.android.filebrowser

private object EmptyStringProvider : (Int) -> String
{
	fun emptyString(it: Int): String = ""
	override fun invoke(it: Int): String = emptyString(it)
}
