/*
 * Drives the tool-style home, AuditingHomeActivity, only through taps on its own views. It checks
 * which fragment each tab shows, which screens the entry views start, and what the New Year wish
 * list shows. Every test first gives the package manager an application icon, then builds a fresh
 * home. Background loads are awaited with waitFor and list rows are laid out with rows; both are
 * defined beside ToolScreensTest in the same package.
 */
package com.dorlarex.wz.tools

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dorlarex.wz.ui.activity.*
import com.dorlarex.wz.ui.faketabs.*
import com.zhaoxulediandian.chat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import xitang.wifi.dorlarex.loadWishList

/** Every tool tab and tool screen, reached by taps on the home's own views. */
@RunWith(RobolectricTestRunner::class)
class ToolHomeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var home: AuditingHomeActivity

    @Before
    fun openHome() {
        // The home reads the application icon from the package manager, so one is set before the
        // activity is built.
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, app.getDrawable(R.mipmap.ic_launcher))
        home = Robolectric.buildActivity(AuditingHomeActivity::class.java).setup().get()
    }

    @Test
    fun tabBarShowsEachToolTab() {
        val bar = home.findViewById<ViewGroup>(R.id.tab_bar)
        assertEquals(listOf("助手", "小鸭", "工具", "我的", "关于"), bar.children.map { (it as TextView).text.toString() }.toList())
        val tabs = listOf(FakeAssistantFragment::class.java, FakeAssistantFragment2::class.java, FakeToolFragment::class.java,
            FakeMeFragment::class.java, FakeMeFragment2::class.java)
        // Tab 0 is shown at launch without a tap. The others are visited out of order, so each tap
        // moves the selection from a tab that is not its neighbour.
        for (i in listOf(0, 4, 1, 3, 2)) {
            if (i != 0) bar.getChildAt(i).performClick()
            shadowOf(home.mainLooper).idle()
            assertEquals(tabs[i], home.supportFragmentManager.findFragmentById(R.id.tab_container)!!.javaClass)
            // Exactly one tab view is selected: the one whose fragment is in the container.
            assertEquals(tabs.indices.map { it == i }, tabs.indices.map { bar.getChildAt(it).isSelected })
        }
        // the tool tab asks for "" and so lists every wish
        val list = home.findViewById<RecyclerView>(R.id.rv_festival)
        // The tool tab fills its list on a background load, so the adapter appears only after some
        // looper time.
        waitFor { list.adapter != null }
        assertEquals(24, list.adapter!!.itemCount)
    }

    @Test
    fun entriesOpenTheToolScreens_newYearsWishesAmongThem() {
        val entries = listOf(R.id.open_blessings to BlessingsPediaActivity::class.java,
            R.id.open_battery to BatteryInfoActivity::class.java, R.id.open_currency to CurrencyConversionActivity::class.java)
        for ((id, screen) in entries) {
            home.findViewById<View>(id).performClick()
            // Each entry only starts its screen. The next started intent names the target class,
            // and nothing is built.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }

        home.findViewById<View>(R.id.open_new_year).performClick()
        // The started intent carries the wish name, and the detail screen is built from that very
        // intent.
        val wishes = Robolectric.buildActivity(WishDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("元旦", wishes.findViewById<TextView>(R.id.title).text.toString())
        val rv = wishes.findViewById<RecyclerView>(R.id.rv_festival)
        waitFor { rv.adapter != null }
        val shown = rows(rv).map { it.text(R.id.tv_wish) to it.text(R.id.tv_type) }
        // Rows keep loadWishList's order and label each wish with "标签：" plus its category. There
        // are two for 元旦.
        assertEquals(loadWishList(app, "元旦").map { it.name to "标签：元旦" }.also { assertEquals(2, it.size) }, shown)
        wishes.findViewById<View>(R.id.back_img).performClick()
        assertTrue(wishes.isFinishing)
        // without a wish name there is nothing to list
        assertTrue(Robolectric.buildActivity(WishDetailActivity::class.java).setup().get().isFinishing)
    }
}
