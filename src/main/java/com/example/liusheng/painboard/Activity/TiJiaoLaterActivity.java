/*
 * Confirmation page opened after feedback is sent; tapping either the image or the text finishes
 * it, and because OptionActivity already finished itself, the user returns to the screen before
 * the feedback form. It also runs the daily login check inherited from MyActivity.
 */
package com.example.liusheng.painboard.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.liusheng.painboard.Other.StatusBarCompat;
import com.example.liusheng.painboard.R;

public class TiJiaoLaterActivity extends MyActivity {
    ImageView imageView;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijiaolater);
        StatusBarCompat.compat(this, Color.GRAY);
        imageView = findViewById(R.id.imageView14_later);
        // The layout must declare a TextView for this id, or the assignment throws.
        textView = findViewById(R.id.imageView22_later);
        // Both listeners do the same thing, so either view acts as a close button.
        textView.setOnClickListener(new View.OnClickListener() {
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
