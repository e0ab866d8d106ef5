/*
 * Turns a list of sections into one flat list. Subclasses report the section count and each
 * section's item count, and getItemCount, getItemViewType and getRelativePosition each walk the
 * sections from the first, adding up header, item and footer rows. onBindViewHolder uses those
 * walks to send each flat position to the header, footer or item bind method with section
 * coordinates. All three walks must follow the same size rules, or positions and types disagree;
 * since both flags change every size, their setters refresh the whole list.
 */
package com.dalrelia.android.customerApp.common.libs.expandable_library;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter of sections, each a header, its items and an optional footer. View types:
 * -2 header, -1 item, -3 footer.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH>
        implements ItemProvider {

    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;
    protected static final int VIEW_TYPE_FOOTER = -3;

    /**
     * Defaults to false, so a section with no items has no header and, without footers, takes no
     * rows at all.
     */
    private boolean showHeadersForEmptySections;
    private boolean showFooters;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public void shouldShowHeadersForEmptySections(boolean show) {
        showHeadersForEmptySections = show;
        notifyDataSetChanged();
    }

    public void shouldShowFooters(boolean show) {
        showFooters = show;
        notifyDataSetChanged();
    }

    @Override
    public boolean showHeadersForEmptySections() {
        return showHeadersForEmptySections;
    }

    @Override
    public boolean showFooters() {
        return showFooters;
    }

    /**
     * A header shows when the section has items or empty headers are enabled. Footers, when on,
     * appear for every section, even empty ones.
     */
    private boolean hasHeader(int section) {
        return getItemCount(section) > 0 || showHeadersForEmptySections;
    }

    /** Finds the section and relative position of a flat position (-1 for a header or footer). */
    public ItemCoord getRelativePosition(int flatPosition) {
        // Example: two sections with 2 and 3 items and no footers have sizes 3 and 4. Flat 4 lands
        // in section 1 (start 3), where inSection is 4 - 3 - 1 = 0, giving 1:0. Flat 3 gives 1:-1,
        // that section's header.
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int header = hasHeader(s) ? 1 : 0;
            int items = getItemCount(s);
            int size = header + items + (showFooters ? 1 : 0);
            if (flatPosition < start + size) {
                int inSection = flatPosition - start - header;
                return new ItemCoord(s, inSection >= 0 && inSection < items ? inSection : -1);
            }
            start += size;
        }
        // A position beyond the last section comes back with section -1 as well.
        return new ItemCoord(-1, -1);
    }

    public boolean isHeader(int flatPosition) {
        return getItemViewType(flatPosition) == VIEW_TYPE_HEADER;
    }

    public boolean isFooter(int flatPosition) {
        return getItemViewType(flatPosition) == VIEW_TYPE_FOOTER;
    }

    /**
     * Final, so the total always matches the walks in getItemViewType and getRelativePosition.
     */
    @Override
    public final int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += (hasHeader(s) ? 1 : 0) + getItemCount(s) + (showFooters ? 1 : 0);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        int start = 0;
        // Each section contributes its header first, then its items, then an optional footer;
        // start moves past the rows of each part in turn.
        for (int s = 0; s < getSectionCount(); s++) {
            if (hasHeader(s)) {
                if (position == start) {
                    return VIEW_TYPE_HEADER;
                }
                start++;
            }
            int items = getItemCount(s);
            if (position < start + items) {
                return VIEW_TYPE_ITEM;
            }
            start += items;
            if (showFooters) {
                if (position == start) {
                    return VIEW_TYPE_FOOTER;
                }
                start++;
            }
        }
        // Positions past the end fall back to the item type.
        return VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Set on the holder before every bind, whatever the row type.
        holder.adapter = this;
        // Each bind walks the sections twice, once here and once in getItemViewType, so its cost
        // grows with the section count.
        ItemCoord coord = getRelativePosition(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                // Headers are always bound with expanded set to true.
                onBindHeaderViewHolder(holder, coord.section(), true);
                break;
            case VIEW_TYPE_FOOTER:
                onBindFooterViewHolder(holder, coord.section());
                break;
            default:
                onBindViewHolder(holder, coord.section(), coord.relativePos(), position);
        }
    }
}
