/*
 * Opens one local SQLite database through OrmLite, creates its Bookmark, Ticket, Session and
 * AppEvent tables when the database is first created, and hands out one cached DAO per entity.
 * Callers get the shared helper from instance(Context) and then call a getter. Each getter builds
 * its DAO on first use and reuses it; close() clears the Bookmark and Ticket ones.
 */
package de.brirevik.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.Session;
import de.brirevik.data.model.Ticket;
import de.brirevik.data.model.appinapp.AppEvent;

import java.sql.SQLException;

public class BookmarkDatabaseHelper extends OrmLiteSqliteOpenHelper{
    /**
     * Process-wide helper, created lazily by instance(Context); only that method assigns it, and
     * once set it is not replaced.
     */
    private static BookmarkDatabaseHelper instance;
    private RuntimeExceptionDao<Bookmark, Long> bookmarkDao = null;
    private RuntimeExceptionDao<Ticket, String> ticketDao = null;
    private RuntimeExceptionDao<Session, Long> sessionDao = null;
    private RuntimeExceptionDao<AppEvent, Long> appEventDao = null;

    private static final String DATABASE_NAME = "helloAndroid.db";
    /**
     * Raising this makes OrmLite call onUpgrade, which only logs, so any schema change needs code
     * there.
     */
    private static final int DATABASE_VERSION = 1;
    
    public BookmarkDatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * The application context is used so the cached helper does not hold on to the Activity or
     * Service that first asked for it.
     */
    public static final BookmarkDatabaseHelper instance(Context context){
        if(instance == null){
            instance = new BookmarkDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource){
          try{
            Log.i(BookmarkDatabaseHelper.class.getName(), "onCreate");
            // createTableIfNotExists leaves tables that are already present untouched. A failure
            // is logged and rethrown unchecked, because onCreate cannot declare SQLException.
            TableUtils.createTableIfNotExists(connectionSource, Bookmark.class);
            TableUtils.createTableIfNotExists(connectionSource, Ticket.class);
            TableUtils.createTableIfNotExists(connectionSource, Session.class);
            TableUtils.createTableIfNotExists(connectionSource, AppEvent.class);
                
          }catch(SQLException e){
                Log.e(BookmarkDatabaseHelper.class.getName(), "Can't create database", e);
                throw new RuntimeException(e);
          }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion){
        Log.i(BookmarkDatabaseHelper.class.getName(), "onUpgrade");
    }
    
    /**
     * Built lazily and cached; the other getters follow the same pattern. RuntimeExceptionDao
     * reports SQL failures as unchecked exceptions instead of SQLException.
     */
    public RuntimeExceptionDao<Bookmark, Long> getBookmarkDao(){
            if(bookmarkDao == null){
            bookmarkDao = getRuntimeExceptionDao(Bookmark.class);
            }
            return bookmarkDao;
    }
    
    public RuntimeExceptionDao<Ticket, String> getTicketDao(){
        if(ticketDao == null){
            ticketDao = getRuntimeExceptionDao(Ticket.class);
        }
        return ticketDao;
    }
    
    public RuntimeExceptionDao<Session, Long> getSessionDao(){
        if(sessionDao == null){
            sessionDao = getRuntimeExceptionDao(Session.class);
        }
        return sessionDao;
    }
    
    public RuntimeExceptionDao<AppEvent, Long> getAppEventDao(){
        if(appEventDao == null){
            appEventDao = getRuntimeExceptionDao(AppEvent.class);
        }
        return appEventDao;
    }
    
    @Override
    public void close(){
            super.close();
            bookmarkDao = null;
            ticketDao = null;
    }
}
