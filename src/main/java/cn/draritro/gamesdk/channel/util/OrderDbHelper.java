package cn.draritro.gamesdk.channel.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.draritro.gamesdk.channel.order.ChannelOrder;

/**
 * Keeps channel orders per SDK user in table_order of database fuse_db. Each public method opens
 * and closes its own handle and swallows errors, returning a default value instead.
 */
public class OrderDbHelper extends SQLiteOpenHelper {

    public OrderDbHelper(Context context) {
        // Raising the version number runs onUpgrade, which deletes every stored order.
        super(context, "fuse_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // json_data holds the order params as JSON text. id is the row key that delete and update
        // match on.
        sb.append("create table if not exists table_order  ( id integer primary key autoincrement, ");
        sb.append("channel_id VARCHAR, ");
        sb.append("channel_notify_url VARCHAR,");
        sb.append("json_data VARCHAR, ");//json类型的订单对象
        //用户id
        sb.append("sdkuid VARCHAR,");
        sb.append("create_time INTEGER)");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //升级时删表重建
        db.execSQL("drop table if exists table_order");
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insertOrder(ChannelOrder order) {
        long id = -1;
        SQLiteDatabase wd = null;
        try {
            wd = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("channel_id", order.getChannelId());
            cv.put("channel_notify_url", order.getChannelNotifyUrl());
            cv.put("sdkuid", order.getSdkUid());
            cv.put("json_data", order.getParams().toString());
            cv.put("create_time", order.getCreateTime());
            id = wd.insert("table_order", null, cv);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (wd != null) {
                try {
                    wd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    /**
     * orderId is the row id from insertOrder, not the channel order number. Returns the number of
     * rows removed, which is 0 when nothing matched or an error occurred.
     */
    public int deleteOrder(long orderId) {
        int id = 0;
        SQLiteDatabase wd = null;
        try {
            String wherr = " id  = ?";
            wd = getWritableDatabase();
            id = wd.delete("table_order", wherr, new String[]{orderId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (wd != null) {
                try {
                    wd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    /**
     * Matches on order.getId(), so the order must carry a row id, as the orders from queryOrders
     * do. Always returns 0, whether or not a row changed.
     */
    public int updateOrder(ChannelOrder order) {
        SQLiteDatabase wd = null;
        try {
            wd = getWritableDatabase();
            ContentValues cv = new ContentValues();
            //只更新订单json数据
            cv.put("json_data", order.getParams().toString());
            wd.update("table_order", cv, "id=?", new String[]{order.getId() + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (wd != null) {
                try {
                    wd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Returns null, not an empty list, when the user has no rows or the query fails early. If a
     * later row holds bad json_data, the rows read before it are still returned.
     */
    public List<ChannelOrder> queryOrders(String sdkuid) {
        List<ChannelOrder> orders = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query("table_order", null, "sdkuid = ?", new String[]{sdkuid}, null, null, null);
            if (cursor.getCount() > 0) {
                orders = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ChannelOrder order = new ChannelOrder(
                            sdkuid,
                            cursor.getString(cursor.getColumnIndex("channel_id")),
                            cursor.getString(cursor.getColumnIndex("channel_notify_url")),
                            new JSONObject(cursor.getString(cursor.getColumnIndex("json_data"))),
                            cursor.getLong(cursor.getColumnIndex("create_time")), 0);
                    order.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    orders.add(order);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return orders;
    }
}
