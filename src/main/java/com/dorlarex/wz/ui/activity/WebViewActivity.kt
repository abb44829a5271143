/*
 * Shows a web page under its own title bar. start() checks the URL and passes it and the title as
 * intent extras; init() reads them back, sets up the bar and back button, configures the WebView
 * and loads the URL.
 */
package com.dorlarex.wz.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.dorlarex.wz.databinding.ActivityWebviewBinding
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R
import common.ToastUtil

class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {

    companion object {
        private const val TAG = "WebViewActivity"
        private const val URL_EXTRA = "url"
        private const val TITLE_EXTRA = "title"
        @JvmStatic
        fun start(context: Context, url: String, title: String) {
            // An empty or null URL only shows a toast, and no activity is started.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.show("url 不能为空")
                return
            }
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL_EXTRA, url)
            intent.putExtra(TITLE_EXTRA, title)
            context.startActivity(intent)
        }
    }

    /**
     * The suppressed lint warning is for turning on JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()
        setTitleBarMarginTop(binding.titleBarView.titleBarView)
        // 获取传递过来的 URL
        val url = intent.getStringExtra(URL_EXTRA) ?: return
        val title = intent.getStringExtra(TITLE_EXTRA)
        val webView = findViewById<WebView>(R.id.webView)
        // A null title leaves the title view blank.
        findViewById<TextView>(R.id.title).text = title
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // JavaScript and DOM storage are turned on so scripted pages can run.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // 允许 WebView 访问内容协议
        webView.settings.allowContentAccess = true
        // 允许 WebView 访问文件协议
        webView.settings.allowFileAccess = true
        // Each open fetches the page from the network rather than reusing cached copies.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE // 不加载缓存
        webView.loadUrl(url)
    }

    /**
     * No state flows are observed on this screen.
     */
    override fun onListenInStateFlow() {

    }

    override fun getVB(): ActivityWebviewBinding = ActivityWebviewBinding.inflate(layoutInflater)
}
