/*
 * Shows the signed-in user's profile. onCreate puts the stored user id into the username view, and
 * my_profile reads it back from that view and posts it as user_id to the profile endpoint. The
 * response listener parses the JSON reply. On message "ok" it fills in the username, email and
 * about text, loads the avatar with Picasso and hides the spinner; other messages and failures
 * only show a toast.
 */
package com.velvetor.almaaahad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class myprofile extends AppCompatActivity {

    private TextView mytextviewyehia;
    /**
     * Holds the user id until the reply arrives and the username after that; my_profile sends this
     * view's current text as the id.
     */
    TextView usernameView;
    ImageView my_profile_image;
    ProgressBar progressBar;
    private TextView my_profile_email;
    private TextView my_profile_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);



        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.appleyehia);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        setTitle("ملفي");

        SharedPreferences prefs3 = getSharedPreferences(
                "save", Context.MODE_PRIVATE);
        // When no id was saved, getString returns "id1", and that string is shown and sent as the
        // id.
        String userId = prefs3.getString("id", "id1");
        String eml = prefs3.getString("KEY_EMAIL", "id1");
        usernameView = findViewById(R.id.textView4);
        usernameView.setText(userId);


        my_profile_email = (TextView) findViewById(R.id.my_profile_email);
        my_profile_about = (TextView) findViewById(R.id.my_profile_about);
        my_profile_image = (ImageView) findViewById(R.id.my_profile_image);


        // Must run after usernameView has its text, because the request takes the id from that
        // view.
        my_profile();
        // This is assigned after the request is queued but before the listener that hides it runs,
        // because Volley delivers the reply on the main thread, which is busy until onCreate
        // returns.
        progressBar = findViewById(R.id.pr);

    }

    private void my_profile() {


        final String userId = usernameView.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/android/v2/my_profile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The reply carries a "message" field; "no user", "hata" and "ok" are
                            // handled, and any other value falls through to the generic error
                            // toast.
                            if (obj.getString("message").equals("no user")) {
                                Toast.makeText(getApplicationContext(), "معلومات غير صحيحة", Toast.LENGTH_SHORT).show();
                            } else if (obj.getString("message").equals("hata")) {
                                Toast.makeText(getApplicationContext(), "يرجى تسجيل الخروج من التطبيق والدخول من جديد", Toast.LENGTH_SHORT).show();
                            } else if (obj.getString("message").equals("ok")) {
                                Toast.makeText(getApplicationContext(), " تم العثور على ملفك الشخصي وجاري العرض", Toast.LENGTH_SHORT).show();
                                // From here on usernameView holds the username, so a second call
                                // to my_profile would send the username as user_id.
                                usernameView.setText(obj.getString("username"));
                                my_profile_email.setText(obj.getString("user_mail"));
                                my_profile_about.setText(obj.getString("user_about"));
                                // user_avatar is a path under the site root and is joined to the
                                // host; resize(100, 100) with centerCrop scales the image to cover
                                // a 100x100 square and trims the overflow.
                                Picasso.get().load("https://portal.example/"+obj.getString("user_avatar"))
                                        .resize(100, 100).centerCrop()
                                        .into(my_profile_image);
                                // Only this branch hides the spinner; on other messages or on
                                // errors it stays visible.
                                progressBar.setVisibility(View.INVISIBLE);

                            }else {
                                Toast.makeText(getApplicationContext(), "حدث خطأ ما", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "حدث خطأ ما", Toast.LENGTH_SHORT).show();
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

                params.put("user_id", userId);

                return params;
            }
        };


        Volley.newRequestQueue(this).add(stringRequest);
    }

}
