/*
 * Offers three bookmark types as filter choices and hides every unselected type by giving its
 * query a condition that is never true. A class that was selected, or one not handled here, gets
 * null, meaning no restriction.
 */
package de.brirevik.screens.myfair.filter;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import de.brirevik.data.model.BaseObject;
import de.brirevik.hm.R;
import de.brirevik.screens.filter.BaseFilter;

import java.util.ArrayList;
import java.util.List;

public class BookmarkTypeFilter extends BaseFilter<BaseObject> {

	@Override
	public List<String[]> getList(Context context) {
		// The first element is the class name getFilter compares against clazz; the second is the
		// label shown.
		List<String[]> typeLabels = new ArrayList<>();
		typeLabels.add(new String[] { "com.hdm_i.dm.dmvenue.domain.Talk", context.getString(R.string.bookmark_filter_event) });
		typeLabels.add(new String[] { "com.hdm_i.dm.dmvenue.domain.Exhibitor", context.getString(R.string.bookmark_filter_exhibitor) });
		typeLabels.add(new String[] { "com.hdm_i.dm.dmvenue.domain.Product", context.getString(R.string.bookmark_filter_product) });

		return typeLabels;
	}

	@Override
	public Where<BaseObject, Long> getFilter(Where<BaseObject, Long> where, Context context, String clazz) {
		if (filter == null || filter.isEmpty()) {
			return null;
		}
		// A non-null return only happens for a known type that is missing from the selection.
		if ("com.hdm_i.dm.dmvenue.domain.Talk".equals(clazz) && !filter.contains("com.hdm_i.dm.dmvenue.domain.Talk")) {
			return filter(where);
		} else if ("com.hdm_i.dm.dmvenue.domain.Exhibitor".equals(clazz) && !filter.contains("com.hdm_i.dm.dmvenue.domain.Exhibitor")) {
			return filter(where);
		} else if ("com.hdm_i.dm.dmvenue.domain.Product".equals(clazz) && !filter.contains("com.hdm_i.dm.dmvenue.domain.Product")) {
			return filter(where);
		} else if ("com.hdm_i.dm.dmvenue.domain.AppEvent".equals(clazz) && !filter.contains("com.hdm_i.dm.dmvenue.domain.AppEvent")) {
			return filter(where);
		} else {
			return null;
		}
	}

	// a condition that never matches, so the type is filtered out entirely
	private Where filter(Where<BaseObject, Long> where) {
		where.raw("1 == 2");
		// The same where instance is returned with the raw clause appended.
		return where;
	}
}
