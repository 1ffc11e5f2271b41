/*
 * Stand-in for the Facebook SDK's Graph API request (the Graph API is a sign-in service's server,
 * not rebuilt here): executeAsync GETs the path with the parameters and the access token from
 * baseUrl on its own thread, and calls back on the main thread with the JSON answer, or with the
 * answer's error message or the failure. baseUrl is the Graph API's address; a test points it at a
 * server it runs on this machine.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest
{
    public static volatile String baseUrl = "https://graph.facebook.com";

    public interface Callback
    {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback)
    {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback)
    {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters)
    {
        this.parameters = parameters;
    }

    public void executeAsync()
    {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final GraphResponse response = execute();
                mainThread.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null callback throws here, unlike the SDK, which skips it.
                        callback.onCompleted(response);
                    }
                });
            }
        }, "GraphRequest").start();
    }

    private GraphResponse execute()
    {
        // The SDK puts its Graph API version before the path, but this stub joins baseUrl and the
        // path as given.
        Uri.Builder url = Uri.parse(baseUrl + graphPath).buildUpon();
        for (String key : parameters.keySet())
            url.appendQueryParameter(key, String.valueOf(parameters.get(key)));
        if (accessToken != null)
            url.appendQueryParameter("access_token", accessToken.getToken());
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try
            {
                InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                JSONObject json = new JSONObject(body == null ? "{}" : new Scanner(body, "UTF-8").useDelimiter("\\A").next());
                if (json.has("error"))
                    return new GraphResponse(null, new FacebookRequestError(json.getJSONObject("error").optString("message")));
                return new GraphResponse(json, null);
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (IOException | JSONException e)
        {
            return new GraphResponse(null, new FacebookRequestError(e.toString()));
        }
    }
}
