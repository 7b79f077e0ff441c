package com.example.sume.appsays.datamodels;

/**
 * Contain necessary parameters to call an api and server url
 */
public class ServiceParameters {

    public static final String COMPANY_URL = "http://backend.example/";
    public static final String URL = COMPANY_URL + "Projects/app_says/app_says_api.php";
    public static final String API_URL_ADD = COMPANY_URL+"Projects/app_says/api/addUpdate";
    public static final String API_URL_FIND = COMPANY_URL+"Projects/app_says/api/getData";



}
