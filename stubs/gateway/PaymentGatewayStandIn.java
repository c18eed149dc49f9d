// Stand-in for the payment gateway, a billing service that is not rebuilt here: a plain HTTP server
// on 127.0.0.1 that answers MFSDKMain's two calls. Every invoice stays unpaid ("Pending").
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentGatewayStandIn {

  private final HttpServer server;
  private final Map<String, Double> invoices = new ConcurrentHashMap<>();
  private final AtomicInteger lastInvoiceId = new AtomicInteger(1000);

  private PaymentGatewayStandIn(HttpServer server) {
    this.server = server;
  }

  /** Starts a gateway on a free port of 127.0.0.1. */
  public static PaymentGatewayStandIn start() throws IOException {
    PaymentGatewayStandIn gateway =
        new PaymentGatewayStandIn(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    gateway.server.createContext("/v2/ExecutePayment", exchange -> gateway.answer(exchange, true));
    gateway.server.createContext("/v2/GetPaymentStatus", exchange -> gateway.answer(exchange, false));
    gateway.server.start();
    return gateway;
  }

  /** The address to give ConfigManager.embeddedPaymentBaseURL. */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void answer(HttpExchange exchange, boolean execute) throws IOException {
    int code = 200;
    String reply;
    try {
      JSONObject body =
          new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      reply = (execute ? execute(body) : status(body.getString("InvoiceId"))).toString();
    } catch (IllegalArgumentException | JSONException e) {
      code = 400;
      reply = "{\"Message\":" + JSONObject.quote(e.getMessage()) + "}";
    }
    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private JSONObject execute(JSONObject body) throws JSONException {
    if (body.optString("SessionId").isEmpty()) {
      throw new IllegalArgumentException("SessionId is required");
    }
    double value = body.optDouble("InvoiceValue", 0);
    if (!(value > 0)) {
      throw new IllegalArgumentException("InvoiceValue must be greater than zero");
    }
    String invoiceId = String.valueOf(lastInvoiceId.incrementAndGet());
    invoices.put(invoiceId, value);
    return new JSONObject().put("InvoiceId", invoiceId);
  }

  private JSONObject status(String invoiceId) throws JSONException {
    Double value = invoices.get(invoiceId);
    if (value == null) {
      throw new IllegalArgumentException("Invoice " + invoiceId + " not found");
    }
    return new JSONObject()
        .put("InvoiceId", invoiceId)
        .put("InvoiceValue", value)
        .put("InvoiceStatus", "Pending");
  }
}
