/*
 * Helps DAOs build and read ORMLite queries. applyFilter merges the clauses of a list of IFilter
 * objects with any existing Where into one AND, while get and getCount read an ORMLite iterator by
 * position through its Android database results, initialising the bookmark of a Bookmarkable row
 * through BookmarkDAO. getArguments and isEmptyClause support these by extracting bound values and
 * testing whether a Where holds any clause. One shared instance is kept, holding the application
 * context.
 */
package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import de.brirevik.data.model.BookmarkableDomainObject;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.util.Logs;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class DAOHelper {

	private final static String TAG = "DAOHelper"; 
	private Context applicationContext;
	private static DAOHelper instance = null;
	
	/**
	 * Constructor
	 */
	public DAOHelper(Context context) {
		applicationContext = context;
	}
	
	/**
	 * Singleton instance
	 */
	public final static DAOHelper instance(Context context) {
		// Only the first caller's context is used; later calls return the same instance whatever
		// context they pass, and it keeps the application context rather than the one given.
		if(instance == null) {
			instance = new DAOHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Apply filter
	 */
	public static Where applyFilter(List<IFilter> filterList, QueryBuilder<?, Long> qb, Where where, Context context){
		return applyFilter(filterList, qb, where, context, null);
	}
	
	/**
	 * Apply filter with column name for filters
	 */
	public static Where applyFilter(List<IFilter> filterList, QueryBuilder<?, Long> qb,  Where where, Context context, String columnName){
		// Counts the clauses to be combined: one for a non-empty where passed in, plus one per
		// filter that added a clause.
		int expressionsCount = 0;		
		// With a null or empty list nothing is touched and where is returned as given, possibly
		// null.
		if(filterList != null && !filterList.isEmpty()){
			if(where == null){
				where  = qb.where();
			} else {
				if(!isEmptyClause(where)){
					expressionsCount ++;
				}
			}
			for (int i = 0; i < filterList.size(); i++) {
				IFilter filter = filterList.get(i);		
				// Filters add their clause to where themselves; the return value only signals
				// whether one was added.
				Where returnedFilter = filter.getFilter(where, context, columnName);
				if(returnedFilter != null){	
					expressionsCount++;
				}				
			}	
			// and(n) folds the last n clauses into one AND; e.g. an existing clause plus two
			// contributing filters gives and(3). A single clause needs no joining.
			if(expressionsCount > 1){
				where.and(expressionsCount);
			} else if(expressionsCount == 0){
				// With no clause at all, the builder is reset so its empty where is dropped, and
				// null tells the caller there is no condition.
				qb.reset();
				return null;
			}
		}		
		return where;
	}

	public final <T> T get(Iterator<T> result, int index){
		if (result == null) {
			return null;
		}

		try {
			CloseableIterator<T> cIt = (CloseableIterator<T>) result;
			AndroidDatabaseResults rawResults = (AndroidDatabaseResults) cIt.getRawResults();

			// The index is zero-based against the row count, so an index equal to the count
			// returns null.
			if (rawResults.getCount() <= index) {
				return null;
			}

			cIt.current();

			// Moves the underlying cursor straight to the row so the following current() reads it
			// without stepping through earlier rows.
			rawResults.moveAbsolute(index);

			T res = cIt.current();
			if(res instanceof Bookmarkable){
				BookmarkDAO.instance(applicationContext).initBookmark((BookmarkableDomainObject) res);
			}
			return res;

		} catch (Exception e) {
			// Any failure, including a cast failure for an iterator not backed by Android results,
			// is logged and yields null.
			Logs.e(TAG, e.getMessage());
			return null;
		}	
	}
	
	public <T> int getCount(Iterator<T> result){
		if (result == null)
			return 0;
		
		CloseableIterator<T> cIt = (CloseableIterator<T>) result;
		AndroidDatabaseResults rawResults = (AndroidDatabaseResults) cIt.getRawResults();
		if (rawResults == null)
			return 0;
		
		return rawResults.getCount();
	}

	/**
	 * The values that a statement's clauses bind as arguments, in the order of its placeholders,
	 * for a raw query of that statement.
	 */
	public static String[] getArguments(StatementBuilder.StatementInfo statementInfo) throws SQLException {
		List<ArgumentHolder> argList = statementInfo.getArgList();
		String[] args = new String[argList.size()];
		for (int i = 0; i < args.length; i++) {
			// String.valueOf turns a null argument into the text "null".
			args[i] = String.valueOf(argList.get(i).getSqlArgValue());
		}
		return args;
	}

	
	/**
	 * Check if a Where clause has an expression statement.
	 */
	public static boolean isEmptyClause(Where where){
		if(where != null){
			// getStatement fails when no clause has been added, and any exception is taken to mean
			// empty; a null where also counts as empty.
			try {
				where.getStatement();
			} catch (Exception e){
				return true;
			}
			return false;			
		}
		return true;
	}
	

	
}
