/*
 * Locates a language-specific SQLite content file on external or internal storage and serves
 * OrmLite DAOs for its entities. instance(Context) asks getDBFile for the path and builds the
 * shared helper. It builds a new one whenever the previous helper has been closed, and close()
 * also clears the static reference and the DAO caches. onCreate creates no tables, and onUpgrade
 * brings a version 1 file to version 2 by adding two missing columns. DAOs come either from the
 * generic per-class cache in getObjectDao or from dedicated lazily built fields.
 */
package de.brirevik.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

import de.brirevik.data.R;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.io.FileService;
import de.brirevik.data.model.EventFT;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.ExhibitorFT;
import de.brirevik.data.model.Person;
import de.brirevik.data.model.PersonFT;
import de.brirevik.data.model.Product;
import de.brirevik.data.model.ProductFT;
import de.brirevik.data.model.TalkPerson;
import de.brirevik.data.model.UpdateTaskSettings;
import de.brirevik.data.util.Logs;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DmagOrmLiteSqliteHelper extends OrmLiteSqliteOpenHelper{
	private static final String TAG = "DmagOrmLiteSqliteHelper";
	private static DmagOrmLiteSqliteHelper instance;
	/**
	 * Cache for getObjectDao, keyed by entity class. Raw types let one map hold DAOs for every
	 * entity, each treated as having a Long id.
	 */
	Map<Class, RuntimeExceptionDao<Class, Long>> daoMap = new HashMap<Class, RuntimeExceptionDao<Class, Long>>();
    private RuntimeExceptionDao<ExhibitorFT, Long> exhibitorFTDao = null;
    private RuntimeExceptionDao<EventFT, Long> eventFTDao = null;
    private RuntimeExceptionDao<PersonFT, Long> personFTDao = null;
    private RuntimeExceptionDao<Product, Long> productDao = null;
    private RuntimeExceptionDao<ProductFT, Long> productFTDao = null;
    private RuntimeExceptionDao<TalkPerson, Long> talkPersonDao = null;
	private static final int DATABASE_VERSION = 2;
        
    /**
     * instance() passes the absolute path from getDBFile here as the database name.
     */
    public DmagOrmLiteSqliteHelper(Context context, String databaseFilePath) {
    	super(context, databaseFilePath, null, DATABASE_VERSION);
    	this.context = context;
    }
        
    public static final DmagOrmLiteSqliteHelper instance(Context context){
		// A closed helper is replaced as well, so callers do not receive one whose connection was
		// shut by close().
		if(instance == null || !instance.isOpen()){
			File dbFile = getDBFile(context);
		    
		    instance = new DmagOrmLiteSqliteHelper(context.getApplicationContext(), dbFile.getAbsolutePath());
		}
        return instance;
    }

	public static File getDBFile(Context context) {
		// The file name template and the storage location come from the "update_content" update
		// settings. expandTemplate replaces ^1 with the locale language, so a template
		// "content_^1" with language "de" gives "content_de.sqlite3".
		UpdateTaskSettings dbSettings = UpdateDAO.instance(context).getUpdateTaskSettings("update_content");
		String language = context.getString(R.string.locale_language);
		String dbFilename = TextUtils.expandTemplate(dbSettings.file, language) + ".sqlite3";
		
		// get db file
		if(!FileService.getInstance(context).checkLocationAvailable(dbSettings.baseUrl)){
			Logs.e(TAG, "external location not available - change to internal location for "+dbFilename);
			dbSettings.baseUrl = FileService.INTERNAL;
		}
        String dbLocation = FileService.getInstance().getPath(dbSettings.baseUrl, dbSettings.path);
        File appDbDir = new File(dbLocation);
        // Creates any missing parent folders; the database file itself is not created here.
        if(!appDbDir.exists()){
        	appDbDir.mkdirs();
        }
        return new File(appDbDir, dbFilename);
	}

	/**
	 * Set in the constructor and used by onUpgrade to reach ExhibitorDAO and PersonDAO.
	 */
	private Context context;

	/**
	 * Creates no tables, so every entity table must already exist in the file chosen by getDBFile.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion){
		// Only the step from version 1 to 2 is handled; any other pair of versions leaves the
		// schema unchanged.
		if(oldVersion == 1 && newVersion == 2){
	        Iterator<Exhibitor> exhibitors = null;
			try{
				exhibitors = ExhibitorDAO.instance(context).getExhibitorList(null, null);
				// fails on the old schema, with or without rows, which then gets the missing column
				db.rawQuery("SELECT parent_exhibitor_id FROM exhibitors", null).close();
			}catch(Exception e){
				// Any exception in the probe leads here, including one from getExhibitorList.
				// Existing and new rows get -1 in parent_exhibitor_id.
				RuntimeExceptionDao<Exhibitor,Long> exhibitorDao = getRuntimeExceptionDao(Exhibitor.class);
				exhibitorDao.executeRaw("ALTER TABLE exhibitors ADD COLUMN parent_exhibitor_id bigint DEFAULT -1;");
			}finally{
				// Closes the probe iterator to release its cursor, then opens and closes a fresh
				// list against the table, which may have just been altered. Errors there are only
				// printed, so the person step still runs.
				if(exhibitors != null){
					try {
						((CloseableIterator<Exhibitor>)exhibitors).close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				
				try{
					exhibitors = ExhibitorDAO.instance(context).getExhibitorList(null, null);
					((CloseableIterator<Exhibitor>)exhibitors).close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
	        
	        Iterator<Person> persons = null;
			try{
				// A null speaker list and an exception are both taken as a missing legacyid
				// column, and both paths add it with a null default.
				persons = PersonDAO.instance(context).getSpeakerList(null, null);
				if(persons == null){
					RuntimeExceptionDao<Person,Long> peopleDao = getRuntimeExceptionDao(Person.class);
					peopleDao.executeRaw("ALTER TABLE persons ADD COLUMN legacyid character varying(255) DEFAULT null;");
				}
			}catch(Exception e){
				RuntimeExceptionDao<Person,Long> peopleDao = getRuntimeExceptionDao(Person.class);
				peopleDao.executeRaw("ALTER TABLE persons ADD COLUMN legacyid character varying(255) DEFAULT null;");
			}finally{
				if(persons != null){
					try {
						((CloseableIterator<Person>)persons).close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// Same follow-up as for exhibitors: a fresh list is opened and closed, and any
				// error is only printed.
				try{
					persons = PersonDAO.instance(context).getSpeakerList(null, null);
					((CloseableIterator<Person>)persons).close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
	}

	/**
	 * Looks up the class in daoMap and, on a miss, builds a DAO and stores it. For example, two
	 * calls with Exhibitor.class return the same DAO until close() clears the map. The cast
	 * assumes the entity's id type is Long.
	 */
	public <T> RuntimeExceptionDao<T, Long> getObjectDao(Class<T> clazz){
		RuntimeExceptionDao dao;
		if(daoMap.containsKey(clazz)){
		    dao = daoMap.get(clazz);
		}else{
		    dao = getRuntimeExceptionDao(clazz);
		    daoMap.put(clazz, dao);
		}
		return (RuntimeExceptionDao<T, Long>) dao;
	}
	
	
	public RuntimeExceptionDao<ExhibitorFT, Long> getExhibitorFTDao(){
    	if(exhibitorFTDao == null){
    		exhibitorFTDao = getRuntimeExceptionDao(ExhibitorFT.class);
    	}
    	return exhibitorFTDao;
    }
	
	public RuntimeExceptionDao<TalkPerson, Long> getTalkPersonDao(){
    	if(talkPersonDao == null){
    		talkPersonDao = getRuntimeExceptionDao(TalkPerson.class);
    	}
    	return talkPersonDao;
    }
	
	public RuntimeExceptionDao<EventFT, Long> getEventFTDao(){
    	if(eventFTDao == null){
    		eventFTDao = getRuntimeExceptionDao(EventFT.class);
    	}
    	return eventFTDao;
    }
	
	public RuntimeExceptionDao<PersonFT, Long> getPersonFTDao(){
    	if(personFTDao == null){
    		personFTDao = getRuntimeExceptionDao(PersonFT.class);
    	}
    	return personFTDao;
    }
	
	/**
	 * Declares SQLException, but getRuntimeExceptionDao reports failures unchecked, as in the
	 * other getters.
	 */
	public RuntimeExceptionDao<Product, Long> getProductDao() throws SQLException{
    	if(productDao == null){
    		productDao = getRuntimeExceptionDao(Product.class);
    	}
    	return productDao;
    }
	
	public RuntimeExceptionDao<ProductFT, Long> getProductFTDao() throws SQLException{
    	if(productFTDao == null){
    		productFTDao = getRuntimeExceptionDao(ProductFT.class);
    	}
    	return productFTDao;
    }
	
	@Override
	public void close() {
		super.close();
		instance = null;
		daoMap.clear();
		exhibitorFTDao = null;
		eventFTDao = null;
		personFTDao = null; 
		productDao = null; 
		productFTDao = null;
	}
	
}
