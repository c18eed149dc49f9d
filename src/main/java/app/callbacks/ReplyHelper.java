/*
 * Gathers what the reply objects share: a callback for value answers, one for empty answers,
 * errorToList for error replies, and empty data classes used as reply values.
 */
package app.callbacks;

import java.util.ArrayList;

/**
 * The callback types that the reply callbacks implement, the data types that they reply with, and
 * the error reply.
 *
 * @see ec.a_2.e_2
 */
final class ReplyHelper {

  /**
   * Only static members and nested types live here, so nothing creates an instance.
   */
  private ReplyHelper() {}

  /**
   * Answers a method call that returns a value.
   *
   * @param <T> type of the value.
   */
  interface ValueCallback<T> {

    void success(T value);

    void onError(Throwable ex);
  }

  /**
   * Answers a method call that returns no value.
   */
  interface EmptyCallback {

    void onSuccess();

    void onError(Throwable ex);
  }

  /**
   * Describes {@code ex} for the host.
   *
   * @param ex the error of the invoked method.
   * @return a new list: the error's class name, its message, and its cause or {@code null}.
   */
  static ArrayList<Object> errorToList(Throwable ex) {
    // Sized for exactly three entries. An unset message or cause still takes its slot as null, so
    // the list always has three items.
    ArrayList<Object> error = new ArrayList<>(3);
    error.add(ex.getClass().getSimpleName());
    error.add(ex.getMessage());
    // The cause goes as its toString, such as "java.io.IOException: disk", which holds both its
    // class and its message.
    error.add(ex.getCause() == null ? null : ex.getCause().toString());
    return error;
  }

  /** Data of a page. */
  static final class PageData {}

  /** Data of a profile. */
  static final class ProfileData {}

  /** Data of a session. */
  static final class SessionData {}

  /** Data of a status. */
  static final class StatusData {}

  /** Data of a user. */
  static final class UserData {}
}
