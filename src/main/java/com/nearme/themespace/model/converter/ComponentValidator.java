/*
 * Decides which component DTOs may be converted and shown. A component passes only if its runtime
 * class is exactly TextComponent or ImageComponent, matched by canonical name, and its required
 * fields are filled in.
 */
package com.nearme.themespace.model.converter;

import android.text.TextUtils;

import com.oppo.cdo.card.theme.dto.component.Component;
import com.oppo.cdo.card.theme.dto.component.image.ImageComponent;
import com.oppo.cdo.card.theme.dto.component.text.TextComponent;

import java.util.ArrayList;

public final class ComponentValidator {

    private ArrayList<String> supportedTypes = new ArrayList<>();

    public ComponentValidator() {
        supportedTypes.add(TextComponent.class.getCanonicalName());
        supportedTypes.add(ImageComponent.class.getCanonicalName());
    }

    public final boolean isRenderable(Component component){
        if (component == null) {
            return false;
        }
        // Because it matches on canonical names, only the exact classes are accepted, so a
        // subclass of either type returns false.
        boolean result = component != null && supportedTypes.contains(component.getClass().getCanonicalName());
        if (result) {
            if (component instanceof TextComponent) {
                TextComponent textComponent = (TextComponent) component;
                // Text needs props with non-empty text, while styles may be null.
                if (textComponent.getProps() == null
                        || TextUtils.isEmpty(textComponent.getProps().getText())) {
                    return false;
                }
                return true;
            } else if (component instanceof ImageComponent) {
                ImageComponent imageComponent = (ImageComponent) component;
                // An image needs a non-empty URL, non-null styles and a height above 0; width is
                // not checked, so an image with width 0 still passes.
                if (imageComponent.getProps() == null
                        || TextUtils.isEmpty(imageComponent.getProps().getImageUrl())
                        || imageComponent.getStyles() == null
                        || imageComponent.getStyles().getImageHeight() <= 0) {
                    return false;
                }
                return true;
            }
        }

        return false;
    }
}
