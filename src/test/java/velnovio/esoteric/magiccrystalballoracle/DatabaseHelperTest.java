/*
 * Robolectric tests of DatabaseHelper, which copies data.db and picks an answer from the table of
 * the device language by topic, day and MainActivity.deviceDigit. setDay and rows are static so
 * that MainActivityTest can use them too. rows lists every candidate answer in the copied
 * database, so the tests check that an answer belongs to that set rather than matching one fixed
 * string.
 */
package velnovio.esoteric.magiccrystalballoracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Sets the framework's clock to noon of the given day in the JVM's zone. */
    static void setDay(int year, int month, int day) {
        SystemClock.setCurrentTimeMillis(LocalDate.of(year, month, day).atTime(12, 0)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** The answers of one table, topic and class in the copied database. */
    static List<String> rows(Context context, String table, int topic, int classification) {
        List<String> rows = new ArrayList<>();
        // Only the topic and class are bound as arguments; the table name comes from the tests.
        // The file must already exist, since it is opened read-only, so each caller builds a
        // DatabaseHelper first. The try block closes the cursor and then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("data.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT resp FROM " + table + " WHERE tema = ? AND clasif = ?",
                     new String[]{String.valueOf(topic), String.valueOf(classification)})) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    @Test
    public void readsTheTableOfTheDeviceLanguageAndEnglishForOthers() {
        // Day 7 and friendship give entry 7 of the list, class 2; digit 0 leaves it.
        setDay(2026, 3, 7);
        MainActivity.deviceDigit = 0;
        // The default locale is saved and restored in finally, so the tests that follow read their
        // usual table.
        Locale saved = Locale.getDefault();
        try {
            // Each pair is the language set and the table expected. French has no table and falls
            // back to en.
            for (String[] languageAndTable : new String[][]{{"es", "es"}, {"it", "it"}, {"pt", "pt"}, {"en", "en"},
                    {"fr", "en"}}) {
                Locale.setDefault(new Locale(languageAndTable[0]));
                String answer = new DatabaseHelper(context).respuesta(1);
                // The message carries the language and the answer, so a failure shows which table
                // went wrong.
                assertTrue(languageAndTable[0] + ": " + answer, rows(context, languageAndTable[1], 1, 2).contains(answer));
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void classWrapsPastDayThirtyAndTurnsWithTheDeviceDigit() {
        // Day 30 and love give 31, wrapped to entry 1: class 3, turned five steps to class 2.
        setDay(2026, 1, 30);
        MainActivity.deviceDigit = 5;
        String answer = new DatabaseHelper(context).respuesta(2);
        assertTrue(answer, rows(context, "en", 2, 2).contains(answer));
    }

    @Test
    public void answersNoChangesWhenNoRowMatches() {
        DatabaseHelper helper = new DatabaseHelper(context);
        // Under Robolectric's default English locale the helper reads the en table. With topic 2
        // gone, no row matches and the fixed text comes back.
        helper.getWritableDatabase().delete("en", "tema = ?", new String[]{"2"});
        assertEquals("No hay cambios", helper.respuesta(2));
    }

    @Test
    public void closesBeforeAnyAnswerWasAsked() {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        // close must still shut the database that getWritableDatabase opened, even though
        // respuesta was never called.
        helper.close();
        assertFalse(database.isOpen());
    }

    @Test
    public void forceDatabaseReloadRestoresTheAssetDatabase() {
        // Every row of en is emptied, so topic 3 class 1 has nothing left until the reload copies
        // the asset back with its two rows.
        new DatabaseHelper(context).getWritableDatabase().delete("en", null, null);
        assertTrue(rows(context, "en", 3, 1).isEmpty());

        DatabaseHelper.forceDatabaseReload(context);

        assertEquals(2, rows(context, "en", 3, 1).size());
    }
}
