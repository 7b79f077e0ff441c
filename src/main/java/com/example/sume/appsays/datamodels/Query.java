package com.example.sume.appsays.datamodels;

/**
 * Service model class
 */
public class Query {
    public String sentence;
    public String id;
}
