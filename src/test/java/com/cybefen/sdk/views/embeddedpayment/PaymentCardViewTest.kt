/*
 * Exercises the card view with Robolectric. Each test builds its own activity, view, bridge and
 * PaymentGatewayStandIn, checks the HTML or script the view produced, and then plays the page by
 * calling bridge methods directly. Results are gathered in lists. Payments finish on MFSDKMain's
 * worker thread, so idleUntilPaid awaits them by pumping the main looper. The xhdpi qualifier
 * fixes the density at 2 for the resize check.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.app.Activity
import android.os.Looper
import com.cybefen.sdk.entity.MFCardViewInput
import com.cybefen.sdk.entity.MFCardViewStyle
import com.cybefen.sdk.entity.MFError
import com.cybefen.sdk.entity.PaymentCardViewConfig
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.enums.ErrorsEnum
import com.cybefen.sdk.network.ConfigManager
import com.cybefen.sdk.views.MFResult
import gateway.PaymentGatewayStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class PaymentCardViewTest {

    /**
     * JUnit builds a new instance for each test, so these fields give every test a fresh view and
     * a gateway on its own free port.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = PaymentCardView(activity).also { activity.setContentView(it) }
    private val page = shadowOf(view)
    private val bridge = page.getJavascriptInterface("Android") as JavascriptInterface
    private val gateway = PaymentGatewayStandIn.start()
    private val paid = mutableListOf<Pair<String, MFResult<MFGetPaymentStatusResponse>>>()

    init {
        // Runs after the fields above, so the gateway exists; every load and pay in the tests uses
        // this address.
        ConfigManager.embeddedPaymentBaseURL = gateway.baseUrl()
    }

    @After
    fun stopGateway() = gateway.stop()

    /**
     * The Fail that both MFSDKMain and the bridge report, with code -7.
     */
    private fun fail(message: String) =
        MFResult.Fail(MFError(ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode, message))

    private fun loadedPage(config: PaymentCardViewConfig = PaymentCardViewConfig("KWT", "S-1")): String {
        view.load(config)
        return page.lastLoadDataWithBaseURL.data
    }

    private fun pay(value: Double) =
        view.pay(activity, MFExecutePaymentRequest(value), "en", null) { id, result -> paid += id to result }

    /**
     * Exits early once callBack has added a pair; the ten-second cap ends a hung payment without
     * hanging the run.
     */
    private fun idleUntilPaid() {
        val deadline = System.currentTimeMillis() + 10_000
        while (paid.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun loadShowsTheCardFormOfTheConfig() {
        // Alpha 0x80 is dropped, and the page gets "#12abcd" in lower case.
        val style = MFCardViewStyle(input = MFCardViewInput(color = 0x8012ABCD.toInt(), fontSize = 16))
        val html = loadedPage(PaymentCardViewConfig("KWT", "S-1", style))

        assertEquals(gateway.baseUrl(), page.lastLoadDataWithBaseURL.baseUrl)
        assertTrue(html.contains("""sessionId: "S-1""""))
        assertTrue(html.contains("""countryCode: "KWT""""))
        assertTrue(html.contains("""color: "#12abcd""""))
        assertTrue(html.contains("""fontSize: "16px""""))
        // The page script is loaded from the gateway's /cardview/v2/session.js.
        assertTrue(html.contains("""<script src="${gateway.baseUrl()}/cardview/v2/session.js">"""))
    }

    @Test
    fun validateReportsTheCardBrandOrTheFailure() {
        val validated = mutableListOf<MFResult<String>>()
        view.validate { validated += it }
        assertEquals("validate();", page.lastEvaluatedJavascript)

        bridge.callValidate("VISA", "S-1")
        // A second page answer reaches the same stored callback, so both results are kept in
        // order.
        bridge.returnValidateFailed("card number is invalid")

        assertEquals(listOf(MFResult.Success("VISA"), fail("card number is invalid")), validated)
    }

    @Test
    fun payExecutesThePaymentAtTheGateway() {
        val created = mutableListOf<String>()
        view.pay(activity, MFExecutePaymentRequest(12.5), "en", { created += it }) { id, result -> paid += id to result }
        assertEquals("submit();", page.lastEvaluatedJavascript)

        // The page's call starts the two gateway requests; created.single also proves that
        // onInvoiceCreated ran exactly once.
        bridge.callExecutePayment("S-1")
        idleUntilPaid()

        val invoiceId = created.single()
        assertEquals(listOf(invoiceId to MFResult.Success(MFGetPaymentStatusResponse(invoiceId, "Pending", 12.5))), paid)
    }

    @Test
    fun aPaymentTheGatewayRefusesFailsWithoutInvoice() {
        // PaymentGatewayStandIn answers 0.0 with HTTP 400 and that Message. post throws it as the
        // error text, and the id stays "" because no invoice was made.
        pay(0.0)
        bridge.callExecutePayment("S-1")
        idleUntilPaid()

        assertEquals(listOf("" to fail("InvoiceValue must be greater than zero")), paid)
    }

    @Test
    fun anUnreachableGatewayFailsThePayment() {
        // A stopped server refuses the connection. The exception text is not fixed, so only the id
        // and the code are checked.
        gateway.stop()
        pay(12.5)
        bridge.callExecutePayment("S-1")
        idleUntilPaid()

        val (invoiceId, result) = paid.single()
        assertEquals("", invoiceId)
        assertEquals(ErrorsEnum.EMBEDDED_PAYMENT_ERROR.statusCode, (result as MFResult.Fail).error.code)
    }

    @Test
    fun aPaymentThePageReportsFailedReachesTheCallBack() {
        pay(12.5)
        bridge.returnPaymentFailed("3-D Secure declined")

        // Checked without idling: this failure reaches callBack before returnPaymentFailed
        // returns.
        assertEquals(listOf("" to fail("3-D Secure declined")), paid)
    }

    @Test
    fun fillPassesTheCardToThePage() {
        view.fill("4111 1111 1111 1111", "05", "29")

        // The card number keeps its spaces; fill passes the values as given.
        assertEquals("""fill("4111 1111 1111 1111", "05", "29");""", page.lastEvaluatedJavascript)
    }

    @Test
    fun cardBinChangesReachTheApp() {
        val bins = mutableListOf<String>()
        view.load(PaymentCardViewConfig("KWT", "S-1")) { bins += it }

        bridge.onCardBinChanged("411111")

        assertEquals(listOf("411111"), bins)
    }

    @Test
    fun cardHeightChangesResizeTheView() {
        // 150.5 CSS pixels times density 2 gives 301; idle runs the posted resize.
        bridge.onCardHeightChanged(150.5f)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(301, view.layoutParams.height)
    }

    @Test
    fun aNewSessionClearsTheOldOne() {
        view.validate { }
        // Leaves a stored response and callback that the next load must clear.
        bridge.callValidate("VISA", "S-1")

        loadedPage(PaymentCardViewConfig("KWT", "S-2"))

        assertNull(bridge.submitCardViewResponse)
        assertNull(bridge.onSessionValidated)
    }

    @Test
    fun pageLanguageAndDirectionFollowTheLocale() {
        val english = Locale.getDefault()
        try {
            // The default locale is global, so it is restored in finally to keep other tests
            // unaffected.
            Locale.setDefault(Locale("ar"))
            val arabic = loadedPage()
            assertTrue(arabic.contains("""<html lang="ar">"""))
            assertTrue(arabic.contains("""direction: "rtl""""))
        } finally {
            Locale.setDefault(english)
        }
        // Under the default locale, "", "Initial" and "INHERIT" all give "ltr". The assertion
        // message names the value that failed.
        for (direction in listOf("", "Initial", "INHERIT")) {
            val config = PaymentCardViewConfig("KWT", "S-1", MFCardViewStyle(direction = direction))
            assertTrue(direction, loadedPage(config).contains("""direction: "ltr""""))
        }
        val rightToLeft = PaymentCardViewConfig("KWT", "S-1", MFCardViewStyle(direction = "rtl"))
        assertTrue(loadedPage(rightToLeft).contains("""direction: "rtl""""))
        assertTrue(loadedPage().contains("""<html lang="en">"""))
    }

    @Test
    fun heightObserverOnlyWhenTokenAndCardHeightsDiffer() {
        val same = PaymentCardViewConfig("KWT", "S-1", MFCardViewStyle(cardHeight = 130, tokenHeight = 130))
        val differ = PaymentCardViewConfig("KWT", "S-1", MFCardViewStyle(cardHeight = 130, tokenHeight = 180))

        // Equal heights write false into the observer's if, so the page skips height tracking.
        assertTrue(loadedPage(same).contains("if (false) {"))
        assertTrue(loadedPage(differ).contains("if (true) {"))
    }
}
