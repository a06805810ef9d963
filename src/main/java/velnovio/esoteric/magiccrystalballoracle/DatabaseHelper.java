/*
 * Serves random oracle answers from a prepackaged SQLite asset database, taking one row per
 * request from the table named after the device language. The constructor fixes the language,
 * respuesta builds a query for a topic and a classification, and getClassification derives that
 * classification from today's day of the month, the topic and MainActivity.deviceDigit. Each
 * instance keeps one open database and the last cursor until close. forceDatabaseReload is a
 * separate static step that makes the asset helper recopy the database file.
 */
package velnovio.esoteric.magiccrystalballoracle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.Locale;
import java.util.Random;

public final class DatabaseHelper extends SQLiteAssetHelper {

    private Cursor cursor;
    /**
     * Opened during construction, right after the super constructor has set up the asset helper,
     * and reused by every query.
     */
    private SQLiteDatabase database = getWritableDatabase();
    /**
     * Static, so the language set by the most recently constructed helper applies to all
     * instances; it also serves directly as the table name.
     */
    private static String language = "es";
    private static final int DATABASE_VERSION = 6;

    public DatabaseHelper(Context context) {
        super(context, "data.db", null, DATABASE_VERSION);
        // Only en, es, it and pt have their own tables; any other language code, such as de, falls
        // back to en.
        switch (Locale.getDefault().getLanguage()) {
            case "en":
                language = "en";
                break;
            case "es":
                language = "es";
                break;
            case "it":
                language = "it";
                break;
            case "pt":
                language = "pt";
                break;
            default:
                language = "en";
                break;
        }
    }


    public final String respuesta(int topic) {
        String respuesta;
        // For example, topic 2 on a day whose class works out to 3, in English, yields Select resp
        // FROM en WHERE tema =2 AND clasif =3.
        String sql = "Select resp FROM " + language + " WHERE tema =" + topic + " AND clasif =" + getClassification(topic);
        // The previous answer's cursor is closed before it is replaced, so at most one cursor
        // stays open.
        if (cursor != null) {
            cursor.close();
        }
        cursor = database.rawQuery(sql, null);
        int maxNumberOfRows = cursor.getCount();

        // No matching rows gives a fixed Spanish text whatever the language.
        if (maxNumberOfRows == 0) {
            respuesta = "No hay cambios";
        } else {
            // random runs 1..count; moveToFirst then move(random - 1) lands on the row at index
            // random - 1, e.g. 4 rows and random 3 reach the third row.
            int random = new Random().nextInt(maxNumberOfRows) + 1;
            cursor.moveToFirst();
            cursor.move(random - 1);
            respuesta = cursor.getString(0);
        }
        return respuesta;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The cursor is closed first, then this helper's connection, then the base helper.
     */
    @Override
    public final synchronized void close() {
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        super.close();
    }


    // Answer class (1..3) from the day of the month and the topic, rotated by the device digit.
    private static int getClassification(int topic) {
        // 31 entries; for topics 1..4 index 0 is never reached, because the computed index lies in
        // 1..30.
        int[] classificationList = new int[]{1, 3, 1, 1, 3, 1, 3, 2, 1, 3, 3, 1, 3, 1, 2, 1, 1, 3, 1, 2, 3, 1, 1, 3, 1, 3, 2, 3, 2, 1, 3};

        Time m_time = new Time(Time.getCurrentTimezone());

        m_time.setToNow();

        // When set by MainActivity this is 0..9; since the rotation below cycles every three
        // steps, digits 0, 3, 6 and 9 leave the class unchanged.
        int digitoSeleccionado = MainActivity.deviceDigit;
        int diaActual = m_time.monthDay;
        topic = topic - 1;


        // monthDay is 1..31 and topic is now 0..3, so index is 1..34 and values above 30 wrap to
        // 1..4; e.g. day 29, topic 4 gives 32, which wraps to 2 and picks 1.
        int index = diaActual + topic;
        if (index > 30) {
            index = index - 30;
        }
        int classification = classificationList[index];

        // Rotates it forward through 1, 2, 3 by deviceDigit steps. For example, class 2 with digit
        // 5 goes 3, 1, 2, 3, 1 and ends at 1.
        for (int i = 0; i < digitoSeleccionado; i++) {
            classification++;
            if (classification > 3) {
                classification = 1;
            }
        }
        return classification;
    }


    public static void forceDatabaseReload(Context context) {
        try {
            DatabaseHelper helper = new DatabaseHelper(context);
            // Setting the forced upgrade version and lowering the stored version to -1 makes the
            // next getWritableDatabase see an outdated file, so SQLiteAssetHelper replaces it with
            // the copy from assets.
            helper.setForcedUpgradeVersion(DATABASE_VERSION);
            SQLiteDatabase database = helper.getWritableDatabase();
            database.setVersion(-1);
            database.close();
            helper.getWritableDatabase();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
