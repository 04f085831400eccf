/*
 * Maps component view models to views for a list-style adapter. getItemViewType sorts a model into
 * a zero-based type (0 default, 1 text, 2 image). getView looks that type up in the renderer map
 * filled by the constructor and hands view creation to the matching factory. A null model, or one
 * with no factory, gets a hidden placeholder view instead.
 */
package com.nearme.themespace.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.model.component.base.ComponentViewFactory;
import com.nearme.themespace.model.component.image.ImageComponentViewFactory;
import com.nearme.themespace.model.component.text.TextComponentViewFactory;
import com.nearme.themespace.model.viewmodel.ComponentModel;
import com.nearme.themespace.model.viewmodel.ImageComponentModel;
import com.nearme.themespace.model.viewmodel.TextComponentModel;

import java.util.HashMap;
import java.util.Map;

public final class ComponentAdapter {

    /**
     * Keyed by zero-based view type; only types 1 (text) and 2 (image) get entries, so type 0
     * always takes the placeholder branch in getView.
     */
    private Map<Integer, ComponentViewFactory> renderers = new HashMap<>();

    private LayoutInflater inflater;

    private int layoutType;

    private static final class ViewType {

        public static final int DEFAULT = 1;

        public static final int TEXT = 2;

        public static final int IMAGE = 3;

        private static final int[] values = new int[]{DEFAULT, TEXT, IMAGE};

        /**
         * Returns a copy so callers cannot change the array that getViewTypeCount measures.
         */
        public static int[] getValues() {
            return values.clone();
        }

        protected ViewType() {

        }
    }

    protected Context context;

    public ComponentAdapter(Context context, int layoutType) {
        inflater = LayoutInflater.from(context);
        this.layoutType = layoutType;
        this.context = context;
        // Each key is the ViewType constant minus one, so it matches the zero-based value
        // getItemViewType returns.
        renderers.put(ViewType.TEXT - 1, new TextComponentViewFactory(context, this.layoutType));
        renderers.put(ViewType.IMAGE - 1, new ImageComponentViewFactory(context, this.layoutType));
    }

    public final View getView(ComponentModel component, View convertView, ViewGroup parent) {
        // Here view may be passed in for re-use, or we make a new one.
        View view = null;
        int itemType = getItemViewType(component);
        ComponentViewFactory renderer = renderers.get(itemType);
        if (renderer != null) {
            view = renderer.createView(inflater, convertView, parent, component);
        } else {
            // Reuses the recycled view when one is given; either way it is set GONE, so a null or
            // unsupported model takes up no space.
            if (convertView == null) {
                view = new View(context);
            } else {
                view = convertView;
            }
            // invisible
            view.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Always 3, one per ViewType constant, covering the zero-based types 0 to 2.
     */
    public static int getViewTypeCount() {
        return ViewType.getValues().length;
    }

    public static int getItemViewType(ComponentModel component) {
        int type = ViewType.DEFAULT - 1;
        if (component != null) {
            if (component instanceof TextComponentModel) {
                type = ViewType.TEXT - 1;
            } else if (component instanceof ImageComponentModel) {
                type = ViewType.IMAGE - 1;
            }
        }
        return type;
    }
}
