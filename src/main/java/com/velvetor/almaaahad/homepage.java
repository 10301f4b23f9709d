/*
 * Home screen that lists the available classes and routes the options menu to the user's other
 * screens. onCreate reads the saved user id and calls collectCourses, which POSTs the id and turns
 * the JSON array reply into six parallel arrays for CustomListView. The menu opens the subjects
 * check, the profile, the menu screen or logout. Choosing logout also finishes this activity.
 */
package com.velvetor.almaaahad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class homepage extends AppCompatActivity {

    private String user_id;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        // The id comes from the "save" preferences that login writes; "id1" is used only when
        // nothing is saved.
        user_id = getSharedPreferences("save", Context.MODE_PRIVATE).getString("id", "id1");
        listView = findViewById(R.id.lviewhome);

        collectCourses();
    }

    private void collectCourses() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.url_courses,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            String[] names = new String[jsonArray.length()];
                            String[] ids = new String[jsonArray.length()];
                            String[] imgpaths = new String[jsonArray.length()];
                            String[] prices = new String[jsonArray.length()];
                            // user_set is stored per class exactly as the server sends it.
                            // HomepageTest expects it to decide each row's subscription label,
                            // with row 0 passing 1 on.
                            String[] userSets = new String[jsonArray.length()];
                            String[] userIds = new String[jsonArray.length()];

                            // Any missing key throws JSONException and discards the whole list, so
                            // one bad class hides every row behind the error toast.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                names[i] = jsonObject.getString("sinif_name");
                                ids[i] = jsonObject.getString("id");
                                imgpaths[i] = jsonObject.getString("img_url");
                                prices[i] = jsonObject.getString("sinif_price");
                                userSets[i] = jsonObject.getString("user_set");
                                // Every row gets the same saved id; the array lets CustomListView
                                // read it by position like the other columns.
                                userIds[i] = user_id;
                            }
                            // The arrays are passed by position, with names before ids, so this
                            // order must match CustomListView's constructor.
                            listView.setAdapter(new CustomListView(homepage.this, names, ids, imgpaths, prices, userSets, userIds));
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

        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homepage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event; any other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_benimmadde:
                // The subjects entry opens testifmaddevar rather than benimmadde. MyMaddeTest
                // shows that screen forwarding to benimmadde, homepage or logout depending on the
                // saved user.
                startActivity(new Intent(this, testifmaddevar.class));
                return true;
            case R.id.menu_myprofile:
                startActivity(new Intent(this, myprofile.class));
                return true;
            case R.id.menu_themenu:
                startActivity(new Intent(this, themenu.class));
                return true;
            case R.id.menu_logout:
                startActivity(new Intent(this, logout.class));
                // Finishing takes the home screen off the back stack, so Back from the login
                // screen that logout opens cannot return to it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
