/*
 * Ships a content database as an encrypted asset, decrypts it into the app's database folder on
 * first run, and reads subjects, chapters and exam papers from it into DTO lists. The constructor
 * fixes DB_PATH, createDataBase copies the file only when it is absent, and openDataBase opens
 * myDataBase. Each query method closes myDataBase before returning, so openDataBase must be called
 * again before every query. getAllSubjects and getAllSolutionList filter by the fixed CLASS_ID,
 * while the other queries take their filters as arguments.
 */
package com.it.ncerta11thclass.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.it.ncerta11thclass.pojo.ChapterDto;
import com.it.ncerta11thclass.pojo.SubjectDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("ALL")
public class DataBaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private static String DB_PATH = "";
    private static final String TAG = DataBaseHelper.class.getSimpleName();
    /**
     * Serves both as the asset name that decrypt reads and as the file name written in DB_PATH, so
     * the asset and the installed copy share one name.
     */
    private static String DB_NAME = "NcertEnglish_v1.5.db";
    /**
     * Class filter for the subject and solution queries, held as a string and compared against
     * class_id.
     */
    private String CLASS_ID = "2";
    /**
     * Set by openDataBase and closed again by every query method.
     */
    private SQLiteDatabase myDataBase;
    private Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     * @throws IOException
     */
    public DataBaseHelper(Context context) throws IOException {

        // Version 1, with onCreate and onUpgrade left empty: the helper never builds or migrates a
        // schema, and the tables come only from the decrypted file.
        super(context, DB_NAME, null, 1);
        // The context's own database folder: /data/data/<package>/databases/ on a phone.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.myContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {

        // Only the file's presence is checked. A failed copy removes its file, so the next start
        // copies again.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            Log.i(TAG, "Database exists.");
            //do nothing - database already exist
        } else {

            //By calling this method and empty database will be created into the default system path of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            // The getReadableDatabase call above makes the helper create the databases folder with
            // an empty database file. The folder therefore exists before copyDataBase clears it
            // and writes the decrypted file there.
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        boolean exists = false;

        try {
            // The same path that decrypt writes to and openDataBase opens.
            String myPath = DB_PATH + DB_NAME;
            Log.i(TAG, "=============" + myPath);

            File dbFile = new File(myPath);
            exists = dbFile.exists();
            Log.i(TAG, "=============" + exists);

        } catch (SQLiteException e) {
            Log.i(TAG, "Database doesn't exist");
        }

        return exists;
    }


    /**
     * Clears the databases folder and decrypts the bundled database from the assets into it.
     */
    private void copyDataBase() throws IOException {

        // Every file in the databases folder is deleted first, including the empty database just
        // created and any other database kept there. If the folder cannot be listed, listFiles
        // returns null, the loop's exception is caught, and decryption still runs.
        try {
            File path = new File(DB_PATH);
            File[] files = path.listFiles();
            for (File file : files) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        decrypt();
    }

    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        // Opened read-write straight from its path rather than through the helper, so myDataBase
        // is a separate handle from the one getReadableDatabase returned.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {

        // myDataBase is null until openDataBase runs; super.close() then closes whatever the
        // helper itself opened.
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reads each subject row for CLASS_ID into a SubjectDto holding id, title and class id; a
     * class with no rows gives an empty list.
     */
    public List<SubjectDto> getAllSubjects() {
        List<SubjectDto> subjectDtoList = new ArrayList<>();
        String selectQuery = "SELECT * FROM subjects where class_id='" + CLASS_ID + "'";
        SubjectDto subjectDto = null;
        Cursor cursor = myDataBase.rawQuery(selectQuery, null);
        int rowcount = cursor.getCount();

        // getCount() fixes the row count up front, and moveToNext() starts from before the first
        // row, so each pass reads exactly one row.
        for (int j = 0; j < rowcount; j++) {
            cursor.moveToNext();
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String classId = cursor.getString(cursor.getColumnIndex("class_id"));

            int id = cursor.getInt(cursor.getColumnIndex("id"));
            subjectDto = new SubjectDto();
            subjectDto.setId(id + "");
            subjectDto.setSubjectName(title);
            subjectDto.setClassId(classId);
            subjectDtoList.add(subjectDto);
        }
        cursor.close();
        // Because the database is closed here, the caller must reopen it with openDataBase before
        // the next query.
        myDataBase.close();
        return subjectDtoList;
    }


    /**
     * Chapters for one class and subject, with both passed as bound query arguments; is_pdf is
     * read as an int, and chapter_link fills the chapter link.
     */
    public List<ChapterDto> getAllChapters(String classId, String subjectId) {
        List<ChapterDto> chapterList = new ArrayList<>();
        String selectQuery = "SELECT * FROM chapters where class_id=? and subject_id=?";

        ChapterDto chapterDto = null;
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(classId), String.valueOf(subjectId)});
        int rowcount = cursor.getCount();
        Log.i(TAG, "ClassId " + classId + "  subjectid  " + subjectId);

        for (int j = 0; j < rowcount; j++) {
            cursor.moveToNext();
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String classIds = cursor.getString(cursor.getColumnIndex("class_id"));
            int isPdf = cursor.getInt(cursor.getColumnIndex("is_pdf"));

            String subjectIds = cursor.getString(cursor.getColumnIndex("subject_id"));
            String chapterLink = cursor.getString(cursor.getColumnIndex("chapter_link"));

            int id = cursor.getInt(cursor.getColumnIndex("id"));
            Log.d(TAG, "===" + isPdf + "==============" + title + "=======" + classIds + "=======" + subjectIds);
            chapterDto = new ChapterDto();
            chapterDto.setId(id + "");
            chapterDto.setIsPdf(isPdf);
            chapterDto.setChapterName(title);
            chapterDto.setClassId(classIds);
            chapterDto.setSubjectId(subjectIds);
            chapterDto.setChapterLink(chapterLink);
            chapterList.add(chapterDto);

        }
        cursor.close();
        myDataBase.close();
        return chapterList;
    }

    /**
     * Type 0 returns each distinct exam name and ignores examName; any other type returns the
     * distinct years stored for examName.
     */
    public List<String> getAllPapers(int type, String examName) {
        List<String> chapterList = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs = null;
        if (type == 0) {
            selectQuery = "SELECT DISTINCT (exam) FROM paper_link";
        } else {
            selectQuery = "SELECT DISTINCT (year) FROM paper_link WHERE exam =?";
            selectionArgs = new String[]{String.valueOf(examName)};
        }

        // selectionArgs stays null for the exam query, which has no placeholders.
        Cursor cursor = myDataBase.rawQuery(selectQuery, selectionArgs);
        int rowcount = cursor.getCount();
        for (int j = 0; j < rowcount; j++) {
            cursor.moveToNext();
            String title = "";
            if (type == 0) {
                title = cursor.getString(cursor.getColumnIndex("exam"));
            } else {
                title = cursor.getString(cursor.getColumnIndex("year"));
            }


            chapterList.add(title);

        }
        cursor.close();
        myDataBase.close();
        return chapterList;
    }

    /**
     * Solved papers for one class, with title as the chapter name and paper_link as the chapter
     * link; class and subject ids are left unset.
     */
    public List<ChapterDto> getAllSolvedPaperList(String classId) {
        List<ChapterDto> chapterList = new ArrayList<>();
        String selectQuery = "SELECT * FROM solve_paper WHERE class_id=?";
        ChapterDto chapterDto = null;
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(classId)});
        int rowcount = cursor.getCount();
        for (int j = 0; j < rowcount; j++) {
            cursor.moveToNext();
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String paperLink = cursor.getString(cursor.getColumnIndex("paper_link"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            chapterDto = new ChapterDto();
            chapterDto.setId(id + "");
            chapterDto.setChapterName(title);
            chapterDto.setChapterLink(paperLink);
            chapterList.add(chapterDto);

        }
        cursor.close();
        myDataBase.close();
        return chapterList;
    }

    public List<ChapterDto> getAllPaperList(String yearName, String examName) {
        List<ChapterDto> chapterList = new ArrayList<>();
        String selectQuery = "SELECT * FROM paper_link WHERE year=? and exam=?";
        ChapterDto chapterDto = null;
        Cursor cursor = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(yearName), String.valueOf(examName)});
        int rowcount = cursor.getCount();
        Log.i(TAG, selectQuery);
        for (int j = 0; j < rowcount; j++) {
            cursor.moveToNext();
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String exam = cursor.getString(cursor.getColumnIndex("exam"));
            String paperLink = cursor.getString(cursor.getColumnIndex("paper_link"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            chapterDto = new ChapterDto();
            chapterDto.setId(id + "");
            chapterDto.setChapterName(title);
            // The exam name is carried in the classId field of the returned ChapterDto.
            chapterDto.setClassId(exam);
            chapterDto.setChapterLink(paperLink);
            chapterList.add(chapterDto);
            Log.i(TAG, title + "  exam " + exam + "  paper_link " + paperLink);
        }
        cursor.close();
        myDataBase.close();
        return chapterList;
    }

    /**
     * Builds one SubjectDto for each input subject that has at least one chapter with a usable
     * link for strType. A link counts when it is non-empty and not the text "null". For "notes"
     * only notes_link is checked, and for "solution" only solution_link; any other type keeps no
     * chapters, so the result is empty. For example, a subject with five chapters, three of them
     * with notes links, becomes SubjectDto(name, 3, those three).
     */
    public List<SubjectDto> getAllSolutionList(List<SubjectDto> subjectDtoList, String strType) {
        List<SubjectDto> subjectDtoNewList = new ArrayList<>();
        for (int k = 0; k < subjectDtoList.size(); k++) {
            List<ChapterDto> chapterList = new ArrayList<>();
            // Uses the fixed CLASS_ID, not each subject's own class id, together with the
            // subject's id.
            String selectQuery = "SELECT * FROM chapters WHERE class_id== " + CLASS_ID + " and subject_id== " + subjectDtoList.get(k).getId();
            ChapterDto chapterDto = null;
            Cursor cursor = myDataBase.rawQuery(selectQuery, null);
            int rowcount = cursor.getCount();
            for (int j = 0; j < rowcount; j++) {
                cursor.moveToNext();
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String chapterLink = cursor.getString(cursor.getColumnIndex("chapter_link"));
                String solutionLink = cursor.getString(cursor.getColumnIndex("solution_link"));
                Log.i(TAG, "-------------------solution_link " + solutionLink);
                String notesLink = cursor.getString(cursor.getColumnIndex("notes_link"));
                Log.i(TAG, "----------------notes_link " + notesLink);
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                chapterDto = new ChapterDto();
                chapterDto.setChapterName(title);
                chapterDto.setChapterLink(chapterLink);
                chapterDto.setNotesLink(notesLink);
                chapterDto.setSolutionLink(solutionLink);
                chapterDto.setId(id + "");
                if (strType.equalsIgnoreCase("notes")) {
                    if (!TextUtils.isEmpty(notesLink) && !notesLink.equalsIgnoreCase("null")) {
                        chapterList.add(chapterDto);
                    }
                } else if (strType.equalsIgnoreCase("solution")) {
                    if (!TextUtils.isEmpty(solutionLink) && !solutionLink.equalsIgnoreCase("null")) {
                        chapterList.add(chapterDto);
                    }
                }

            }
            // Each subject's cursor is closed inside the loop; the database stays open until every
            // subject has been read.
            cursor.close();
            if (chapterList != null && chapterList.size() > 0) {
                SubjectDto subjectDto = new SubjectDto(subjectDtoList.get(k).getSubjectName(), chapterList.size(), chapterList);
                subjectDtoNewList.add(subjectDto);

            }
        }
        myDataBase.close();
        return subjectDtoNewList;
    }

    /**
     * The asset is a 16-byte IV followed by AES/CBC ciphertext with PKCS5 padding. The key is the
     * passphrase's bytes copied to 16 bytes: longer text is cut, and shorter text is padded with
     * zero bytes. The plaintext is streamed to DB_PATH + DB_NAME in chunks of up to 4096 bytes.
     */
    void decrypt() {
        try {
            Log.i(getClass().getName(), "START decrypt.............................................");

            InputStream is = myContext.getAssets().open(DB_NAME);

            SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(getEncryptionKey().getBytes(), 16), "AES");

            // The first 16 bytes of the asset are the IV
            byte[] iv = new byte[16];
            // A short IV read is only logged; decryption goes on with whatever bytes were read.
            if (is.read(iv) != 16) {
                Log.i(getClass().getName(), "XX--YY--ZZ-----------------------------------------");
            }

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(iv));
            CipherInputStream cis = new CipherInputStream(is, cipher);

            String outfileName = DB_PATH + DB_NAME;

            OutputStream out = new FileOutputStream(outfileName);

            byte[] ibuf = new byte[4096];
            int len;
            // The loop stops once read returns -1 at the end of the stream.
            while ((len = cis.read(ibuf)) > 0) {
                out.write(ibuf, 0, len);
            }
            out.flush();
            out.close();

            is.close();
            cis.close();

            Log.i(getClass().getName(), "END decrypt...............................................");

        } catch (Exception e) {
            // Errors are reported in a toast and a stack trace but not rethrown, so createDataBase
            // returns normally after a failed copy.
            Toast.makeText(myContext, "Error in decryption : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            // A part-written database is not left to be taken for a whole one.
            new File(DB_PATH + DB_NAME).delete();
        }
    }

    /**
     * Supplies the passphrase that decrypt turns into the AES key; it must match the key the asset
     * was encrypted with.
     */
    public String getEncryptionKey() {
        return new StringBuffer().append("DB_ENCRYPTION_KEY_PLACEHOLDER").toString();
    }
}
