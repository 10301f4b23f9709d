/*
 * Shows the name of one subject, whose id arrives in the "course-id" extra. showMadde appends that
 * id to a base URL and sends a GET. If the JSON reply's "message" is "ok", its course_name fills
 * the title view; any other message, a parse error or a network failure ends in a toast.
 */
package com.velvetor.almaaahad;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class course extends AppCompatActivity {

    private TextView courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

        courseName = findViewById(R.id.TXT_COURSE);

        // A missing extra yields null, and string concatenation turns it into the text "null" at
        // the end of the URL.
        showMadde(getIntent().getStringExtra("course-id"));
    }

    private void showMadde(String courseId) {
        // The id is appended as-is with no encoding, so id 12 gives Constants.showmadde followed
        // directly by 12.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.showmadde + courseId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getString throws when "message" is absent, and the catch treats that
                            // like any other parse error; course_name is read only after message
                            // equals ok.
                            if (obj.getString("message").equals("ok")) {
                                courseName.setText(obj.getString("course_name"));
                            } else {
                                Toast.makeText(getApplicationContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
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
                });

        Volley.newRequestQueue(this).add(stringRequest);
    }
}
