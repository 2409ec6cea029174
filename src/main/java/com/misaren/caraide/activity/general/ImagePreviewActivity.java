package com.misaren.caraide.activity.general;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.misaren.caraide.activity.base.BaseActivity;

/**
 * Full-screen view of one picture (a URL or a local file path); a tap closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, ImagePreviewActivity.class);
        starter.putExtra(EXTRA_URL, url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_URL)).fitCenter().into(imageView);
    }
}
