package com.uncopt.android.filebrowser.sdk

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.bridge.getHandler

/**
 * Stateless facade: each method forwards to a package-level function, mostly of the same name,
 * passing the plugin's application, so every lookup by index goes through that application.
 * getActivity requires the application to be a Context and the lookup to return an activity;
 * otherwise it throws ClassCastException or NullPointerException rather than returning null.
 */
object Helper {


    /** Gets the {@link android.app.Activity} of the plugin's application. */
    fun getActivity(plugin: SdkPlugin): Activity = plugin.application.activity!!

    /** Gets a {@link Handler} for the plugin's application. */
    fun getHandler(plugin: SdkPlugin): Handler = plugin.application.getHandler()

    /** Get a string resource by index. */
    fun getString(plugin: SdkPlugin, ord: Int): String = plugin.application.getStr(ord)

    /**  Gets a layout {@link View} by index. */
    fun getLayout(plugin: SdkPlugin, ord: Int, container: ViewGroup?): View = plugin.application.getLayout(ord, container)

    /** Gets a {@link Drawable} by index. */
    fun getDrawable(plugin: SdkPlugin, ord: Int): Drawable = plugin.application.getDrawableOrd(ord)

    /** Gets a drawable with specified dip size. */
    fun getDrawable(plugin: SdkPlugin, ord: Int, dipSize: Int): Drawable = plugin.application.getDrawable(ord, dipSize)

    /** Gets the color that associated with index. */
    fun getColor(plugin: SdkPlugin, ord: Int): Int = plugin.application.getColorOrd(ord)

    /** Gets a color state list by index. */
    fun getColorStateList(plugin: SdkPlugin, ord: Int): ColorStateList = plugin.application.getColorStateListOrd(ord)

    /** Gets an id from resource. */
    fun getId(plugin: SdkPlugin, ord: Int): Int = plugin.application.getId(ord)

    /** Gets a font type by index. */
    fun getTypeface(plugin: SdkPlugin, ord: Int): Typeface = plugin.application.getTypeface(ord)
}
