// Stand-in for the re-packaged support library's FragmentActivity: support-v4 r7's, under this name.
package com.selrovan.support.v4.app;

public class FragmentActivity extends android.support.v4.app.FragmentActivity {
}
