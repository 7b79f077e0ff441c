/*
 * Names and SQL text for the local database. The create statements define the columns that
 * sync_all_data fills. Both search queries join a Sentence, used as the response, to QRRelation on
 * responseId and pick one random row.
 */
package com.example.sume.appsays.datamodels;

import android.provider.BaseColumns;

/**
 * Properties of the sqlitedb to be used in the application
 */
public class WordMeaningTable {

    public static abstract class WordMeaningInfo implements BaseColumns {

        /**
         * The database file and the copied asset both live under this name inside DB_PATH.
         */
        public static final String DATABASE_NAME = "dictonary";
        public static final String TABLE_NAME = "store_word_meaning";
        public static final String SENTENCE_TABLE = "Sentence";
        public static final String QRRELATION_TABLE = "QRRelation";
        public static final String CREATE_SENTENCE_TABLE = "CREATE TABLE "+SENTENCE_TABLE+" (sentence text NOT NULL,id text PRIMARY KEY,createTime varchar NOT NULL,addedBy text NOT NULL DEFAULT 1)";
        public static final String CREATE_QRRELATION_TABLE = "CREATE TABLE "+QRRELATION_TABLE+" (id text NOT NULL PRIMARY KEY,queryId text NOT NULL,responseId text NOT NULL,emotionImage text DEFAULT \"thinking.png\",liked boolean DEFAULT 0,likeCount integer DEFAULT 0,shareCount integer DEFAULT 0,synced boolean DEFAULT 0, sound text DEFAULT \"Haha.wav\")";

        /**
         * Callers read the result by column index: 0 is sentence, 1 emotionImage, 2 liked, 3
         * likeCount, 4 shareCount, 5 synced and 6 sound. The '%id%' tokens are replaced with bound
         * parameters in getSentenceMeaning.
         */
        public static final String SEARCH_QUERY = "SELECT S.sentence, R.emotionImage, R.liked, R.likeCount, R.shareCount, R.synced, R.sound FROM Sentence AS S, QRRelation AS R WHERE S.id = R.responseId AND (R.queryId = '%id%' OR R.responseId = '%id%') ORDER BY RANDOM() LIMIT 1";
        /**
         * Same columns as SEARCH_QUERY but with no id filter, so any linked pair can be returned.
         */
        public static final String SEARCH_WHEN_NO_RESULT = "SELECT S.sentence, R.emotionImage, R.liked, R.likeCount, R.shareCount, R.synced, R.sound FROM Sentence AS S, QRRelation AS R WHERE S.id = R.responseId ORDER BY RANDOM() LIMIT 1";

    }
}
