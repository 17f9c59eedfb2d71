/*
 * A broadcast receiver whose onReceive takes no action on any intent it is given and keeps no
 * state.
 */
package com.evnoren.evogamepad.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BTBroadcastReceiver extends BroadcastReceiver {

    private BTBroadcastReceiver(){
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
