package com.dorlarex.wz.tools

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.BatteryManager
import android.os.BatteryManager.*
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dorlarex.wz.ui.activity.*
import com.dorlarex.wz.ui.faketabs.*
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.zhaoxulediandian.chat.R
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import xitang.wifi.dorlarex.loadWishList

// runs the main looper (delays too) until the background load is back
fun waitFor(done: () -> Boolean) {
    repeat(200) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

fun rows(rv: RecyclerView): List<View> {
    // Exact width 1080 with a raw height spec of 0 (an unspecified height) lets the list size
    // itself to its rows. Layout then creates and attaches those row views.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
    rv.layout(0, 0, 1080, rv.measuredHeight)
    return rv.children.toList()
}

/**
 * Reads a child TextView's text by id, for rows and popups that are not activities.
 */
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // as the system would give the manifest's icon
    @Before
    fun appIcon() = shadowOf(app.packageManager).setApplicationIcon(app.packageName, app.getDrawable(R.mipmap.ic_launcher))

    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(cls, intent).setup().get()

    /** The home with its tab [index] shown, selected by a tap on the tab bar. */
    private fun tab(index: Int, home: AuditingHomeActivity = launch(AuditingHomeActivity::class.java)) = home.also {
        it.findViewById<ViewGroup>(R.id.tab_bar).getChildAt(index).performClick()
        idle()
    }

    private fun idle() = shadowOf(getMainLooper()).idle()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    // Pops the next started intent. null means the activity started nothing.
    private fun nextStarted(a: Activity) = shadowOf(a).nextStartedActivity

    private fun <T : Activity> launchNext(from: Activity, cls: Class<T>) =
        launch(cls, nextStarted(from).also { assertEquals(cls.name, it.component!!.className) })

    @Test
    fun assistantShowsTodayAndOpensTheFestivalText() {
        val home = launch(AuditingHomeActivity::class.java)
        val b = (home.supportFragmentManager.findFragmentById(R.id.tab_container) as FakeAssistantFragment).binding!!
        // The assistant tab shows the date in GMT+8: a two-digit month, an unpadded day, and a
        // weekday taken by index. For example dayOfWeek 1 (Monday) gives 周一 and 7 gives 周日.
        val now = ZonedDateTime.now(ZoneId.of("GMT+8"))
        assertEquals("%02d".format(now.monthValue), b.monthText.text.toString())
        assertEquals(now.dayOfMonth.toString(), b.dayText.text.toString())
        assertEquals("周" + "一二三四五六日"[now.dayOfWeek.value - 1], b.weekText.text.toString())
        val today = LocalDate.now()
        // The count runs to the next 1 January, or is 0 on that day itself. On 30 December it is
        // 2.
        val newYear = if (today.dayOfYear == 1) today else LocalDate.of(today.year + 1, 1, 1)
        assertEquals(ChronoUnit.DAYS.between(today, newYear).toString(), b.timeDifference.text.toString())

        rows(b.rvWish)[1].performClick() // 春节
        val detail = launchNext(home, FestivalDetailActivity::class.java)
        waitFor { detail.binding.progressBar.visibility == View.GONE }
        assertEquals("春节", detail.binding.title.text.toString())
        assertEquals(readFestivalText(app, "春节"), detail.binding.festivalText.text.toString())
        // Without a festival in the intent the detail screen finishes at once.
        assertTrue(launch(FestivalDetailActivity::class.java).isFinishing)
    }

    @Test
    fun festivalTextForKnownAndUnknownNames() {
        assertTrue(readFestivalText(app, "中秋节")!!.contains("月饼"))
        // A name with no text gives null rather than an empty string.
        assertNull(readFestivalText(app, "愚人节"))
    }

    @Test
    fun eachDuckIsSelectedWhileItsDialogIsOpen() {
        val home = tab(1)
        // The six duck views and their mipmaps follow a name pattern, so their ids are looked up
        // by name at run time.
        val id = { kind: String, name: String -> home.resources.getIdentifier(name, kind, home.packageName) }
        for (n in listOf("one", "two", "three", "four", "five", "six")) {
            val duck = home.findViewById<View>(id("id", "iv_duck_$n"))
            home.click(id("id", "ll_duck_$n"))
            idle()
            val selected = id("mipmap", "assistant_duck_${n}_selected")
            // While its popup is open a duck's background is the _selected mipmap, and the popup
            // shows the same image.
            assertEquals(selected, shadowOf(duck.background).createdFromResId)
            val popup = shadowOf(app).latestPopupWindow
            assertEquals(selected, shadowOf(popup.contentView.findViewById<ImageView>(R.id.iv_duck).drawable!!).createdFromResId)
            popup.contentView.findViewById<View>(R.id.iv_close).performClick()
            // Closing is not immediate: a second of looper time lets the dismissal finish before
            // isShowing is checked.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertFalse(popup.isShowing)
            assertEquals(id("mipmap", "assistant_duck_${n}_img"), shadowOf(duck.background).createdFromResId)
        }
    }

    @Test
    fun wishListFiltersByCategory() {
        val all = loadWishList(app, "全部")
        // Both "全部" and the empty string mean no filter: all 24 wishes.
        assertEquals(listOf(24, 24), listOf(all.size, loadWishList(app, "").size))
        // A category keeps only the wishes with that tag, in their original order. 生日 has two.
        assertEquals(all.filter { it.tag == "生日" }.also { assertEquals(2, it.size) }, loadWishList(app, "生日"))
    }

    @Test
    fun blessingsSwitchCategoryAndCopyAWish() {
        val a = launch(BlessingsPediaActivity::class.java)
        val b = a.binding
        waitFor { b.rvFestival.adapter != null }
        assertEquals(24, b.rvFestival.adapter!!.itemCount)
        assertEquals(View.GONE, b.progressBar.visibility)

        b.tvCurrentType.performClick()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        // Row 5 of the category popup is 母亲节. Picking it closes the popup, renames the label and
        // reloads the list.
        rows(popup.contentView.findViewById(R.id.rv_selection))[5].performClick() // 母亲节
        assertFalse(popup.isShowing)
        assertEquals("母亲节", b.tvCurrentType.text.toString())
        waitFor { b.rvFestival.adapter!!.itemCount == 2 }

        val row = rows(b.rvFestival)[1]
        row.findViewById<View>(R.id.tv_copy).performClick()
        // The copy button puts the wish's full content, not its name, on the system clipboard.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertEquals(loadWishList(app, "母亲节")[1].content, clip)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun batteryShowsBroadcastAndBatteryManagerValues() {
        val bm = shadowOf(app.getSystemService(BatteryManager::class.java))
        // These BatteryManager properties are set before launch, since the screen reads them
        // itself. The broadcast supplies only health and voltage.
        mapOf(BATTERY_PROPERTY_CAPACITY to 76, BATTERY_PROPERTY_CURRENT_AVERAGE to -1250500,
            BATTERY_PROPERTY_CHARGE_COUNTER to 2850000).forEach { (k, n) -> bm.setIntProperty(k, n) }
        val a = launch(BatteryInfoActivity::class.java)
        val health = a.findViewById<TextView>(R.id.battery_health_status)
        // Each broadcast carries only the extras given, so a null argument leaves that key out.
        // The looper is then run to deliver it.
        fun send(health: Int?, voltage: Int?) = app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).apply {
            health?.let { putExtra(EXTRA_HEALTH, it) }
            voltage?.let { putExtra(EXTRA_VOLTAGE, it) }
        }).also { idle() }
        send(BATTERY_HEALTH_GOOD, 4120)
        assertEquals("剩余电量：76%", a.text(R.id.battery_electricity_num))
        // The current is shown in mA after dividing by 1000, losing the fraction: -1250500 becomes
        // -1250.
        assertEquals("-1250mA", a.text(R.id.battery_current))
        // The charge counter is divided by 1000 as well: 2850000 becomes 2850.
        assertEquals("2850mAH", a.text(R.id.battery_total))
        assertEquals("4120mv", a.text(R.id.battery_voltage))
        // COLD, GOOD, DEAD, OVER_VOLTAGE, UNSPECIFIED_FAILURE, UNKNOWN, OVERHEAT
        listOf(7 to "温度过低", 2 to "状态良好", 4 to "状态未知", 5 to "电压过高", 6 to "未知故障", 1 to "状态未知", 3 to "温度过高")
            .forEach { (h, s) -> send(h, 4000); assertEquals(s, health.text.toString()) }
        send(null, null) // no health keeps the last text; no voltage shows -1
        assertEquals("温度过高", health.text.toString())
        assertEquals("-1mv", a.text(R.id.battery_voltage))
        a.click(R.id.back_img)
        assertTrue(a.isFinishing)
    }

    @Test
    fun meTabsShowAppInfoContactAndPolicyLinks() {
        // an adaptive launcher icon, as Android 8 and later give it
        val icon = AdaptiveIconDrawable(GradientDrawable().apply { setSize(108, 108) }, null)
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, icon)
        val home = tab(3)
        // The adaptive icon is drawn into a bitmap at its intrinsic size, 108 here, because the
        // logo view shows a BitmapDrawable.
        assertEquals(icon.intrinsicWidth, (home.findViewById<ImageView>(R.id.iv_logo).drawable as BitmapDrawable).bitmap.width)
        assertEquals("版本号：1.0.0", home.text(R.id.tv_version))
        for (me2 in listOf(false, true)) {
            if (me2) tab(4, home)
            for (link in listOf(R.id.go_privacy_policy, R.id.go_user_agreement)) {
                // The toast is reset so the text read next comes from this click and not from an
                // earlier one.
                ShadowToast.reset()
                home.click(link)
                assertEquals("url 不能为空", ShadowToast.getTextOfLatestToast())
                // With an empty url the links only toast and start nothing.
                assertNull(nextStarted(home))
            }
            home.click(R.id.contact_us)
            val contact = launchNext(home, ContactUsActivity::class.java)
            contact.click(R.id.back)
            assertTrue(contact.isFinishing)
        }
    }

    @Test
    fun webViewLoadsTheUrlUnderItsTitle() {
        val home = launch(AuditingHomeActivity::class.java)
        val url = "http://127.0.0.1/policy.html"
        WebViewActivity.start(home, url, "隐私政策")
        val a = launchNext(home, WebViewActivity::class.java)
        assertEquals("隐私政策", a.text(R.id.title))
        // The page is loaded in the screen's WebView with exactly the url it was given.
        assertEquals(url, shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        a.click(R.id.back)
        assertTrue(a.isFinishing)
    }

    @Test
    fun animatorListenerSetsTheCornerRadius() {
        val layout = ClippableRoundedCornerLayout(app)
        DelegatingAnimatorListener(1, layout).onAnimationUpdate(ValueAnimator.ofFloat(0f, 24f).apply { setCurrentFraction(0.5f) })
        // At fraction 0.5 the animator's value for 0f to 24f is 12f, and that value becomes the
        // layout's corner radius.
        assertEquals(12f, layout.cornerRadius, 0.01f)
    }
}
