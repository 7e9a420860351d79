/*
 * Stand-in for BaseActivity of the maker's common library (banner ads): a plain AppCompatActivity
 * with the getBannerViewContainer() hook. It shows no ad.
 */
package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

public class BaseActivity extends AppCompatActivity {
    /** Where a banner ad would go; the stand-in never asks. */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }
}
