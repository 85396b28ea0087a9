/*
 * Checks internal invariants and throws InternalError when one fails; the caller's message is
 * kept, and check passes an empty one.
 */
package nortania;

public final class Assertions {
  public static void checkNotNull(Object object) {
    checkWithMessage(object != null, "Object must not be null!");
  }

  public static void check(boolean test) {
    checkWithMessage(test, "");
  }

  // Internal

  private static void checkWithMessage(boolean test, String message) {
    if (!test) {
      fail(message);
    }
  }

  private static void fail(String msg) {
    throw new InternalError(msg);
  }
}
