/*
 * Forwards each Plugin call to a wrapped object that may or may not implement Plugin, so callers
 * can treat both kinds the same way. Each override tests `delegate is Plugin` anew on every call.
 * If the test passes, it calls the delegate directly through Kotlin's smart cast. Otherwise it
 * hands the same arguments, in the same order, to a matching reflect* helper, or to reflect with
 * the method name, the delegate and null. No state is kept besides delegate, and the calls need no
 * particular order. Where the signature promises a non-null value, the fallback result is forced
 * with !!; nullable results pass through unchanged.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.content.Context
import android.preference.PreferenceScreen
import android.view.View
import android.widget.ListAdapter
import java.io.File
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

/**
 * Adapts a plugin object: calls it directly when it implements [Plugin], otherwise through reflection.
 */
class PluginWrapper(val delegate: Any) : Plugin {
    /**
     * The Runnable returned is whatever the delegate or reflectSearch produces; this wrapper never
     * runs it itself.
     */
    override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable {
        return if (delegate is Plugin)
            delegate.search(adapter,rootUri,constraint,isCaseSensitive,searchTextInFile,minSize,maxSize,from,to)
        else reflectSearch(delegate,adapter,rootUri,constraint,isCaseSensitive,searchTextInFile,minSize,maxSize,from,to)
    }

    override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter {
        return if (delegate is Plugin)
            delegate.createSearchAdapter(adapter,rootUri,stackId,displayAs,sortBy)
        else reflectCreateSearchAdapter(delegate,adapter,rootUri,stackId,displayAs,sortBy)
    }

    /**
     * The fallback result is forced with !!, so a null from reflectGetView throws
     * NullPointerException here instead of returning a null View. getViewType, createPreferences
     * and both browse overloads follow the same pattern.
     */
    override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View {
        return if (delegate is Plugin)
            delegate.getView(item,position,convertView,displayAs)
        else reflectGetView(delegate,item,position,convertView,displayAs)!!
    }

    override fun getViewType(item: Any, displayAs: Byte): Int {
        return if (delegate is Plugin)
            delegate.getViewType(item,displayAs)
        else reflectGetViewType(delegate,item,displayAs)!!
    }

    override fun setPermissions(files: Set<*>, octal: String, recursive: Boolean) {
        if (delegate is Plugin)
            delegate.setPermissions(files,octal,recursive)
        else reflectSetPermissions(delegate,files,octal,recursive)
    }

    override fun setOwner(files: Set<*>, owner: String, recursive: Boolean) {
        if (delegate is Plugin)
            delegate.setOwner(files,owner,recursive)
        else reflectSetOwner(delegate,files,owner,recursive)
    }

    /**
     * The two paste overloads differ by the third argument, a String sourceUri here and a File
     * below. Kotlin chooses between them at compile time, and each routes to the reflectPaste
     * variant with the same parameter list. A null result is returned as is.
     */
    override fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String? {
        return if (delegate is Plugin)
            delegate.paste(id,stackId,sourceUri,targetParentUri,fileName,cut)
        else reflectPaste(delegate,id,stackId,sourceUri,targetParentUri,fileName,cut)
    }

    override fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?): String? {
        return if (delegate is Plugin)
            delegate.paste(id,stackId,file,targetParentUri,fileName,sourceUriToDelete)
        else reflectPaste(delegate,id,stackId,file,targetParentUri,fileName,sourceUriToDelete)
    }

    override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean) {
        if (delegate is Plugin)
            delegate.pipeIn(pipe,uri,su,fork)
        else reflectPipeIn(delegate,pipe,uri,su,fork)
    }

    override fun pipeOut(pipe: File, uri: String, su: Boolean) {
        if (delegate is Plugin)
            delegate.pipeOut(pipe,uri,su)
        else reflectPipeOut(delegate,pipe,uri,su)
    }

    override fun exists(uri: String): String? {
        return if (delegate is Plugin)
            delegate.exists(uri)
        else reflectExists(delegate,uri)
    }

    /**
     * The two-argument form falls back to reflectExists2, a separately named helper, not to
     * reflectExists.
     */
    override fun exists(parentUri: String, fileName: String): String? {
        return if (delegate is Plugin)
            delegate.exists(parentUri,fileName)
        else reflectExists2(delegate,parentUri,fileName)
    }

    /**
     * stackId may be null and is forwarded unchanged to both branches.
     */
    override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any {
        return if (delegate is Plugin)
            delegate.getItem(uri, stackId, fast)
        else reflectGetItem(delegate,uri,stackId,fast)
    }

    override fun listFiles(uri: String, sort: Comparator<*>?): List<*>? {
        return if (delegate is Plugin)
            delegate.listFiles(uri, sort)
        else reflectListFiles(delegate,uri,sort)
    }

    override fun parentUri(uri: String): String? {
        return if (delegate is Plugin)
            delegate.parentUri(uri)
        else reflectParentUri(delegate,uri)
    }

    override fun contains(uri: String): Boolean {
        // This is the only method that catches failures. Any Exception from the direct call, from
        // reflectContains, or from !! on a null fallback result becomes false. For example, a
        // non-Plugin delegate whose fallback yields null makes !! throw, and the caller sees
        // false. Throwables that are not Exceptions still propagate.
        return try {
            if (delegate is Plugin)
                delegate.contains(uri)
            else reflectContains(delegate,uri)!!
        }catch (e: Exception){
            false
        }
    }

    override fun mkdir(rootUri: String, name: String): String? {
        return if (delegate is Plugin)
            delegate.mkdir(rootUri,name)
        else reflectMkdir(delegate,rootUri,name)
    }

    override fun mkfile(rootUri: String, name: String): String? {
        return if (delegate is Plugin)
            delegate.mkfile(rootUri,name)
        else reflectMkfile(delegate,rootUri,name)
    }

    override fun rename(itemUri: String, name: String): Any? {
        return if (delegate is Plugin)
            delegate.rename(itemUri,name)
        else reflectRename(delegate,itemUri,name)
    }

    override fun rm(uri: String, recursive: Boolean) {
        if (delegate is Plugin)
            delegate.rm(uri,recursive)
        else reflectRm(delegate,uri,recursive)
    }

    /**
     * No-argument members use the generic reflect helper with the method name instead of a
     * dedicated helper. The result is cast to String? and then forced, so a non-String result
     * fails with ClassCastException and a null one with NullPointerException.
     */
    override fun getIllegalCharacters(): String {
        return if (delegate is Plugin)
            delegate.getIllegalCharacters()
        else (reflect("getIllegalCharacters", delegate, null) as String?)!!
    }

    override fun newFile(rootUri: String, name: String): Any? {
        return if (delegate is Plugin)
            delegate.newFile(rootUri,name)
        else reflectNewFile(delegate,rootUri,name)
    }

    override fun delete(uris: Collection<*>, recursive: Boolean): Any? {
        return if (delegate is Plugin)
            delegate.delete(uris,recursive)
        else reflectDelete(delegate,uris,recursive)
    }

    /**
     * preferenceScreen may be null and is forwarded as is to either branch; only the returned list
     * is forced non-null on the fallback path.
     */
    override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<*> {
        return if (delegate is Plugin)
            delegate.createPreferences(uri,preferenceScreen)
        else reflectCreatePreferences(delegate,uri,preferenceScreen)!!
    }

    override fun setGroup(files: Set<*>, group: String, recursive: Boolean) {
        if (delegate is Plugin)
            delegate.setGroup(files,group,recursive)
        else reflectSetGroup(delegate,files,group,recursive)
    }

    override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter {
        return if (delegate is Plugin)
            delegate.browse(item,displayAs, sortBy, stackId, adapter)
        else reflectBrowseItem(delegate,item,displayAs, sortBy, stackId, adapter)!!
    }

    override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter {
        return if (delegate is Plugin)
            delegate.browse(displayAs, sortBy, stackId)
        else reflectBrowse(delegate,displayAs, sortBy, stackId)!!
    }

    /**
     * This overload takes a URI and is separate from the no-argument toString() below, which
     * overrides Any.toString.
     */
    override fun toString(pluginUri: String) : String{
        return if (delegate is Plugin)
            delegate.toString(pluginUri)
        else reflectToString(delegate,pluginUri)
    }

    /**
     * Because this override exists, printing the wrapper yields the delegate's text rather than a
     * PluginWrapper description.
     */
    override fun toString() : String{
        return if (delegate is Plugin)
            delegate.toString()
        else (reflect("toString", delegate, null) as String?)!!
    }

    /**
     * The AtomicInteger is returned exactly as the delegate or the reflect fallback gives it. The
     * AtomicInteger? cast means a fallback that returns another type throws ClassCastException.
     */
    override fun getId(): AtomicInteger {
        return if (delegate is Plugin)
            delegate.getId()
        else (reflect("getId", delegate, null) as AtomicInteger?)!!
    }

    override fun getName(): String {
        return if (delegate is Plugin)
            delegate.getName()
        else (reflect("getName", delegate, null) as String?)!!
    }

    override fun getContext(): Context {
        return if (delegate is Plugin)
            delegate.getContext()
        else (reflect("getContext", delegate, null) as Context?)!!
    }

    /**
     * Unlike the other no-argument getters, getPluginUris goes through its own helper and applies
     * no !! to the fallback result.
     */
    override fun getPluginUris(): Array<String> {
        return if (delegate is Plugin)
            delegate.getPluginUris()
        else reflectGetPluginUris(delegate)
    }

    override fun getPackageName(): String {
        return if (delegate is Plugin)
            delegate.getPackageName()
        else (reflect("getPackageName", delegate, null) as String?)!!
    }

    override fun getApplication(): Application {
        return if (delegate is Plugin)
            delegate.getApplication()
        else (reflect("getApplication", delegate, null) as Application?)!!
    }

    override fun canSort(uri: String): Boolean {
        return if (delegate is Plugin)
            delegate.canSort(uri)
        else reflectCanSort(delegate,uri)
    }

    override fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<*>): Any? {
        return if (delegate is Plugin)
            delegate.zip(id,stackId,rootUri,name,uris)
        else reflectZip(delegate,id,stackId,rootUri,name,uris)
    }

    /**
     * Nothing is returned, and the fallback passes view, item and adapter to reflectExecute in the
     * same order.
     */
    override fun execute(view: View, item: Any, adapter: ListAdapter) {
        if (delegate is Plugin)
            delegate.execute(view, item, adapter)
        else reflectExecute(delegate, view, item, adapter)
    }

}
