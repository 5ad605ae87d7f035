/*
 * Stores cached orders in a private SQLite database with one order_info table keyed by order_id,
 * mapping each row to a CacheOrderInfo. Each method opens the database by name itself, so createDB
 * must have run before insert, query, delete or update touch the table. The create, insert, delete
 * and update methods close the database before returning.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.draritro.component.tools.log.K3Logger;

import java.util.ArrayList;

public class MediaOrderDbUtils {

    private static final String DATABASE_NAME = "fuse_cache_order_info.db";
    private static final String TABLE_NAME = "order_info";

    private static final String COL_ORDER_ID = "order_id";
    private static final String COL_ORDER_PRICE = "order_price";
    private static final String COL_ORDER_CACHE_TIME = "order_cache_time";
    private static final String COL_LAST_QUERY_TIME = "last_query_time";
    private static final String COL_QUERY_COUNT = "query_count";


    public static void createDB(Context context) {
        // openOrCreateDatabase creates the file if it does not exist yet.
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // 创建表
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( "
                + COL_ORDER_ID + " text PRIMARY KEY , "
                + COL_ORDER_PRICE + " text , "
                + COL_ORDER_CACHE_TIME + " text, "
                + COL_LAST_QUERY_TIME + " integer,"
                + COL_QUERY_COUNT + " integer)";
        // IF NOT EXISTS makes repeated calls harmless. order_id as primary key allows only one row
        // per order.
        db.execSQL(sql);
        db.close();
    }

    public static void insertData(Context context, CacheOrderInfo orderInfo) {
        K3Logger.dM("insertData");
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // A single insert is wrapped in a transaction; without setTransactionSuccessful before
        // endTransaction the insert would be rolled back.
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(COL_ORDER_ID, orderInfo.getOrderId());
        cv.put(COL_ORDER_PRICE, orderInfo.getPrice());
        cv.put(COL_ORDER_CACHE_TIME, orderInfo.getOrderCacheTime());
        cv.put(COL_LAST_QUERY_TIME, orderInfo.getLastQueryTime());
        cv.put(COL_QUERY_COUNT, orderInfo.getQueryCount());

        // SQLiteDatabase.insert returns -1 on a constraint conflict instead of throwing, so a
        // duplicate order id leaves the old row and the transaction still commits.
        db.insert(TABLE_NAME, null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public static ArrayList<CacheOrderInfo> queryAllData(Context context) {
        K3Logger.dM("queryAllData");
        ArrayList<CacheOrderInfo> orderInfoList = new ArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        // The cursor starts before the first row, so the loop visits each row; an empty table
        // gives an empty list.
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so their order in the table doesn't matter.
            CacheOrderInfo orderInfo = new CacheOrderInfo(
                    cursor.getString(cursor.getColumnIndex(COL_ORDER_ID)),
                    cursor.getString(cursor.getColumnIndex(COL_ORDER_PRICE)),
                    cursor.getString(cursor.getColumnIndex(COL_ORDER_CACHE_TIME)),
                    cursor.getInt(cursor.getColumnIndex(COL_LAST_QUERY_TIME)),
                    cursor.getInt(cursor.getColumnIndex(COL_QUERY_COUNT))
            );
            orderInfoList.add(orderInfo);
            K3Logger.dM("order_id : " + orderInfo.getOrderId() + " , order_price : " + orderInfo.getPrice() +
                    " ,  order_cache_time : " + orderInfo.getOrderCacheTime() + " , last_query_time : " + orderInfo.getLastQueryTime() +
                    " , query_count : " + orderInfo.getQueryCount()
            );
        }
        cursor.close();
        return orderInfoList;
    }

    public static void deleteData(Context context, String orderId) {
        K3Logger.dM("deleteData");
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // A parameterized match on the order id; an unknown id deletes nothing.
        db.delete(TABLE_NAME, COL_ORDER_ID + " = ? ", new String[]{orderId});
        db.close();
    }

    public static void updateData(Context context, CacheOrderInfo orderInfo) {
        K3Logger.dM("updateData");
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put(COL_ORDER_ID, orderInfo.getOrderId());
        cv.put(COL_ORDER_PRICE, orderInfo.getPrice());
        cv.put(COL_ORDER_CACHE_TIME, orderInfo.getOrderCacheTime());
        cv.put(COL_LAST_QUERY_TIME, orderInfo.getLastQueryTime());
        cv.put(COL_QUERY_COUNT, orderInfo.getQueryCount());
        // Rows are matched by order id. If none match, nothing changes and no row is inserted.
        db.update(TABLE_NAME, cv, COL_ORDER_ID + " = ? ", new String[]{orderInfo.getOrderId()});
        db.close();
    }

}
