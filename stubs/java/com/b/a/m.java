// Part of the stand-in for a list dialog library, which is not served: told when a list row is tapped.
package com.b.a;

import android.view.View;

public interface m {

    void a(a_2 dialog, Object item, View view, int position);
}
