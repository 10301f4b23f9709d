/*
 * Shows the activity_remember_password layout and sets up no listeners, requests or data of its
 * own.
 */
package com.velvetor.almaaahad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class remember_password extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_password);
    }
}
