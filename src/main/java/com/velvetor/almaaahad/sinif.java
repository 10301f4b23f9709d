/*
 * Shows one sinif from its intent extras, lists its courses and lets the user ask to register.
 * onCreate sends users without a saved id to logout and fills the header. It keeps cat_id in
 * sinifID5, which collectData and registerSinif read back as the id to send. collectData runs on a
 * worker thread and fills three parallel arrays, which the main thread then passes to the list
 * adapter; tapping a row opens course with that row's id. The register button posts to the
 * register endpoint and updates its own label from the reply.
 */
package com.velvetor.almaaahad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sinif extends AppCompatActivity {
    private TextView sinifname5, sinifID5, sinifprice5;
    /**
     * Scratch state for collectData, holding the response stream, the current line and the whole
     * body, written only on the worker thread.
     */
    BufferedInputStream is;
    String line = null;
    String result = null;
    private String user_id;
    private Button BTN_registersinif;
    String yehia;
    ListView listView5;


    /**
     * Parallel arrays filled by collectData, where index i in each describes the same course and
     * matches list position i. They stay null until collectData finishes and are empty after a
     * failed fetch or parse.
     */
    String[] courseIDs;
    String[] courseNames;
    String[] imgpaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinif);

        SharedPreferences prefs2 = getSharedPreferences(
                "save", Context.MODE_PRIVATE);
        user_id = prefs2.getString("id", "id1");


        // getExtras returns null if the starting intent carried no extras, so the starter must
        // pass them. A missing user_settt key gives null here, and the equals call below then
        // throws.
        Bundle extras = getIntent().getExtras();
        final String sinifName = extras.getString("sinif-n");
        final String userSett = extras.getString("user_settt");
        final String sinifPrice = extras.getString("sinif-p");


        final String catId=extras.getString("cat_id");

        // "id1" is the getString default for a missing id; it and an empty string both count as
        // signed out, and return stops onCreate before any view or request is set up.
        if (user_id.toString().equals("id1") || user_id.toString().equals("")) {

            startActivity(new Intent(this, logout.class));
            finish();
            return;
        }

        BTN_registersinif = (Button) findViewById(R.id.BTN_registersinif);
// Only "0" and "1" change the label; any other value leaves the text from the layout.
if (userSett.equals("0")){
    BTN_registersinif.setText("اشتراكك ينتظر التفعيل");
}else if (userSett.equals("1")){
    BTN_registersinif.setText("اشتراكك مفعل");
}
        BTN_registersinif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                registerSinif();

            }
        });

        sinifname5 = (TextView) findViewById(R.id.TXT_SINIF);
        sinifprice5 = (TextView) findViewById(R.id.SINIF_PRICE);

        sinifID5 = (TextView) findViewById(R.id.sinifID);
        sinifname5.setText(sinifName);
        sinifprice5.setText("لمشاهدة المادة يجب الاشتراك بالصف بمبلغ وقدره " + sinifPrice + "ليرةتركية ");
        // From here on sinifID5 carries cat_id for the rest of the screen: collectData,
        // registerSinif and the row click all read it back from this view.
        sinifID5.setText(catId);

        listView5 = (ListView) findViewById(R.id.lviewsinif);

        // Replaces the main thread's StrictMode policy with one that permits network access; the
        // course fetch itself runs on the worker thread below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();

        StrictMode.setThreadPolicy(policy);

        // collectData blocks on the network, so it runs off the main thread. The adapter is
        // created back on the main thread after the arrays are set, because views may only be
        // touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                collectData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomListViewSinif adapter = new CustomListViewSinif(sinif.this, courseIDs, courseNames, imgpaths);

                        listView5.setAdapter(adapter);
                    }
                });
            }
        }).start();


        listView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes courseIDs directly because the adapter shows the arrays
                // in order. sinif-id and cat_id both carry the cat_id value, one taken from the
                // extra and one from the view holding it: for cat_id "3" both extras are "3".
                String sinifid = sinifID5.getText().toString();
                String courseid = courseIDs[position];


                Intent intent = new Intent(sinif.this, course.class);

                intent.putExtra("sinif-id", catId);
                intent.putExtra("course-id", courseid);
                intent.putExtra("cat_id", sinifid);
                intent.putExtra("cat_price", sinifPrice);


                startActivity(intent);

            }
        });


    }

    private void collectData() {
//Connection
        try {

            // A failure here is only printed and leaves is null. The reader below then fails too
            // and result stays null, so the JSON step ends in its catch.
            String url = "https://portal.example/android/v2/thesinifcourses.php?cat_id=" + sinifID5.getText().toString();
            URL url3 = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url3.openConnection();
            httpURLConnection.setRequestMethod("GET");
            is = new BufferedInputStream(httpURLConnection.getInputStream());/* is is input stream */
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {

                // readLine strips the line ending, so each line gets a newline back.
                stringBuilder.append(line + "\n");

            }

            is.close();
            result = stringBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //JSON

        try {

            // The body must be a top-level JSON array of objects with id, course_name and img_url.
            // For example, [{"id":"7","course_name":"A","img_url":"b.png"}] gives
            // courseIDs[0]="7", courseNames[0]="A" and imgpaths[0]="b.png".
            JSONArray jsonArray = new JSONArray(result);

            courseIDs = new String[jsonArray.length()];
            courseNames = new String[jsonArray.length()];
            imgpaths = new String[jsonArray.length()];


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                courseIDs[i] = jsonObject.getString("id");
                courseNames[i] = jsonObject.getString("course_name");
                imgpaths[i] = jsonObject.getString("img_url");
            }
        } catch (Exception ex) {
            // Any failure, including a null body or a missing key in one object, drops the partial
            // results and points all three fields at one shared empty array, so the list shows no
            // rows.
            courseIDs = courseNames = imgpaths = new String[0];
            // This code runs on the worker thread, so the toast has to be posted to the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
                }
            });

            ex.printStackTrace();
        }
    }


    private void registerSinif() {
        // The user id and the sinif id both go in the query string; the POST body carries no
        // parameters, because getParams is not overridden below.
        String URL = "https://portal.example/android/v2/registercourse.php?id=" + user_id
                + "&course=" + sinifID5.getText().toString();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // This endpoint reports an unknown user as "no_user" and adds a
                            // user_set status. "0" and "1" pick the toast and button texts; any
                            // other value shows a request-sent toast and leaves the button label
                            // alone.
                            if (obj.getString("message").equals("no_user")) {

                                LayoutInflater inflater = getLayoutInflater();
                                // Every branch builds the same custom toast from the shared layout
                                // with a fixed image, changing only its text and size, and shows
                                // it long and centred vertically.
                                View layout = inflater.inflate(R.layout.activity_toast_custom_view, (ViewGroup) findViewById(R.id.toast_layout_root));
                                ImageView image = (ImageView) layout.findViewById(R.id.image);
                                image.setImageResource(R.drawable.ajyal2);
                                TextView text = (TextView) layout.findViewById(R.id.text);


                                if (obj.getString("user_set").equals("0")){
                                    text.setText("اشتراكك ينتظر التفعيل");
                                }else if (obj.getString("user_set").equals("1")){
                                    text.setText("اشتراكك مفعل");
                                }else{
                                    text.setText("تم ارسال طلبك");
                                }

                                text.setTextSize(23);

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                if (obj.getString("user_set").equals("0")){
                                    BTN_registersinif.setText("اشتراكك ينتظر التفعيل");
                                }else if (obj.getString("user_set").equals("1")){
                                    BTN_registersinif.setText("اشتراكك مفعل");
                                }

                            } else if (obj.getString("message").equals("hata")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.activity_toast_custom_view, (ViewGroup) findViewById(R.id.toast_layout_root));
                                ImageView image = (ImageView) layout.findViewById(R.id.image);
                                image.setImageResource(R.drawable.ajyal2);
                                TextView text = (TextView) layout.findViewById(R.id.text);
                                text.setText("يرجى تسجيل الخروج من التطبيق والدخول من جديد لتستطيع الالتحاق بالمنهاج");
                                text.setTextSize(25);

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                            } else if (obj.getString("message").equals("ok")) {

                                BTN_registersinif.setText("تنتظر التفعيل");
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.activity_toast_custom_view, (ViewGroup) findViewById(R.id.toast_layout_root));
                                ImageView image = (ImageView) layout.findViewById(R.id.image);
                                image.setImageResource(R.drawable.ajyal2);
                                TextView text = (TextView) layout.findViewById(R.id.text);
                                text.setText("تم تقديم طلبك للالتحاق بالمادة وهو بانتظار التفعيل");
                                text.setTextSize(25);

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                            } else {

                                Toast.makeText(getApplicationContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing user_set is only logged and shows no
                            // toast. If the failure comes after the layout is inflated, the custom
                            // toast is never shown.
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
