/*
 * Serialization error for a field index the reader does not recognise.
 */
package serialization;

import m4.CoroutineUtils;

public class UnknownFieldException extends SerializationException {
   public UnknownFieldException(int index) {
      // Example: index 3 gives "An unknown field for index 3". Mode 0 skips the null check.
      this("An unknown field for index " + index, 0);
   }

   // mode 1 also requires a non-null message
   public UnknownFieldException(String message, int mode) {
      super(message);
      if (mode == 1) {
         CoroutineUtils.checkNotNull(message, "message");
      }
   }
}
