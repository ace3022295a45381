/*
 * Stateless key used through its single shared INSTANCE.
 */
package coroutines.context;

public final class ContextKeyObject implements Key {
   public static final ContextKeyObject INSTANCE = new ContextKeyObject();
}
