package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Shows the privacy notice; only the Agree button closes it, records the agreement, then the agree listener runs. */
class PrivacyPolicyDialog(private val activity: Activity) {
    private var onAgree: () -> Unit = {}

    fun setOnAgreeListener(listener: () -> Unit) {
        onAgree = listener
    }

    fun showDialog() {
        AlertDialog.Builder(activity)
            .setTitle("Privacy Policy")
            .setMessage("We respect your privacy. We do not log your browsing activity. By tapping Agree you accept our Privacy Policy.")
            .setCancelable(false)
            .setPositiveButton("Agree") { _, _ ->
                SettingsStore.agreePrivacy()
                onAgree()
            }
            .show()
    }
}
