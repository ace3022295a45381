/*
 * Marker for context elements, with an index constant of 0.
 */
package coroutines.context;

public interface ContextElementMarker extends Element {
   int DEFAULT_INDEX = 0;
}
