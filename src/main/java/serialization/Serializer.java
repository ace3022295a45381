/*
 * Adds writing to an Encoder on top of the reading contract.
 */
package serialization;

import u7.Encoder;

public interface Serializer extends Deserializer {
   void serialize(Encoder encoder, Object value);
}
