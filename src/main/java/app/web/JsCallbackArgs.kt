/*
 * Pairs a JavaScript callback id with either a numeric result or the originating web view, and
 * exposes the id as the entry key.
 */
package app.web

import com.core.web.base.BaseWebView

class JsCallbackArgs : NumericEntry {
    val cbId: String
    val value: Any?

    constructor(cbId: String, v: Double?) {
        this.cbId = cbId
        value = v
    }

    constructor(webView: BaseWebView, cbId: String) {
        this.cbId = cbId
        value = webView
    }

    override fun number(): Double? {
        return value as Double?
    }

    override fun key(): String {
        return cbId
    }
}
