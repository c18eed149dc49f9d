package app.callbacks;

import ec.a_2;

import java.util.ArrayList;

/**
 * Replies with a {@link ReplyHelper.UserData} value.
 *
 * @see ReplyHelper
 * @see ReplyHelper.UserData
 * @see ec.a_2.e_2
 */
class LoadUserDataReplyR implements ReplyHelper.ValueCallback<ReplyHelper.UserData> {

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
  LoadUserDataReplyR(ArrayList results, a_2.e_2 responder) {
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
  public void success(ReplyHelper.UserData data) {
    // Inserting at index 0 shifts any existing entries right, so the value always leads the reply.
    results.add(0, data);
    responder.a(results);
  }

}
