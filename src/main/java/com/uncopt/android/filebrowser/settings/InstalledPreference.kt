/*
 * Shows one plugin as an on/off switch that defaults to on, keyed by the plugin's URI scheme, so
 * plugin must be set before the value is read or stored. It listens to the default shared
 * preferences and, when its own key turns false, schedules a PluginRegistrar task for itself.
 * Clicking posts a message carrying the plugin to the app handler, and binding adds the plugin's
 * icon to the row.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Message
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getDrawable
import com.uncopt.android.findView
// Aliased so the extension is not shadowed by SharedPreferences' own getBoolean member.
import com.uncopt.android.loadBoolean as getBooleanOrNull
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils

class InstalledPreference(context: Context?, attrs: AttributeSet?) : CommonSwitchPreference(context, attrs),
  SharedPreferences.OnSharedPreferenceChangeListener {

  init {
    setDefaultValue(true)
    PreferenceManager.getDefaultSharedPreferences(context)?.registerOnSharedPreferenceChangeListener(this)
  }

  var plugin: Plugin? = null
    set(value) {
      field = value

      title = plugin?.name ?: ""
      // Example: a plugin whose string form has scheme "ftp" gets the key "ftp_plugin_key".
      key = UriUtils.getScheme(plugin.toString()) + "_plugin_key"
    }

  override fun toString(): String {
    return super.toString()
  }

  override fun onBindView(view: View?) {
    super.onBindView(view)

    // With no icon the row keeps the layout built by super.
    val drawable = pluginIcon ?: return

    val icon = view?.findView(R.id.icon) as ImageView? ?: return
    icon.visibility = View.VISIBLE
    icon.setImageDrawable(drawable)
  }

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    if (key == null || key != this.key) return
    // A missing value or missing preferences count as enabled, so only an explicit false reaches
    // the scheduling step.
    if (sharedPreferences?.getBooleanOrNull(key, true) ?: true) return

    TaskExecutor.schedule(PluginRegistrar(this))
  }

  override fun onClick() {
    super.onClick()

    val message = Message()
    message.what = What.START_FRAGMENT_PREFERENCE.value
    // The receiver gets the plugin itself, which is null if it was never set.
    message.obj = plugin
    FileBrowserInstance.handler.sendMessage(message)
  }

  val pluginIcon: Drawable?
    get() {
      val icon = PluginGroups.iconForPlugin(plugin)
      // Zero means PluginGroups has no resource for this plugin, so the plugin's application icon
      // is loaded instead.
      return if (icon != 0) {
        plugin?.application?.getDrawable(icon, 40)
      }
      else {
        val context = plugin?.context
        if (context == null) null else context.applicationInfo?.loadIcon(context.packageManager)
      }
    }
}
