package com.nearme.themespace.designer.api;

import com.nearme.themespace.R;

/**
 * What the pages show for a designer before the server's data is loaded: the placeholder of the
 * designer's avatar. A designer keeps the same placeholder on every page, as it is picked by id.
 */
public final class DesignerApi {

    private static final DesignerApi INSTANCE = new DesignerApi();

    private static final int[] AVATAR_PLACEHOLDERS = new int[]{
            R.drawable.designer_bg_icon_1,
            R.drawable.designer_bg_icon_2,
            R.drawable.designer_bg_icon_3,
            R.drawable.designer_bg_icon_4
    };

    private DesignerApi() {
    }

    public static DesignerApi getInstance() {
        return INSTANCE;
    }

    public AvatarConfig getAvatarConfig(long designerId) {
        int index = (int) (Math.abs(designerId % AVATAR_PLACEHOLDERS.length));
        return new AvatarConfig(AVATAR_PLACEHOLDERS[index]);
    }

    public static final class AvatarConfig {
        private final int placeholderRes;

        AvatarConfig(int placeholderRes) {
            this.placeholderRes = placeholderRes;
        }

        public int getPlaceholderRes() {
            return placeholderRes;
        }
    }
}
