/*
 * Keeps a set of selected row positions beside the items of ContextAdapter. setSelected changes
 * the set, toggleSelection and clearSelection also redraw the rows, and getSelectedItems maps the
 * positions back to items. The listener is called only through notifySelectionChanged, which
 * subclasses call themselves.
 */
package com.am.app.appmanager.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows can be selected by position; the listener hears of each change.
 */
public abstract class SelectableAdapter<T> extends ContextAdapter<T> {

	public interface AppSelectionListener {
		void onSelectionChanged();
	}

	/**
	 * Holds only true entries, because deselecting deletes the key, so size() is the selected
	 * count.
	 */
	private final SparseBooleanArray selected = new SparseBooleanArray();
	private AppSelectionListener selectionListener;

	public SelectableAdapter(Context context, List<T> objects) {
		super(context, objects);
	}

	public void setSelectionListener(AppSelectionListener listener) {
		this.selectionListener = listener;
	}

	/** Leaving selection mode drops the selection. */
	public void setSelectionMode(boolean selectionMode) {
		if (!selectionMode) {
			clearSelection();
		}
	}

	public boolean isSelected(int position) {
		return selected.get(position);
	}

	public void setSelected(int position, boolean isSelected) {
		if (isSelected) {
			selected.put(position, true);
		} else {
			selected.delete(position);
		}
	}

	public void toggleSelection(int position) {
		setSelected(position, !isSelected(position));
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return selected.size();
	}

	public List<T> getSelectedItems() {
		List<T> items = new ArrayList<T>();
		for (int i = 0; i < selected.size(); i++) {
			// keyAt walks the keys in ascending order, so items come back in row order; positions
			// must still be valid for the current items.
			items.add(getItem(selected.keyAt(i)));
		}
		return items;
	}

	protected void notifySelectionChanged() {
		if (selectionListener != null) {
			selectionListener.onSelectionChanged();
		}
	}
}
