/*
 * Opens the EFF-EQ page by placing its fragment over the whole content area.
 */
package com.bravinex.mt.hh_dbs460_carplay.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bravinex.mt.hh_dbs460_carplay.fragment.EFFEQ_Fragment;

/** Shows the EFF-EQ page. */
public class MicEFFActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // page, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EFFEQ_Fragment()).commit();
        }
    }
}
