/*
 * Fetches a remote JSON configuration and copies its values into AppSession. doInBackground
 * downloads the body on a worker thread and passes it to onPostExecute, or passes null after an
 * I/O failure. onPostExecute runs on the main thread and parses the version, update, image and
 * content-URL fields into the session and a UrlDTO. The listener is then called, whether parsing
 * succeeded or ended in a caught JSON or null error.
 */
package com.it.ncerta11thclass;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.it.ncerta11thclass.utils.AppSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseUrlTask extends AsyncTask<Void, String, String> {
    private BaseUrlTaskListener baseUrlTaskListener;
    private String versionName, updateMessage, forceUpdate;
    private int versionCode =0, appVersionCode = 0;
    private Context context;
    private AppSession appSession;

    public BaseUrlTask(BaseUrlTaskListener baseUrlTaskListener, Context context) {
        this.baseUrlTaskListener = baseUrlTaskListener;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL("https://content.example/ncert/ncert11en.json");
            MyApp.log("BaseUrl", "*****************************************" + "https://content.example/ncert/ncert11en.json");
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // getInputStream throws an IOException for HTTP error statuses, so those, like network
            // failures, land in the catch and yield a null result.
            InputStream stream = connection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(stream));

            StringBuffer buffer = new StringBuffer();
            String line = "";

            // readLine drops line terminators, so each line gets a newline back and a non-empty
            // body always ends with one.
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            return buffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            MyApp.log("BaseUrl", "Response" + response);
            appSession = new AppSession(context);
            JSONObject jsonObject = new JSONObject(response);

            // Every value is read before any setter runs, so a missing key throws JSONException
            // here and leaves the session unchanged rather than half-updated.
            versionName = jsonObject.getString("android_app_ver_name");
            versionCode = jsonObject.getInt("andorid_app_ver_code");
            updateMessage = jsonObject.getString("update_message");
            forceUpdate = jsonObject.getString("force_update");
            String imageUrl = jsonObject.getString("image_base_url");
            String contentUrl1 = jsonObject.getString("content_base_url1");
            String contentUrl2 = jsonObject.getString("content_base_url2");

            JSONArray basePriority = jsonObject.getJSONArray("base_priority");
            Gson gson = new Gson();
            String json = basePriority.toString();
            // Gson turns the base_priority array, for example [2,1], into a List<Integer> in the
            // same order; the anonymous TypeToken keeps the element type at runtime.
            List<Integer> listBasePriority = gson.fromJson(json, new TypeToken<List<Integer>>() {}.getType());

            appSession.setVersionName(versionName);
            // The session stores the code as text, so 12 is stored as "12".
            appSession.setVersionCode(""+versionCode);
            appSession.setUpdateMessage(updateMessage);
            appSession.setForceUpdate(forceUpdate);
            appSession.setImageUrl(imageUrl);

            UrlDTO urlDTO = new UrlDTO();
            urlDTO.setListBasePriority(listBasePriority);
            urlDTO.setContentBaseUrl1(contentUrl1);
            urlDTO.setContentBaseUrl2(contentUrl2);

            appSession.setUrls(urlDTO);


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // a failed download leaves the response null
            e.printStackTrace();
        }
        // This is reached after success and after either caught exception, so the listener cannot
        // assume the session holds fresh values.
        baseUrlTaskListener.onBaseUrlTaskComplete();
    }

    interface BaseUrlTaskListener {
        void onBaseUrlTaskComplete();
    }
}
