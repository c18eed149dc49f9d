package app.callbacks;

import ec.a_2;

import java.util.ArrayList;

/**
 * Replies with a {@link ReplyHelper.StatusData} value.
 *
 * @see ReplyHelper
 * @see ReplyHelper.StatusData
 * @see ec.a_2.e_2
 */
class SaveStatusDataReplyG implements ReplyHelper.ValueCallback<ReplyHelper.StatusData> {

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
  SaveStatusDataReplyG(ArrayList results, a_2.e_2 responder) {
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
  public void success(ReplyHelper.StatusData data) {
    // Inserting at index 0 shifts any existing entries right, so the value always leads the reply.
    results.add(0, data);
    responder.a(results);
  }

}
