/*
 * Each step prints the script the view handed to the page, then calls the matching bridge method
 * with what the page would pass. The payment's requests run on MFSDKMain's worker thread, so the
 * test pumps the main looper until callBack sets done or ten seconds pass.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.app.Activity
import android.os.Looper
import com.cybefen.sdk.entity.PaymentCardViewConfig
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.network.ConfigManager
import gateway.PaymentGatewayStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An app that places the card view, loads a session, fills the card, validates and pays at the
 * gateway stand-in. Robolectric's WebView runs no JavaScript, so this plays the page's part: it
 * reads what the view asked the page to run and calls the Android object as the page would.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentCardViewExample {

    @Test
    fun showFillValidateAndPay() {
        val gateway = PaymentGatewayStandIn.start()
        // Set before load and pay, which read the address when they run.
        ConfigManager.embeddedPaymentBaseURL = gateway.baseUrl()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PaymentCardView(activity)
        activity.setContentView(view)
        val page = shadowOf(view)
        val android = page.getJavascriptInterface("Android") as JavascriptInterface

        view.load(PaymentCardViewConfig("KWT", "SESSION-42")) { println("app: card BIN changed to $it") }
        val html = page.lastLoadDataWithBaseURL.data
        println("page: lang=" + Regex("""<html lang="(\w+)">""").find(html)!!.groupValues[1])
        println("page: loads " + Regex("""<script src="([^"]+)">""").find(html)!!.groupValues[1])

        view.fill("4111111111111111", "05", "29")
        println("page runs: " + page.lastEvaluatedJavascript)
        // The six leading digits the page would report, passed to the lambda given to load.
        android.onCardBinChanged("411111")

        view.validate { println("app: session validated: $it") }
        println("page runs: " + page.lastEvaluatedJavascript)
        android.callValidate("VISA", "SESSION-42")

        var done = false
        view.pay(activity, MFExecutePaymentRequest(25.0), "en", { println("app: invoice created: $it") }) { id, result ->
            println("app: payment of invoice $id: $result")
            done = true
        }
        println("page runs: " + page.lastEvaluatedJavascript)
        // A freshly started PaymentGatewayStandIn numbers its first invoice 1001. This prints that
        // invoice 1001 was created, then a Success with status Pending and value 25.0.
        android.callExecutePayment("SESSION-42")
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            // Runs the UI-thread posts the worker made; without idling, neither callback would
            // run.
            shadowOf(Looper.getMainLooper()).idle()
        }
        gateway.stop()
    }
}
