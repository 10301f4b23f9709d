/*
 * Fills list rows from parallel arrays, one row per class. Each row shows the class's name, id,
 * price, image and subscription status code. getView binds the arrays at a row position into views
 * cached in a ViewHolder, and loads the image through Glide. The ViewHolder's click handlers read
 * the ids and status back from the row's text views, not from the arrays. One button opens the
 * sinif screen with those values. The other sends a registration request through Volley and, on
 * some server replies, opens the same screen with values taken from the JSON response.
 */
package com.velvetor.almaaahad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over parallel arrays indexed by row position. The row count comes from sinifNames, so
 * every other array must be at least that long.
 */
public class CustomListView extends ArrayAdapter<String> {

    /**
     * Shared by every GetImageFromURL task. Each task overwrites it before decoding.
     */
    Bitmap bitmap;
    private Activity context;
    private String[] sinifNames;
    private String[] sinifIDs;
    private String[] user_sett;
    private String[] price;
    private String[] userIDs;
    private String[] imgpath;

    /**
     * Only sinifNames reaches the superclass, so getCount equals its length. The other arrays are
     * kept for getView to index with the same position.
     */
    public CustomListView(Activity context, String[] sinifNames, String[] sinifIDs, String[] img_url, String[] price, String[] user_sett, String[] userIDs) {
        super(context, R.layout.layout, sinifNames);
        this.context = context;
        this.sinifNames = sinifNames;
        this.sinifIDs = sinifIDs;
        this.price = price;
        this.user_sett = user_sett;
        this.userIDs = userIDs;
        this.imgpath = img_url;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder as its tag, so views are looked up only once, when a
        // row is first inflated.
        View r = convertView;
        ViewHolder viewHolder = null;
        if (r == null) {
            LayoutInflater layoutInflater = context.getLayoutInflater();
            r = layoutInflater.inflate(R.layout.layout, null, true);
            viewHolder = new ViewHolder(r);
            r.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) r.getTag();
        }
        // The id, user id and status are also written into text views, because the click handlers
        // in ViewHolder read them from there.
        viewHolder.tvw1.setText(sinifNames[position]);
        viewHolder.sinifIdView.setText(sinifIDs[position]);
        // The currency suffix becomes part of the view text, so the price passed on by the view
        // button includes it.
        viewHolder.Pvw.setText(price[position] + " ليرة تركية");
        viewHolder.userIdView.setText(userIDs[position]);
        viewHolder.use_set.setText(user_sett[position]);

        // The button's text and background depend on the status code: "m", "n" or "y". These
        // checks compare user_sett[position] with literals, so a null entry throws a
        // NullPointerException.
        if (user_sett[position].equals("m")) {
            viewHolder.btn_register.setText("اشتراكك مفعل");
            viewHolder.btn_register.setBackgroundColor(Color.RED);
            viewHolder.btn_register.setTextColor(Color.BLUE);
        }

        if(user_sett[position].equals("n")) {
            viewHolder.btn_register.setText("اشترك الآن");
            viewHolder.btn_register.setBackgroundColor(Color.GRAY);
            viewHolder.btn_register.setTextColor(Color.BLUE);
        }

        if(user_sett[position].equals("y")) {
            viewHolder.btn_register.setText("اشتراكك ينتظر التفعيل");
            viewHolder.btn_register.setBackgroundColor(Color.GREEN);
            viewHolder.btn_register.setTextColor(Color.BLUE);
        }

        RequestOptions options = new RequestOptions();
        // The image address is the site root, then "admin/", then the relative path from imgpath.
        // For example, a path "img/a.png" loads from the site root followed by "admin/img/a.png".
        Glide.with(context).load(Constants.site_root_url+"admin/"+imgpath[position]).apply(options).into(viewHolder.ivw);

        return r;
    }
    private void registerUserD(final String uid, final String sinif_id) {
        // The user id fills the "id=" prefix and the class id goes in an extra "course" parameter,
        // both in the query string.
        String url = Constants.register_the_sinif + uid + "&course=" + sinif_id;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply's "message" field picks the outcome. "no_user" and "ok" each show
                    // a toast and open sinif using course, name, price and status from the
                    // response. "hata" and any other value show only a toast.
                    if (jsonObject.getString("message").equals("no_user")) {
                        Toast.makeText(getContext(), "لقد طلبت الاشتراك من قبل", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(getContext(), sinif.class);
                        i.putExtra("EXTRA_SESSION_ID", "position");
                        i.putExtra("cat_id", jsonObject.getString("course"));
                        i.putExtra("sinif-n", jsonObject.getString("sinif_name"));
                        i.putExtra("sinif-p", jsonObject.getString("sinif_price"));
                        i.putExtra("user_settt", jsonObject.getString("user_set"));
                        getContext().startActivity(i);
                    } else {
                        if (jsonObject.getString("message").equals("hata")) {
                            Toast.makeText(getContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
                        } else {
                            if (jsonObject.getString("message").equals("ok")) {
                                Toast.makeText(getContext(), "تم تسجيل اشتراكك", Toast.LENGTH_LONG).show();
                                Intent i = new Intent(getContext(), sinif.class);
                                i.putExtra("EXTRA_SESSION_ID", "position");
                                i.putExtra("cat_id", jsonObject.getString("course"));
                                i.putExtra("sinif-n", jsonObject.getString("sinif_name"));
                                i.putExtra("sinif-p", jsonObject.getString("sinif_price"));
                                i.putExtra("user_settt", jsonObject.getString("user_set"));
                                getContext().startActivity(i);
                            } else {
                                Toast.makeText(getContext(), "لقد حصل خطأ غير معروف", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or a key read above is missing. In the
                    // second case a toast may already have been shown before the exception.
                    Toast.makeText(getContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "حدث خطأ ما", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // A new request queue is created for each registration call, not shared between calls.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Downloads an image from the URL passed to execute. doInBackground runs off the main thread
     * and onPostExecute sets the result on the view on the UI thread.
     */
    public class GetImageFromURL extends AsyncTask<String, Void, Bitmap> {

        ImageView imgView10;

        public GetImageFromURL(ImageView imgView10) {
            this.imgView10 = imgView10;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            String imgURL = strings[0];
            // Cleared first so that a failed open or decode returns null, not a bitmap left over
            // from an earlier task.
            bitmap = null;
            try (InputStream inputStream = new URL(imgURL).openStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return bitmap;
        }

        @Override

        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            imgView10.setImageBitmap(bitmap);
        }
    }

    /**
     * Caches a row's views and attaches its click listeners once, when the row is inflated.
     * Because the holder is reused for other positions, the listeners read the current text of the
     * hidden views instead of capturing a position.
     */
    class ViewHolder {
        TextView tvw1;
        TextView sinifIdView;
        TextView Pvw;
        ImageView ivw;
        Button btn_register;
        Button btn_mu;
        TextView userIdView;
        TextView use_set;
        String yahya;

        ViewHolder(View v) {
            tvw1 = (TextView) v.findViewById(R.id.tvprofilename);
            sinifIdView = v.findViewById(R.id.tvemail);
            ivw = (ImageView) v.findViewById(R.id.imageView10);
            Pvw = (TextView) v.findViewById(R.id.tvprice);
            use_set = (TextView) v.findViewById(R.id.USRPO);
            userIdView = v.findViewById(R.id.tvUSERID);

            btn_mu = (Button) v.findViewById(R.id.mushahada);
            btn_mu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Turns the status code into the value sent as "user_settt": "m" becomes "1",
                    // "y" becomes "0", and anything else, including "n", becomes an empty string.
                    if (use_set.getText().toString().equals("m")) {
                        yahya= "1";
                    }
                    else if (use_set.getText().toString().equals("y")) {
                        yahya= "0";
                    }
                    else {
                        yahya= "";
                    }

                    Intent iz = new Intent(getContext(), sinif.class);
                    iz.putExtra("EXTRA_SESSION_ID", "position");
                    iz.putExtra("cat_id", sinifIdView.getText().toString());
                    iz.putExtra("sinif-n", tvw1.getText().toString());
                    iz.putExtra("sinif-p", Pvw.getText().toString());
                    iz.putExtra("user_settt", yahya);
                    getContext().startActivity(iz);


                }
            });

            // Registration uses the user id and class id currently shown in this row's hidden
            // views.
            btn_register = v.findViewById(R.id.button_rr);
            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerUserD(userIdView.getText().toString(), sinifIdView.getText().toString());
                }
            });
        }
    }

}
