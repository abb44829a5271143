package com.dorlarex.wz.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.dorlarex.wz.ui.faketabs.FakeAssistantFragment
import com.dorlarex.wz.ui.faketabs.FakeAssistantFragment2
import com.dorlarex.wz.ui.faketabs.FakeMeFragment
import com.dorlarex.wz.ui.faketabs.FakeMeFragment2
import com.dorlarex.wz.ui.faketabs.FakeToolFragment
import com.zhaoxulediandian.chat.R
import session.UserSession

/**
 * The home after startup: the tool tabs, one fragment a tab, switched by the tab bar below them,
 * and a row of entries to the tool screens. An install that the backend attributes to an ad goes
 * on to the chat group instead.
 */
class AuditingHomeActivity : AppCompatActivity() {
    private val tabs = listOf(FakeAssistantFragment(), FakeAssistantFragment2(), FakeToolFragment(), FakeMeFragment(), FakeMeFragment2())
    private lateinit var tabBar: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UserSession.attributionSuccess == true) {
            // The chat's foreground splash skips this first open, and the home closes before it shows.
            MainActivity.interceptSplashAd = true
            startActivity(Intent(this, MainActivity::class.java))
            return finish()
        }
        setContentView(R.layout.activity_auditing_home)
        tabBar = findViewById(R.id.tab_bar)
        for (i in tabs.indices) tabBar.getChildAt(i).setOnClickListener { selectTab(i) }
        entry(R.id.open_blessings, Intent(this, BlessingsPediaActivity::class.java))
        entry(R.id.open_battery, Intent(this, BatteryInfoActivity::class.java))
        entry(R.id.open_currency, Intent(this, CurrencyConversionActivity::class.java))
        // The wishes for the festival that the assistant tab counts down to.
        entry(R.id.open_new_year, Intent(this, WishDetailActivity::class.java).putExtra(WishDetailActivity.WISH_NAME, "元旦"))
        selectTab(0)
    }

    private fun entry(id: Int, intent: Intent) = findViewById<View>(id).setOnClickListener { startActivity(intent) }

    private fun selectTab(index: Int) {
        supportFragmentManager.beginTransaction().replace(R.id.tab_container, tabs[index]).commit()
        for (i in tabs.indices) tabBar.getChildAt(i).isSelected = i == index
    }
}
