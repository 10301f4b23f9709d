/*
 * Checks the stored user with the server and forwards accordingly. With no saved id it opens
 * logout; on message "no user" it shows a custom toast and opens homepage; on "ok" it opens
 * benimmadde. In each of these three cases it finishes itself. On "hata", any other message, a
 * malformed reply or a network error, it only shows a toast and stays on its own layout.
 */
package com.velvetor.almaaahad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class testifmaddevar extends AppCompatActivity {
/**
 * Read once in onCreate and then used by testIfMaddeVar to build the request URL.
 */
private String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testifmaddevar);

        SharedPreferences prefs3 = getSharedPreferences(
                "save", Context.MODE_PRIVATE);
        user_id = prefs3.getString("id", "id1");

        // getString returns "id1" when no id was saved, so that default and an empty string both
        // count as signed out. The return keeps the request from being sent after finish.
        if (user_id.toString().equals("id1")||user_id.toString().equals("")){

            startActivity(new Intent(this,logout.class));
            finish();
            return;
        }

testIfMaddeVar();
   }

    private void testIfMaddeVar() {
        // The id travels in the query string, and the POST carries no body parameters because
        // getParams is not overridden. This endpoint reports an unknown user as "no user", with a
        // space.
        String URL = "https://portal.example/android/v2/testifmaddevar.php?user_id="+user_id;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("message").equals("no user")) {

                                LayoutInflater inflater = getLayoutInflater();
                                // The custom toast is shown just before this screen is left, so
                                // its message appears over the next screen.
                                View layout = inflater.inflate(R.layout.activity_toast_custom_view, (ViewGroup) findViewById(R.id.toast_layout_root));
                                ImageView image = (ImageView) layout.findViewById(R.id.image);
                                image.setImageResource(R.drawable.ajyal2);
                                TextView text = (TextView) layout.findViewById(R.id.text);
                                text.setText("لست مشترك بأي مادة سيتم تحويلك إلى المواد ");
                                text.setTextSize(25);

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                                Intent intent = new Intent(testifmaddevar.this, homepage.class);

                                startActivity(intent);
                                // finish removes this screen from the back stack, so Back from the
                                // next screen does not return here and repeat the check.
                                finish();
                            } else if (obj.getString("message").equals("hata")) {
                                Toast.makeText(getApplicationContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
                            } else if (obj.getString("message").equals("ok")) {


                                Intent intent = new Intent(testifmaddevar.this, benimmadde.class);


                                startActivity(intent);
                                finish();
                            } else {

                                Toast.makeText(getApplicationContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Raised when the body is not JSON or has no "message" key; the user
                            // gets the same generic toast as for an unknown message.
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
        };

        Volley.newRequestQueue(this).add(stringRequest);
    }

}
