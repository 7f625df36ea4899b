/*
 * Stand-in for appcompat's AppCompatActivity, served only as an AAR that needs the Android Gradle
 * plugin. Its callers use only Activity's own members.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
