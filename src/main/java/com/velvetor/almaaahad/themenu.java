/*
 * Lists six fixed fruit names in a ListView through an ArrayAdapter that puts each name into
 * R.id.textView of the activity_list_item row layout, and shows the tapped name in a toast.
 */
package com.velvetor.almaaahad;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class themenu extends AppCompatActivity {
    ListView simpleList;
    String fruits_list[]={"Apple","Banana","Lemon","Cherry","Strawberry","Avocado"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themenu);
        simpleList=(ListView)findViewById(R.id.ListView);
        ArrayAdapter arrayAdapter = new ArrayAdapter(themenu.this, R.layout.activity_list_item, R.id.textView, fruits_list);
        simpleList.setAdapter(arrayAdapter);
        simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter shows fruits_list in order, so i indexes it directly; tapping the
                // third row (i = 2) shows "Lemon".
                Toast.makeText(themenu.this, fruits_list[i], Toast.LENGTH_LONG).show();
            }
        });
    }
}
