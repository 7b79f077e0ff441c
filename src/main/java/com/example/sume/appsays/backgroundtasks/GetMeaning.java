/*
 * Fetches every server change made since the last stored timestamp and writes it into the local
 * SQLite database. onPreExecute reads the stored timestamp on the UI thread ("" when none is
 * saved). doInBackground posts it as JSON to the find URL, parses the reply into a
 * ServiceResponse, and on success == 1 runs DatabaseOperations.sync_all_data. After that it clears
 * IS_LAUNCHED and stores the server's timestamp, so the next run asks only for newer changes.
 * onPostExecute adds nothing to the result.
 */
package com.example.sume.appsays.backgroundtasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.example.sume.appsays.datamodels.CommonInterface;
import com.example.sume.appsays.datamodels.Constants;
import com.example.sume.appsays.datamodels.DatabaseOperations;
import com.example.sume.appsays.datamodels.ServiceParameters;
import com.example.sume.appsays.datamodels.ServiceResponse;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contain common background task for interacting with the API
 */
public class GetMeaning extends AsyncTask<String,Void,ServiceResponse> {

    Context ctx;
    CommonInterface commonInterface;
    String timestamp;
    ProgressDialog pDialog;
    String content;
    String error;
    public GetMeaning(Context c){
        ctx = c;
    }
    public GetMeaning(Context c,Fragment fr){
        ctx = c;
        // The cast throws ClassCastException if the fragment does not implement CommonInterface.
        commonInterface = (CommonInterface)fr;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With an empty timestamp the request carries "timestamp":"", and the server decides what
        // that returns.
        timestamp = Constants.getStringPreference(ctx,Constants.TIMESTAMP);
    }

    @Override
    protected ServiceResponse doInBackground(String... params) {
        BufferedReader streamReader = null;
        // Starting from an empty object means a failure before parsing returns success 0, not
        // null.
        ServiceResponse result = new ServiceResponse();
        try{
            // Add your data
            JSONObject jsonparam = new JSONObject();
            jsonparam.put(Constants.TIMESTAMP, timestamp);
            URL url = new URL(ServiceParameters.API_URL_FIND);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Enabling output makes the connection send the JSON as a POST body.
            conn.setDoOutput(true);
            OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream());
            os.write(jsonparam.toString());
            os.flush();
            // Get the server response
            streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder responseStrBuilder = new StringBuilder();

            String inputStr;
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr + System.getProperty("line.separator"));
            content = responseStrBuilder.toString();
            Gson gson = new Gson();
             // Gson returns null for an empty body, which is why the success check below also
             // tests for null.
             result = gson.fromJson(content, ServiceResponse.class);

            if(result != null && result.success == 1)
            {
                /*Save the data in the databse*/
                DatabaseOperations dbo = new DatabaseOperations(ctx);
                // The timestamp is saved only after the rows are written, so if the process dies
                // in between, the next run asks again for the same changes.
                dbo.sync_all_data(dbo,result);
                /*Set the preferences*/
                Constants.saveBooleanPreference(ctx, Constants.IS_LAUNCHED, false);
                // The server's timestamp is stored as sent and read back unchanged in the next
                // onPreExecute.
                Constants.saveStringPreferences(ctx,Constants.TIMESTAMP,result.timestamp);
            }

        } catch (MalformedURLException e) {
            error = e.getMessage();
            e.printStackTrace();
        }
        catch (IOException e) {
            error = e.getMessage();
            e.printStackTrace();
        }catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (streamReader != null) {
                    streamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void enterInDatabase(ServiceResponse serviceResponses) {

    }

    @Override
    protected void onPostExecute(ServiceResponse serviceResponses) {
        super.onPostExecute(serviceResponses);
    }
}
