/*
 * Tests small app-wide helpers, each on its own. These are the channel read from the installed
 * APK's signing block, the manifest version, LineReader, ChatFragmentArgs round trips, the Hilt
 * view-model key factories, analytics queuing before login, and the currency screen. Each test
 * builds its input in memory or in a temp file, calls the helper directly, and checks the asserted
 * result. The ad-logger test clears the static queues first, because AdEventLogger and TDAnalytics
 * keep state across tests.
 */
package com.dorlarex.wz

import analytics.AdEventLogger
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import cn.thinkingdata.analytics.TDAnalytics
import com.dorlarex.wz.ui.activity.CurrencyConversionActivity
import com.dorlarex.wz.ui.fragment.ChatFragmentArgs
import com.dorlarex.wz.ui.viewmodels.AscribeViewModel_HiltModules_KeyModule_ProvideFactory
import com.dorlarex.wz.ui.viewmodels.UserViewModel_HiltModules_KeyModule_ProvideFactory
import com.dorlarex.wz.utils.AppUtils
import com.zhaoxulediandian.chat.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import reader.LineReader
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.StringReader
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Runs under Robolectric so that App.sContext, resources, toasts and the main looper exist without
 * a device.
 */
@RunWith(RobolectricTestRunner::class)
class CoreTest {

    /** An APK-like zip: an APK Signing Block with one id-value pair, an empty central directory and its EOCD. */
    private fun apkWithSigningBlock(id: Int, value: String): File {
        val bytes = value.toByteArray()
        // The id-value pair is an 8-byte little-endian length, then a 4-byte id, then the value
        // bytes. The length counts only the id and the value, so it is 4 + L. For a value of 3
        // bytes the pair is 15 bytes long and its length field holds 7.
        val pair = ByteBuffer.allocate(12 + bytes.size).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(4L + bytes.size).putInt(id).put(bytes).array()
        // The block's size field leaves out the leading size field itself. It counts the pair, the
        // trailing 8-byte size copy and the 16-byte magic, hence + 24. A 15-byte pair gives 39.
        val blockSize = pair.size + 24L
        val out = ByteArrayOutputStream()
        val le = { n: Int -> ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN) }
        // The same size is written before and after the pairs, so a reader coming back from the
        // magic can find the block's start.
        out.write(le(8).putLong(blockSize).array())
        out.write(pair)
        out.write(le(8).putLong(blockSize).array())
        // The 16-byte magic ends the block, directly before the central directory.
        out.write("APK Sig Block 42".toByteArray())
        // The central directory is empty, so it starts exactly where the EOCD begins. For a
        // 15-byte pair that is 8 + 15 + 8 + 16 = 47.
        val cdOffset = out.size()
        // The 22-byte EOCD record holds its signature, the two disk numbers, zero entry counts, a
        // zero directory size, the directory offset and a zero comment length. A reader goes from
        // this offset back to the signing block's magic.
        out.write(le(22).putInt(0x06054b50).putInt(0).putShort(0).putShort(0).putInt(0).putInt(cdOffset).putShort(0).array())
        return File.createTempFile("app", ".apk").apply { writeBytes(out.toByteArray()) }
    }

    @Test
    fun channelComesFromTheApkSigningBlockElseTheDefault() {
        val info = App.sContext.applicationInfo
        // getChannel reads the file named by applicationInfo.sourceDir, so each case points that
        // field at a freshly built APK.
        info.sourceDir = apkWithSigningBlock(0x71777777, """{"channel":"huawei","extra":"1"}""").path
        assertEquals("huawei", AppUtils.getChannel())
        info.sourceDir = apkWithSigningBlock(0x71777777, """{"extra":"1"}""").path
        // A pair under the same id but without a "channel" key falls back to the asserted default.
        assertEquals("10020", AppUtils.getChannel())
        // A pair under another id is not read for the channel.
        info.sourceDir = apkWithSigningBlock(0x7109871a, "other signature data").path
        assertEquals("10020", AppUtils.getChannel())
        // An empty file has no EOCD at all, and the default still comes back instead of an
        // exception.
        info.sourceDir = File.createTempFile("plain", ".apk").path
        assertEquals("10020", AppUtils.getChannel())
    }

    @Test
    fun versionNameIsTheManifests() {
        assertEquals("1.0.0", AppUtils.getVersionName())
    }

    @Test
    fun lineReaderReadsLinesThenNull() {
        // readLine gives each line without its terminator and null once the text is used up. The
        // last line has no newline and is still returned.
        val reader = LineReader(BufferedReader(StringReader("first\nsecond")))
        assertEquals("first", reader.readLine())
        assertEquals("second", reader.readLine())
        assertNull(reader.readLine())
    }

    @Test
    fun chatFragmentArgsRoundTripAndRejectMissingOrNull() {
        val args = ChatFragmentArgs("group-1")
        // Both bundle and SavedStateHandle forms must give an equal object back.
        assertEquals(args, ChatFragmentArgs.fromBundle(args.toBundle()))
        assertEquals(args, ChatFragmentArgs.fromSavedStateHandle(args.toSavedStateHandle()))
        // groupItemConstant is required and non-null: an absent key or an explicit null both throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { ChatFragmentArgs.fromBundle(Bundle()) }
        assertThrows(IllegalArgumentException::class.java) {
            ChatFragmentArgs.fromBundle(Bundle().apply { putString("groupItemConstant", null) })
        }
        assertThrows(IllegalArgumentException::class.java) { ChatFragmentArgs.fromSavedStateHandle(SavedStateHandle()) }
        assertThrows(IllegalArgumentException::class.java) {
            ChatFragmentArgs.fromSavedStateHandle(SavedStateHandle(mapOf("groupItemConstant" to null)))
        }
    }

    @Test
    fun hiltKeyFactoriesGiveTheViewModelKeys() {
        val user = UserViewModel_HiltModules_KeyModule_ProvideFactory.create()
        // create hands back the same instance every time.
        assertSame(user, UserViewModel_HiltModules_KeyModule_ProvideFactory.create())
        assertEquals("com.dorlarex.wz.ui.viewmodels.UserViewModel", user.get())
        assertEquals("com.dorlarex.wz.ui.viewmodels.AscribeViewModel",
            AscribeViewModel_HiltModules_KeyModule_ProvideFactory.create().get())
    }

    @Test
    fun adEventLoggerQueuesUntilLoginThenSends() {
        // Both queues are static and outlive a test, so they are emptied before counting.
        AdEventLogger.pendingEvents.clear()
        TDAnalytics.events.clear()
        // With no account id, tracked events are held in pendingEvents and nothing reaches
        // TDAnalytics.
        TDAnalytics.login(null)
        AdEventLogger.track("before_login", JSONObject().put("item", 1))
        assertEquals(listOf("before_login"), AdEventLogger.pendingEvents.map { it.first })
        assertEquals(0, TDAnalytics.events.size)
        TDAnalytics.login("user-1")
        AdEventLogger.track("after_login", null)
        // Logging in does not drain the queue. The earlier event is still pending while the new
        // one goes straight to TDAnalytics.
        assertEquals(1, AdEventLogger.pendingEvents.size)
        assertEquals(listOf("after_login"), TDAnalytics.events.map { it.name })
    }

    @Test
    fun currencyConversionComputesOrAsksForAnAmount() {
        val activity = Robolectric.buildActivity(CurrencyConversionActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.compute).performClick()
        // A tap with an empty amount only toasts and computes nothing.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.edit_text).setText("100000")
        activity.findViewById<TextView>(R.id.compute).performClick()
        // The results are posted to the main looper, so it is run before the text views are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The amounts are shown with four decimals. For 100000 the asserted values imply 0.1384
        // and 0.1258 per unit.
        assertEquals("13840.0000", activity.findViewById<TextView>(R.id.dollar_amount).text.toString())
        assertEquals("12580.0000", activity.findViewById<TextView>(R.id.euro_amount).text.toString())
    }
}
