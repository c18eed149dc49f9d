/*
 * Carries an embedded payment to the gateway. callExecutePayment posts ExecutePayment, then posts
 * GetPaymentStatus for the invoice id it got back. Both requests go through post, which sends JSON
 * over HttpURLConnection and parses the JSON answer. The work runs on a new thread, and both
 * callbacks are handed to the activity's UI thread. Any exception from either request, including a
 * non-2xx status, becomes a single Fail with code -7.
 */
package com.cybefen.sdk.views

import android.app.Activity
import com.cybefen.sdk.entity.MFError
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.enums.ErrorsEnum
import com.cybefen.sdk.network.ConfigManager
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object MFSDKMain {

    /**
     * Executes [request] against the payment gateway at [ConfigManager.embeddedPaymentBaseURL] on a
     * worker thread, then asks for the new invoice's payment status. [onInvoiceCreated] and
     * [callBack] run on [activity]'s UI thread; a failure hands [callBack] the invoice id, or ""
     * when none was created.
     *
     * @param isEmbeddedPayment true when the card view's session pays: [request] carries its session id.
     */
    fun callExecutePayment(
        activity: Activity,
        request: MFExecutePaymentRequest,
        apiLang: String,
        isEmbeddedPayment: Boolean,
        onInvoiceCreated: ((String) -> Unit)?,
        callBack: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit
    ) {
        thread {
            // Stays "" until ExecutePayment returns an id. A failure there therefore reports "",
            // while a failed status request reports the invoice already made.
            var invoiceId = ""
            val result: MFResult<MFGetPaymentStatusResponse> = try {
                // org.json's put drops a key given null, so a request without a session id sends
                // no SessionId.
                val executed = post(
                    "ExecutePayment",
                    JSONObject()
                        .put("InvoiceValue", request.invoiceValue)
                        .put("SessionId", request.sessionId)
                        .put("Language", apiLang)
                )
                invoiceId = executed.getString("InvoiceId")
                // Queued ahead of callBack on the same UI thread, so the app hears of the invoice
                // first, even when the status request then fails.
                activity.runOnUiThread { onInvoiceCreated?.invoke(invoiceId) }
                val status = post("GetPaymentStatus", JSONObject().put("InvoiceId", invoiceId))
                MFResult.Success(
                    MFGetPaymentStatusResponse(
                        status.getString("InvoiceId"),
                        status.getString("InvoiceStatus"),
                        status.getDouble("InvoiceValue")
                    )
                )
            } catch (e: Exception) {
                // A refusal such as HTTP 400 with Message "InvoiceValue must be greater than zero"
                // becomes that text. An exception without a message falls back to its toString.
                MFResult.Fail(MFError(ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode, e.message ?: e.toString()))
            }
            activity.runOnUiThread { callBack(invoiceId, result) }
        }
    }

    // Posts body as JSON to the gateway and returns its JSON answer; an HTTP failure throws with
    // the gateway's Message, or with the status code when it gave none.
    private fun post(path: String, body: JSONObject): JSONObject {
        // A base of B and the path GetPaymentStatus give B/v2/GetPaymentStatus. A base ending in a
        // slash would give a double slash.
        val connection = URL("${ConfigManager.embeddedPaymentBaseURL}/v2/$path").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // Opening the output stream connects, so an unreachable gateway throws here. Kotlin's
            // toByteArray encodes as UTF-8, and use closes the stream once the body is written.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            // An error answer may come without a body, which gives a null stream and empty text.
            val text = stream?.bufferedReader()?.use { it.readText() } ?: ""
            if (code !in 200..299) {
                // runCatching covers a body that is not JSON. optString gives "" when Message is
                // absent, so a bare 500 throws "HTTP 500".
                val message = runCatching { JSONObject(text).optString("Message") }.getOrNull()
                throw IOException(if (message.isNullOrEmpty()) "HTTP $code" else message)
            }
            return JSONObject(text)
        } finally {
            connection.disconnect()
        }
    }
}
