/*
 * Clears every entry in the "save" preferences, including the id and email, then opens login and
 * finishes without setting a layout of its own.
 */
package com.velvetor.almaaahad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class logout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSharedPreferences("save", Context.MODE_PRIVATE).edit().clear().apply();

        startActivity(new Intent(this, login.class));
        finish();
    }
}
