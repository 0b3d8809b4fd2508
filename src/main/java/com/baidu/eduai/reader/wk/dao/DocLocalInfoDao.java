/*
 * greenDAO mapping between DocLocalInfo objects and the DOC_LOCAL_INFO table. Properties fixes
 * each field's ordinal and column name. createTable and dropTable issue the DDL, bindValues writes
 * an entity into an insert or update statement, and readEntity reads a cursor row back, all in the
 * same column order. Text columns may be NULL, numeric columns are NOT NULL, and favorited is
 * stored as 0 or 1. After an insert the new row id is written back into the entity.
 */
package com.baidu.eduai.reader.wk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.baidu.eduai.reader.wk.model.DocLocalInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOC_LOCAL_INFO".
 */
public class DocLocalInfoDao extends AbstractDao<DocLocalInfo, Long> {

    public static final String TABLENAME = "DOC_LOCAL_INFO";

    /**
     * Properties of entity DocLocalInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the CREATE TABLE column order and the positions used in bindValues
         * and readEntity; _id is the primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DocId = new Property(1, String.class, "docId", false, "DOC_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ExtName = new Property(3, String.class, "extName", false, "EXT_NAME");
        public final static Property Page = new Property(4, String.class, "page", false, "PAGE");
        public final static Property DownloadState = new Property(5, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DownloadTime = new Property(6, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property DocScore = new Property(7, float.class, "docScore", false, "DOC_SCORE");
        public final static Property RecommenedReaderType = new Property(8, int.class, "recommenedReaderType", false, "RECOMMENED_READER_TYPE");
        public final static Property DataSource = new Property(9, int.class, "dataSource", false, "DATA_SOURCE");
        public final static Property HasXreader = new Property(10, int.class, "hasXreader", false, "HAS_XREADER");
        public final static Property Favorited = new Property(11, boolean.class, "favorited", false, "FAVORITED");
        public final static Property OfflinePath = new Property(12, String.class, "offlinePath", false, "OFFLINE_PATH");
        public final static Property PptUrlJson = new Property(13, String.class, "pptUrlJson", false, "PPT_URL_JSON");
        public final static Property PptPathJson = new Property(14, String.class, "pptPathJson", false, "PPT_PATH_JSON");
    }


    public DocLocalInfoDao(DaoConfig config) {
        super(config);
    }

    public DocLocalInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With IF NOT EXISTS the statement does nothing when the table is already present; without
        // it a second create fails. AUTOINCREMENT lets SQLite assign ids to rows inserted with a
        // NULL _id.
        db.execSQL("CREATE TABLE " + constraint + "\"DOC_LOCAL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOC_ID\" TEXT," + // 1: docId
                "\"TITLE\" TEXT," + // 2: title
                "\"EXT_NAME\" TEXT," + // 3: extName
                "\"PAGE\" TEXT," + // 4: page
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 5: downloadState
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 6: downloadTime
                "\"DOC_SCORE\" REAL NOT NULL ," + // 7: docScore
                "\"RECOMMENED_READER_TYPE\" INTEGER NOT NULL ," + // 8: recommenedReaderType
                "\"DATA_SOURCE\" INTEGER NOT NULL ," + // 9: dataSource
                "\"HAS_XREADER\" INTEGER NOT NULL ," + // 10: hasXreader
                "\"FAVORITED\" INTEGER NOT NULL ," + // 11: favorited
                "\"OFFLINE_PATH\" TEXT," + // 12: offlinePath
                "\"PPT_URL_JSON\" TEXT," + // 13: pptUrlJson
                "\"PPT_PATH_JSON\" TEXT);"); // 14: pptPathJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOC_LOCAL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocLocalInfo entity) {
        // Clearing first matters because a null text field below binds nothing. Without the clear
        // it would keep the previous entity's value; after it, an unbound parameter is NULL.
        stmt.clearBindings();
        if (entity.id != null) {
            // Statement positions are 1-based, each property's ordinal plus one. With a null id,
            // _id stays NULL and SQLite assigns a new id on insert.
            stmt.bindLong(1, entity.id);
        }
        bindString(stmt, 2, entity.docId);
        bindString(stmt, 3, entity.title);
        bindString(stmt, 4, entity.extName);
        bindString(stmt, 5, entity.page);
        stmt.bindLong(6, entity.downloadState);
        stmt.bindLong(7, entity.downloadTime);
        // docScore is widened to double here, and readEntity's getFloat narrows it back.
        stmt.bindDouble(8, entity.docScore);
        stmt.bindLong(9, entity.recommenedReaderType);
        stmt.bindLong(10, entity.dataSource);
        stmt.bindLong(11, entity.hasXreader);
        // Stored as 1 or 0; readEntity treats any non-zero value as true.
        stmt.bindLong(12, entity.favorited ? 1L: 0L);
        bindString(stmt, 13, entity.offlinePath);
        bindString(stmt, 14, entity.pptUrlJson);
        bindString(stmt, 15, entity.pptPathJson);
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        // A null value is left unbound, which writes SQL NULL because the bindings were cleared.
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocLocalInfo entity) {
        // Wraps the raw SQLiteStatement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DocLocalInfo readEntity(Cursor cursor, int offset) {
        DocLocalInfo entity = new DocLocalInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DocLocalInfo entity, int offset) {
        // Nullable columns are checked with isNull first. NOT NULL columns are read directly, and
        // the primitive fields would take 0 for any missing value.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.extName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.page = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.downloadState = cursor.getInt(offset + 5);
        entity.downloadTime = cursor.getLong(offset + 6);
        entity.docScore = cursor.getFloat(offset + 7);
        entity.recommenedReaderType = cursor.getInt(offset + 8);
        entity.dataSource = cursor.getInt(offset + 9);
        entity.hasXreader = cursor.getInt(offset + 10);
        entity.favorited = cursor.getShort(offset + 11) != 0;
        entity.offlinePath = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.pptUrlJson = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.pptPathJson = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DocLocalInfo entity, long rowId) {
        // Writes the SQLite row id back, so the entity now has a key and a later update targets
        // this row.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(DocLocalInfo entity) {
        // A null entity gives a null key here, while hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DocLocalInfo entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO call updateKeyAfterInsert after an insert.
        return true;
    }
    
}
