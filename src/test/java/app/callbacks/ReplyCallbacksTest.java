/*
 * Checks each reply kind against a results list that already holds "earlier" and a receiver that
 * collects into replies. Value and empty replies insert at the front and send the whole results
 * list. An error reply sends errorToList's three entries and leaves results unchanged.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ReplyCallbacksTest {

  private final List<Object> replies = new ArrayList<>();
  /**
   * Copied into an ArrayList because List.of gives an immutable list, and the replies must insert
   * into it.
   */
  private final ArrayList<Object> results = new ArrayList<>(List.of("earlier"));

  @Test
  public void valueReplyPutsTheValueAheadOfTheResults() {
    ReplyHelper.PageData page = new ReplyHelper.PageData();
    new LoadPageDataReplyA(results, replies::add).success(page);

    assertEquals(List.of(results), replies);
    assertEquals(Arrays.asList(page, "earlier"), results);
  }

  @Test
  public void emptyReplyPutsNullAheadOfTheResults() {
    new LoadVoidReplyE(results, replies::add).onSuccess();

    assertEquals(List.of(results), replies);
    // Arrays.asList is used here because List.of rejects null elements.
    assertEquals(Arrays.asList(null, "earlier"), results);
  }

  @Test
  public void errorReplySendsTheErrorAndLeavesTheResults() {
    IOException cause = new IOException("disk");
    new SaveSessionDataReplyA(results, replies::add)
        .onError(new IllegalStateException("no session", cause));

    assertEquals(List.of(Arrays.asList("IllegalStateException", "no session", cause.toString())), replies);
    assertEquals(List.of("earlier"), results);
  }
}
