// Stand-in for UpdateAppUtils (not served by any registry here). init(context) watches the app's activities through the
// Application; update() shows the update dialog on the resumed activity (or on the next one to resume). Only uiType "CUSTOM"
// (the app's only form): it inflates customLayoutId and binds the ids tv_update_title, tv_update_content, btn_update_sure,
// btn_update_cancel (looked up by name). force: not cancelable, cancel hidden. "Sure" opens apkUrl with ACTION_VIEW.
package update

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import model.UiConfig
import model.UpdateConfig

object UpdateAppUtils {
    private var app: Application? = null
    private var resumed: Activity? = null
    private var pending = false
    private var apkUrl = ""
    private var title: CharSequence = ""
    private var content: CharSequence = ""
    private var ui = UiConfig()
    private var config = UpdateConfig()

    @JvmStatic
    fun init(context: Context) {
        val a = context.applicationContext as Application
        if (app === a) return
        app = a
        resumed = null
        pending = false
        a.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumed = activity
                if (pending) { pending = false; show(activity) }
            }
            override fun onActivityPaused(activity: Activity) { if (resumed === activity) resumed = null }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun getInstance(): UpdateAppUtils = this

    fun apkUrl(url: String) = apply { apkUrl = url }
    fun updateTitle(title: CharSequence) = apply { this.title = title }
    fun updateContent(content: CharSequence) = apply { this.content = content }
    fun uiConfig(config: UiConfig) = apply { ui = config }
    fun updateConfig(config: UpdateConfig) = apply { this.config = config }

    fun update() {
        val a = resumed
        if (a == null) pending = true else show(a)
    }

    /**
     * The library opens its own update activity, so its update() does not wait for a resumed
     * activity; this stub instead builds a plain Dialog on whichever activity is resumed.
     */
    private fun show(act: Activity) {
        val force = config.force
        val layout = ui.customLayoutId
        if (ui.uiType != "CUSTOM" || layout == null) { Log.w("UpdateAppUtils", "only uiType CUSTOM is stood in"); return }
        val root = LayoutInflater.from(act).inflate(layout, null)
        fun <T : View> find(name: String): T? =
            act.resources.getIdentifier(name, "id", act.packageName).let { if (it == 0) null else root.findViewById<T>(it) }
        val dialog = Dialog(act)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        find<TextView>("tv_update_title")?.text = title
        find<TextView>("tv_update_content")?.text = content
        find<View>("btn_update_sure")?.setOnClickListener { open(act); if (!force) dialog.dismiss() }
        find<View>("btn_update_cancel")?.let {
            it.visibility = if (force) View.GONE else View.VISIBLE
            it.setOnClickListener { dialog.dismiss() }
        }
        dialog.setCancelable(!force)
        dialog.setCanceledOnTouchOutside(!force)
        dialog.show()
    }

    /**
     * The library downloads and installs the package itself. This stub only passes the URL to
     * whatever app handles ACTION_VIEW, and if that fails it just logs the error.
     */
    private fun open(act: Activity) {
        try {
            act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
        } catch (e: RuntimeException) {
            Log.w("UpdateAppUtils", "cannot open $apkUrl", e)
        }
    }
}
