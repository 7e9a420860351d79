package com.example.liusheng.painboard.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.liusheng.painboard.Other.StatusBarCompat;
import com.example.liusheng.painboard.R;

/**
 * Shown after feedback is submitted. Both views only close it.
 */
public class TiJiaoLaterActivity extends MyActivity {
    ImageView imageView;
    TextView imageView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijiaolater);
        StatusBarCompat.compat(this, Color.GRAY);
        imageView = findViewById(R.id.imageView14_later);
        // imageView1 is a TextView, so the layout must declare a TextView for this id or the
        // assignment throws.
        imageView1 = findViewById(R.id.imageView22_later);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
