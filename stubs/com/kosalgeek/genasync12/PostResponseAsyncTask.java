// Stand-in for the genasync12 library (not served): POSTs a map form-encoded (UTF-8) off the
// main thread and hands the reply body to processFinish on the main thread, or the failure to
// the EachExceptionsHandler.
package com.kosalgeek.genasync12;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {
    private final HashMap<String, String> postData;
    private final AsyncResponse delegate;
    private EachExceptionsHandler eachExceptionsHandler;
    private IOException exception;

    /**
     * The context is never used, so no loading dialog appears, unlike genasync12's task, which by
     * default shows one while the request runs.
     */
    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse delegate) {
        this.postData = postData;
        this.delegate = delegate;
    }

    public void setEachExceptionsHandler(EachExceptionsHandler eachExceptionsHandler) {
        this.eachExceptionsHandler = eachExceptionsHandler;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : postData.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } catch (IOException e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (exception == null) {
            delegate.processFinish(result);
        } else if (eachExceptionsHandler == null) {
            exception.printStackTrace();
        } else if (exception instanceof MalformedURLException) {
            eachExceptionsHandler.handleMalformedURLException((MalformedURLException) exception);
        } else if (exception instanceof ProtocolException) {
            eachExceptionsHandler.handleProtocolException((ProtocolException) exception);
        } else if (exception instanceof UnsupportedEncodingException) {
            eachExceptionsHandler.handleUnsupportedEncodingException((UnsupportedEncodingException) exception);
        } else {
            eachExceptionsHandler.handleIOException(exception);
        }
    }
}
