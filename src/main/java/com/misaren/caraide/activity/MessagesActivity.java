/*
 * Inflates the activity_messages layout and sets up no views, data or listeners of its own.
 */
package com.misaren.caraide.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.misaren.caraide.R;

public class MessagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);



    }
}
