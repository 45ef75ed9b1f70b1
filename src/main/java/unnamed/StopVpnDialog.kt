/*
 * Shows a confirm dialog from a custom layout, with a transparent background at 90% of the display
 * width. Listeners given to the chaining setters are read only when a button or the back key is
 * pressed. Each of those dismisses the dialog first, then calls the matching listener with the
 * inflated content view rather than the pressed button.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.linkword.manager.R

class StopVpnDialog(private val activity: Activity){
    private var sureListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    /**
     * Set by show(). It is null before that, so the dismiss calls do nothing until then.
     */
    private var dialog: AlertDialog? = null
    fun setCancelListener(cancelListener: View.OnClickListener): StopVpnDialog {
        this.cancelListener = cancelListener
        return this
    }
    fun setSureListener(sureListener: View.OnClickListener): StopVpnDialog {
        this.sureListener = sureListener
        return this
    }

    fun show(){
        val builder = AlertDialog.Builder(activity)
        val contentView =  View.inflate(activity, R.layout.alertdialog_stop_vpn,null)
        val btnCancel = contentView.findViewById<Button>(R.id.btn_cancel)
        val btnSure = contentView.findViewById<Button>(R.id.btn_sure)
        btnCancel.setOnClickListener { v-> onCancelClick(contentView,v) }
        btnSure.setOnClickListener { v->onSureClick(contentView,v)}
        builder.setView(contentView)
        // The window settings below apply to the dialog that is already showing.
        dialog = builder.show()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialog, keyCode, event -> onKeyDismiss(contentView,dialog,keyCode,event)}
        val defaultDisplay = activity.windowManager.defaultDisplay
        // The edited attributes are assigned back to the window below so the width change takes
        // effect.
        val attributes = dialog?.window?.attributes
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // For example, a display 1080 px wide gives a dialog 972 px wide.
        attributes?.width = (defaultDisplay.width * 0.9).toInt() // set dialog width
        dialog?.window?.attributes = attributes

    }

    private fun onCancelClick(contentView:View,v: View){
        dialog?.dismiss()
        cancelListener?.onClick(contentView)
    }
    private fun onSureClick(contentView:View,v: View){
        dialog?.dismiss()
        sureListener?.onClick(contentView)
    }

    /**
     * Back counts as cancel. Returning false leaves the key event unconsumed.
     */
    private fun onKeyDismiss(contentView:View,dialog: DialogInterface, keyCode: Int, event: KeyEvent):Boolean{
        if (keyCode ==KeyEvent.KEYCODE_BACK){
            this.dialog?.dismiss()
            cancelListener?.onClick(contentView)
        }
        return  false
    }
}
