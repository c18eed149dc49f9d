package app.callbacks;

import ec.a_2;

import java.util.ArrayList;

/**
 * Replies with a {@code java.lang.String} value.
 *
 * @see ReplyHelper
 * @see java.lang.String
 * @see ec.a_2.e_2
 */
class LoadStringReplyM implements ReplyHelper.ValueCallback<String> {

  /**
   * Stores the result of the invoked method.
  */
  final ArrayList results;

  /**
   * Receiver of the reply.
   * @see ec.a_2.e_2
  */
  final a_2.e_2 responder;

  /**
   * Creates a callback that sends its reply to {@code responder}.
   *
   * @param results stores the result of the invoked method.
   * @param responder receiver of the reply.
    *@see ec.a_2.e_2
   */
  LoadStringReplyM(ArrayList results, a_2.e_2 responder) {
    this.results = results;
    this.responder = responder;
  }

  @Override
  public void onError(Throwable ex) {
    // Errors reply with a new list from errorToList, so results is neither sent nor changed.
    ArrayList<Object> error = ReplyHelper.errorToList(ex);
    responder.a(error);
  }

  @Override
  public void success(String value) {
    // Inserting at index 0 shifts existing entries right; a null string is inserted the same way.
    results.add(0, value);
    responder.a(results);
  }

}
