// Stand-in for UpdateAppUtils' UiConfig (not served by any registry here): "CUSTOM" + customLayoutId inflates the app's own dialog layout.
package model

class UiConfig(var uiType: String = "SIMPLE", var customLayoutId: Int? = null)
