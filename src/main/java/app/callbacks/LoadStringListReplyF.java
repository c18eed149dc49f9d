package app.callbacks;

import ec.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies with a {@code java.util.List<String>} value.
 *
 * @see ReplyHelper
 * @see java.util.List
 * @see ec.a_2.e_2
 */
class LoadStringListReplyF implements ReplyHelper.ValueCallback<List<String>> {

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
  LoadStringListReplyF(ArrayList results, a_2.e_2 responder) {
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
  public void success(List<String> value) {
    // The whole list goes in as one element at index 0, ahead of any entries already present.
    results.add(0, value);
    responder.a(results);
  }

}
