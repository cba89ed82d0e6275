/*
 * Gives callers a flat Kotlin API of top-level functions, extension functions and one property,
 * each forwarding to a matching member of SdkPackageMain, SdkPackageCheckable, SdkPackageReflect,
 * SdkPackageAdapter or SdkPackageProvider. Arguments are passed through in the same order.
 * Extension functions on Context, Application and ListAdapter pass their receiver as the first
 * argument, so callers can write adapter.plug() instead of naming the holder object. Nothing here
 * keeps state or checks call order; any such rules belong to the holder objects. Most return types
 * are inferred, so changing a holder member's signature silently changes what callers of these
 * wrappers get.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.preference.PreferenceScreen
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import java.io.File
import java.util.Comparator

/**
 * The declared Application? result makes callers handle null, whatever nullability
 * SdkPackageMain's member carries.
 */
fun Context.getApp(): Application? = SdkPackageMain.getApp(this)

/**
 * This getter-only property has no backing field, so SdkPackageCheckable.CHECKED_STATE_SET is read
 * again on every access rather than captured once.
 */
val CHECKED_STATE_SET: IntArray? get() = SdkPackageCheckable.CHECKED_STATE_SET

/**
 * Both inputs and the result are nullable here; how a null base or additional state is merged is
 * left entirely to SdkPackageCheckable.
 */
fun mergeDrawableStates(baseState: IntArray?, additionalState: IntArray?): IntArray? = SdkPackageCheckable.mergeDrawableStates(baseState, additionalState)

/**
 * The operation is chosen by the methodName string rather than by a typed signature, so a
 * misspelled name still compiles; the return type is whatever SdkPackageReflect.reflect declares.
 */
fun reflect(methodName: String, delegate: Any, default: Any?) = SdkPackageReflect.reflect(methodName, delegate, default)

/**
 * The explicit Array<String> type fixes the result for callers, unlike the inferred types of the
 * other reflect wrappers.
 */
fun reflectGetPluginUris(delegate: Any): Array<String> = SdkPackageReflect.reflectGetPluginUris(delegate)

fun reflectCreatePreferences(delegate: Any, uri: String, preferenceScreen: PreferenceScreen?) = SdkPackageReflect.reflectCreatePreferences(delegate, uri, preferenceScreen)

/**
 * The default is evaluated here at the call site, so SdkPackageReflect always receives an explicit
 * displayAs; for example, reflectGetView(d, item, 3, null) forwards Plugin.DISPLAY_AS_LIST.
 */
fun reflectGetView(delegate: Any, item: Any, position: Int, convertView: View?, displayAs: Byte = Plugin.DISPLAY_AS_LIST) = SdkPackageReflect.reflectGetView(delegate, item, position, convertView, displayAs)

/**
 * This uses the same default as reflectGetView, so omitting displayAs in both calls keeps the view
 * type and the view built for one item consistent.
 */
fun reflectGetViewType(delegate: Any, item: Any, displayAs: Byte = Plugin.DISPLAY_AS_LIST) = SdkPackageReflect.reflectGetViewType(delegate, item, displayAs)

/**
 * The ten values are forwarded by position, and minSize/maxSize and from/to are both Long pairs,
 * so swapping either pair still compiles; named arguments at call sites avoid that.
 */
fun reflectSearch(delegate: Any, adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long) = SdkPackageReflect.reflectSearch(delegate, adapter, rootUri, constraint, isCaseSensitive, searchTextInFile, minSize, maxSize, from, to)

fun reflectContains(delegate: Any, uri: String) = SdkPackageReflect.reflectContains(delegate, uri)

fun reflectShowHiddenFiles(delegate: Any, show: Boolean) = SdkPackageReflect.reflectShowHiddenFiles(delegate, show)

fun reflectCanSort(delegate: Any, uri: String) = SdkPackageReflect.reflectCanSort(delegate, uri)

fun reflectSortList(delegate: Any, sortByte: Byte) = SdkPackageReflect.reflectSortList(delegate, sortByte)

fun reflectDisplayList(delegate: Any, displayAsByte: Byte) = SdkPackageReflect.reflectDisplayList(delegate, displayAsByte)

/**
 * The adapter is nullable here, unlike the non-null adapter that reflectSearch requires.
 */
fun reflectCreateSearchAdapter(delegate: Any, adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte) = SdkPackageReflect.reflectCreateSearchAdapter(delegate, adapter, rootUri, stackId, displayAs, sortBy)

fun reflectBrowse(delegate: Any, displayAs: Byte, sortBy: Byte, stackId: Int) = SdkPackageReflect.reflectBrowse(delegate, displayAs, sortBy, stackId)

fun reflectBrowseItem(delegate: Any, item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?) = SdkPackageReflect.reflectBrowseItem(delegate, item, displayAs, sortBy, stackId, adapter)

fun reflectCanModify(delegate: Any, parent: Any?) = SdkPackageReflect.reflectCanModify(delegate, parent)

fun reflectGetThumbnailDrawable(delegate: Any, context: Context?, key: String, pos: Int) = SdkPackageReflect.reflectGetThumbnailDrawable(delegate, context, key, pos)

fun reflectToString(delegate: Any, pluginUri: String) = SdkPackageReflect.reflectToString(delegate, pluginUri)

fun reflectParentUri(delegate: Any, uri: String) = SdkPackageReflect.reflectParentUri(delegate, uri)

fun reflectMkfile(delegate: Any, root: String, name: String) = SdkPackageReflect.reflectMkfile(delegate, root, name)

fun reflectMkdir(delegate: Any, root: String, name: String) = SdkPackageReflect.reflectMkdir(delegate, root, name)

fun reflectAddItem(delegate: Any, item: Any?) = SdkPackageReflect.reflectAddItem(delegate, item)

fun reflectExists(delegate: Any, uri: String) = SdkPackageReflect.reflectExists(delegate, uri)

/**
 * This takes the parent URI and the file name separately, whereas reflectExists takes a single
 * full URI.
 */
fun reflectExists2(delegate: Any, parentUri: String, fileName: String) = SdkPackageReflect.reflectExists2(delegate, parentUri, fileName)

/**
 * stackId is nullable here, while the browse, paste and zip wrappers require a non-null Int.
 */
fun reflectGetItem(delegate: Any, uri: String, stackId: Int?, fast: Boolean) = SdkPackageReflect.reflectGetItem(delegate, uri, stackId, fast)

fun reflectNewFile(delegate: Any, root: String, name: String) = SdkPackageReflect.reflectNewFile(delegate, root, name)

fun reflectLink(delegate: Any, linkUri: String, targetUri: String, symbolic: Boolean) = SdkPackageReflect.reflectLink(delegate, linkUri, targetUri, symbolic)

fun reflectListFiles(delegate: Any, uri: String, sort: Comparator<*>?) = SdkPackageReflect.reflectListFiles(delegate, uri, sort)

/**
 * This overload is selected when the fourth argument is a File; for example, reflectPaste(d, 1L,
 * 0, file, "p", "n", null) resolves here because null fits String?.
 */
fun reflectPaste(delegate: Any, id: Long, stackId: Int, file: File, targetParentUri: String, filename: String, sourceUriToDelete: String?) = SdkPackageReflect.reflectPaste(delegate, id, stackId, file, targetParentUri, filename, sourceUriToDelete)

/**
 * This overload is selected when the fourth argument is a String URI, and it takes a Boolean cut
 * flag instead of a nullable URI to delete.
 */
fun reflectPaste(delegate: Any, id: Long, stackId: Int, sourceUri: String, targetParentUri: String, filename: String, cut: Boolean) = SdkPackageReflect.reflectPaste(delegate, id, stackId, sourceUri, targetParentUri, filename, cut)

fun reflectUpdate(delegate: Any, map: Map<*, *>?) = SdkPackageReflect.reflectUpdate(delegate, map)

fun reflectChanged(delegate: Any) = SdkPackageReflect.reflectChanged(delegate)

fun reflectConnect(delegate: Any) = SdkPackageReflect.reflectConnect(delegate)

fun reflectDisconnect(delegate: Any) = SdkPackageReflect.reflectDisconnect(delegate)

fun reflectRm(delegate: Any, uri: String, recursive: Boolean) = SdkPackageReflect.reflectRm(delegate, uri, recursive)

fun reflectRename(delegate: Any, root: String, name: String) = SdkPackageReflect.reflectRename(delegate, root, name)

fun reflectPauseUpdate(delegate: Any, doPause: Boolean) = SdkPackageReflect.reflectPauseUpdate(delegate, doPause)

fun reflectExecute(delegate: Any, view: View, item: Any, adapter: ListAdapter) = SdkPackageReflect.reflectExecute(delegate, view, item, adapter)

/**
 * Unlike reflectPipeOut, this also forwards a fork flag.
 */
fun reflectPipeIn(delegate: Any, pipe: File, uri: String, su: Boolean, fork: Boolean) = SdkPackageReflect.reflectPipeIn(delegate, pipe, uri, su, fork)

fun reflectPipeOut(delegate: Any, pipe: File, uri: String, su: Boolean) = SdkPackageReflect.reflectPipeOut(delegate, pipe, uri, su)

/**
 * The star-projected Set<*> accepts sets of any element type, so the element type is not checked
 * here.
 */
fun reflectSetOwner(delegate: Any, files: Set<*>, owner: String, recursive: Boolean) = SdkPackageReflect.reflectSetOwner(delegate, files, owner, recursive)

fun reflectSetGroup(delegate: Any, files: Set<*>, group: String, recursive: Boolean) = SdkPackageReflect.reflectSetGroup(delegate, files, group, recursive)

fun reflectSetPermissions(delegate: Any, files: Set<*>, octal: String, recursive: Boolean) = SdkPackageReflect.reflectSetPermissions(delegate, files, octal, recursive)

fun reflectZip(delegate: Any, id: Long, stackId: Int, root: String, name: String, uris: Set<*>) = SdkPackageReflect.reflectZip(delegate, id, stackId, root, name, uris)

/**
 * This accepts any Collection<*>, not only a Set, so duplicate URIs can reach SdkPackageReflect
 * unfiltered.
 */
fun reflectDelete(delegate: Any, uris: Collection<*>, recursive: Boolean) = SdkPackageReflect.reflectDelete(delegate, uris, recursive)

/**
 * The Application receiver is forwarded as the first argument, ahead of id, props and stackId.
 */
fun Application.processUpdt(id: Long, props: Map<*, *>, stackId: Int) = SdkPackageMain.processUpdt(this, id, props, stackId)

/**
 * Because this extends the ListAdapter interface, it compiles for any adapter; what happens for an
 * adapter type the holder does not handle is decided in SdkPackageAdapter.
 */
fun ListAdapter.notifyChange() = SdkPackageAdapter.notifyChange(this)

fun ListAdapter.pauseUpdt(doPause: Boolean) = SdkPackageAdapter.pauseUpdt(this, doPause)

fun ListAdapter.isUpdtPaused() = SdkPackageAdapter.isUpdtPaused(this)

fun ListAdapter.updt(map: Map<*, *>?) = SdkPackageAdapter.updt(this, map)

fun ListAdapter.showHiddenFiles(show: Boolean) = SdkPackageAdapter.showHiddenFiles(this, show)

fun ListAdapter.mustShowHiddenFile() = SdkPackageAdapter.mustShowHiddenFile(this)

/**
 * Sort order and display mode are exposed as paired setter and getter functions, not as
 * properties, so each read and write goes through SdkPackageAdapter.
 */
fun ListAdapter.setSortByByte(sortByte: Byte) = SdkPackageAdapter.setSortByByte(this, sortByte)

fun ListAdapter.sortByByte() = SdkPackageAdapter.sortByByte(this)

fun ListAdapter.setDisplayAsByte(displayAsByte: Byte) = SdkPackageAdapter.setDisplayAsByte(this, displayAsByte)

fun ListAdapter.displayAsByte() = SdkPackageAdapter.displayAsByte(this)

fun ListAdapter.plug() = SdkPackageAdapter.plug(this)

fun ListAdapter.canSearch() = SdkPackageAdapter.canSearch(this)

fun ListAdapter.link() = SdkPackageAdapter.link(this)

fun ListAdapter.unlink() = SdkPackageAdapter.unlink(this)

/**
 * This has the same parameters as reflectGetThumbnailDrawable but starts from an adapter instead
 * of a delegate.
 */
fun ListAdapter.getThumbnailDrawable(context: Context?, key: String, pos: Int) = SdkPackageAdapter.getThumbnailDrawable(this, context, key, pos)

fun ListAdapter.isSelectable() = SdkPackageAdapter.isSelectable(this)

fun ListAdapter.getStack() = SdkPackageAdapter.getStack(this)

fun ListAdapter.getFullWidthCellPositions() = SdkPackageAdapter.getFullWidthCellPositions(this)

fun Application.getFileIconResOrd(uri: String) = SdkPackageMain.getFileIconResOrd(this, uri)

fun Application.isPickValid(mimeType: String, uri: String) = SdkPackageMain.isPickValid(this, mimeType, uri)

fun Application.getColor(color: Int) = SdkPackageMain.getColor(this, color)

fun Application.getColorStateList(colors: Int) = SdkPackageMain.getColorStateList(this, colors)

fun Application.getDimension(dimension: Int) = SdkPackageMain.getDimension(this, dimension)

/**
 * The one-argument and two-argument overloads differ only by the added dipSize, which is forwarded
 * to the matching SdkPackageMain overload.
 */
fun Application.getDrawable(ord: Int) = SdkPackageMain.getDrawable(this, ord)

fun Application.getDrawable(ord: Int, dipSize: Int) = SdkPackageMain.getDrawable(this, ord, dipSize)

fun Application.getId(id: Int) = SdkPackageMain.getId(this, id)

/**
 * The container is nullable and forwarded unchanged, so inflating without a parent is left to
 * SdkPackageMain.
 */
fun Application.getLayout(layout: Int, container: ViewGroup?) = SdkPackageMain.getLayout(this, layout, container)

fun Application.getLayoutId(layout: Int) = SdkPackageMain.getLayoutId(this, layout)

fun Application.getStr(string: Int) = SdkPackageMain.getStr(this, string)

fun Application.getTypeface(typeface: Int) = SdkPackageMain.getTypeface(this, typeface)

/**
 * The explicit Activity? type means callers must expect that a Context may yield no Activity.
 */
fun Context.getActivity(): Activity? = SdkPackageMain.getActivity(this)

/**
 * These URI helpers take and forward plain strings, so URI parsing and validation happen only in
 * SdkPackageProvider.
 */
fun Context.wrapContentUri(uri: String) = SdkPackageProvider.wrapContentUri(this, uri)

fun Context.wrapContentOrProxyUri(uri: String) = SdkPackageProvider.wrapContentOrProxyUri(this, uri)

fun Context.unwrapContentUri(uri: String) = SdkPackageProvider.unwrapContentUri(this, uri)

fun Context.startProxy() = SdkPackageProvider.startProxy(this)

fun Context.getExternalUri(uri: String) = SdkPackageProvider.getExternalUri(this, uri)

/**
 * Unlike the Context extensions, these plain functions take a nullable Context, so they can be
 * called with null and forward it unchanged.
 */
fun _getApplication(context: Context?) = SdkPackageMain._getApplication(context)

fun _getActivity(context: Context?) = SdkPackageMain._getActivity(context)
