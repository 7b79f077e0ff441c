/*
 * SQLiteOpenHelper that ships a prebuilt database and keeps it updated from server replies. On
 * construction it works out the databases directory and, if the database file is missing, copies
 * AppSays.sqlite from assets into place. onCreate and onUpgrade are empty because the schema comes
 * from that copied file. sync_all_data applies a ServiceResponse row by row, replacing or deleting
 * rows. getSentenceMeaning finds a sentence's id and returns one random response row tied to it,
 * or any random row if none is tied. DB_PATH is static, so every instance shares it and each
 * constructor rewrites it.
 */
package com.example.sume.appsays.datamodels;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contain operations performed on the sql data
 */
public class DatabaseOperations extends SQLiteOpenHelper {

    public static final int database_version = 1;
    Context ctx;
    private static String DB_PATH = "";
    public DatabaseOperations(Context context) {
        super(context, WordMeaningTable.WordMeaningInfo.DATABASE_NAME, null, database_version);

        this.ctx = context;
        // From API 17 the data directory comes from ApplicationInfo; older versions use the fixed
        // /data/data/<package>/databases/ layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            DB_PATH = ctx.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            DB_PATH = "/data/data/" + ctx.getPackageName() + "/databases/";
        }
        // Check and copy db exists
        try {
            // The constructor catches only IOException, so the Error thrown on a failed copy still
            // reaches whoever creates this helper.
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        if(!mDataBaseExist)
        {
            // Opening through the helper creates the databases directory and an empty file for the
            // copy to overwrite; closing first keeps no open connection on that file.
            this.getReadableDatabase();
            this.close();
            try
            {
                //Copy the database from assests
                copyDataBase();
            }
            catch (IOException mIOException)
            {
                // Without its tables the app can't work: drop the empty or partial copy, so the
                // next start copies again, and stop
                ctx.deleteDatabase(WordMeaningTable.WordMeaningInfo.DATABASE_NAME);
                // Wrapping the failure in an Error lets it pass the constructor's IOException
                // catch.
                throw new Error("ErrorCopyingDataBase", mIOException);
            }
        }
    }
    //Check that the database file exists in the app's databases directory
    private boolean checkDataBase(){
        File dbFile = new File(DB_PATH + WordMeaningTable.WordMeaningInfo.DATABASE_NAME);
        return dbFile.exists();
    }

    //Copy the database from assets
    private void copyDataBase() throws IOException
    {
        InputStream mInput = ctx.getAssets().open("AppSays.sqlite");
        String outFileName = DB_PATH + WordMeaningTable.WordMeaningInfo.DATABASE_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read() returns -1 at end of stream, which ends the loop; each pass copies up to 1024
        // bytes.
        while ((mLength = mInput.read(mBuffer))>0)
        {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    //Open the database, so we can query it
    public boolean openDataBase() throws SQLException
    {
        String mPath = DB_PATH + WordMeaningTable.WordMeaningInfo.DATABASE_NAME;
        // CREATE_IF_NECESSARY makes an empty database if the file is missing; the handle is kept
        // so close() releases it.
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    private SQLiteDatabase mDataBase;
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /* Using the service response for all data update*/

    public void sync_all_data(DatabaseOperations dbo, ServiceResponse serviceResponse){
        // For each row, status 0 deletes by id and any other status inserts or overwrites through
        // replace on the primary key. For example, a Sentence with status 1 and sentence_id "7"
        // becomes row id "7", and a later one with status 0 and the same id deletes it. Null
        // arrays are skipped, and a failing replace is ignored so the loop goes on.
        SQLiteDatabase sq = dbo.getWritableDatabase();
        ContentValues cv = null;
        /*Update Sentences*/
        if(serviceResponse.Sentence != null)
        {
            for (int i = 0; i < serviceResponse.Sentence.length; i++) {

                if (serviceResponse.Sentence[i].status != 0) {
                    try {
                        cv = new ContentValues();
                        cv.put("sentence", serviceResponse.Sentence[i].sentence);
                        // The local id column takes sentence_id, not the numeric id field of the
                        // reply.
                        cv.put("id",serviceResponse.Sentence[i].sentence_id);
                        cv.put("createTime",serviceResponse.Sentence[i].timestamp);
                        cv.put("addedBy",serviceResponse.Sentence[i].admin_added);
                        sq.replace("Sentence", null, cv);
                    } catch (Exception e) {
                    }
                } else {
                    sq.execSQL("delete from Sentence where id=?", new Object[]{serviceResponse.Sentence[i].sentence_id});
                }
            }
        }
        /*Update QRRelation*/
        if(serviceResponse.QRRelation != null)
        {
            for (int i = 0; i < serviceResponse.QRRelation.length; i++) {
                if (serviceResponse.QRRelation[i].status != 0) {
                    try {
                        cv = new ContentValues();
                        cv.put("id", serviceResponse.QRRelation[i].id);
                        cv.put("queryId", serviceResponse.QRRelation[i].queryid);
                        cv.put("responseId", serviceResponse.QRRelation[i].responseid);
                        cv.put("emotionImage", serviceResponse.QRRelation[i].emotionImage);
                        cv.put("liked", serviceResponse.QRRelation[i].liked);
                        cv.put("likeCount", serviceResponse.QRRelation[i].likeCount);
                        cv.put("shareCount", serviceResponse.QRRelation[i].shareCount);
                        // Rows that come from the server are marked synced = 1.
                        cv.put("synced",1);
                        cv.put("sound",serviceResponse.QRRelation[i].sound);
                        sq.replace("QRRelation", null, cv);
                    } catch (Exception e) {
                    }
                } else {
                    // The int id is turned into a String to match the text primary key of
                    // QRRelation.
                    sq.execSQL("delete from QRRelation where id=?", new Object[]{String.valueOf(serviceResponse.QRRelation[i].id)});
                }
            }
        }
    }


    /*
     * Get a random response mapped to the given sentence;
     * if there is none, get any random response
     */
    public Cursor getSentenceMeaning(DatabaseOperations dbo, String sentence){
        // The sentence match ignores case; if nothing matches, id stays "" and the related query
        // then finds only rows with an empty id, which usually sends it to the fallback.
        SQLiteDatabase sq = dbo.getReadableDatabase();
        Cursor cursor = sq.rawQuery("select sentence,id from Sentence WHERE sentence=? COLLATE NOCASE",new String[]{sentence});
        /*Get the id and for this id send the search query*/
        String id = "";
        cursor.moveToFirst();
        if(cursor.getCount()>0){
            id = cursor.getString(1);
        }
        cursor.close();
        // SEARCH_QUERY holds the quoted '%id%' token twice; both become parameters and are bound
        // to the same id.
        String search_query = WordMeaningTable.WordMeaningInfo.SEARCH_QUERY.replace("'%id%'","?");
        cursor = sq.rawQuery(search_query,new String[]{id, id});
        /*If first query give no result then search the querry with any id*/
        if(cursor.getCount()<1)
        {
            cursor.close();
            search_query = WordMeaningTable.WordMeaningInfo.SEARCH_WHEN_NO_RESULT;
            cursor = sq.rawQuery(search_query,null);
        }
        // The caller owns the returned cursor and must close it; LIMIT 1 means it holds at most
        // one row, positioned before the first.
        return cursor;
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null) {
            mDataBase.close();
        }
        super.close();
    }

}
