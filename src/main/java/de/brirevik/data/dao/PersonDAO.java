/*
 * Reads persons from the database, narrowed to people linked to a talk as 'speaker', with an
 * optional full-text prefix search and caller-supplied filters. getWhereStatement builds that
 * shared clause, which serves both the inherited letter index and getSpeakerList. getSpeakerList
 * copies the clause's SQL text into a hand-written join with topics and takes the bound filter
 * arguments from a second builder. The remaining methods look up persons by talk, exhibitor, id or
 * legacy id, log failures and then return null.
 */
package de.brirevik.data.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.Person;
import de.brirevik.data.model.PersonFT;
import de.brirevik.data.model.TalkPerson;
import de.brirevik.data.util.Logs;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class PersonDAO extends IndexableDao<Person> {

	public static final String TAG = "PersonDAO";
	
	/**
	 * Created on first call and keeps the application context rather than the caller's context.
	 */
	private static PersonDAO instance;
	
	private PersonDAO(Context context) {
		super(Person.class, context);
	}
	
	public static final PersonDAO instance(Context context) {
		if (instance == null) {
			instance = new PersonDAO(context.getApplicationContext());
		}
		return instance;
	}
	
	@Override
	protected Where getWhereStatement(QueryBuilder qb, String columnName, String search, List<IFilter> filterList) {
		Where where = qb.where();
		try {
			filterSpeakerType(where, columnName);
			if (!TextUtils.isEmpty(search)) {
				where.and();
				addSearch(search, where, columnName);
			}
			// Filters are applied only for a non-empty list, and columnName is passed on so they
			// use the same id form as the clauses above.
			if ((filterList != null) && (filterList.size() > 0)) {
				DAOHelper.applyFilter(filterList, qb, where, context, columnName);
			}
		}
		catch (Exception e) { Logs.e(e.getMessage()); }
		return where;
	}
	
	/**
	 * Returns speakers ordered by last name with one topic label each, or null if anything fails.
	 */
	public Iterator<Person> getSpeakerList(String search, List<IFilter> filterList) {
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Person, Long> dao = helper.getObjectDao(Person.class);
			
			// compose the where statement
			QueryBuilder<Person, Long> queryBuilder = dao.queryBuilder();
			// "p._id" matches the alias p given to persons in the SQL below, and raw clauses must
			// use that prefix to be valid inside the join.
			Where where = getWhereStatement(queryBuilder, "p._id", search, filterList);
			where.and().raw("p.lastname IS NOT NULL");
			
			// join the topics of the talks each speaker is speaking at
			String sql = "SELECT p._id, p.salutation, p.firstname, p.lastname, p.company, p.position, " +
					"event_types.label AS topic, p.legacyid " +
					"FROM persons p " +
					"LEFT JOIN talks_persons ON talks_persons.person_id = p._id " +
					"LEFT JOIN talks_topthemen ON talks_topthemen.talk_id = talks_persons.talk_id " +
					"LEFT JOIN event_types ON event_types.id = talks_topthemen.event_type_id";
			// COLLATE LOCALIZED is the collation Android's SQLite provides for sorting by the
			// device locale.
			sql += " WHERE " + where.getStatement() + " GROUP BY p._id ORDER BY p.lastname COLLATE LOCALIZED";
			// getStatement and the raw "p._id IN (...)" clauses of the filters leave out the values
			// that the filters bind as arguments (e.g. the days of SpeakerDateFilter). The same where
			// built on "_id" keeps them, in the order of the placeholders above.
			QueryBuilder<Person, Long> argsBuilder = dao.queryBuilder();
			// This builder is never queried; it only rebuilds the same clause on "_id" so that its
			// bound arguments can be read.
			getWhereStatement(argsBuilder, null, search, filterList);
			String[] args = DAOHelper.getArguments(argsBuilder.prepareStatementInfo());
			
			GenericRawResults<Person> rawResults = dao.queryRaw(sql,
                new RawRowMapper<Person>() {
                    @Override
                    public Person mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    	// Maps columns 0 to 6 in SELECT order; column 7, legacyid, is selected but
                    	// not read here.
                    	return new Person(
                    			Long.parseLong(resultColumns[0]),
                    			resultColumns[1], //salutation
                    			resultColumns[2], //firstname
                    			resultColumns[3], //lastname
                    			resultColumns[4], //company
                    			resultColumns[5], //position
                    			resultColumns[6] //event_types.label
                    			);
                    }
                }, args);
			Logs.e("query:" + queryBuilder.toString());
			if (rawResults != null) {
				return rawResults.iterator();
			}
		}
		catch (Exception e) {
			Logs.e(e.getMessage());
		}
		return null;
	}
	
	private Where filterSpeakerType(Where where) throws SQLException {
		return filterSpeakerType(where, null);
	}
	
	/**
	 * The subquery selects person_id cast to INTEGER so it compares as a number with the person
	 * id, and it keeps only rows whose type_name is 'speaker'.
	 */
	private Where filterSpeakerType(Where where, String columnName) throws SQLException {
		DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
		RuntimeExceptionDao<TalkPerson, Long> dao = helper.getTalkPersonDao();
		QueryBuilder<TalkPerson, Long> queryBuilder = dao.queryBuilder().selectRaw("CAST(person_id as INTEGER)");
		Where<TalkPerson, Long> whereTalkPerson = queryBuilder.where();
		whereTalkPerson.raw("type_name = 'speaker'");
		
		// A null column name uses ORMLite's in() with the subquery. Otherwise the subquery's SQL
		// text is embedded in a raw clause on the given column.
		if (columnName == null) {
			where.in("_id", queryBuilder);
		}
		else {
			where.raw(columnName + " IN (" + 
					queryBuilder.prepareStatementString() + ")");
		}
		return where;
	}
	
	/**
	 * Index over the first letter of lastname, narrowed by the same search and filters as the
	 * speaker list.
	 */
	public TreeMap<String, Integer> getIndex(String search, List<IFilter> filters) {
		return getIndex("lastname", search, filters);
	}
	
	/**
	 * Index over all speakers' last names, with no search or filters.
	 */
	public TreeMap<String, Integer> getIndex() {
		return getIndex("lastname", null, null);
	}
		
	/**
	 * Empty search leaves where unchanged. Otherwise ids come from the persons_ft full-text table
	 * as a prefix match on its searchtext column; "o'br" becomes MATCH 'searchtext:o''br*', with
	 * the quote doubled so the term stays inside the SQL literal.
	 */
	private Where addSearch(String search, Where where, String columnName) throws SQLException {
		if (!TextUtils.isEmpty(search)) {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<PersonFT, Long> dao = helper.getPersonFTDao();
			QueryBuilder<PersonFT, Long> queryBuilder = dao.queryBuilder().selectRaw("CAST(id as INTEGER)");
			Where<PersonFT, Long> whereFt = queryBuilder.where();
			whereFt.raw("persons_ft MATCH 'searchtext:"+search.replace("'", "''")+"*'");
			if (columnName == null) {
				where.in("_id", queryBuilder);
			}
			else {
				where.raw(columnName + " IN (" + 
						queryBuilder.prepareStatementString() + ")");
			}
		}
		return where;
	}

	/**
	 * Same full-text subquery, but it starts a new where on qb and returns null for an empty
	 * search.
	 */
	@Override
	protected Where addSearch(String search, QueryBuilder qb)
			throws SQLException {
		Where where = null;
		if (!TextUtils.isEmpty(search)) {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<PersonFT, Long> dao = helper.getPersonFTDao();
			QueryBuilder<PersonFT, Long> queryBuilder = dao.queryBuilder().selectRaw("CAST(id as INTEGER)");
			Where<PersonFT, Long> whereFt = queryBuilder.where();
			whereFt.raw("persons_ft MATCH 'searchtext:"+search.replace("'", "''")+"*'");
			where = qb.where();
			where.in("_id", queryBuilder);
		}
		return where;
	}
	
	/**
	 * Persons linked to the talk, and when speakerType is non-null only those with that type_name;
	 * returns null on SQLException.
	 */
	public List<Person> getPersonsByTalk(String talkId, String speakerType) {
		List<Person> result = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<TalkPerson, Long> dao = helper.getObjectDao(TalkPerson.class);
			QueryBuilder<TalkPerson, Long> customQb = dao.queryBuilder(); 
			customQb.selectColumns("person_id");
			Where<TalkPerson, Long> where = customQb.where();
			where.eq("talk_id", talkId);
			if (speakerType != null) {
				where.and().eq("type_name", speakerType);
			}
						
			RuntimeExceptionDao<Person, Long> personDao = helper.getObjectDao(Person.class);
			QueryBuilder<Person, Long> queryBuilder = personDao.queryBuilder();
			Where<Person, Long> personWhere = queryBuilder.where();
			personWhere.in("_id", customQb);
			PreparedQuery<Person> preparedQuery = queryBuilder.prepare();
			result = personDao.query(preparedQuery);
		}
		catch (SQLException e) {
			Logs.e(e.getMessage());
		}
		return result;
	}
	
	/**
	 * Iterator over persons whose exhibitor_id matches, or null on failure.
	 */
	public Iterator<Person> getPersonByExhibitor(long exhibitorId) {
		Iterator<Person> personIter = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Person, Long> dao = helper.getObjectDao(Person.class);
			QueryBuilder<Person, Long> queryBuilder = dao.queryBuilder();
			Where<Person, Long> where = queryBuilder.where();
			where.eq("exhibitor_id", exhibitorId);
			personIter = dao.iterator (queryBuilder.prepare());
			
		} catch (Exception e) {
			Logs.e(e.getMessage());
		}
		return personIter;
	}
	
	/**
	 * queryForFirst yields null when no row has this id, and so does a failure.
	 */
	public Person getPerson(long id) {
		Person person = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Person, Long> dao = helper.getObjectDao(Person.class);
			QueryBuilder<Person, Long> queryBuilder = dao.queryBuilder();
			Where<Person, Long> where = queryBuilder.where();
			where.eq("_id", id);
			person = queryBuilder.queryForFirst();
			
		} catch (Exception e) {
			Logs.e(e.getMessage());
		}
		return person;
	}
	
	/**
	 * Matches the legacyId column exactly; null when there is no match or the query fails.
	 */
	public Person getSpeakerByLegacyId(String legacyId) {
		Person person = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Person, Long> dao = helper.getObjectDao(Person.class);
			QueryBuilder<Person, Long> queryBuilder = dao.queryBuilder();
			Where<Person, Long> where = queryBuilder.where();
			where.eq("legacyId", legacyId);
			person = queryBuilder.queryForFirst();
			
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return person;
	}
}
