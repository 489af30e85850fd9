/*
 * Shows a full-width sheet anchored to the bottom of the screen, where the user picks one of four
 * issue types, types optional text and submits both to a FeedbackListener. The tap handlers and
 * the text watcher write the shared fields feedbackType and content, and the submit handler reads
 * them. Call setFeedbackListener before a submit can happen. Call reset to clear the state before
 * the same dialog is shown again.
 */
package com.yr.cdread.pop

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Display
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.yr.cdread.R
import com.yr.cdread.utils.ToastUtils

// 2131755725: dialog theme style
class FeedbackDialog(context: Context) : Dialog(context, 2131755725) {
    /**
     * Selected issue code. 0 means nothing is chosen and blocks submit, and the four issue taps
     * set 8 to 11.
     */
    private var feedbackType = 0
    /**
     * Latest text of the feedback field, kept in step by the text watcher.
     */
    private var content = ""

    /**
     * Has no default value. It is assigned only by setFeedbackListener and read only when a submit
     * passes the type check.
     */
    private lateinit var listener: FeedbackListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.BOTTOM)
        // 2131427440: feedback dialog layout
        setContentView(2131427440)
        // Copies the window attributes, sets the width to the display width in pixels and writes
        // them back. The new width takes effect only after that reassignment.
        val windowManager: WindowManager = window!!.windowManager
        val display: Display = windowManager.defaultDisplay
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.width = display.width
        window!!.attributes = lp

        // The four issue handlers act as a radio group. Each sets its own code, selects only its
        // own view, and marks the submit view selected to show that it can now be used.
        findViewById<TextView>(R.id.tv_issue1)!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                feedbackType = 8
                findViewById<TextView>(R.id.tv_issue1)!!.isSelected = true
                findViewById<TextView>(R.id.tv_issue2)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue3)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue4)!!.isSelected = false
                findViewById<TextView>(R.id.tv_submit)!!.isSelected = true
            }
        })
        findViewById<TextView>(R.id.tv_issue2)!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                feedbackType = 9
                findViewById<TextView>(R.id.tv_issue1)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue2)!!.isSelected = true
                findViewById<TextView>(R.id.tv_issue3)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue4)!!.isSelected = false
                findViewById<TextView>(R.id.tv_submit)!!.isSelected = true
            }
        })
        findViewById<TextView>(R.id.tv_issue3)!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                feedbackType = 10
                findViewById<TextView>(R.id.tv_issue1)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue2)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue3)!!.isSelected = true
                findViewById<TextView>(R.id.tv_issue4)!!.isSelected = false
                findViewById<TextView>(R.id.tv_submit)!!.isSelected = true
            }
        })
        findViewById<TextView>(R.id.tv_issue4)!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                feedbackType = 11
                findViewById<TextView>(R.id.tv_issue1)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue2)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue3)!!.isSelected = false
                findViewById<TextView>(R.id.tv_issue4)!!.isSelected = true
                findViewById<TextView>(R.id.tv_submit)!!.isSelected = true
            }
        })

        // Shows a toast asking the user to choose a type while none is chosen. Otherwise it passes
        // the type and the current text, which may be empty, to the listener. The dialog does not
        // dismiss itself here.
        findViewById<TextView>(R.id.tv_submit)!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                if (feedbackType == 0) {
                    ToastUtils.show(context, "您暂未选择反馈类型")
                    return
                }
                if (listener != null) {
                    listener.onSubmit(feedbackType, content)
                }
            }

        }
        )


        findViewById<EditText>(R.id.et_feedback)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Stores the whole text on every change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                content = s.toString()
            }
        })

    }


    fun setFeedbackListener(listener: FeedbackListener) {
        this.listener = listener
    }

    /**
     * Restores the initial state and look. Views come from the layout set in onCreate, so call
     * this only after the dialog has been created. Clearing the field also triggers the text
     * watcher.
     */
    fun reset() {
        feedbackType = 0
        findViewById<EditText>(R.id.et_feedback)!!.text = Editable.Factory.getInstance().newEditable("")
        content = ""
        findViewById<TextView>(R.id.tv_issue1)!!.isSelected = false
        findViewById<TextView>(R.id.tv_issue2)!!.isSelected = false
        findViewById<TextView>(R.id.tv_issue3)!!.isSelected = false
        findViewById<TextView>(R.id.tv_issue4)!!.isSelected = false
        findViewById<TextView>(R.id.tv_submit)!!.isSelected = false
    }

    /**
     * Receives the chosen code and the typed text on submit.
     */
    interface FeedbackListener {
        fun onSubmit(type: Int, content: String)
    }
}
