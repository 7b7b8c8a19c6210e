package de.brirevik.screens.map.filter;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import de.brirevik.data.model.BaseObject;
import de.brirevik.screens.filter.BaseFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A switch for the map's pins of one kind of bookmark (its Filter.id names the kind:
 * "show_exhibitors" or "show_events"): while it is in the map's filter list, those pins show. It
 * has no choices and restricts no query.
 */
public class ShowBookmarkFilter extends BaseFilter<BaseObject> {

	@Override
	public List<String[]> getList(Context context) {
		return new ArrayList<>();
	}

	@Override
	public Where<BaseObject, Long> getFilter(Where<BaseObject, Long> where, Context context, String columnName) {
		return null;
	}
}
