// Stand-in for the re-packaged support library's Fragment: a thin subclass of support-v4 r7's,
// adding only getContext(), which r7 lacks.
package com.selrovan.support.v4.app;

import android.content.Context;

public class Fragment extends android.support.v4.app.Fragment {

    public Context getContext() {
        return getActivity();
    }
}
