/*
 * Collects a reason from a fixed list and a free-text description, builds a request body from them
 * off the main thread and sends it, closing the screen when the reply is non-null. initData calls
 * setupSpinner to fill the spinner from reasons, and the submit button reaches submit through
 * onClick. The canSubmit flag and the loading view bracket each request, so taps that arrive while
 * a request is in flight are ignored.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.Toast
import com.linkword.manager.R
import com.linkword.manager.databinding.ActivityFeedbackBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ParamBuilder
import unnamed.RetrofitHelper

class FeedBackActivity : BaseActivity<ActivityFeedbackBinding>(R.layout.activity_feedback),
    View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

    override fun initData() {
        super.initData()
        setupSpinner()
    }

    override fun initListener() {
        super.initListener()

        binding.btnSubmit.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_submit -> submit()
        }
    }

    /**
     * Set to false once the submit coroutine starts, and set back to true after the request
     * returns, whether or not it succeeded.
     */
    private var canSubmit = true

    private fun submit() {
        if (!canSubmit)
            return
        scope.launch {
            binding.loading.visibility = View.VISIBLE
            canSubmit = false
            val body = getByteArray()
            // A null result counts as failure: no toast is shown, the screen stays open, and the
            // form can be sent again.
            val bean = RetrofitHelper.requestFeedback(body)
            if (bean != null) {
                Toast.makeText(context, "FeedBack Success!", Toast.LENGTH_SHORT).show()
                finish()
            }
            canSubmit = true
            binding.loading.visibility = View.GONE
        }
    }

    /**
     * Reads the spinner position and the text field, then builds the body on the IO dispatcher.
     * Position -1 (nothing selected) maps to an empty reason; any other position indexes reasons,
     * so 1 gives "Report Error". Empty strings fill the two middle arguments of buildFeedbackBody.
     */
    private suspend fun getByteArray(): ByteArray {
        return withContext(Dispatchers.IO) {
            val position = binding.spinner.selectedItemPosition
            val details = binding.etContent.text.toString()
            val reason = if (position == -1) "" else getReasons()[position]
            return@withContext ParamBuilder.buildFeedbackBody(details, "", "", reason)
        }
    }

    private var selectedReason = ""

    /**
     * The adapter, the selection listener and getByteArray all index this list by spinner
     * position, so the order of entries is the order shown and sent.
     */
    private val reasons = listOf("Connection Failed","Report Error","Unknown Error","Others")

    private fun getReasons() = reasons

    private fun setSelectedReason(reason: String) {
        selectedReason = reason
    }

    private fun setupSpinner() {
        val adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return reasons.size
            }

            override fun getItem(position: Int): Any {
                return 0
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            // A new row is inflated on every call without reusing convertView, and each row shows
            // reasons[position] in its tv text view.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val listItem = LayoutInflater.from(context)
                    .inflate(R.layout.simple_list_item_1, null)
                val txtItem: TextView = listItem.findViewById(R.id.tv)
                txtItem.text = reasons[position]
                return listItem
            }
        }
        binding.spinner.adapter = adapter
        // The spinner's width is only known after layout. This listener runs on the first layout
        // pass, removes itself so it fires only once, and then sets the dropdown to the spinner's
        // measured width.
        binding.spinner.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.spinner.viewTreeObserver
                        .removeGlobalOnLayoutListener(this)
                    binding.spinner.dropDownWidth = binding.spinner.width
                }
            })

        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Only stores the label. getByteArray reads the spinner position directly rather
                // than this value.
                setSelectedReason(reasons[position])
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    }
}
