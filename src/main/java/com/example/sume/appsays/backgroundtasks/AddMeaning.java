/*
 * Posts one new word entry to the server and, when the server accepts it, shows a short
 * confirmation and starts a sync of local data. The constructor stores the request, context and
 * fragment, and onPreExecute shows a progress dialog that the user can't cancel. doInBackground
 * sends the stored request as JSON and parses the reply, returning null on any failure.
 * onPostExecute dismisses the progress dialog and acts only on success == 1: it opens the done
 * dialog and runs GetMeaning. A runnable posted three seconds later closes that dialog and resets
 * the add-word fragment held in CommonUtils.
 */
package com.example.sume.appsays.backgroundtasks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sume.appsays.R;
import com.example.sume.appsays.datamodels.CommonUtils;
import com.example.sume.appsays.datamodels.ServiceAddRequest;
import com.example.sume.appsays.datamodels.ServiceParameters;
import com.example.sume.appsays.datamodels.ServiceResponse;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Contain common background task for interacting with the API
 */
public class AddMeaning extends AsyncTask<ServiceAddRequest,Void,ServiceResponse> {

    Context ctx;
    ServiceAddRequest request;
    ProgressDialog pDialog;
    String content;
    String error;
    Dialog dialog;
    Fragment addWord;

    /*Close the done dialog*/
    final Handler handler = new Handler();
    /**
     * The handler is created when the task is constructed, so it is bound to that thread's looper,
     * and this runnable runs there 3000 ms after openDoneDialog posts it.
     */
    final Runnable dismissDialogRunnable = new Runnable()
    {
        public void run()
        {
            // Nothing is left to reset or dismiss once the add screen has closed
            if (dialog.isShowing() && CommonUtils.addWordFragment.isAdded()) {

                // reset the fragment
                CommonUtils.addWordFragment.resetFragment();
                // The fragment is reset before the dialog is dismissed, so the user sees a blank
                // form when the dialog closes.
                dialog.dismiss();
            }
        }
    };

    /**
     * The request given here is the one sent; the varargs passed to execute() are ignored by
     * doInBackground.
     */
    public AddMeaning(ServiceAddRequest req,Context cont,Fragment fr){
        this.request = req;
        this.ctx = cont;
        this.addWord = fr;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the UI thread, so the dialog can be created from the stored context
        // here.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }
    @Override
    protected ServiceResponse doInBackground(ServiceAddRequest... params) {

        // The server expects an array, so the single request is wrapped in a one-element list and
        // serializes as [ {...} ].
        List<ServiceAddRequest> array = new LinkedList<ServiceAddRequest>();
        array.add(request);

        try {
            Gson gson = new Gson();
            String input = gson.toJson(array);

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(ServiceParameters.API_URL_ADD);

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // The JSON goes as a form-encoded field named "dataArray", not as a raw request body.
            nameValuePair.add(new BasicNameValuePair("dataArray", input));

            try {
                // If the encoding fails, the error is only logged and the post is sent with no
                // form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                StringBuilder stringBuilder = new StringBuilder();

                String bufferedStrChunk;

                // readLine drops line breaks, so the body is joined without separators; this does
                // not change the meaning of JSON.
                while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                    stringBuilder.append(bufferedStrChunk);
                }
                // A body that is not valid JSON throws here; the exception is caught and logged,
                // and the method ends by returning null.
                return gson.fromJson(stringBuilder.toString(), ServiceResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Null covers every failure path, so onPostExecute then only dismisses the progress dialog
        // and shows nothing else.
        return null;
    }

    @Override
    protected void onPostExecute(ServiceResponse serviceResponse) {
        super.onPostExecute(serviceResponse);
        pDialog.dismiss();

        // The null check covers network and parse failures; any success value other than 1 is
        // treated as a rejection and gives no feedback.
        if(serviceResponse != null && serviceResponse.success == 1){

            /*Show done dialog here*/
            openDoneDialog("Saved!","success.png");

            /*Checking if server successfully received the data, then call the GetMeaning service to add the data in Sqlitedb*/

            new GetMeaning(ctx,addWord).execute();
        }
    }

    /**
     * Builds a translucent dialog without a title from the done_dialog layout, showing the success
     * drawable and the given message, sized to its content.
     */
    private void openDoneDialog(String message, String emoticon) {
        dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.done_dialog);
        final Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.donedialog);
        ImageView image = (ImageView) layout.findViewById(R.id.done_image);
        TextView text = (TextView) layout.findViewById(R.id.done_message);
        image.setImageResource(R.drawable.success);
        text.setText(message);

        // The dismissal is scheduled before show(); if the fragment is no longer attached when it
        // runs, the dialog stays open.
        handler.postDelayed(dismissDialogRunnable, 3000);
        dialog.show();
    }
}
