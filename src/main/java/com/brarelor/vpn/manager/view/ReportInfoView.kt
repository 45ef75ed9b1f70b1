/*
 * Shows a connection report card with ping and usage figures, the node name and icon, and an
 * elapsed-time label. setData stores the report type and fills the labels. For a successful
 * connection it starts mHandler, which rewrites the time every second. For a stopped connection it
 * writes the time once. Elapsed time is always measured from VpnManager.connectTime, and
 * cancelScope ends the coroutine scope that setData launches into.
 */
package com.brarelor.vpn.manager.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.brarelor.vpn.manager.activity.ReportActivity
import com.brarelor.vpn.manager.bean.NodeItemBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.GifLoader
import unnamed.TimeFormatter
import unnamed.ViewReportInfoBinding
import unnamed.VpnManager

class ReportInfoView : ConstraintLayout {
    private lateinit var binding: ViewReportInfoBinding

    private fun initBinding(context: Context?, attrs: AttributeSet?) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated layout to this view, so its widgets become children
        // of this ConstraintLayout and the binding reaches them.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_report_info, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context, attrs)
    }

    constructor(context: Context) : super(context) {
        initBinding(context, null)
    }

    /**
     * MainScope runs on the main dispatcher, so the launched block may touch views. After
     * cancelScope, a later setData still runs its direct lines, but the launched block does not
     * run.
     */
    var scope: CoroutineScope = MainScope()
    fun cancelScope() {
        scope.cancel()
    }

    private fun getTime(): String {
        // Elapsed milliseconds are the current wall-clock time minus VpnManager.connectTime;
        // TimeFormatter turns that count into the label text.
        val millis = System.currentTimeMillis() - VpnManager.connectTime
        return TimeFormatter.format(millis)
    }

    /**
     * mHandler reads this on every tick, so a later setData with another type stops the repeating
     * refresh at the next message.
     */
    private var type: String? = ""
    fun setData(type: String?, bean: NodeItemBean?) {
        this.type = type
        // The main dispatcher posts the block instead of running it inline, so the usage, name and
        // icon lines below are set before ping and time.
        scope.launch {
            // ping is in [50, 150), and toInt truncates, so the text shows 50 to 149 ms.
            val ping = Math.random() * 100 + 50

            binding.tvPing.text = "Ping:" + ping.toInt() + " ms"
            when (type) {
                ReportActivity.TYPE_CONNECT_SUCCESS -> {
                    // The first message is handled right away; handleMessage then reschedules
                    // itself.
                    mHandler.sendEmptyMessage(1)
                }

                ReportActivity.TYPE_STOP_CONNECT -> {
                    binding.tvTime.text = getTime()
                }
            }

        }
        // Math.random() is in [0, 1), so after truncation the text shows 0 to 49 percent.
        binding.tvUsage.text = "Usage:" + (Math.random() * 50).toInt() + "%"
        // A null bean or missing title yields null text, which leaves the label empty.
        binding.tvNodeName.text = bean?.nodeTitle?.en
        GifLoader.load(context, binding.ivIcon, bean?.casualEnTitle)
    }


    /**
     * 用于收发消息计时
     */
    var mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, normally the
     * main thread, so getTime runs there.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each tick re-reads the outer type; any value other than TYPE_CONNECT_SUCCESS ends
            // the loop because nothing is resent.
            when (this@ReportInfoView.type) {
                ReportActivity.TYPE_CONNECT_SUCCESS -> {
                    binding.tvTime.text = getTime()
                    //1s后再发送一条消息，持续刷新连接时长
                    sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }


}
