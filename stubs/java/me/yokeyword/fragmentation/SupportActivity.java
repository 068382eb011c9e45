// Stand-in for Fragmentation's SupportActivity: the activity that hosts SupportFragments.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Unlike Fragmentation's SupportActivity, this adds nothing to AppCompatActivity: no fragment
 * loading, start or pop methods.
 */
public class SupportActivity extends AppCompatActivity {
}
