/*
 * Shows the card page in a WebView and talks to it both ways: the view runs page functions with
 * evaluateJavascript, and the page answers through one bridge object registered as Android.
 * validate and pay first store their callbacks and payment details on that bridge, and the page's
 * later calls into it deliver the results. load clears the previous session's stored state before
 * it shows new HTML.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.webkit.WebView
import com.cybefen.sdk.entity.PaymentCardViewConfig
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.network.ConfigManager
import com.cybefen.sdk.views.MFResult
import org.json.JSONObject

/**
 * The embedded card view that apps place on their screens: it shows the card page of [HtmlPage]
 * and takes the page's calls through a [JavascriptInterface] registered as Android.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class PaymentCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    private val javascriptInterface = JavascriptInterface(context)

    init {
        settings.javaScriptEnabled = true
        // The page reports its height in CSS pixels from the bridge's thread.
        javascriptInterface.onCardHeightChanged = { height ->
            post {
                // Reassigning layoutParams makes the view lay out again; changing the height alone
                // would not. 150.5 CSS pixels become 301 pixels at density 2, and toInt drops any
                // fraction.
                layoutParams = layoutParams.apply {
                    this.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, height, resources.displayMetrics
                    ).toInt()
                }
            }
        }
        addJavascriptInterface(javascriptInterface, "Android")
    }

    fun load(config: PaymentCardViewConfig, onCardBinChanged: ((String) -> Unit)? = null) {
        // Clears what the last session left, such as a stored submit response and the validation
        // callback, so a new session never reports old results.
        javascriptInterface.deleteSessionData()
        javascriptInterface.onCardBinChanged = onCardBinChanged
        // The gateway address becomes the page's base URL, and the HTML is built again from config
        // on every load.
        loadDataWithBaseURL(
            ConfigManager.embeddedPaymentBaseURL,
            HtmlPage(context).generateHTML(config),
            "text/html",
            "UTF-8",
            null
        )
    }

    fun validate(onSessionValidated: (MFResult<String>) -> Unit) {
        // The result arrives later. The page's callValidate gives Success with the card brand, and
        // returnValidateFailed gives Fail.
        javascriptInterface.onSessionValidated = onSessionValidated
        evaluateJavascript("validate();", null)
    }

    fun pay(
        activity: Activity,
        request: MFExecutePaymentRequest,
        apiLang: String,
        onInvoiceCreated: ((String) -> Unit)?,
        callBack: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit
    ) {
        // Stored before submit() because the page's later callExecutePayment pays with them.
        // returnPaymentFailed instead hands callBack "" and a Fail.
        javascriptInterface.request = request
        javascriptInterface.apiLang = apiLang
        javascriptInterface.activity = activity
        javascriptInterface.onInvoiceCreated = onInvoiceCreated
        javascriptInterface.callBack = callBack
        evaluateJavascript("submit();", null)
    }

    fun fill(cardNumber: String, month: String, year: String) {
        // quote turns each value into a quoted, escaped string literal, giving fill("4111 1111
        // 1111 1111", "05", "29");.
        val args = listOf(cardNumber, month, year).joinToString { JSONObject.quote(it) }
        evaluateJavascript("fill($args);", null)
    }
}
