/*
 * Creates the local cart database "shopcar.db" at schema version 1 with a single shopcar table.
 * Prices, IDs and names are stored as text, while the limits, stock, point fields and doorsill are
 * integers.
 */
package dravara.android.TempletShop.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local cart: one row per product SKU in the shopcar table.
 */
public class MySqlOpenHelper extends SQLiteOpenHelper {

    public MySqlOpenHelper(Context context) {
        super(context, "shopcar.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table shopcar (_id integer primary key autoincrement, number text, price text, realPrice text, "
                + "discount text, doorsill integer, productID text, propName text, props text, skuID text, onlyID text, "
                + "imgUrl text, name text, limitmin integer, limitmax integer, skuStockNumber integer, usepoint integer, "
                + "pointflag integer, type text)");
    }

    /**
     * This is empty, so raising the version in the constructor leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
