/*
 * Reads a value from a Decoder and describes its shape through a descriptor.
 */
package serialization;

import u7.Decoder;

import t7.SerialDescriptor;

public interface Deserializer {
   Object deserialize(Decoder decoder);

   SerialDescriptor getDescriptor();
}
