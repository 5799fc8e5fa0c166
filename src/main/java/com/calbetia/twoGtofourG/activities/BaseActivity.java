/*
 * Makes the action bar's Up arrow act like Back for any activity extending this class.
 */
package com.calbetia.twoGtofourG.activities;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
