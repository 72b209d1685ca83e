// Stand-in for UpdateAppUtils' UpdateConfig (not served by any registry here): force = the dialog cannot be dismissed.
package model

class UpdateConfig(var force: Boolean = false)
