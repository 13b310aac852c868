/*
 * Posts device registrations to the push server as forms and records the outcome in GCM's
 * registered-on-server flag. register sets the flag only after a 200 answer, while unregister
 * clears it whatever the server returns. GCMIntentService reads Register_IGG_ID, so it must hold
 * the account id before a registration id arrives. Each call blocks on the network.
 */
package com.syvitia.castleclash_fr;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Registers and unregisters the device on the push server.
public final class ServerUtilities {
    static final String SERVER_URL = "http://push.castleclash.example/api";
    public static int Register_IGG_ID;

    public static boolean register(Context context, int iggId, int deviceType, String regId, String tz,
                                   String country, String serialId, String advertisingId, String language) {
        // Arguments alternate name, value; for example, the body starts
        // "iggid=123&device_type=3&regId=…". Each value is URL-encoded, so a tz of "GMT+02:00" is
        // sent as GMT%2B02%3A00.
        if (!post("/register.php", "iggid", iggId, "device_type", deviceType, "regId", regId, "tz", tz,
                "country", country, "serial_id", serialId, "advertising_id", advertisingId, "language", language)) {
            return false;
        }
        GCMRegistrar.setRegisteredOnServer(context, true);
        return true;
    }

    public static void unregister(Context context, int iggId, String regId) {
        post("/unregister.php", "iggid", iggId, "regId", regId);
        // The flag is cleared even if the POST fails, so the device then counts as unregistered
        // locally.
        GCMRegistrar.setRegisteredOnServer(context, false);
    }

    // POSTs the name/value pairs as a form; true when the server answers 200
    private static boolean post(String path, Object... params) {
        try {
            StringBuilder body = new StringBuilder();
            // Needs an even number of arguments. An odd count makes params[i + 1] throw
            // ArrayIndexOutOfBoundsException, which the IOException catch does not take.
            for (int i = 0; i < params.length; i += 2) {
                // String.valueOf turns a null value into the text "null". Names are appended
                // unencoded.
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // getResponseCode sends the request and waits for the answer. Any status other than
            // 200 counts as a failure.
            int status = connection.getResponseCode();
            connection.disconnect();
            return status == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.e("ServerUtilities", "push server " + path + " failed", e);
            return false;
        }
    }
}
