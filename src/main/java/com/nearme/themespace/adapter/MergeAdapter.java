/*
 * Presents several list adapters, in the order they were added, as one continuous list. Each
 * position-based method walks the enabled child adapters, subtracting each child's count from the
 * position until it falls inside one child, then delegates with that local position. View types
 * are kept distinct by offsetting each child's types by the type counts of the children before it,
 * and sections are concatenated the same way. Every added child gets an observer that relays its
 * change and invalidation events to this adapter's own observers.
 */
package com.nearme.themespace.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

public final class MergeAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Holds every added child in insertion order with its enabled flag; that order decides which
     * merged positions each child covers.
     */
    protected AdapterList adapters = new AdapterList((byte) 0);

    public final void addAdapter(ListAdapter adapter) {
        adapters.addAdapter(adapter);
        // The observer makes later data changes in the child refresh the whole merged list.
        adapter.registerDataSetObserver(new AdapterDataObserver((byte) 0));
    }

    @Override
    public final Object getItem(int position) {
        // Example: with children of 3 and 4 items, position 5 skips the first (5-3=2) and returns
        // item 2 of the second child. Positions at or past the total return null.
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.getItem(position);
            }
            position -= size;
        }
        return null;
    }

    /**
     * Same walk as getItem, but returns the child that owns the merged position, or null past the
     * end.
     */
    public final ListAdapter getAdapterForPosition(int position) {
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            int size = adapter.getCount();
            if (position >= size) {
                position -= size;
            } else {
                return adapter;
            }
        }
        return null;
    }

    @Override
    public final int getCount() {
        int total = 0;
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            total += adapter.getCount();
        }
        return total;
    }

    @Override
    public final int getViewTypeCount() {
        int total = 0;
        for (AdapterEntry entry : adapters.getEntries()) {
            total += entry.adapter.getViewTypeCount();
        }
        // Sums the type counts of all entries, enabled or not, to match the offsets used in
        // getItemViewType; at least 1 is returned because an adapter must report at least one view
        // type.
        return Math.max(total, 1);
    }

    @Override
    public final int getItemViewType(int position) {
        int externalPosition = position;
        // Each adapter's view types are offset by the type counts of the adapters before it
        int typeOffset = 0;
        for (AdapterEntry entry : adapters.getEntries()) {
            if (entry.enabled) {
                int size = entry.adapter.getCount();
                if (externalPosition < size) {
                    // Example: the first child has 2 types and 4 items, the second has 3 types;
                    // position 5 maps to the second child's item 1, and its type 1 becomes 1+2=3.
                    return entry.adapter.getItemViewType(externalPosition) + typeOffset;
                }
                externalPosition -= size;
            }
            // The offset grows even for disabled entries, so each child's type range stays fixed
            // whichever children are enabled.
            typeOffset += entry.adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position, so items a child
        // disables stay unselectable.
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            int size = adapter.getCount();
            if (position < size) {
                // convertView is passed straight through; the offset view types stop the list from
                // handing one child a view that was recycled from another.
                return adapter.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            int size = adapter.getCount();
            if (position < size) {
                return adapter.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public final int getPositionForSection(int section) {
        // Accumulates the item counts of earlier children so that a child's local position is
        // shifted into merged coordinates.
        int position = 0;
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            if (adapter instanceof SectionIndexer) {
                int size;
                Object[] sections = ((SectionIndexer) adapter).getSections();
                if (sections != null) {
                    size = sections.length;
                } else {
                    size = 0;
                }
                // Example: the first indexer has 4 sections and 10 items; section 5 becomes local
                // section 1 of the next indexer, and its position is offset by 10. Children that
                // are not SectionIndexers add items but no sections.
                if (section < size) {
                    return ((SectionIndexer) adapter).getPositionForSection(section) + position;
                }
                if (sections != null) {
                    section -= size;
                }
            }
            position += adapter.getCount();
        }
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Counts the sections of earlier indexer children; a position inside a child that is not a
        // SectionIndexer maps to section 0.
        int section = 0;
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            int size = adapter.getCount();
            if (position >= size) {
                if (adapter instanceof SectionIndexer) {
                    Object[] sections = ((SectionIndexer) adapter).getSections();
                    if (sections != null) {
                        section += sections.length;
                    }
                }
                position -= size;
            } else if (adapter instanceof SectionIndexer) {
                return ((SectionIndexer) adapter).getSectionForPosition(position) + section;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public final Object[] getSections() {
        ArrayList<Object> sections = new ArrayList();
        for (ListAdapter adapter : adapters.getActiveAdapters()) {
            if (adapter instanceof SectionIndexer) {
                Object[] added = ((SectionIndexer) adapter).getSections();
                if (added != null) {
                    for (Object add : added) {
                        sections.add(add);
                    }
                }
            }
        }
        // An empty result comes back as an empty String array, not an Object array.
        return sections.size() == 0 ? new String[0] : sections.toArray(new Object[0]);
    }

    private final class AdapterDataObserver extends DataSetObserver {
        private AdapterDataObserver() {
        }

        AdapterDataObserver(byte b) {
            this();
        }

        @Override
        public final void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public final void onInvalidated() {
            notifyDataSetInvalidated();
        }
    }

    private static final class AdapterList {
        protected ArrayList<ListAdapter> activeAdapters;
        protected ArrayList<AdapterEntry> entries;

        private AdapterList() {
            this.entries = new ArrayList();
            this.activeAdapters = null;
        }

        AdapterList(byte b) {
            this();
        }

        final void addAdapter(ListAdapter adapter) {
            entries.add(new AdapterEntry(adapter));
        }

        final List<AdapterEntry> getEntries() {
            return entries;
        }

        // Rebuilt on every call from the enabled entries
        final List<ListAdapter> getActiveAdapters() {
            activeAdapters = new ArrayList();
            for (AdapterEntry temp : entries) {
                if (temp.enabled) {
                    activeAdapters.add(temp.adapter);
                }
            }
            return activeAdapters;
        }
    }

    private static final class AdapterEntry {
        boolean enabled = true;
        ListAdapter adapter;

        AdapterEntry(ListAdapter adapter) {
            this.adapter = adapter;
            this.enabled = true;
        }
    }
}
