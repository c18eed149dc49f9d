package app.callbacks;

import ec.a_2;

import java.util.ArrayList;

/**
 * Replies with {@code null} if the invoked method returns with no exceptions/errors.
 *
 * @see ReplyHelper
 * @see ec.a_2.e_2
 */
class LoadVoidReplyQ implements ReplyHelper.EmptyCallback {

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
  LoadVoidReplyQ(ArrayList results, a_2.e_2 responder) {
    this.results = results;
    this.responder = responder;
  }

  @Override
  public void onError(Throwable ex) {
    // Errors reply with a new list from errorToList, so results stays untouched.
    ArrayList<Object> error = ReplyHelper.errorToList(ex);
    responder.a(error);
  }

  @Override
  public void onSuccess() {
    // A null at index 0 marks success without a value and shifts existing entries right.
    results.add(0, null);
    responder.a(results);
  }

}
