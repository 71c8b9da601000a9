/* Stand-in for the square camera library's CameraActivity, which is not served: the app only names it. */
package com.desmond.squarecamera;

import android.app.Activity;

public class CameraActivity extends Activity {
}
