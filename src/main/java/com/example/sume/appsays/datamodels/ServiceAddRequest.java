package com.example.sume.appsays.datamodels;

/**
 * Model for sending data from the add word fragment to the server
 */
public class ServiceAddRequest {
    public String request_id;
    public Query query;
    public Query response;
    public String emoticon;
    public int liked;
    public int share_count;
    public String sound;
}
