/*
 * Builds an alphabetical index for an entity table: it counts rows by the first character of a
 * column and merges accented variants into their base letter. It also builds ORMLite clauses for
 * letter and time-of-day sections. The letter table, its inverted form and the time-slot table are
 * static, filled on first use and shared by every subclass. getIndex asks the subclass's
 * getWhereStatement for the search and filter clause and requires a non-null column. It then
 * groups rows by first character in SQL and folds each group's count into a letter class, or into
 * "#" when the character has no class.
 */
package de.brirevik.data.dao;

import android.content.Context;
import android.util.Pair;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.BaseObject;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.util.DateUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public abstract class IndexableDao<T extends BaseObject> extends AbstractDAO {
	
	/**
	 * Entity class used in getIndex to fetch the matching ORMLite dao from the helper.
	 */
	private final Class<T> clazz;
	
	/*
	 * maps letters of the alphabet with their variation of letters used with umlaut or other
	 */
	private static final HashMap<String, String[]> alphabetMap = new HashMap<String, String[]>();
	
	/**
	 * Inverse of alphabetMap that maps each variant to its base letter, for example "Ä" to "A" and
	 * "A" to "A"; getFlatAlphabetMap fills it from alphabetMap.
	 */
	private static final HashMap<String, String> flatAlphabetMap = new HashMap<String, String>();

	/*
	 * used for time of day sections
	 */
	private static final HashMap<Integer, Pair<String,String>> dayTimeMap = new HashMap<Integer, Pair<String,String>>();
	
	public IndexableDao(Class<T> cls, Context context) {
		super(context);
		this.clazz = cls;
	}
	
	@Override
	public HashMap<String, String[]> getAlphabetMap() { 
		// Filled only while empty, so the first call from any subclass fills it for all of them.
		if (alphabetMap.size() == 0) {
			loadAlphabetMap();
		}
		return alphabetMap; 
	}
	
	public HashMap<String, String> getFlatAlphabetMap() { 
		// Each variant appears under exactly one key in alphabetMap, so the inversion never
		// overwrites an entry with a different class.
		if (flatAlphabetMap.size() == 0) {
			HashMap<String, String[]> alphabet = getAlphabetMap();
			for (Map.Entry<String, String[]> entry : alphabet.entrySet()) {
				String letterClass = entry.getKey();
				String letters[] = entry.getValue();
				for (String letter : letters) {
					flatAlphabetMap.put(letter, letterClass);
				}
			}
		}
		return flatAlphabetMap; 
	}

	@Override
	public HashMap<Integer, Pair<String, String>> getDayTimeMap() {
		if (dayTimeMap.size() == 0) {
			loadDayTimeMap();
		}
		return dayTimeMap; 
	}

	abstract protected Where addSearch(String search, QueryBuilder qb) throws SQLException;
	
	abstract protected Where getWhereStatement(QueryBuilder qb, String columnName, String search, List<IFilter> filterList);

	/**
	 * Keys are uppercase base letters, and each array starts with the key itself so the plain
	 * letter maps to its own class too; no lowercase forms are listed, so callers must uppercase
	 * before looking up.
	 */
	private void loadAlphabetMap() {
		alphabetMap.put("A", new String[]{"A", "Ä", "À", "Á", "Â", "Æ", "Ã", "Å", "Ā"});
		alphabetMap.put("B", new String[]{"B"});
		alphabetMap.put("C", new String[]{"C"});
		alphabetMap.put("D", new String[]{"D"});
		alphabetMap.put("E", new String[]{"E", "É", "È", "Ê", "Ë", "Ė"});
		alphabetMap.put("F", new String[]{"F"});
		alphabetMap.put("G", new String[]{"G"});
		alphabetMap.put("H", new String[]{"H"});
		alphabetMap.put("I", new String[]{"I", "Î", "Ï", "Í", "Ī", "Ì"});
		alphabetMap.put("J", new String[]{"J"});
		alphabetMap.put("K", new String[]{"K"});
		alphabetMap.put("L", new String[]{"L"});
		alphabetMap.put("M", new String[]{"M"});
		alphabetMap.put("N", new String[]{"N"});
		alphabetMap.put("O", new String[]{"O", "Ö", "Ô", "Ò", "Ó", "Œ", "Ø", "Ō"});
		alphabetMap.put("P", new String[]{"P"});
		alphabetMap.put("Q", new String[]{"Q"});
		alphabetMap.put("R", new String[]{"R"});
		alphabetMap.put("S", new String[]{"S","Ś","Š"});
		alphabetMap.put("T", new String[]{"T"});
		alphabetMap.put("U", new String[]{"U", "Ü", "Û", "Ū", "Ù", "Ú"});
		alphabetMap.put("V", new String[]{"V"});
		alphabetMap.put("W", new String[]{"W"});
		alphabetMap.put("X", new String[]{"X"});
		alphabetMap.put("Y", new String[]{"Y", "Ÿ"});
		alphabetMap.put("Z", new String[]{"Z"});
	}
	
	/**
	 * Maps a slot number to start and end datetime templates; getDayTimeMapSection replaces %start
	 * and %end with a date, so slot 2 spans 12:00:00 to 14:59:59 of that day.
	 */
	private void loadDayTimeMap() {
		dayTimeMap.put(1, new Pair<String,String>("%start 08:00:00","%end 11:59:59"));
		dayTimeMap.put(2, new Pair<String,String>("%start 12:00:00","%end 14:59:59"));
		dayTimeMap.put(3, new Pair<String,String>("%start 15:00:00","%end 17:59:59"));
		dayTimeMap.put(4, new Pair<String,String>("%start 18:00:00","%end 21:59:59"));		
	}

	@Override
	public Where getAlphabetMapSection(Where where, String columnName, String[] letters)
			throws SQLException {
		// Produces prefix matches joined by OR; for {"A","Ä"} the result is column LIKE 'A%' OR
		// column LIKE 'Ä%', with or() placed only between terms and never after the last.
		for (int i=0; i<letters.length; i++) {
			where.like(columnName, letters[i]+"%");
			if ((letters.length > 1) && (i < (letters.length-1))) {
				where.or();
			}
		}
		return where;
	}
	
	@Override
	public Where getDayTimeMapSection(Where where, String columnName, String date, Pair<String,String> time)
			throws Exception {
			// The date string is substituted into both templates and must parse with
			// DateUtil.DATABASE_DATETIME; a parse failure throws out of this method. The range is
			// ANDed, so where must already hold a clause.
			Date dateStart = DateUtil.DATABASE_DATETIME.parse(time.first.replace("%start", date));
			Date dateEnd = DateUtil.DATABASE_DATETIME.parse(time.second.replace("%end", date));
			where.and().between(columnName, dateStart, dateEnd);
		return where;
	}
	
	/**
	 * return an index-map with the initial letters (or other identifier) and the number of entries for
	 * each letter.
	 */
	public TreeMap<String, Integer> getIndex(String columnName, String search, List<IFilter> filters) {
		// A TreeMap keeps the index keys sorted, and "#" sorts before the letters.
		TreeMap<String, Integer> index = new TreeMap<String, Integer>();
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<T, Long> dao = helper.getObjectDao(clazz);
			QueryBuilder<T, Long> queryBuilder = dao.queryBuilder();
			
			// A null column name tells the subclass to filter on the plain table rather than on a
			// join alias.
			Where where = getWhereStatement(queryBuilder, null, search, filters);
			// and() is added only when a clause already exists, because the null check must not
			// start with a dangling AND.
			if (!DAOHelper.isEmptyClause(where)) {
				where.and();
			}
			where.isNotNull(columnName);
			
			// find the first letter for each name entry in the whole table, and count for iterator
			queryBuilder.selectRaw("SUBSTR("+columnName+", 1, 1) AS FIRST_LETTER, COUNT(*)")
			.groupByRaw("FIRST_LETTER");
			
			// Each row is {first character, count}, both as strings. The values that the filters bind
			// as arguments (e.g. days) are handed on with the statement.
			StatementBuilder.StatementInfo statementInfo = queryBuilder.prepareStatementInfo();
			// Each result row is {first character, count}. Filter values bound as arguments are
			// passed along with the statement so its placeholders get filled.
			GenericRawResults<String[]> result = dao.queryRaw(statementInfo.getStatement(), DAOHelper.getArguments(statementInfo));
			HashMap<String, String> flatAlphabetMap = getFlatAlphabetMap();
			for (String[] values : result) {
				String letter = values[0];
				String count = values[1];
				// The character is uppercased with Locale.ROOT before lookup, so "ö" becomes "Ö"
				// and then class "O", while "3" matches no class and is counted under "#".
				String indexClass = flatAlphabetMap.get(letter.toUpperCase(Locale.ROOT));
				if (indexClass != null) {
					addCountToMap(index, indexClass, Integer.parseInt(count));
				}
				else {
					addCountToMap(index, "#", Integer.parseInt(count));
				}
			}
		}
		catch (Exception e) {
			// Any failure is only printed, and the map built so far is returned, possibly empty.
			e.printStackTrace();
		}
		return index;
	}
	
	/**
	 * Adds counts for keys that appear more than once; for example "A" with 5 and "Ä" with 2 both
	 * land on key "A" as 7.
	 */
	private void addCountToMap(TreeMap<String, Integer> map, String key, int count) {
		// some characters/words do map onto the same class name. Combine those values.
		if (map.containsKey(key)) {
			int value = map.get(key);
			map.put(key, value + count);
		}
		else {
			map.put(key, count);
		}
	}
}
