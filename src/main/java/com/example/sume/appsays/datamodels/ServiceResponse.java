/*
 * Gson target for the replies of both endpoints: success 1 means the call worked, timestamp marks
 * the server state to fetch from next, and the row arrays are null when the reply omits them.
 */
package com.example.sume.appsays.datamodels;

/**
 * Model for getting response from server
 */
public class ServiceResponse {
    public int success;
    public String message;
    /*Store all sentences*/
    public Sentences Sentence[];
    public QRRelations[] QRRelation;
    public String timestamp;

    public class Sentences{
        public int id;
        public String sentence;
        public String sentence_id;
        public String admin_added;
        public String timestamp;
        /**
         * A status of 0 makes sync_all_data delete the row; any other value stores it.
         */
        public int status;
    }

    public class QRRelations{
        public int id;
        public String queryid;
        public String responseid;
        public String relation_id;
        public String emotionImage;
        public int liked;
        public int likeCount;
        public int shareCount;
        public String sound;
        public String timestamp;
        /**
         * Same status rule as for Sentences.
         */
        public int status;
    }
}
