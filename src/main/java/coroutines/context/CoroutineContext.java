/*
 * Immutable key-indexed set of elements that supports fold, lookup, removal and merging.
 */
package coroutines.context;

import a7.Operation;

public interface CoroutineContext {
   Object fold(Object initial, Operation operation);

   Element get(Key key);

   CoroutineContext minusKey(Key key);

   CoroutineContext plus(CoroutineContext context);
}
