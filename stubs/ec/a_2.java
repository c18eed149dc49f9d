// Stand-in for outside code: the host's message channel, kept under its obfuscated name, with only
// the reply receiver that the callbacks in app.callbacks call. The real one comes with the host.
package ec;

/**
 * The host's message channel.
 */
public class a_2 {

  /**
   * Receiver of a reply to one of the host's method calls.
   */
  public interface e_2 {

    /**
     * Sends {@code reply} back to the host.
     *
     * @param reply the reply: a list with the result or the error.
     */
    void a(Object reply);
  }
}
