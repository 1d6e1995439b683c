package com.am.app.appmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list that can be filtered by prefix; originalItems holds the unfiltered data once
 * filtering has begun.
 */
public abstract class FilterableListAdapter<T> extends BaseAdapter implements Filterable {

	private ItemFilter filter;
	private final Object lock = new Object();
	private ArrayList<T> originalItems;
	private boolean notifyOnChange = true;
	private LayoutInflater inflater;
	private Context context;
	private List<T> items;

	public FilterableListAdapter(Context context, List<T> objects) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
	}

	/**
	 * Adds the specified Collection at the end of the list.
	 * 
	 * @param collection The Collection to add at the end of the list.
	 */
	public final void addAll(Collection<? extends T> collection) {
		// After a first filter, changes go to the original list, and the visible list changes only
		// on the next filter.
		synchronized (lock) {
			if (originalItems != null) {
				originalItems.addAll(collection);
			} else {
				items.addAll(collection);
			}
		}
		if (notifyOnChange) notifyDataSetChanged();
	}

	/**
	 * Remove all elements from the list.
	 */
	public void clear() {
		synchronized (lock) {
			if (originalItems != null) {
				originalItems.clear();
			} else {
				items.clear();
			}
		}
		if (notifyOnChange) notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// notifyOnChange is never cleared, so changes always notify.
		super.notifyDataSetChanged();
		notifyOnChange = true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position is used as the id, so ids are not stable across changes.
		return position;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ItemFilter();
		}
		return filter;
	}
	
	private final class ItemFilter extends Filter {

		/**
		 * Keeps the items whose text, or any word of it, starts with the constraint.
		 * When the constraint is null or empty, the original data is restored.
		 * 
		 * @param constraint The constraint used to filter the data
		 * @return the results of the filtering operation
		 */
		@Override
		protected final FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();

			// This check runs outside the lock, so the snapshot is taken once from the list
			// visible at the first filter.
			if (originalItems == null) {
				synchronized (lock) {
					// computes the list of cached original data
					// that will be restored if the filter pattern is null
					originalItems = new ArrayList<T>(items);
				}
			}
			// If the newText is empty or null, restore the original
			// unfiltered data.
			if (constraint == null || constraint.length() == 0) {
				final ArrayList<T> filterValues;
				synchronized (lock) {
					filterValues = new ArrayList<T>(originalItems);
				}
				result.values = filterValues;
				result.count = filterValues.size();
				return result;
			}

			final String newChars = constraint.toString().toLowerCase();
			final ArrayList<T> items;
			synchronized (lock) {
				items = new ArrayList<T>(originalItems);
			}
			
			final int count = items.size();
            final ArrayList<T> filteredList = new ArrayList<T>();

	        for (int i = 0; i < count; i++) {
	            final T pc = items.get(i);
	            final String item = pc.toString().toLowerCase();
	            // Matching is case-insensitive on toString(): the whole text or any
	            // space-separated word must start with the constraint.
	            if(item.startsWith(newChars)) {
	                filteredList.add(pc);
	            } else {
			        final String[] words = item.split(" ");
			        for (String word : words) {
			            if(word.startsWith(newChars)) {
			                filteredList.add(pc);
			                break;
			            }
			        }
	            }
	        }
	        result.values = filteredList;
	        result.count = filteredList.size();
			return result;
		}

		/**
		 * Shows the filtered items, or invalidates the list when nothing matched.
		 * 
		 * @param constraint The constraint used to filter the data
		 * @param results The results of the filtering operation
		 */
		@Override
		@SuppressWarnings("unchecked")
		protected final void publishResults(CharSequence constraint, FilterResults results) {
			// Swaps in the result list; an empty result invalidates the list rather than just
			// refreshing it.
			items = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}
}
