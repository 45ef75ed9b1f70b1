package unnamed

import android.app.Activity

/** The node dialog asking to disconnect from the current node. */
class DisconnectDialog(activity: Activity) : NodeDialog(activity) {
    fun setCasualTitle(title: String) = setTitle(title)

    fun setNodeTitle(title: String) = setSubtitle(title)

    fun setCloseText(text: String) = setButtonText(text)

    fun setOnCloseClickListener(callback: () -> Unit) = setOnButtonClick(callback)
}
