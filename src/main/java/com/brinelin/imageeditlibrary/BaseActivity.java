package com.brinelin.imageeditlibrary;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the editor screens; an AppCompat activity so the support AlertDialog finds its theme.
 */
public class BaseActivity extends AppCompatActivity {
}
