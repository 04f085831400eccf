/*
 * Defines the resource type enumeration in protocol buffer form. Each constant pairs its
 * declaration position (index) with a sparse wire number (value); for example, WALLPAPER has index
 * 4 but number 8. When the class loads, the static block builds the FileDescriptor from the
 * embedded serialized data and stores it through the assigner, and every descriptor lookup goes
 * through it. valueOf(int) maps wire numbers to constants, and the runtime value map delegates to
 * it. Descriptor-based conversions use the index instead.
 */
package com.nearme.themespace.protocol;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public final class ResourceTypeProtocol {

    public static enum ResourceType implements ProtocolMessageEnum {

        // 主题
        THEME(0, 1), 
        // 锁屏
        LOCK_SCREEN(1, 3), 
        // 字体
        FONT(2, 5), 
        // 动态壁纸
        LIVEPAPER(3, 6), 
        // 静态壁纸
        WALLPAPER(4, 8), 
        // 铃声
        RING(5, 9),;

        /**
         * The wire numbers are kept as constants so the switch in valueOf can use them as case
         * labels; they are not consecutive.
         */
        public static final int THEME_VALUE = 1;
        public static final int LOCK_SCREEN_VALUE = 3;
        public static final int FONT_VALUE = 5;
        public static final int LIVEPAPER_VALUE = 6;
        public static final int WALLPAPER_VALUE = 8;
        public static final int RING_VALUE = 9;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Matches on wire number, not position: valueOf(6) returns LIVEPAPER, while valueOf(2),
         * valueOf(4), valueOf(7) or valueOf(0) return null because no constant carries those
         * numbers.
         */
        public static ResourceType valueOf(final int value) {
            switch (value) {
                case THEME_VALUE:
                    return THEME;
                case LOCK_SCREEN_VALUE:
                    return LOCK_SCREEN;
                case FONT_VALUE:
                    return FONT;
                case LIVEPAPER_VALUE:
                    return LIVEPAPER;
                case WALLPAPER_VALUE:
                    return WALLPAPER;
                case RING_VALUE:
                    return RING;

                default:
                    return null;
            }
        }

        /**
         * Gives the protobuf runtime its number-to-constant lookup; unknown numbers come back as
         * null through valueOf.
         */
        public static Internal.EnumLiteMap<ResourceType> internalGetValueMap() {
            return internalValueMap;
        }

        private static Internal.EnumLiteMap<ResourceType> internalValueMap = new Internal.EnumLiteMap<ResourceType>() {
            public ResourceType findValueByNumber(final int number) {
                return ResourceType.valueOf(number);
            }
        };

        @Override
        public final EnumValueDescriptor getValueDescriptor() {
            // Uses the index, because the descriptor lists values by position. RING, for example,
            // is looked up at position 5 even though its number is 9.
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final EnumDescriptor getDescriptor() {
            // Reads the first enum type in the file descriptor; this depends on the static block
            // having stored the root.
            return ResourceTypeProtocol.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Has to stay in declaration order, because valueOf(EnumValueDescriptor) selects entries
         * by descriptor index, not by wire number.
         */
        private static final ResourceType[] VALUES = {THEME, LOCK_SCREEN, FONT,
                LIVEPAPER, WALLPAPER, RING,};

        public static ResourceType valueOf(final EnumValueDescriptor desc) {
            // An identity check, so a value descriptor belonging to another enum type is rejected
            // with an exception instead of being indexed.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            // For a descriptor of WALLPAPER, getIndex gives 4, and VALUES[4] is WALLPAPER.
            return VALUES[desc.getIndex()];
        }

        private final int index;
        private final int value;

        private ResourceType(final int index, final int value) {
            this.index = index;
            this.value = value;
        }


    }

    private ResourceTypeProtocol() {
    }

    /**
     * Empty, because this file declares no extensions.
     */
    public static void registerAllExtensions(final ExtensionRegistry registry) {
    }

    /**
     * Null until the assigner in the static block stores the built root.
     */
    private static FileDescriptor descriptor;

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }
    static {
        final String[] descriptorData = {
                "\n\032ResourceTypeProtocol.proto\022\036com.nearme.themespace.pro"
                        + "tocol*\\\n\014ResourceType\022\t\n\005THEME\020\001\022\017\n\013LOCK_SC"
                        + "REEN\020\003\022\010\n\004FONT\020\005\022\r\n\tLIVEPAPER\020\006\022\r\n\tWALLPA"
                        + "PER\020\010\022\010\n\004RING\020\tB\002H\001"
        };
        final FileDescriptor.InternalDescriptorAssigner assigner = new FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(final FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        // Builds the descriptor with no dependency files; the assigner keeps the root and returns
        // null, so no extension registry is produced.
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[] {},
                assigner);
    }
}
