package de.brirevik.ui;

import android.support.v7.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RecyclerView adapter whose rows can be selected and deselected; the selection is kept as
 * key -> item, in the order of selection.
 */
public abstract class MultiSelectAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected Map<String, T> selectedItems = new LinkedHashMap<String, T>();

    /**
     * Selects the item under key, or deselects it if it is selected, and redraws its row and the
     * first row (whose state may depend on whether anything is selected).
     */
    public void toggleSelection(int position, String key, T item) {
        if (selectedItems.containsKey(key)) {
            selectedItems.remove(key);
        } else {
            selectedItems.put(key, item);
        }
        notifyItemChanged(position);
        if (position != 0) {
            notifyItemChanged(0);
        }
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * @return a copy of the selection
     */
    public Map<String, T> getSelectedItems() {
        return new LinkedHashMap<String, T>(selectedItems);
    }

    /**
     * Replaces the selection by a copy of items; null selects nothing.
     */
    public void setSelectedItems(Map<String, T> items) {
        selectedItems = items == null ? new LinkedHashMap<String, T>() : new LinkedHashMap<String, T>(items);
        notifyDataSetChanged();
    }
}
