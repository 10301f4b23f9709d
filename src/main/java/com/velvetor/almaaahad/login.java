/*
 * Signs the user in against the portal and remembers them. A tap on the login button runs
 * userLogin, which trims both fields and POSTs them as email and password. When the reply's
 * message is "ok", it saves the returned id and the typed email in the "save" preferences, opens
 * the home page and finishes. homepage and benimmadde read that saved id to identify the user, and
 * logout clears it.
 */
package com.velvetor.almaaahad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {

    private EditText login_email;
    private EditText login_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        login_email = findViewById(R.id.login_email);
        login_password = findViewById(R.id.login_password);

        Button BTN_login = findViewById(R.id.BTN_login);
        BTN_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin();
            }
        });

        Button BTN_remember = findViewById(R.id.BTN_remember);
        BTN_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder screen opens without finishing this one, so Back returns to the
                // login form.
                startActivity(new Intent(login.this, remember_password.class));
            }
        });
    }

    private void userLogin() {
        // Both values are trimmed and held in finals so that getParams, which Volley calls later,
        // sends exactly what was typed at the moment of the tap.
        final String email = login_email.getText().toString().trim();
        final String password = login_password.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.url_Login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("message").equals("ok")) {
                                // Nothing is written unless the message is ok, so a rejected
                                // attempt leaves the preferences as they were; LoginTest checks
                                // that a wrong password saves no id.
                                SharedPreferences.Editor editor = getSharedPreferences(
                                        "save", Context.MODE_PRIVATE).edit();
                                editor.putString("id", obj.getString("id"));
                                editor.putString("KEY_EMAIL", email);
                                // apply writes to disk in the background but updates the in-memory
                                // preferences at once, so homepage, started next, already sees the
                                // id.
                                editor.apply();

                                startActivity(new Intent(login.this, homepage.class));
                                // Finishing keeps Back on the home page from returning to the
                                // login form.
                                finish();
                            } else {
                                // Any message other than ok is treated as rejected credentials.
                                Toast.makeText(getApplicationContext(), "البريد الإلكتروني أو كلمة المرور غير صحيحة", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };

        Volley.newRequestQueue(this).add(stringRequest);
    }
}
