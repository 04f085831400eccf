/*
 * Base for factories that build or rebind one list item view from a ComponentModel; each subclass
 * implements createView and sizes its content from the fixed width given at construction and read
 * back through getWidth.
 */
package com.nearme.themespace.model.component.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.model.viewmodel.ComponentModel;

public abstract class ComponentViewFactory {
    private Context context;
    private int width;

    public ComponentViewFactory(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    public abstract View createView(LayoutInflater inflater, View convertView,
                                    ViewGroup parent, ComponentModel model);

    protected final int getWidth() {
        return this.width;
    }
}
