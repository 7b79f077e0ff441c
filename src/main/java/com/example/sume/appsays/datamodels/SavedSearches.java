package com.example.sume.appsays.datamodels;

/**
 * Used for storing search results for recent searches
 */
public class SavedSearches {
   public String Word;
   public String Meaning;
   public String Emoticon;
   public String Sound;
}
