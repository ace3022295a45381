/*
 * Serialization error that carries the list of fields absent from the input.
 */
package serialization;

import java.util.List;

import m4.CoroutineUtils;

public final class MissingFieldException extends SerializationException {
   public final List missingFields;

   public MissingFieldException(List missingFields, String message, MissingFieldException cause) {
      super(message, cause);
      // The list is checked for null only after the superclass has stored the message and cause.
      CoroutineUtils.checkNotNull(missingFields, "missingFields");
      this.missingFields = missingFields;
   }
}
