/*
 * Shows live battery readings on one screen. onCreate finds the five text views and then registers
 * mBatteryReceiver for ACTION_BATTERY_CHANGED, and onDestroy unregisters it. That broadcast is
 * sticky, so registering delivers the latest state at once and each later change updates the
 * screen. Each update takes charge level, average current and charge counter from BatteryManager
 * properties, and health and voltage from the intent extras. Receivers registered this way run on
 * the main thread, so they can set the text directly.
 */
package com.dorlarex.wz.ui.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R

class BatteryInfoActivity : AppCompatActivity() {
    /**
     * These are assigned in onCreate before the receiver is registered, so onReceive always finds
     * them set.
     */
    private lateinit var batteryElectricityNum: TextView
    private lateinit var batteryHealthStatus: TextView
    private lateinit var batteryCurrentCharge: TextView
    private lateinit var batteryVoltageText: TextView
    private lateinit var batteryTotalCapacity: TextView

    companion object {
        private const val TAG = "BatteryInfoActivityPSS"

        @JvmStatic
        fun onCloseButtonClick(activity: BatteryInfoActivity, view: View) = activity.finish()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_layout)
        //后退
        findViewById<View>(R.id.back_img).setOnClickListener { finish() }
        // Applies ImmersionBar's default bar styling to this window.
        ImmersionBar.with(this).init()
        batteryElectricityNum = findViewById(R.id.battery_electricity_num)

        batteryHealthStatus = findViewById(R.id.battery_health_status)
        batteryCurrentCharge = findViewById(R.id.battery_current)
        batteryVoltageText = findViewById(R.id.battery_voltage)
        batteryTotalCapacity = findViewById(R.id.battery_total)

        findViewById<View>(R.id.back_img).setOnClickListener { finish() }

        // This is registered last so the sticky broadcast, delivered right away, finds every view
        // ready.
        this.registerReceiver(mBatteryReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED))


    }

    /**
     * Created along with the activity, so the same instance is used to register in onCreate and
     * unregister in onDestroy.
     */
    private val mBatteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("LongLogTag", "UseCompatLoadingForDrawables", "SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_BATTERY_CHANGED == action) {
                var batteryManager: BatteryManager? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager
                }
                // The status is only logged and does not change what is shown.
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                Log.d(TAG, "onReceive: status = $status")
                Log.d(TAG, "onReceive: BATTERY_STATUS_CHARGING = ${BatteryManager.BATTERY_STATUS_CHARGING}")
                Log.d(TAG, "onReceive: BATTERY_STATUS_NOT_CHARGING = ${BatteryManager.BATTERY_STATUS_NOT_CHARGING}")
                Log.d(TAG, "onReceive: BATTERY_STATUS_FULL = ${BatteryManager.BATTERY_STATUS_FULL}")
                // CAPACITY is the remaining charge as a percentage from 0 to 100.
                val batteryLevel: Int = batteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                batteryElectricityNum.setText("剩余电量：$batteryLevel%")
                val currentCharge: Int = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
                // CURRENT_AVERAGE is in microamperes, and integer division gives milliamperes with
                // the fraction dropped, e.g. 1523400 becomes 1523.
                batteryCurrentCharge.setText((currentCharge / 1000).toString() + "mA")
                val totalCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
                // CHARGE_COUNTER is in microampere-hours, and the same division gives mAh, e.g.
                // 3000500 becomes 3000.
                batteryTotalCapacity.setText((totalCapacity / 1000).toString() + "mAH")
                // When the health is missing (-1) or matches no branch below, the text keeps its
                // previous value.
                val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
                when (health) {
                    BatteryManager.BATTERY_HEALTH_COLD -> batteryHealthStatus.setText("温度过低")
                    BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> batteryHealthStatus.setText("未知故障")
                    BatteryManager.BATTERY_HEALTH_GOOD -> batteryHealthStatus.setText("状态良好")
                    BatteryManager.BATTERY_HEALTH_OVERHEAT -> batteryHealthStatus.setText("温度过高")
                    BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> batteryHealthStatus.setText("电压过高")
                    // UNKNOWN and DEAD show the same text.
                    BatteryManager.BATTERY_HEALTH_UNKNOWN, BatteryManager.BATTERY_HEALTH_DEAD -> batteryHealthStatus.setText("状态未知")
                }

                // When the voltage is missing, the default shows as "-1mv".
                val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) // 这里是mV单位
                // The extra is already in millivolts and is shown as is, e.g. 4200 becomes
                // "4200mv".
                batteryVoltageText.setText(voltage.toString() + "mv")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the system no longer holds this activity
        // through the receiver.
        this.unregisterReceiver(mBatteryReceiver)
    }

}
