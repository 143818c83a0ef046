/*
 * Handles package broadcasts: when a package is added or removed, it posts a ControlEvent on RxBus
 * and prints the package's data string.
 */
package com.norrano.laucher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norrano.laucher.event.ControlEvent;
import com.norrano.laucher.event.RxBus;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("bootreceiver","收到广播");
        // Both branches post the same "install" event, so subscribers cannot tell an install from
        // a removal by the event alone.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

            String packageName = intent.getDataString();

            RxBus.sendMessage(new ControlEvent("install"));
            System.out.println("安装了:" + packageName + "包名的程序");


        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {

            String packageName = intent.getDataString();

            RxBus.sendMessage(new ControlEvent("install"));
            System.out.println("卸载了:" + packageName + "包名的程序");
        }
    }
}
