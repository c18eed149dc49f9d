/*
 * Builds, as one string, the whole HTML page that the embedded card view loads. generateHTML first
 * picks a text direction from the device language. It then copies the script base URL from
 * ConfigManager into the environment field and writes every cardViewStyle value into a config
 * object passed to cybeFen.init. The page's small JS wrappers forward card events to methods of
 * the same names on an Android bridge object, and JavascriptInterface declares methods with those
 * names. Colors go through getColor, so the page gets CSS hex strings instead of Android ARGB
 * integers.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.content.Context
import com.cybefen.sdk.entity.PaymentCardViewConfig
import com.cybefen.sdk.network.ConfigManager
import java.util.Locale

/**
 * Keeps no state between calls except environment, which each generateHTML call overwrites before
 * it is used.
 */
internal class HtmlPage(val context: Context) {

    /**
     * Stays empty until setEnvironment runs, so the script URL is only correct inside generateHTML
     * after that call.
     */
    private var environment: String = ""

    // Drops the alpha byte of an ARGB color and returns it as a CSS hex color
    private fun getColor(color: Int): String {
        // %08x pads to eight hex digits, and a negative Int prints as its two's-complement bits,
        // so the alpha pair is always the first two characters. Example: 0xFF336699 gives
        // "ff336699", then "336699", then "#336699". Any alpha, including transparent, is
        // discarded.
        return "#${String.format("%08x", color).substring(2)}"
    }

    private fun setEnvironment() {
        // Read on every generateHTML call rather than once, so a base URL changed in ConfigManager
        // between pages is picked up.
        environment = ConfigManager.embeddedPaymentBaseURL
    }

    /**
     * Also mutates the passed config, because direction is written back into config.cardViewStyle
     * and the caller's object keeps the resolved value afterwards.
     */
    fun generateHTML(config: PaymentCardViewConfig): String {

        // Only an Arabic default locale yields "ar". Every other language, including other
        // right-to-left ones, falls back to "en", and this value sets both the html lang attribute
        // and the default direction.
        val lang = if (Locale.getDefault().language == Locale("ar").language)
            "ar"
        else "en"

        // Replaces direction values that the page would otherwise leave to the browser. Empty,
        // "initial" and "inherit" become "rtl" for Arabic and "ltr" otherwise. Any other string
        // passes through unchanged and unvalidated.
        config.cardViewStyle.direction = when {
            // An empty direction is the unset case, so the locale decides.
            config.cardViewStyle.direction.isEmpty() -> {
                if (lang == "ar")
                    "rtl"
                else "ltr"
            }

            // Compared in lowercase, so "Initial" or "INITIAL" match too. Example: "INITIAL" under
            // an English locale becomes "ltr".
            config.cardViewStyle.direction.lowercase() == "initial" -> {
                if (lang == "ar")
                    "rtl"
                else "ltr"
            }

            // Same locale fallback as "initial". Example: "Inherit" under an Arabic locale becomes
            // "rtl".
            config.cardViewStyle.direction.lowercase() == "inherit" -> {
                if (lang == "ar")
                    "rtl"
                else "ltr"
            }

            else -> {
                // Keeps the caller's original casing, for example "RTL" stays "RTL", because only
                // the comparisons lowercase the value.
                config.cardViewStyle.direction
            }
        }

        // Must run before the template string is built, because environment is interpolated into
        // the session.js script URL; otherwise the src would start with an empty or stale base.
        setEnvironment()

        // Each JS wrapper forwards to the same-named method on the Android bridge, so renaming
        // either side breaks that callback. Both submit() and validate() call cybeFen.submit().
        // submit reports through callExecutePayment or returnPaymentFailed, and validate through
        // callValidate or returnValidateFailed. Size fields get "px" appended, so they must be
        // plain numbers. The height condition renders as a literal true or false, so the observer
        // that reports card-element's height is installed only when tokenHeight differs from
        // cardHeight.
        return """
          <!DOCTYPE html>
          <html lang="${lang}">
          
          <head>
              <meta charset="UTF-8">
              <meta http-equiv="X-UA-Compatible" content="IE=edge">
              <meta name="viewport" content="width=device-width, initial-scale=1.0">
              <title>Payment Page</title>
              <style></style>
          </head>
          
          <body>
              <script src="${environment}/cardview/v2/session.js"></script>
              <div id="card-element"></div>
            
          
          <script type="text/javascript">
              function callExecutePayment(sessionId) {
                Android.callExecutePayment(sessionId);
              }
              function returnPaymentFailed(error) {
                Android.returnPaymentFailed(error);
              }
              function callValidate(cardBrand, sessionId){
                Android.callValidate(cardBrand, sessionId);
              }
              function returnValidateFailed(error) {
                Android.returnValidateFailed(error);
              }
              function onCardBinChanged(bin) {
                Android.onCardBinChanged(bin);
              }  
              function onCardHeightChanged(height) {
                Android.onCardHeightChanged(height);
              }
          </script>
              <script>
                  var config = {
                      countryCode: "${config.countryCode}",
                      sessionId: "${config.sessionId}",
                      cardViewId: "card-element",
                      onCardBinChanged: handleBinChanges,
                      style: {
                          hideCardIcons: ${config.cardViewStyle.hideCardIcons},
                          direction: "${config.cardViewStyle.direction}",
                          cardHeight: ${config.cardViewStyle.cardHeight},
                          tokenHeight: ${config.cardViewStyle.tokenHeight},
                          input: {
                              color: "${getColor(config.cardViewStyle.input.color)}",
                              fontSize: "${config.cardViewStyle.input.fontSize}px",
                              fontFamily: "${config.cardViewStyle.input.fontFamily.value}",
                              inputHeight: "${config.cardViewStyle.input.inputHeight}px",
                              inputMargin: "${config.cardViewStyle.input.inputMargin}px",
                              borderColor: "${getColor(config.cardViewStyle.input.borderColor)}",
                              borderWidth: "${config.cardViewStyle.input.borderWidth}px",
                              borderRadius: "${config.cardViewStyle.input.borderRadius}px",
                              boxShadow: "${config.cardViewStyle.input.boxShadow}",
                              placeHolder: {
                                  holderName: "${config.cardViewStyle.input.placeHolder.holderName}",
                                  cardNumber: "${config.cardViewStyle.input.placeHolder.cardNumber}",
                                  expiryDate: "${config.cardViewStyle.input.placeHolder.expiryDate}",
                                  securityCode: "${config.cardViewStyle.input.placeHolder.securityCode}",
                              }
                          },
                          text: {
                              saveCard: "${config.cardViewStyle.text.saveCardText}",
                              addCard: "${config.cardViewStyle.text.addCardText}",
                              deleteAlert: {
                                  title: "${config.cardViewStyle.text.deleteAlertText.title}",
                                  message: "${config.cardViewStyle.text.deleteAlertText.message}",
                                  confirm: "${config.cardViewStyle.text.deleteAlertText.confirm}",
                                  cancel: "${config.cardViewStyle.text.deleteAlertText.cancel}",
                              }
                          },
                          label: {
                              display: ${config.cardViewStyle.label.display},
                              color: "${getColor(config.cardViewStyle.label.color)}",
                              fontSize: "${config.cardViewStyle.label.fontSize}px",
                              fontFamily: "${config.cardViewStyle.label.fontFamily.value}",
                              fontWeight: "${config.cardViewStyle.label.fontWeight.value}",
                              text: {
                                  holderName: "${config.cardViewStyle.label.text.holderName}",
                                  cardNumber: "${config.cardViewStyle.label.text.cardNumber}",
                                  expiryDate: "${config.cardViewStyle.label.text.expiryDate}",
                                  securityCode: "${config.cardViewStyle.label.text.securityCode}",
                              },
                          },
                          error: {
                              borderColor: "${getColor(config.cardViewStyle.error.borderColor)}",
                              borderRadius: "${config.cardViewStyle.error.borderRadius}px",
                              boxShadow: "${config.cardViewStyle.error.boxShadow}",
                          },
                      },
                  };
                  this.cybeFen.init(config);
    
                  function submit() {
                      this.cybeFen.submit() // this.cybeFen.submit(currency)
                          .then(function(response) {
                              var cardBrand = response.cardBrand;
                              callExecutePayment(response.sessionId);
                          })
                          .catch(function(error) {
                              returnPaymentFailed(error);
                          });
                         
                  };
                  
                  function validate() {
                      this.cybeFen.submit() // this.cybeFen.submit(currency)
                          .then(function(response) { 
                              callValidate(response.cardBrand, response.sessionId);
                          })
                          .catch(function(error) {
                              returnValidateFailed(error);
                          });
                         
                  };
                  
                  function fill(cardNumber, month, year) {
                    this.cybeFen.fill({number: cardNumber, month: month, year: year});
                  };
                  
                  function handleBinChanges(bin) {
                    onCardBinChanged(bin);
                  };
                  
                  if (${config.cardViewStyle.tokenHeight != config.cardViewStyle.cardHeight}) {
                  	var targetDiv = document.getElementById('card-element');
                  	var observer = new MutationObserver(function (mutations) {
                  		var divSize = targetDiv.getBoundingClientRect();
                  		onCardHeightChanged(divSize.height);
                  	});
                  	observer.observe(targetDiv, { attributes: true, childList: true, subtree: true });
                  }

              </script>
          
          </body>
          
          </html>
            """
    }
}
