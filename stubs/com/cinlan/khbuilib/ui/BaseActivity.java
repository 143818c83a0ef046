// Stand-in for the conference SDK (not served by any registry): it keeps what it is given and connects nowhere.
package com.cinlan.khbuilib.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The SDK's base screen: a plain AppCompat activity here. */
public class BaseActivity extends AppCompatActivity {
}
