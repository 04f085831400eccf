/*
 * Defines the product status enumeration in protocol buffer form. Each constant holds its position
 * in the descriptor (index) and its wire number (value); here the two coincide, running from 0 to
 * 4. When the class loads, the static block builds a FileDescriptor from the embedded serialized
 * data and keeps it through the assigner. Every descriptor lookup on the enum goes through that
 * stored root. valueOf(int) turns wire numbers back into constants and returns null for numbers it
 * does not know, and the runtime value map delegates to it.
 */
package com.nearme.themespace.protocol;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public final class ProductStatusProtocol {

    public static enum ProductStatus implements ProtocolMessageEnum {

        // 未购买
        UNPURCHASED(0, 0), 
        // 已购买
        PURCHASED(1, 1), 
        // 已下架
        OFFSHELF(2, 2), 
        // 无效
        UNFIT(3, 3), 
        // 已兑换
        EXCHANGED(4, 4); 

        /**
         * These compile-time copies of the wire numbers are what allow them to be used as case
         * labels in the switch inside valueOf.
         */
        public static final int UNPURCHASED_VALUE = 0;
        public static final int PURCHASED_VALUE = 1;
        public static final int OFFSHELF_VALUE = 2;
        public static final int UNFIT_VALUE = 3;
        public static final int EXCHANGED_VALUE = 4;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * For example, valueOf(2) returns OFFSHELF, while valueOf(5) or any negative number falls
         * to the default and returns null, so callers must check for null.
         */
        public static ProductStatus valueOf(final int value) {
            switch (value) {
                case UNPURCHASED_VALUE:
                    return UNPURCHASED;
                case PURCHASED_VALUE:
                    return PURCHASED;
                case OFFSHELF_VALUE:
                    return OFFSHELF;
                case UNFIT_VALUE:
                    return UNFIT;
                case EXCHANGED_VALUE:
                    return EXCHANGED;

                default:
                    return null;
            }
        }

        /**
         * Exposes the number-to-constant lookup to the protobuf runtime; because it delegates to
         * valueOf, unknown numbers resolve to null.
         */
        public static Internal.EnumLiteMap<ProductStatus> internalGetValueMap() {
            return internalValueMap;
        }

        private static Internal.EnumLiteMap<ProductStatus> internalValueMap = new Internal.EnumLiteMap<ProductStatus>() {
            public ProductStatus findValueByNumber(final int number) {
                return ProductStatus.valueOf(number);
            }
        };

        @Override
        public final EnumValueDescriptor getValueDescriptor() {
            // Uses the index rather than the wire number, because the descriptor's value list is
            // ordered by declaration position.
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            // Takes the first enum type declared in the file descriptor; this fails if the static
            // block has not yet assigned the descriptor.
            return ProductStatusProtocol.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Has to list the constants in index order, because valueOf(EnumValueDescriptor) picks
         * entries by descriptor index.
         */
        private static final ProductStatus[] VALUES = {UNPURCHASED, PURCHASED, OFFSHELF, UNFIT,
                EXCHANGED,};

        public static ProductStatus valueOf(final EnumValueDescriptor desc) {
            // Compares by identity, so a value descriptor from any other enum type is rejected
            // before the array lookup.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private final int index;
        private final int value;

        private ProductStatus(final int index, final int value) {
            this.index = index;
            this.value = value;
        }

    }

    private ProductStatusProtocol() {
    }

    /**
     * Registers nothing, because this file declares no extensions.
     */
    public static void registerAllExtensions(final ExtensionRegistry registry) {
    }

    /**
     * Null until the assigner runs inside the static block, then set once to the built root.
     */
    private static FileDescriptor descriptor;

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }
    static {
        final String[] descriptorData = {
                "\n\033ProductStatusProtocol.proto\022\036com.nearme.themespace.pr"
                        + "otocol*W\n\rProductStatus\022\017\n\013UNPURCHASED\020\000\022\r\n"
                        + "\tPURCHASED\020\001\022\014\n\010OFFSHELF\020\002\022\t\n\005UNFIT\020\003\022\r\n\tEXC"
                        + "HANGED\020\004B\002H\001"
        };
        final FileDescriptor.InternalDescriptorAssigner assigner = new FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(final FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        // Builds the descriptor with no dependency files and hands the root to the assigner; the
        // assigner returns null, so no extension registry is involved.
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[] {},
                assigner);
    }
}
