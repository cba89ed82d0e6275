package com.uncopt.android.filebrowser.sdk

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup

/**
 * Stateless facade: each method forwards to a package-level function, mostly of the same name,
 * passing the plugin's application, so every lookup by index goes through that application.
 * getActivity requires the application to be a Context and the lookup to return an activity;
 * otherwise it throws ClassCastException or NullPointerException rather than returning null.
 */
object Helper {


    /** Gets the {@link android.app.Activity} of the plugin's application. */
    fun getActivity(plugin: SdkPlugin): Activity = com.uncopt.android.filebrowser.sdk.getActivity(plugin.application as Context)!!

    /** Gets a {@link Handler} for the plugin's application. */
    fun getHandler(plugin: SdkPlugin): Handler = com.uncopt.android.filebrowser.bridge.getHandler(plugin.application)

    /** Get a string resource by index. */
    fun getString(plugin: SdkPlugin, ord: Int): String = com.uncopt.android.filebrowser.sdk.getStr(plugin.application, ord)

    /**  Gets a layout {@link View} by index. */
    fun getLayout(plugin: SdkPlugin, ord: Int, container: ViewGroup?): View = com.uncopt.android.filebrowser.sdk.getLayout(plugin.application, ord, container)

    /** Gets a {@link Drawable} by index. */
    fun getDrawable(plugin: SdkPlugin, ord: Int): Drawable = com.uncopt.android.filebrowser.sdk.getDrawable(plugin.application, ord)

    /** Gets a drawable with specified dip size. */
    fun getDrawable(plugin: SdkPlugin, ord: Int, dipSize: Int): Drawable = com.uncopt.android.filebrowser.sdk.getDrawable(plugin.application, ord, dipSize)

    /** Gets the color that associated with index. */
    fun getColor(plugin: SdkPlugin, ord: Int): Int = com.uncopt.android.filebrowser.sdk.getColor(plugin.application, ord)

    /** Gets a color state list by index. */
    fun getColorStateList(plugin: SdkPlugin, ord: Int): ColorStateList = com.uncopt.android.filebrowser.sdk.getColorStateList(plugin.application, ord)

    /** Gets an id from resource. */
    fun getId(plugin: SdkPlugin, ord: Int): Int = com.uncopt.android.filebrowser.sdk.getId(plugin.application, ord)

    /** Gets a font type by index. */
    fun getTypeface(plugin: SdkPlugin, ord: Int): Typeface = com.uncopt.android.filebrowser.sdk.getTypeface(plugin.application, ord)
}
