/*
 * Context holding no elements, which acts as the identity for context operations. fold returns the
 * initial value untouched, get finds nothing, minusKey returns the same instance, and plus returns
 * the other context as it is.
 */
package coroutines.context;

import a7.Operation;

import m4.CoroutineUtils;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
   public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

   public final Object fold(Object initial, Operation operation) {
      return initial;
   }

   public final Element get(Key key) {
      // The key is still checked for null even though the lookup always gives null.
      CoroutineUtils.checkNotNull(key, "key");
      return null;
   }

   public final int hashCode() {
      return 0;
   }

   public final CoroutineContext minusKey(Key key) {
      CoroutineUtils.checkNotNull(key, "key");
      return this;
   }

   public final CoroutineContext plus(CoroutineContext context) {
      CoroutineUtils.checkNotNull(context, "context");
      // Empty plus X is exactly X, with no new object created.
      return context;
   }

   public final String toString() {
      return "EmptyCoroutineContext";
   }
}
