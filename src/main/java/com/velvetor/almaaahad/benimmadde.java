/*
 * Lists the subjects the saved user is enrolled in and opens a subject's screen when one is
 * tapped. onCreate reads the saved user id and wires the click handler, then calls collectMadde.
 * collectMadde POSTs the id and turns the JSON array reply into parallel id, name and image arrays
 * for a CustomListViewSinif. The ids field is shared: the response handler fills it and the click
 * handler reads it by row position.
 */
package com.velvetor.almaaahad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class benimmadde extends AppCompatActivity {

    private String user_id;
    ListView listView;
    String[] ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benimmadde);

        // This is the id login stored under "id" in the "save" preferences; "id1" is used only
        // when nothing is saved.
        user_id = getSharedPreferences("save", Context.MODE_PRIVATE).getString("id", "id1");
        listView = findViewById(R.id.lviewbenim);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(benimmadde.this, course.class);
                // A row position indexes ids directly because the adapter was built from this same
                // array in the same order.
                intent.putExtra("course-id", ids[position]);
                startActivity(intent);
            }
        });

        collectMadde();
    }

    private void collectMadde() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.benim_madde,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // All three arrays are sized from the reply and filled at the same
                            // index, so row i takes its id, name and image from the i-th object;
                            // an empty array gives an empty list.
                            ids = new String[jsonArray.length()];
                            String[] names = new String[jsonArray.length()];
                            String[] imgpaths = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A missing key or a non-object element throws JSONException,
                                // which drops the whole list and shows the error toast instead of
                                // a partial list.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ids[i] = jsonObject.getString("id");
                                names[i] = jsonObject.getString("course_name");
                                imgpaths[i] = jsonObject.getString("img_url");
                            }
                            listView.setAdapter(new CustomListViewSinif(benimmadde.this, ids, names, imgpaths));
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
                params.put("user_id", user_id);
                return params;
            }
        };

        // Volley delivers the reply on the main thread, so the listener can set the adapter
        // directly.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
