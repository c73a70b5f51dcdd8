package com.model.creative.launcher;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the launcher's AppCompat screens that bring their own toolbar. */
public class BaseAppCompatActivity extends AppCompatActivity {
}
