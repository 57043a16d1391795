/*
 * Collects step messages for the welcome activity. The what values 1, 2 and 3 set the first,
 * second and third step flags, and each then calls onStepDone. Any other value sets nothing and is
 * only passed on to the base handler.
 */
package com.fenvara.antiloss.ui;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity welcomeActivity) {
        // The no-argument constructor binds to the calling thread's Looper, so this must be
        // created on a thread that has one.
        super();
        activity = welcomeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.firstStepDone = true;
                activity.onStepDone();
                break;
            case 2:
                activity.secondStepDone = true;
                activity.onStepDone();
                break;
            case 3:
                activity.thirdStepDone = true;
                activity.onStepDone();
                break;
        }
        super.handleMessage(msg);
    }

}
