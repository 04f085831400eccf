/*
 * Chooses and runs a renderer for each component in a list, exposing a view-type count and a
 * view-type index in the form that adapter view recycling uses. getViewType maps data by its class
 * to an enum ordinal, and getView looks up the renderer by that same ordinal, so the two must stay
 * in step. Data with no renderer gets a hidden view instead of an error.
 */
package com.nearme.themespace.model.components.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.model.components.data.ComponentData;
import com.nearme.themespace.model.components.data.ImageComponent;
import com.nearme.themespace.model.components.data.TextComponent;
import com.nearme.themespace.model.components.render.base.ComponentRenderer;
import com.nearme.themespace.model.components.render.image.ImageComponentRenderer;
import com.nearme.themespace.model.components.render.text.TextComponentRenderer;

import java.util.HashMap;
import java.util.Map;

public final class ComponentRenderHelper {
    /**
     * The ordinals double as view-type numbers, so the order here fixes them: unknown 0, text 1,
     * image 2.
     */
    private enum ViewType {
        UNKNOW_COMPONENT, TEXT_COMPONENT, IMAGE_COMPONENT
    }

    protected Context context;
    private LayoutInflater inflater;
    private int style = 0;
    private Map<Integer, ComponentRenderer> renderers = new HashMap<Integer, ComponentRenderer>();

    public ComponentRenderHelper(Context context, int style) {
        inflater = LayoutInflater.from(context);
        this.style = style;
        this.context = context;

        // No renderer is registered for the unknown type, which sends it to the hidden-view branch
        // of getView.
        renderers.put(ViewType.TEXT_COMPONENT.ordinal(), new TextComponentRenderer(context, this.style));
        renderers.put(ViewType.IMAGE_COMPONENT.ordinal(), new ImageComponentRenderer(context, this.style));
    }

    public static int getViewTypeCount() {
        return ViewType.values().length;
    }

    /**
     * Null and any other ComponentData subclass both map to the unknown type.
     */
    public static int getViewType(final ComponentData componentData) {
        if (componentData != null) {
            if (componentData instanceof TextComponent) {
                return ViewType.TEXT_COMPONENT.ordinal();
            } else if (componentData instanceof ImageComponent) {
                return ViewType.IMAGE_COMPONENT.ordinal();
            }
        }

        return ViewType.UNKNOW_COMPONENT.ordinal();
    }

    public final View getView(final ComponentData componentData, View convertView, ViewGroup parent) {
        int viewType = getViewType(componentData);
        View view = convertView;

        ComponentRenderer renderer = renderers.get(viewType);
        if (renderer != null) {
            view = renderer.render(inflater, convertView, parent, componentData);
        } else {
            // A recycled view is reused as it is; GONE makes unknown data take no space in the
            // parent.
            if (convertView == null) {
                view = new View(context);
            }
            view.setVisibility(View.GONE);
        }

        return view;
    }

}
