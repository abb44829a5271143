package com.dorlarex.wz.tools

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorlarex.wz.ui.activity.*
import com.dorlarex.wz.ui.faketabs.*
import com.zhaoxulediandian.chat.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // Robolectric's package manager gives the app's icon only when told it, as the system would from the manifest
    @Before
    fun appIcon() = shadowOf(app.packageManager).setApplicationIcon(app.packageName, app.getDrawable(R.mipmap.ic_launcher))

    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().get()

    /** Runs the main looper (delays included) until the screen's background load has come back. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun host(fragment: Fragment): AuditingHomeActivity = launch(AuditingHomeActivity::class.java).also {
        it.supportFragmentManager.beginTransaction().replace(R.id.tab_container, fragment).commitNow()
        shadowOf(getMainLooper()).idle()
    }

    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun nextStarted(a: Activity) = shadowOf(a).nextStartedActivity

    @Test
    fun homeTabsSwitchBetweenTheToolFragments() {
        val home = launch(AuditingHomeActivity::class.java)
        val bar = home.findViewById<android.view.ViewGroup>(R.id.tab_bar)
        val current = { home.supportFragmentManager.findFragmentById(R.id.tab_container) }
        assertTrue(current() is FakeAssistantFragment)
        assertEquals(listOf("助手", "工具", "我的"), (0..2).map { (bar.getChildAt(it) as TextView).text.toString() })
        for ((i, cls) in listOf(FakeToolFragment::class.java, FakeMeFragment::class.java, FakeAssistantFragment::class.java).withIndex()) {
            bar.getChildAt((i + 1) % 3).performClick()
            shadowOf(getMainLooper()).idle()
            assertEquals(cls, current()!!.javaClass)
            assertEquals((0..2).map { it == (i + 1) % 3 }, (0..2).map { bar.getChildAt(it).isSelected })
        }
        // the tool tab asks for "" and so lists every wish
        bar.getChildAt(1).performClick()
        shadowOf(getMainLooper()).idle()
        val tool = current() as FakeToolFragment
        waitFor { tool.binding!!.rvFestival.adapter != null }
        assertEquals(24, tool.binding!!.rvFestival.adapter!!.itemCount)
    }

    @Test
    fun assistantShowsTodayAndOpensTheFestivalText() {
        val home = launch(AuditingHomeActivity::class.java)
        val b = (home.supportFragmentManager.findFragmentById(R.id.tab_container) as FakeAssistantFragment).binding!!
        val now = java.time.ZonedDateTime.now(ZoneId.of("GMT+8"))
        assertEquals("%02d".format(now.monthValue), b.monthText.text.toString())
        assertEquals(now.dayOfMonth.toString(), b.dayText.text.toString())
        assertEquals("一二三四五六日"[now.dayOfWeek.value - 1].let { "周$it" }, b.weekText.text.toString())
        val today = LocalDate.now()
        val newYear = if (today.dayOfYear == 1) today else LocalDate.of(today.year + 1, 1, 1)
        assertEquals(ChronoUnit.DAYS.between(today, newYear).toString(), b.timeDifference.text.toString())

        val row = rows(b.rvWish)[1]
        assertEquals("春节", text(row, R.id.tv_wish))
        row.performClick()
        val intent = nextStarted(home)
        assertEquals(FestivalDetailActivity::class.java.name, intent.component!!.className)
        val detail = launch(FestivalDetailActivity::class.java, intent)
        waitFor { detail.binding.progressBar.visibility == View.GONE }
        assertEquals("春节", detail.binding.title.text.toString())
        assertEquals(FestivalTextFetcher(app, "春节"), detail.binding.festivalText.text.toString())
        assertTrue(detail.binding.festivalText.text.startsWith("春节是农历新年"))

        assertTrue(launch(FestivalDetailActivity::class.java).isFinishing)
    }

    @Test
    fun festivalTextForKnownAndUnknownNames() {
        assertTrue(FestivalTextFetcher(app, "中秋节")!!.contains("月饼"))
        assertNull(FestivalTextFetcher(app, "愚人节"))
    }

    @Test
    fun eachDuckIsSelectedWhileItsDialogIsOpen() {
        val home = host(FakeAssistantFragment2())
        val res = home.resources
        for ((i, n) in listOf("one", "two", "three", "four", "five", "six").withIndex()) {
            val id = { kind: String, name: String -> res.getIdentifier(name, kind, home.packageName) }
            val duck = home.findViewById<View>(id("id", "iv_duck_$n"))
            home.findViewById<View>(id("id", "ll_duck_$n")).performClick()
            shadowOf(getMainLooper()).idle()
            assertEquals(id("mipmap", "assistant_duck_${n}_selected"), shadowOf(duck.background).createdFromResId)
            val popup = shadowOf(app).latestPopupWindow.contentView
            assertEquals(id("mipmap", "assistant_duck_${n}_selected"), shadowOf(popup.findViewById<android.widget.ImageView>(R.id.iv_duck).drawable!!).createdFromResId)
            popup.findViewById<View>(R.id.iv_close).performClick()
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("duck ${i + 1}", id("mipmap", "assistant_duck_${n}_img"), shadowOf(duck.background).createdFromResId)
        }
    }
}
