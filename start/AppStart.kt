package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.startup.InitializationProvider
import backend.BackendStandIn
import com.dorlarex.wz.ui.activity.WelcomeActivity
import com.zhaoxulediandian.chat.R
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.util.Random
import java.time.Duration

/**
 * The app's start command (README): runs the app in Robolectric as a phone would. It launches the
 * launcher activity, or the one named by -Dstart=<class>, follows the activities the app starts,
 * idles the main looper for -Dstart.seconds (default 5) of its clock, then prints the activity on
 * top with the text of its visible views and saves a PNG of its window under target/.
 * -Dstart.agree plays the user's taps of a first start: 同意 on the agreement popup, then the splash
 * ad (a tap closes it). -Dstart.ad records this device on the backend as one that came through an ad.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun run() {
        // The app's backend is the stand-in on 127.0.0.1 (stubs/backend); this points the app at it.
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        // Runs the androidx.startup initializers declared in the manifest, since Robolectric does
        // not create content providers on its own.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // A phone has an ANDROID_ID (the device id the app reports), Robolectric none: this run gives it one.
        val deviceId = java.lang.Long.toHexString(Random().nextLong())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        // Recorded before the first launch, so the app's first ascribe report already finds this
        // device among the ad installs.
        if (System.getProperty("start.ad") != null) BackendStandIn.adInstalls.add(deviceId)
        val agree = System.getProperty("start.agree") != null
        // A phone's package manager gives the manifest's icon; Robolectric's has to be told it.
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, app.getDrawable(app.applicationInfo.icon))
        val named = System.getProperty("start")
        val intent = if (named.isNullOrEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent().setClassName(app, named)
        }
        val stack = ArrayList<ActivityController<out Activity>>()
        stack.add(launch(intent))
        val seconds = (System.getProperty("start.seconds") ?: "5").toLong()
        // seconds * 10 steps of 100 ms each; the default of 5 gives 50 steps.
        for (i in 0 until seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (agree) {
                // The taps are tried on every step because the popup and the ad only appear once
                // the app has got that far; each ?. makes a tap do nothing until then.
                shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById<View>(R.id.agree)?.performClick()
                (stack.last().get() as? WelcomeActivity)?.findViewById<ViewGroup>(R.id.adContainer)?.getChildAt(0)?.performClick()
            }
            // Drains every start queued during this step, including starts made by activities just
            // launched here, since setup() can itself start another activity.
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                stack.add(launch(next))
            }
            // A finished activity is destroyed, as on a phone, so that its window goes.
            stack.removeAll { c -> c.get().isFinishing.also { if (it) c.pause().stop().destroy() } }
            // Stops early once the app has finished every activity.
            if (stack.isEmpty()) break
        }
        val top = stack.lastOrNull()?.get()
        println("Activity on top: ${top?.javaClass?.name ?: "none (all finished)"}")
        val global = WindowManagerGlobal.getInstance()
        // Every window root is checked, not only the activity's, so popups and dialogs on top are
        // listed too.
        for (name in global.viewRootNames) {
            val root = global.getRootView(name) ?: continue
            if (!root.isShown) continue
            println("Window $name:")
            printTexts(root)
        }
        if (top != null) {
            val root = top.window.decorView
            // A decor view that was never laid out has a size of zero, which createBitmap rejects;
            // the coercion keeps the bitmap at least 1 x 1.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, so target/ has to exist there.
            val file = File("target/start-${top.javaClass.simpleName}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }

    private fun launch(intent: Intent): ActivityController<out Activity> {
        // Needs an intent with an explicit component; the launch intent and setClassName both give
        // one.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        println("Starting ${cls.name}")
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is on screen before the next looper step.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun printTexts(view: View) {
        // isShown also checks the ancestors, so a hidden group ends the walk for all of its
        // children.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
