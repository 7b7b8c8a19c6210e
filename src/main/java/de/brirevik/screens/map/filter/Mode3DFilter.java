package de.brirevik.screens.map.filter;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import de.brirevik.data.model.BaseObject;
import de.brirevik.screens.filter.BaseFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's 3D switch: while it is in the map's filter list, the map is drawn in 3D. It has no
 * choices and restricts no query.
 */
public class Mode3DFilter extends BaseFilter<BaseObject> {

	@Override
	public List<String[]> getList(Context context) {
		return new ArrayList<>();
	}

	@Override
	public Where<BaseObject, Long> getFilter(Where<BaseObject, Long> where, Context context, String columnName) {
		return null;
	}
}
