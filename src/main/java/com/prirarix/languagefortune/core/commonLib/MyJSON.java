/*
 * Reads and writes JSON text files by path, with no use of the Context. getJSONOject returns null
 * when the file is missing, empty, unreadable or not valid JSON, and saveData discards write
 * errors, so callers cannot tell a failure from success.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJSON {

    public static JSONObject getJSONOject(Context context, String path) {
        String jsonString = null;

        try {
            File fileUser = new File(path);
            if (fileUser.exists()) {
                FileInputStream inputStream = new FileInputStream(fileUser);
                // The buffer is sized from available() and filled by a single read call.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                inputStream.close();
                // Decoded with the platform's default charset.
                jsonString = new String(buffer);
            }
        } catch (IOException e) {
            String error = e.getLocalizedMessage();
        }

        JSONObject jsonObject = null;

        try {
            if (null != jsonString && !jsonString.isEmpty()) {
                jsonObject = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            String error = e.getLocalizedMessage();
        }

        return jsonObject;
    }

    public static void saveData(JSONObject jsonObject, String path) {
        saveData(jsonObject.toString(), path);
    }

    public static void saveData(String string, String path) {
        try {
            // FileWriter without append replaces any existing content of the file.
            FileWriter fileWriter = new FileWriter(path);
            fileWriter.write(string);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            String error = e.getLocalizedMessage();
        }
    }
}
