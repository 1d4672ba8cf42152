/*
 * Opens the app's SQLite database at version 1 through one shared helper, handing schema creation
 * and upgrades to TrainTable. getInstance is synchronized and keyed on the application context.
 */
package util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirazo.fitness.women.workout.database.table.TrainTable;

/**
 * The app's database; TrainTable creates and upgrades its table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "fitness.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;
    private static Context instanceContext;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // Made again only if the application context changes (a new app instance in host tests).
        Context appContext = context.getApplicationContext();
        // Comparing by identity means a caller passing any Activity of the same application gets
        // the same helper.
        if (instance == null || instanceContext != appContext) {
            instance = new DatabaseHelper(appContext);
            instanceContext = appContext;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is new. onUpgrade runs when the
        // stored version is below DB_VERSION, so raising DB_VERSION is what triggers TrainTable's
        // upgrade.
        TrainTable.get().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TrainTable.get().upgradeTable(db, oldVersion, newVersion);
    }
}
