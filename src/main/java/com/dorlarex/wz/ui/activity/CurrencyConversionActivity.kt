/*
 * Converts a whole-number amount into two other values using fixed rates. The text field rejects
 * any chunk with a decimal point, caps input at 10 characters and warns when the cap is reached.
 * Tapping the compute button parses the text and writes each product, rounded to four decimals,
 * into its result view.
 */
package com.dorlarex.wz.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R

class CurrencyConversionActivity : AppCompatActivity() {
    private lateinit var editText: EditText
    private lateinit var dollarAmount: TextView
    private lateinit var euroAmount: TextView
    /**
     * Fixed multipliers applied to the typed amount; for example, 100 gives 13.8400 and 12.5800.
     */
    private val dollarExchangeRate: Double = 0.1384
    private val euroExchangeRate: Double = 0.1258
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency_conversion)
        ImmersionBar.with(this)
            .init()

        initView()

    }

    private fun initView() {
        // 处理返回按钮点击事件
        findViewById<View>(R.id.back_img).setOnClickListener {
            onBackClicked(it)
        }
        editText = findViewById<EditText>(R.id.edit_text)
        val computeBtn = findViewById<View>(R.id.compute)
        dollarAmount = findViewById(R.id.dollar_amount)
        euroAmount = findViewById(R.id.euro_amount)
        //编辑框的监听
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 在文本更改后检查是否达到长度上限
                adjustTextSize()
            }
        })
        // Returning "" drops the whole inserted chunk, so pasting 1.5 inserts nothing; returning
        // null keeps the input as typed.
        val digitsFilter = InputFilter { source, start, end, _, _, _ ->
            // 检查是否有输入小数点，有就不允许输入。
            for (i in start until end) {
                if (source[i] == '.') {
                    return@InputFilter ""
                }
            }
            null
        }
        // The dot filter runs first, then the 10-character cap.
        editText.filters = arrayOf(digitsFilter, InputFilter.LengthFilter(10))

        //计算汇率
        computeBtn.setOnClickListener {
            onComputeClicked(it)
        }
    }

    // 响应计算汇率点击事件
    private fun onComputeClicked(view: View) {
        setExchangeRate()
    }


    private fun adjustTextSize() {
        // Warns each time an edit leaves exactly 10 characters, the limit set by the LengthFilter.
        if (editText.length() == 10) Toast.makeText(this,"以达到输入限制",Toast.LENGTH_SHORT).show()
    }
    // 响应返回按钮点击事件
    private fun onBackClicked(view: View) {
        finish()
    }

    private fun setExchangeRate() {
        if (editText.text.isNotEmpty()) {
            var amount: Double ?= null
            try {
                 amount = editText.text.toString().toDouble()
            } catch (e: NumberFormatException) {
            }
            // Text that does not parse, such as a lone minus sign, leaves amount null, and the
            // method returns without changing either result.
            if (amount ==null ) return
            //设置计算结果
            dollarAmount.text = "%.4f".format(dollarExchangeRate * amount)
            euroAmount.text = "%.4f".format(amount * euroExchangeRate)

        }else{
            Toast.makeText(this,"请输入金额",Toast.LENGTH_SHORT).show()
        }
    }
}
