package com.core.web.base

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The app's web view type for pages that call back into JavaScript. */
open class BaseWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
