/*
 * Each reply object gets a fresh empty results list and the printing lambda as its receiver.
 */
package app.callbacks;

import ec.a_2;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the dispatcher and the host: sends a value reply, an empty reply and an error reply through
 * the reply callbacks to a receiver that prints each reply.
 */
public class ReplyCallbacksExample {

  public static void main(String[] args) {
    a_2.e_2 host = reply -> System.out.println("host received: " + reply);

    // Prints [hello]: the value goes to the front of the empty list, and that list is sent.
    new LoadStringReplyI(new ArrayList<>(), host).success("hello");
    new SaveVoidReplyE(new ArrayList<>(), host).onSuccess();
    // Prints [IllegalArgumentException, unknown key, java.lang.RuntimeException: not stored].
    new LoadStringListReplyF(new ArrayList<>(), host)
        .onError(new IllegalArgumentException("unknown key", new RuntimeException("not stored")));
  }
}
