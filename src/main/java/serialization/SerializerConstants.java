/*
 * Builds four descriptors once, when the class loads, from two DescriptorSpec values and two
 * ChildDescriptorSpec values. Every constructor receives 0 as its second argument when
 * DebugFlags.enabled is true and 1 when it is false.
 */
package serialization;

import v7.DebugFlags;
import v7.ChildSerializerDescriptor;
import v7.ChildDescriptor;

public abstract class SerializerConstants {
   public static final ChildSerializerDescriptor firstDescriptor;
   public static final ChildSerializerDescriptor secondDescriptor;
   public static final ChildDescriptor firstChildDescriptor;
   public static final ChildDescriptor secondChildDescriptor;

   static {
      DescriptorSpec first = DescriptorSpec.first;
      // The flag is read once, so changing it later does not rebuild these fields.
      boolean enabled = DebugFlags.enabled;
      firstDescriptor = enabled ? new ChildSerializerDescriptor(first, 0) : new ChildSerializerDescriptor(first, 1);
      DescriptorSpec second = DescriptorSpec.second;
      secondDescriptor = enabled ? new ChildSerializerDescriptor(second, 0) : new ChildSerializerDescriptor(second, 1);
      ChildDescriptorSpec firstChild = ChildDescriptorSpec.first;
      firstChildDescriptor = enabled ? new ChildDescriptor(firstChild, 0) : new ChildDescriptor(firstChild, 1);
      ChildDescriptorSpec secondChild = ChildDescriptorSpec.second;
      secondChildDescriptor = enabled ? new ChildDescriptor(secondChild, 0) : new ChildDescriptor(secondChild, 1);
   }
}
