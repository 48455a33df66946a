/*
 * Stores books and their chapter lists in a local SQLite file: t_bookinfo holds one row per book,
 * and t_chapterlist holds one row per chapter, linked by bookid. Callers pass and receive plain
 * maps keyed by column name. The add and update methods read each column key from the map and call
 * toString on it, while the readers build a fresh HashMap per row whose values are Integer, Long,
 * Float or String according to the cursor getter used. Each reading or writing method holds the
 * one static lock, opens the database through the helper and closes it on its normal return. The
 * four methods that copy whole maps catch failures and pass ErrorReporter a tag made of the method
 * name and how far the map had been read.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only onCreate builds the schema, and every query here names those tables and columns directly,
 * so a column renamed there must be renamed in every reader and writer below.
 */
public final class BookDatabaseHelper extends SQLiteOpenHelper {
  /**
   * Static, so one monitor is shared by every instance of this helper; each data method
   * synchronizes on it, which serialises the open, work, close sequence across threads. The
   * zero-length array is never read and serves only as the lock object.
   */
  private static final byte[] DB_LOCK = new byte[0];
  /**
   * Held only so failures can be handed to ErrorReporter together with the tag string.
   */
  private Context context;

  public BookDatabaseHelper(final Context paramContext) {
    // Opens or creates newbookdb.db with schema version 1 and the default cursor factory; onCreate
    // runs only when the file does not yet exist.
    super(paramContext, "newbookdb.db", null, 1);
    this.context = paramContext;
  }

  /**
   * Removes every chapter row whose bookid equals the argument and returns how many rows went, 0
   * when there were none. It is reached from deleteBookmark while that method already holds
   * DB_LOCK, and Java monitors are reentrant, so the nested synchronized block does not block.
   */
  private long deleteChaptersByBookId(final int paramInt) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
      final long l = localSQLiteDatabase.delete("t_chapterlist", "bookid = ?",
          new String[]{String.valueOf(paramInt)});
      localSQLiteDatabase.close();
      return l;
    }
  }

  /**
   * Overwrites all twenty columns of the book row whose _Id is paramInt with the map's values and
   * returns the number of rows changed, which is 1 or 0 since _Id is the primary key. The map must
   * carry every key read below; a missing key makes toString throw, the catch reports it, and the
   * method returns 0, the same value as when no row matched.
   */
  public final long updateBookInfo(final int paramInt, final Map paramMap) {
    synchronized (DB_LOCK) {
      // Counts how many columns were copied before a failure, so the report tag pinpoints the key
      // that broke: if "brief" is absent, i is still 2 and the tag is "updateBookInfo_2".
      int i = 0;
      try {
        final SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        final String[] arrayOfString = new String[1];
        // Bound as a string argument; SQLite compares it with the integer _Id column after
        // applying the column's numeric affinity.
        arrayOfString[0] = String.valueOf(paramInt);
        final ContentValues localContentValues = new ContentValues();
        // 最新修改的书籍名称
        localContentValues.put("name", paramMap.get("name").toString());
        i = 1;
        // 最新修改的书籍作者
        localContentValues.put("author", paramMap.get("author").toString());
        i = 2;
        // 最新修改的书籍简介
        localContentValues.put("brief", paramMap.get("brief").toString());
        i = 3;
        localContentValues.put("listurl", paramMap.get("listurl").toString());
        i = 4;
        localContentValues.put("smalllogo", paramMap.get("smalllogo").toString());
        i = 5;
        localContentValues.put("guid", paramMap.get("guid").toString());
        i = 6;
        // bookid is written from the map as well, so a caller passing a map taken from getBookById
        // rewrites the row with the same values it already had for any key left unchanged.
        localContentValues.put("bookid", paramMap.get("bookid").toString());
        i = 7;
        localContentValues.put("newestchaptername", paramMap.get("newestchaptername").toString());
        i = 8;
        localContentValues.put("newestchapterurl", paramMap.get("newestchapterurl").toString());
        i = 9;
        localContentValues.put("readchaptername", paramMap.get("readchaptername").toString());
        i = 10;
        localContentValues.put("readchapterurl", paramMap.get("readchapterurl").toString());
        i = 11;
        // 最新修改的书籍读到章序号
        localContentValues.put("readchapterseq", paramMap.get("readchapterseq").toString());
        i = 12;
        localContentValues.put("readtime", paramMap.get("readtime").toString());
        i = 13;
        localContentValues.put("hasnew", paramMap.get("hasnew").toString());
        i = 14;
        // 最新修改的书是否被追踪
        localContentValues.put("hastrace", paramMap.get("hastrace").toString());
        i = 15;
        localContentValues.put("luafunc", paramMap.get("luafunc").toString());
        i = 16;
        localContentValues.put("booktype", paramMap.get("booktype").toString());
        i = 17;
        localContentValues.put("datasourcesname", paramMap.get("datasourcesname").toString());
        i = 18;
        localContentValues.put("datasourcesurl", paramMap.get("datasourcesurl").toString());
        i = 19;
        // 最新修改的书籍的总章数
        localContentValues.put("maxchapterseq", paramMap.get("maxchapterseq").toString());
        i = 20;

        // 执行更新
        final long l = localSQLiteDatabase.update("t_bookinfo", localContentValues, "_Id = ?",
            arrayOfString);
        // 清除已写入的值
        localContentValues.clear();
        // 关闭数据库
        localSQLiteDatabase.close();
        return l;
      } catch (Exception e) {
        // On this path the update never ran, so nothing was written and the caller gets 0.
        ErrorReporter.report(context, "updateBookInfo_" + i);
      }
      return 0;
    }
  }

  /**
   * Inserts a book unless a row with the same guid already exists. When one exists, four of its
   * stored values (_Id, maxchapterseq, readchapterseq, newestchaptername) are copied back into the
   * caller's map and 0 is returned, so the caller learns the existing row through the map.
   * Otherwise the new row id is both stored in the map under "_Id" and returned.
   */
  public final long addBookInfo(final Map paramMap) {
    synchronized (DB_LOCK) {
      int i = 0;
      try {
        final SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        // When the connection reports a lock held by this or another thread, the method gives up
        // at once with 0 and leaves the map untouched.
        if ((localSQLiteDatabase.isDbLockedByOtherThreads())
            || (localSQLiteDatabase.isDbLockedByCurrentThread())) {
          return 0;
        }
        // The guid key is read before i moves past 0, so a map without "guid" is reported as
        // "addBookInfo_0".
        Cursor localCursor = localSQLiteDatabase.query("t_bookinfo", null, "guid = ?",
            new String[]{paramMap.get("guid").toString()}, null, null, null);
        ContentValues localContentValues;
        // A null cursor skips the duplicate check entirely and falls through to the insert.
        if (localCursor != null)
          if (localCursor.getCount() > 0) {
            localCursor.moveToFirst();
            // 书籍Id
            paramMap.put("_Id", localCursor.getInt(localCursor.getColumnIndex("_Id")));
            paramMap.put("maxchapterseq",
                localCursor.getInt(localCursor.getColumnIndex("maxchapterseq")));
            paramMap.put("readchapterseq",
                localCursor.getInt(localCursor.getColumnIndex("readchapterseq")));
            paramMap.put("newestchaptername",
                localCursor.getString(localCursor.getColumnIndex("newestchaptername")));
            localCursor.close();
            localSQLiteDatabase.close();
            // 0 here means the book was already present; the values just copied into paramMap are
            // the result.
            return 0;
          } else {
            localCursor.close();
          }
        localContentValues = new ContentValues();
        // 书籍名称
        localContentValues.put("name", paramMap.get("name").toString());
        i = 1;
        // 书籍作者
        localContentValues.put("author", paramMap.get("author").toString());
        i = 2;
        // 书籍简介
        localContentValues.put("brief", paramMap.get("brief").toString());
        i = 3;
        // 书籍封面
        localContentValues.put("smalllogo", paramMap.get("smalllogo").toString());
        i = 4;
        // 书籍目录地址
        localContentValues.put("listurl", paramMap.get("listurl").toString());
        i = 5;
        // 书籍guid
        localContentValues.put("guid", paramMap.get("guid").toString());
        i = 6;
        // 书籍id
        localContentValues.put("bookid", paramMap.get("bookid").toString());
        i = 7;
        // 书籍最新章名
        localContentValues.put("newestchaptername", paramMap.get("newestchaptername").toString());
        i = 8;
        // 书籍最新章URL
        localContentValues.put("newestchapterurl", paramMap.get("newestchapterurl").toString());
        i = 9;
        // 读过的最后一章名
        localContentValues.put("readchaptername", paramMap.get("readchaptername").toString());
        i = 10;
        // 读到章节的URL
        localContentValues.put("readchapterurl", paramMap.get("readchapterurl").toString());
        i = 11;
        localContentValues.put("readchapterseq", paramMap.get("readchapterseq").toString());
        i = 12;
        localContentValues.put("readtime", paramMap.get("readtime").toString());
        i = 13;
        localContentValues.put("hasnew", paramMap.get("hasnew").toString());
        i = 14;
        // Every newly added book is marked as traced regardless of any "hastrace" value in the
        // map, which is what makes it appear in getTracedBooks.
        localContentValues.put("hastrace", Integer.valueOf(1));
        i = 15;
        localContentValues.put("luafunc", paramMap.get("luafunc").toString());
        i = 16;
        localContentValues.put("booktype", paramMap.get("booktype").toString());
        i = 17;
        localContentValues.put("datasourcesname", paramMap.get("datasourcesname").toString());
        i = 18;
        localContentValues.put("datasourcesurl", paramMap.get("datasourcesurl").toString());
        i = 19;
        localContentValues.put("maxchapterseq", paramMap.get("maxchapterseq").toString());
        i = 20;

        // 插入
        final long l = localSQLiteDatabase.insert("t_bookinfo", null, localContentValues);
        // 关闭数据库
        localSQLiteDatabase.close();
        // Stores the new row id as a Long, for example 8L after the database already holds rows up
        // to _Id 7.
        paramMap.put("_Id", l);
        return l;
      } catch (Exception e) {
        ErrorReporter.report(context, "addBookInfo_" + i);
      }
      return 0;
    }
  }

  /**
   * Reads every book row into its own map with the same keys as t_bookinfo. No ORDER BY is given,
   * so the list follows whatever order SQLite returns. readtime comes back as a Long and the int
   * and tinyint columns come back as Integer.
   */
  public final List getAllBooks() {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final List<Map<String, Object>> localArrayList = new ArrayList();
      final Cursor localCursor = localSQLiteDatabase.query("t_bookinfo", null, null, null, null,
          null, null);
      // The for statement below repositions the cursor itself; on an empty result moveToFirst
      // fails, isAfterLast is already true, and an empty list is returned.
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        localCursor.moveToFirst();
      }
      for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
        final Map localHashtable = new HashMap<String, Object>();
        localHashtable.put("_Id", localCursor.getInt(localCursor.getColumnIndex("_Id")));
        localHashtable.put("name", localCursor.getString(localCursor.getColumnIndex("name")));
        localHashtable.put("author", localCursor.getString(localCursor.getColumnIndex("author")));
        localHashtable.put("brief", localCursor.getString(localCursor.getColumnIndex("brief")));
        localHashtable.put("listurl", localCursor.getString(localCursor.getColumnIndex("listurl")));
        localHashtable.put("smalllogo",
            localCursor.getString(localCursor.getColumnIndex("smalllogo")));
        localHashtable.put("guid", localCursor.getString(localCursor.getColumnIndex("guid")));
        // bookid was written as text by the add and update methods, but the int column's affinity
        // stores numeric text as an integer, so getInt reads it back as a number.
        localHashtable.put("bookid", localCursor.getInt(localCursor.getColumnIndex("bookid")));
        localHashtable.put("newestchaptername",
            localCursor.getString(localCursor.getColumnIndex("newestchaptername")));
        localHashtable.put("newestchapterurl",
            localCursor.getString(localCursor.getColumnIndex("newestchapterurl")));
        localHashtable.put("readchaptername",
            localCursor.getString(localCursor.getColumnIndex("readchaptername")));
        localHashtable.put("readchapterurl",
            localCursor.getString(localCursor.getColumnIndex("readchapterurl")));
        localHashtable.put("readchapterseq",
            localCursor.getInt(localCursor.getColumnIndex("readchapterseq")));
        localHashtable.put("readtime", localCursor.getLong(localCursor.getColumnIndex("readtime")));
        localHashtable.put("hasnew", localCursor.getInt(localCursor.getColumnIndex("hasnew")));
        localHashtable.put("hastrace", localCursor.getInt(localCursor.getColumnIndex("hastrace")));
        // 自定义Lua函数名字
        localHashtable.put("luafunc", localCursor.getString(localCursor.getColumnIndex("luafunc")));
        localHashtable.put("booktype",
            localCursor.getString(localCursor.getColumnIndex("booktype")));
        localHashtable.put("datasourcesname",
            localCursor.getString(localCursor.getColumnIndex("datasourcesname")));
        localHashtable.put("datasourcesurl",
            localCursor.getString(localCursor.getColumnIndex("datasourcesurl")));
        localHashtable.put("maxchapterseq",
            localCursor.getInt(localCursor.getColumnIndex("maxchapterseq")));
        localArrayList.add(localHashtable);
      }
      localCursor.close();
      localSQLiteDatabase.close();
      return localArrayList;
    }
  }

  /**
   * Returns the book with the given _Id as one map, or an empty map when no row matches. Because
   * _Id is unique the loop runs at most once, so no key is overwritten.
   */
  public final Map getBookById(final int paramInt) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final Map localHashtable = new HashMap();
      final Cursor localCursor = localSQLiteDatabase.query("t_bookinfo", null, "_Id = ?",
          new String[]{String.valueOf(paramInt)}, null, null, null);
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        localCursor.moveToFirst();
      }
      for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
        localHashtable.put("_Id", localCursor.getInt(localCursor.getColumnIndex("_Id")));
        localHashtable.put("name", localCursor.getString(localCursor.getColumnIndex("name")));
        localHashtable.put("author", localCursor.getString(localCursor.getColumnIndex("author")));
        localHashtable.put("brief", localCursor.getString(localCursor.getColumnIndex("brief")));
        localHashtable.put("listurl", localCursor.getString(localCursor.getColumnIndex("listurl")));
        localHashtable.put("smalllogo",
            localCursor.getString(localCursor.getColumnIndex("smalllogo")));
        localHashtable.put("guid", localCursor.getString(localCursor.getColumnIndex("guid")));
        localHashtable.put("bookid", localCursor.getInt(localCursor.getColumnIndex("bookid")));
        localHashtable.put("newestchaptername",
            localCursor.getString(localCursor.getColumnIndex("newestchaptername")));
        localHashtable.put("newestchapterurl",
            localCursor.getString(localCursor.getColumnIndex("newestchapterurl")));
        localHashtable.put("readchaptername",
            localCursor.getString(localCursor.getColumnIndex("readchaptername")));
        localHashtable.put("readchapterurl",
            localCursor.getString(localCursor.getColumnIndex("readchapterurl")));
        localHashtable.put("readchapterseq",
            localCursor.getInt(localCursor.getColumnIndex("readchapterseq")));
        localHashtable.put("readtime", localCursor.getLong(localCursor.getColumnIndex("readtime")));
        localHashtable.put("hasnew", localCursor.getInt(localCursor.getColumnIndex("hasnew")));
        localHashtable.put("hastrace", localCursor.getInt(localCursor.getColumnIndex("hastrace")));
        localHashtable.put("luafunc", localCursor.getString(localCursor.getColumnIndex("luafunc")));
        localHashtable.put("booktype",
            localCursor.getString(localCursor.getColumnIndex("booktype")));
        localHashtable.put("datasourcesname",
            localCursor.getString(localCursor.getColumnIndex("datasourcesname")));
        localHashtable.put("datasourcesurl",
            localCursor.getString(localCursor.getColumnIndex("datasourcesurl")));
        localHashtable.put("maxchapterseq",
            localCursor.getInt(localCursor.getColumnIndex("maxchapterseq")));
      }
      localCursor.close();
      localSQLiteDatabase.close();
      return localHashtable;
    }
  }

  /**
   * Looks up one chapter by book and sequence number and returns it as a map, empty when there is
   * no match. If several rows share the same pair, each pass of the loop overwrites the keys, so
   * the map ends up holding the last row the cursor returns.
   */
  public final Map getChapterBySequence(final int paramInt1, final int paramInt2) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final Map localHashtable = new HashMap();
      final Cursor localCursor = localSQLiteDatabase.query("t_chapterlist", null,
          "bookid = ? and sequence = ?",
          new String[]{String.valueOf(paramInt1), String.valueOf(paramInt2)}, null, null,
          "sequence asc");
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        localCursor.moveToFirst();
      }
      for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
        localHashtable.put("_Id", localCursor.getInt(localCursor.getColumnIndex("_Id")));
        localHashtable.put("title", localCursor.getString(localCursor.getColumnIndex("title")));
        localHashtable.put("bookid", localCursor.getInt(localCursor.getColumnIndex("bookid")));
        localHashtable.put("chapterurl",
            localCursor.getString(localCursor.getColumnIndex("chapterurl")));
        localHashtable.put("sequence", localCursor.getInt(localCursor.getColumnIndex("sequence")));
        // position and positionend are declared real, so they come back as Float rather than the
        // strings the writers put in.
        localHashtable.put("position", localCursor.getFloat(localCursor.getColumnIndex("position")));
        localHashtable.put("positionend",
            localCursor.getFloat(localCursor.getColumnIndex("positionend")));
        localHashtable.put("luafunc", localCursor.getString(localCursor.getColumnIndex("luafunc")));
        localHashtable.put("downloaded",
            localCursor.getInt(localCursor.getColumnIndex("downloaded")));
      }
      localCursor.close();
      localSQLiteDatabase.close();
      return localHashtable;
    }
  }

  /**
   * Same map layout as getBookById but keyed by guid; addBookInfo refuses a second row with an
   * existing guid, so normally zero or one row matches, and an unknown guid yields an empty map.
   */
  public final Map getBookByGuid(final String paramString) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final Map localHashtable = new HashMap();
      final Cursor localCursor = localSQLiteDatabase.query("t_bookinfo", null, "guid = ?",
          new String[]{paramString}, null, null, null);
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        localCursor.moveToFirst();
      }
      for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
        localHashtable.put("_Id", localCursor.getInt(localCursor.getColumnIndex("_Id")));
        localHashtable.put("name", localCursor.getString(localCursor.getColumnIndex("name")));
        localHashtable.put("author", localCursor.getString(localCursor.getColumnIndex("author")));
        localHashtable.put("brief", localCursor.getString(localCursor.getColumnIndex("brief")));
        localHashtable.put("listurl", localCursor.getString(localCursor.getColumnIndex("listurl")));
        localHashtable.put("smalllogo",
            localCursor.getString(localCursor.getColumnIndex("smalllogo")));
        localHashtable.put("guid", localCursor.getString(localCursor.getColumnIndex("guid")));
        localHashtable.put("bookid", localCursor.getInt(localCursor.getColumnIndex("bookid")));
        localHashtable.put("newestchaptername",
            localCursor.getString(localCursor.getColumnIndex("newestchaptername")));
        localHashtable.put("newestchapterurl",
            localCursor.getString(localCursor.getColumnIndex("newestchapterurl")));
        localHashtable.put("readchaptername",
            localCursor.getString(localCursor.getColumnIndex("readchaptername")));
        localHashtable.put("readchapterurl",
            localCursor.getString(localCursor.getColumnIndex("readchapterurl")));
        localHashtable.put("readchapterseq",
            localCursor.getInt(localCursor.getColumnIndex("readchapterseq")));
        localHashtable.put("readtime", localCursor.getLong(localCursor.getColumnIndex("readtime")));
        localHashtable.put("hasnew", localCursor.getInt(localCursor.getColumnIndex("hasnew")));
        localHashtable.put("hastrace", localCursor.getInt(localCursor.getColumnIndex("hastrace")));
        localHashtable.put("luafunc", localCursor.getString(localCursor.getColumnIndex("luafunc")));
        localHashtable.put("booktype",
            localCursor.getString(localCursor.getColumnIndex("booktype")));
        localHashtable.put("datasourcesname",
            localCursor.getString(localCursor.getColumnIndex("datasourcesname")));
        localHashtable.put("datasourcesurl",
            localCursor.getString(localCursor.getColumnIndex("datasourcesurl")));
        localHashtable.put("maxchapterseq",
            localCursor.getInt(localCursor.getColumnIndex("maxchapterseq")));
      }
      localCursor.close();
      localSQLiteDatabase.close();
      return localHashtable;
    }
  }

  /**
   * Inserts each chapter map in the list as a new t_chapterlist row inside one transaction and
   * writes each new row id back into that map under "_Id" as a Long. Every map must carry the
   * eight chapter keys read below. An empty list commits an empty transaction. When the connection
   * reports a lock, the method returns without writing anything.
   */
  public final void addChapterInfoList(final List paramList) {
    synchronized (DB_LOCK) {
      int i = 0;
      SQLiteDatabase localSQLiteDatabase = null;
      try {
        localSQLiteDatabase = getWritableDatabase();
        if ((localSQLiteDatabase.isDbLockedByOtherThreads())
            || (localSQLiteDatabase.isDbLockedByCurrentThread()))
          return;
        // Wrapping all inserts in one transaction commits them together, so a long chapter list is
        // written in a single commit rather than one per row.
        localSQLiteDatabase.beginTransaction();
        for (int j = 0; j < paramList.size(); j++) {
          // 每一章的出错位置从头计
          i = 0;
          // The element is cast to Map, so a list element of any other type throws
          // ClassCastException here and is reported with i still 0.
          final Map localHashtable = (Map) paramList.get(j);
          final ContentValues localContentValues = new ContentValues();
          localContentValues.put("title", localHashtable.get("title").toString());
          i = 1;
          localContentValues.put("bookid", localHashtable.get("bookid").toString());
          i = 2;
          localContentValues.put("chapterurl", localHashtable.get("chapterurl").toString());
          i = 3;
          localContentValues.put("sequence", localHashtable.get("sequence").toString());
          i = 4;
          localContentValues.put("position", localHashtable.get("position").toString());
          i = 5;
          localContentValues.put("positionend", localHashtable.get("positionend").toString());
          i = 6;
          localContentValues.put("luafunc", localHashtable.get("luafunc").toString());
          i = 7;
          localContentValues.put("downloaded", localHashtable.get("downloaded").toString());
          i = 8;
          // SQLite converts the string values to the declared column types on insert: for example
          // "3" becomes integer 3 in sequence and "0.5" becomes real 0.5 in position.
          final long l = localSQLiteDatabase.insert("t_chapterlist", null, localContentValues);
          localHashtable.put("_Id", l);
        }
        // Marking success must come before endTransaction; ending without it rolls back every
        // insert made in the loop.
        localSQLiteDatabase.setTransactionSuccessful();
        localSQLiteDatabase.endTransaction();
        localSQLiteDatabase.close();
      } catch (Exception e) {
        // A failed map rolls the list back and frees the database, so later writes are not refused.
        if (localSQLiteDatabase != null && localSQLiteDatabase.inTransaction()) {
          localSQLiteDatabase.endTransaction();
          localSQLiteDatabase.close();
        }
        // The tag carries only the column step inside the failing chapter, not the chapter's index
        // in the list: a third map missing "chapterurl" is reported as "addChapterInfoList_2".
        ErrorReporter.report(context, "addChapterInfoList_" + i);
      }
    }
  }

  /**
   * Deletes the book row with the given _Id and then all chapters with that bookid. The return
   * value counts only deleted book rows, 0 or 1, and the chapter delete runs even when no book row
   * matched.
   */
  public final long deleteBookmark(final int paramInt) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
      final long l = localSQLiteDatabase.delete("t_bookinfo", "_Id = ?",
          new String[]{String.valueOf(paramInt)});
      localSQLiteDatabase.close();
      // The connection was closed just above; deleteChaptersByBookId opens its own through
      // getWritableDatabase, which the helper reopens after a close.
      deleteChaptersByBookId(paramInt);
      return l;
    }
  }

  /**
   * Returns every book whose hastrace column equals 1, in the same map shape as getAllBooks. Books
   * added through addBookInfo start with hastrace 1, and updateBookInfo can later change the
   * value.
   */
  public final List getTracedBooks() {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final List<Map<String, Object>> localArrayList = new ArrayList();
      // The "1" is bound as text and compared with the tinyint column; the column's integer
      // affinity turns the text into the number 1 before comparing.
      final Cursor localCursor = localSQLiteDatabase.query("t_bookinfo", null, "hastrace = ?",
          new String[]{"1"}, null, null, null);
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        localCursor.moveToFirst();
      }
      for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
        final Map localHashtable = new HashMap<String, Object>();
        localHashtable.put("_Id", localCursor.getInt(localCursor.getColumnIndex("_Id")));
        localHashtable.put("name", localCursor.getString(localCursor.getColumnIndex("name")));
        localHashtable.put("author", localCursor.getString(localCursor.getColumnIndex("author")));
        localHashtable.put("brief", localCursor.getString(localCursor.getColumnIndex("brief")));
        localHashtable.put("listurl", localCursor.getString(localCursor.getColumnIndex("listurl")));
        localHashtable.put("smalllogo",
            localCursor.getString(localCursor.getColumnIndex("smalllogo")));
        localHashtable.put("guid", localCursor.getString(localCursor.getColumnIndex("guid")));
        localHashtable.put("bookid", localCursor.getInt(localCursor.getColumnIndex("bookid")));
        localHashtable.put("newestchaptername",
            localCursor.getString(localCursor.getColumnIndex("newestchaptername")));
        localHashtable.put("newestchapterurl",
            localCursor.getString(localCursor.getColumnIndex("newestchapterurl")));
        localHashtable.put("readchaptername",
            localCursor.getString(localCursor.getColumnIndex("readchaptername")));
        localHashtable.put("readchapterurl",
            localCursor.getString(localCursor.getColumnIndex("readchapterurl")));
        localHashtable.put("readchapterseq",
            localCursor.getInt(localCursor.getColumnIndex("readchapterseq")));
        localHashtable.put("readtime", localCursor.getLong(localCursor.getColumnIndex("readtime")));
        localHashtable.put("hasnew", localCursor.getInt(localCursor.getColumnIndex("hasnew")));
        localHashtable.put("hastrace", localCursor.getInt(localCursor.getColumnIndex("hastrace")));
        localHashtable.put("luafunc", localCursor.getString(localCursor.getColumnIndex("luafunc")));
        localHashtable.put("booktype",
            localCursor.getString(localCursor.getColumnIndex("booktype")));
        localHashtable.put("datasourcesname",
            localCursor.getString(localCursor.getColumnIndex("datasourcesname")));
        localHashtable.put("datasourcesurl",
            localCursor.getString(localCursor.getColumnIndex("datasourcesurl")));
        localHashtable.put("maxchapterseq",
            localCursor.getInt(localCursor.getColumnIndex("maxchapterseq")));
        localArrayList.add(localHashtable);
      }
      localCursor.close();
      localSQLiteDatabase.close();
      return localArrayList;
    }
  }

  /**
   * Rewrites existing chapter rows in one transaction, matching each map to its row by the map's
   * "_Id" value, such as the ids stored by addChapterInfoList or read by getChaptersByBookId. If
   * the connection reports a lock, the method returns without writing. A map whose _Id matches no
   * row changes nothing and raises no error.
   */
  public final void updateChapterInfoList(final List paramList) {
    synchronized (DB_LOCK) {
      int i = 0;
      SQLiteDatabase localSQLiteDatabase = null;
      try {
        localSQLiteDatabase = getWritableDatabase();
        if ((localSQLiteDatabase.isDbLockedByOtherThreads())
            || (localSQLiteDatabase.isDbLockedByCurrentThread()))
          return;
        localSQLiteDatabase.beginTransaction();
        for (int j = 0; j < paramList.size(); j++) {
          final Map localHashtable = (Map) paramList.get(j);
          final ContentValues localContentValues = new ContentValues();
          localContentValues.put("title", localHashtable.get("title").toString());
          // Unlike addChapterInfoList, i is never reset per chapter and keeps counting across the
          // list, so the tag equals 8 times the chapter index plus the step: a failure on
          // "sequence" in the chapter at index 2 gives 8*2+3 = 19.
          i += 1;
          localContentValues.put("bookid", localHashtable.get("bookid").toString());
          i += 1;
          localContentValues.put("chapterurl", localHashtable.get("chapterurl").toString());
          i += 1;
          localContentValues.put("sequence", localHashtable.get("sequence").toString());
          i += 1;
          localContentValues.put("position", localHashtable.get("position").toString());
          i += 1;
          localContentValues.put("positionend", localHashtable.get("positionend").toString());
          i += 1;
          localContentValues.put("luafunc", localHashtable.get("luafunc").toString());
          i += 1;
          localContentValues.put("downloaded", localHashtable.get("downloaded").toString());
          i += 1;
          // A map without "_Id" fails here after all eight columns were read, so its tag is
          // 8*(index+1).
          localSQLiteDatabase.update("t_chapterlist", localContentValues, "_Id = ?",
              new String[]{localHashtable.get("_Id").toString()});
        }
        // Reached only when every map was applied; any exception skips it, and the catch ends the
        // transaction unmarked so all updates in the list are discarded together.
        localSQLiteDatabase.setTransactionSuccessful();
        localSQLiteDatabase.endTransaction();
        localSQLiteDatabase.close();
      } catch (Exception e) {
        // A failed map rolls the list back and frees the database, so later writes are not refused.
        if (localSQLiteDatabase != null && localSQLiteDatabase.inTransaction()) {
          localSQLiteDatabase.endTransaction();
          localSQLiteDatabase.close();
        }
        ErrorReporter.report(context, "updateChapterInfoList_" + i);
      }
    }
  }

  /**
   * Sets only the downloaded flag of one chapter, chosen by _Id, to 1 and leaves the other columns
   * as they are. It returns the number of rows changed, 0 when the id is unknown.
   */
  public final long markChapterDownloaded(final int paramInt) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
      final String[] arrayOfString = new String[1];
      arrayOfString[0] = String.valueOf(paramInt);
      final ContentValues localContentValues = new ContentValues();
      localContentValues.put("downloaded", Integer.valueOf(1));
      final long l = localSQLiteDatabase.update("t_chapterlist", localContentValues, "_Id = ?",
          arrayOfString);
      localContentValues.clear();
      localSQLiteDatabase.close();
      return l;
    }
  }

  /**
   * Lists every chapter of one book ordered by _Id, which with AUTOINCREMENT is insertion order
   * rather than the sequence column. A book with no chapters gives an empty list.
   */
  public final List getChaptersByBookId(final int bookId) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final List<Map<String, Object>> localArrayList = new ArrayList();
      final Cursor localCursor = localSQLiteDatabase.query("t_chapterlist", null, "bookid = ?",
          new String[]{String.valueOf(bookId)}, null, null, "_Id asc");
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        localCursor.moveToFirst();
      }
      for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
        final Map localHashtable = new HashMap<String, Object>();
        localHashtable.put("_Id", localCursor.getInt(localCursor.getColumnIndex("_Id")));
        localHashtable.put("title", localCursor.getString(localCursor.getColumnIndex("title")));
        localHashtable.put("bookid", localCursor.getInt(localCursor.getColumnIndex("bookid")));
        localHashtable.put("chapterurl",
            localCursor.getString(localCursor.getColumnIndex("chapterurl")));
        localHashtable.put("sequence", localCursor.getInt(localCursor.getColumnIndex("sequence")));
        localHashtable.put("position", localCursor.getFloat(localCursor.getColumnIndex("position")));
        localHashtable.put("positionend",
            localCursor.getFloat(localCursor.getColumnIndex("positionend")));
        localHashtable.put("luafunc", localCursor.getString(localCursor.getColumnIndex("luafunc")));
        localHashtable.put("downloaded",
            localCursor.getInt(localCursor.getColumnIndex("downloaded")));
        localArrayList.add(localHashtable);
      }
      localCursor.close();
      localSQLiteDatabase.close();
      return localArrayList;
    }
  }

  /**
   * Counts chapters of the given book whose downloaded flag is 1. count(*) always yields exactly
   * one row, so moveToFirst always succeeds and the result is 0 when nothing matches.
   */
  public final Long countDownloadedChapters(final int paramInt) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final Cursor localCursor = localSQLiteDatabase
          .rawQuery("select count(*) from t_chapterlist where bookid =" + paramInt + " and downloaded =1",
              null);
      localCursor.moveToFirst();
      final Long localLong = Long.valueOf(localCursor.getLong(0));
      localCursor.close();
      localSQLiteDatabase.close();
      return localLong;
    }
  }

  /**
   * Returns one chapter by its _Id, or an empty map when the id is unknown; the sort clause has no
   * effect since _Id is unique.
   */
  public final Map getChapterById(final int paramInt) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final Map localHashtable = new HashMap();
      final Cursor localCursor = localSQLiteDatabase.query("t_chapterlist", null, "_Id = ?",
          new String[]{String.valueOf(paramInt)}, null, null, "sequence asc");
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        localCursor.moveToFirst();
      }
      for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
        localHashtable.put("_Id", localCursor.getInt(localCursor.getColumnIndex("_Id")));
        localHashtable.put("title", localCursor.getString(localCursor.getColumnIndex("title")));
        localHashtable.put("bookid", localCursor.getInt(localCursor.getColumnIndex("bookid")));
        localHashtable.put("chapterurl",
            localCursor.getString(localCursor.getColumnIndex("chapterurl")));
        localHashtable.put("sequence", localCursor.getInt(localCursor.getColumnIndex("sequence")));
        localHashtable.put("position", localCursor.getFloat(localCursor.getColumnIndex("position")));
        localHashtable.put("positionend",
            localCursor.getFloat(localCursor.getColumnIndex("positionend")));
        localHashtable.put("luafunc", localCursor.getString(localCursor.getColumnIndex("luafunc")));
        localHashtable.put("downloaded",
            localCursor.getInt(localCursor.getColumnIndex("downloaded")));
      }
      localCursor.close();
      localSQLiteDatabase.close();
      return localHashtable;
    }
  }

  /**
   * Returns the downloaded flag of the chapter with the given _Id, or 0 when no row matches, so an
   * unknown id and a not-downloaded chapter both read as 0.
   */
  public final int getDownloadedFlag(final int paramInt) {
    synchronized (DB_LOCK) {
      final SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
      final Map localHashtable = new HashMap();
      final Cursor localCursor = localSQLiteDatabase.query("t_chapterlist", null, "_Id = ?",
          new String[]{String.valueOf(paramInt)}, null, null, "sequence asc");
      if ((localCursor != null) && (localCursor.getCount() > 0)) {
        localCursor.moveToFirst();
      }
      int i = 0;
      for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
        // A NULL downloaded column is returned as 0 by getInt.
        i = localCursor.getInt(localCursor.getColumnIndex("downloaded"));
      }
      localCursor.close();
      localSQLiteDatabase.close();
      return i;
    }
  }

  /**
   * Builds the schema on first creation of the database file. Each _Id is an autoincrement primary
   * key. The not null constraints on listurl, smalllogo, title and bookid make inserts fail if
   * those values are absent, which the toString calls in the writers rule out unless the map key
   * itself is missing, in which case the writer throws before inserting.
   */
  @Override
  public final void onCreate(final SQLiteDatabase db) {
    // 搜索表
    db.execSQL("CREATE TABLE searcht (autoid INTEGER primary key, kk TEXT )");

    // 书籍信息表
    db.execSQL(
        "CREATE TABLE [t_bookinfo] (_Id INTEGER PRIMARY KEY AUTOINCREMENT,name text, author text, brief text, listurl varchar(250) not null,"
            + "smalllogo varchar(250) not null,guid varchar(128), bookid int, newestchaptername varchar(250), "
            + "newestchapterurl varchar(250), readchaptername varchar(250), readchapterurl varchar(250), readchapterseq int, readtime long,"
            + " hasnew tinyint,hastrace tinyint,luafunc varchar(250), booktype varchar(20), datasourcesname varchar(20), datasourcesurl varchar(250), maxchapterseq int);");

    // 章节表
    db.execSQL(
        "CREATE TABLE [t_chapterlist] (_Id INTEGER PRIMARY KEY AUTOINCREMENT, title varchar(250) not null, bookid int not null, chapterurl varchar(250), "
            + "sequence int, position real,positionend real,luafunc varchar(250), downloaded tinyint);");
  }

  /**
   * Runs only when the version passed to the constructor rises above the version stored in the
   * file. The body is empty, so with a higher version number existing tables would be kept
   * unchanged and onCreate would not run again.
   */
  @Override
  public final void onUpgrade(final SQLiteDatabase db, final int i, final int j) {
  }
}
