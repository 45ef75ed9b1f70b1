/*
 * Fills a dialog layout through setters before show, then builds an AlertDialog around that layout
 * when show is called.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.linkword.manager.R

/**
 * A title, a subtitle and one button; the button closes the dialog, then runs its callback.
 */
open class NodeDialog(private val activity: Activity) {
    /**
     * Inflated once in the constructor, so the setters can fill it before show; every show reuses
     * this same view.
     */
    private val contentView = View.inflate(activity, R.layout.dialog_node, null)
    private var onButtonClick: () -> Unit = {}

    fun setTitle(title: String) {
        contentView.findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setSubtitle(subtitle: String) {
        contentView.findViewById<TextView>(R.id.tv_subtitle).text = subtitle
    }

    fun setButtonText(text: String) {
        contentView.findViewById<TextView>(R.id.btn_action).text = text
    }

    fun setOnButtonClick(callback: () -> Unit) {
        onButtonClick = callback
    }

    fun show() {
        val dialog = AlertDialog.Builder(activity).setView(contentView).show()
        // The listener is attached after the dialog exists because it must dismiss that dialog;
        // the callback is read at click time, so one set after show still runs.
        contentView.findViewById<View>(R.id.btn_action).setOnClickListener {
            dialog.dismiss()
            onButtonClick()
        }
    }
}
