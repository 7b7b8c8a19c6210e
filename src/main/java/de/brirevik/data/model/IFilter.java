package de.brirevik.data.model;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.util.Map;

/**
 * A filter the user sets on a list. Its selected values are kept as id -> {id, label}.
 */
public interface IFilter<T> extends Serializable {

	/**
	 * Adds this filter's clause to where and returns it, or returns null when the filter adds
	 * nothing. columnName names the column to restrict (null: "_id"); bookmark filters get the
	 * bookmark type there instead.
	 */
	Where<T, Long> getFilter(Where<T, Long> where, Context context, String columnName);

	/**
	 * The choices as rows {id, label}.
	 */
	Iterable<String[]> getList(Context context);

	Filter getFilter();

	void setFilter(Filter filter);

	Map<String, String[]> getFilterValues();

	void setFilterValues(Map<String, String[]> filterValues);

	/**
	 * Removes one selected value and returns how many are left.
	 */
	int removeFilterValue(String id);
}
