/*
 * Callback reporting a tap on a list item, its position, and whether it was long.
 */
package com.melvivia.buntyfrombengal.user.utils;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position, boolean isLongClick);
}
