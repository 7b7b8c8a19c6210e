/*
 * Reads point-of-interest area mappings by their geo_id, as a single record by id or as the
 * mappings that match bookmarked exhibitors or talks. Each list method builds an inner query that
 * selects one id column. It hands that query to BookmarkDAO.searchBookmarkByType with a fixed type
 * string and then uses it as the IN subquery on geo_id. The object is a lazily created singleton,
 * and every method logs exceptions and then returns null.
 */
package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.PoiAreaMapping;
import de.brirevik.data.util.Logs;

import java.util.List;

public class PoiAreaMappingDAO extends AbstractDAO{
    
    public static final String TAG = "BoothDAO";
    
    private static PoiAreaMappingDAO instance;

    private PoiAreaMappingDAO(Context context) {
        super(context);
    }
    
    /**
     * Created on first call and keeps the application context, not the caller's.
     */
    public static final PoiAreaMappingDAO instance(Context context)
    {
        if (instance == null) {
            instance = new PoiAreaMappingDAO(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Compares geo_id with the string form of the id and returns the first match, or null when
     * there is none or an error occurs.
     */
    public PoiAreaMapping getBooth(long boothID){
        PoiAreaMapping booth = null;
        
        try {
            DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
            RuntimeExceptionDao<PoiAreaMapping, Long> dao = helper.getObjectDao(PoiAreaMapping.class);
            QueryBuilder<PoiAreaMapping, Long> queryBuilder = dao.queryBuilder();
            
            Where<PoiAreaMapping, Long> where = queryBuilder.where();
            
            where.eq("geo_id", String.valueOf(boothID));
            
            // The prepared query is built only to log its text; the lookup runs separately on the
            // next call.
            String rawQb = queryBuilder.prepare().toString();
            
            Logs.d(TAG, "rawQb " + rawQb);
            booth = queryBuilder.queryForFirst();
        }
        catch (Exception e)
        {
            Logs.e(TAG, e.getMessage());
        }
        
        return booth;
    }
    
    /**
     * searchBookmarkExhibitorBooths
     * user wants to search for all booths of his bookmarked exhibitor ID's
     */
    public List<PoiAreaMapping> searchBookmarkExhibitorBooths() {
        List<PoiAreaMapping> booths = null;
        
        try {
            DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
            RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
            QueryBuilder<Exhibitor, Long> exhibitorQueryBuilder = exhibitorDao.queryBuilder();      
            
            // The inner query selects only booth_id so it can serve as a one-column IN subquery,
            // and those values are compared with geo_id.
            exhibitorQueryBuilder.selectColumns("booth_id");
    
            // The builder is handed over before it becomes the subquery, so anything this call
            // adds to it is part of the IN clause; the return value is ignored.
            BookmarkDAO.instance(context).searchBookmarkByType("com.hdm_i.dm.dmvenue.domain.Exhibitor", exhibitorQueryBuilder, null);
            
            RuntimeExceptionDao<PoiAreaMapping, Long> boothDao = helper.getObjectDao(PoiAreaMapping.class);
            QueryBuilder<PoiAreaMapping, Long> boothQueryBuilder = boothDao.queryBuilder();
            Where<PoiAreaMapping, Long> where = boothQueryBuilder.where();
            
            where.in("geo_id", exhibitorQueryBuilder);
            
            // No matches give an empty list; null means an exception was logged.
            booths = boothQueryBuilder.query();
        }
        catch (Exception e)
        {
            Logs.e(TAG, e.getMessage());
        }
        
        return booths;
    }
    
    /**
     * searchBookmarkTalkBooths
     * user wants to search for all booths of his bookmarked talk geo IDs
     */
    public List<PoiAreaMapping> searchBookmarkTalkBooths() {
    	List<PoiAreaMapping> booths = null;
        
        try {
            DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
            RuntimeExceptionDao<EventList     , Long> eventDao = helper.getObjectDao(EventList.class     );
            QueryBuilder<EventList, Long> eventQueryBuilder = eventDao.queryBuilder();      
            
            // Selects the events' geo_id for the same one-column IN subquery.
            eventQueryBuilder.selectColumns("geo_id");
    
            // Same step as for exhibitors, with the talk type string, and it must run before the
            // builder is used below.
            BookmarkDAO.instance(context).searchBookmarkByType("com.hdm_i.dm.dmvenue.domain.Talk", eventQueryBuilder, null);
            
            RuntimeExceptionDao<PoiAreaMapping, Long> boothDao = helper.getObjectDao(PoiAreaMapping.class);
            QueryBuilder<PoiAreaMapping, Long> boothQueryBuilder = boothDao.queryBuilder();
            Where<PoiAreaMapping, Long> where = boothQueryBuilder.where();
            
            where.in("geo_id", eventQueryBuilder);
            
            // No matches give an empty list; null means an exception was logged.
            booths = boothQueryBuilder.query();
        }
        catch (Exception e)
        {
            Logs.e(TAG, e.getMessage());
        }
        
        return booths;
    }
}
