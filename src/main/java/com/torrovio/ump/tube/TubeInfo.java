/*
 * Shows a static screen by inflating activity_tube_info and does nothing else.
 */
package com.torrovio.ump.tube;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TubeInfo extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tube_info);
    }
}
