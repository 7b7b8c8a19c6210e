package de.brirevik.screens.filter;

import de.brirevik.data.model.Filter;
import de.brirevik.data.model.IFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the filters: keeps the filter's configuration and the values the user selected, as
 * id -> {id, label} in {@link #getFilterValues()} and as the list of ids in {@link #filter}.
 * Subclasses give the choices (getList) and the clause for the selected ids (getFilter).
 */
public abstract class BaseFilter<T> implements IFilter<T> {

	/**
	 * The selected ids, in the order they were selected; null while nothing was ever selected.
	 */
	protected List<String> filter;

	private Map<String, String[]> filterValues;

	private Filter filterConfig;

	@Override
	public Filter getFilter() {
		return filterConfig;
	}

	@Override
	public void setFilter(Filter filter) {
		this.filterConfig = filter;
	}

	/**
	 * @return the selected values, or null for a filter that has never had values (an on/off
	 * filter, which is active just by being in the list)
	 */
	@Override
	public Map<String, String[]> getFilterValues() {
		return filterValues;
	}

	@Override
	public void setFilterValues(Map<String, String[]> filterValues) {
		this.filterValues = filterValues == null ? null : new LinkedHashMap<String, String[]>(filterValues);
		this.filter = filterValues == null ? null : new ArrayList<String>(filterValues.keySet());
	}

	@Override
	public int removeFilterValue(String id) {
		if (filterValues == null) {
			return 0;
		}
		filterValues.remove(id);
		filter.remove(id);
		return filterValues.size();
	}
}
