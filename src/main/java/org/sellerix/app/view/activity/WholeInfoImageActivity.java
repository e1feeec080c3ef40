package org.sellerix.app.view.activity;

import android.support.v7.app.AppCompatActivity;

/** PLACEHOLDER (lead): replaced by the issue that makes this screen work. */
public class WholeInfoImageActivity extends AppCompatActivity {
}
