/*
 * A context element that is a complete context on its own. fold applies the operation once, lookup
 * and removal by key go through CoroutineUtils, and plus checks its argument for null before
 * ContextHelper combines it with this element.
 */
package coroutines.context;

import a7.Operation;

import m4.CoroutineUtils;

import n4.ContextHelper;

public abstract class AbstractContextElement implements Element {
   public final Key key;

   public AbstractContextElement(Key key) {
      this.key = key;
   }

   /**
    * With a single element, folding is one call: operation(initial, this).
    */
   public final Object fold(Object initial, Operation operation) {
      return operation.invoke(initial, this);
   }

   public Element get(Key key) {
      return CoroutineUtils.getElement(this, key);
   }

   public final Key getKey() {
      return this.key;
   }

   public CoroutineContext minusKey(Key key) {
      return CoroutineUtils.minusElementKey(this, key);
   }

   public final CoroutineContext plus(CoroutineContext context) {
      CoroutineUtils.checkNotNull(context, "context");
      // The null check runs first, so a null context fails here instead of inside ContextHelper.
      return ContextHelper.plusContext(this, context);
   }
}
