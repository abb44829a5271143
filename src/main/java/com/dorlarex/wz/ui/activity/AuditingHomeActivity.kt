package com.dorlarex.wz.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.dorlarex.wz.ui.faketabs.FakeAssistantFragment
import com.dorlarex.wz.ui.faketabs.FakeMeFragment
import com.dorlarex.wz.ui.faketabs.FakeToolFragment
import com.zhaoxulediandian.chat.R

/**
 * The home after startup: the tool tabs, one fragment a tab, switched by the tab bar below them.
 */
class AuditingHomeActivity : AppCompatActivity() {
    private val tabs = listOf(FakeAssistantFragment(), FakeToolFragment(), FakeMeFragment())
    private lateinit var tabBar: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auditing_home)
        tabBar = findViewById(R.id.tab_bar)
        for (i in tabs.indices) tabBar.getChildAt(i).setOnClickListener { selectTab(i) }
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        supportFragmentManager.beginTransaction().replace(R.id.tab_container, tabs[index]).commit()
        for (i in tabs.indices) tabBar.getChildAt(i).isSelected = i == index
    }
}
