/*
 * Key that keeps a transform alongside the innermost base key. Wrapping a keyed context collapses
 * to that keyed context's root, so keys never nest.
 */
package coroutines.context;

import a7.Dispatcher;

import k7.Transform;

import m4.CoroutineUtils;

public abstract class AbstractKeyedContext implements Key {
   public final Dispatcher mapper;
   public final Key rootKey;

   public AbstractKeyedContext(Key baseKey, Transform transform) {
      CoroutineUtils.checkNotNull(baseKey, "baseKey");
      this.mapper = transform;
      // Example: if A is built on K and B is built on A, then B.rootKey is K, not A.
      if (baseKey instanceof AbstractKeyedContext) {
         baseKey = ((AbstractKeyedContext)baseKey).rootKey;
      }

      this.rootKey = baseKey;
   }
}
