/*
 * Shows a fixed English success toast on the activity held by the registration task's outer field;
 * it neither closes the form nor reads the server reply.
 */
package app.house.core.data.common.rental.registration;

import app.share.AndroidUtils;
import brinoria.tamil.veedu.house.construction.rental.registration.Main_Reg1;

/**
 * Runs when the server accepts the registration: tells the user.
 */
public class RegistrationSuccessRunnable implements Runnable {
    public final Main_Reg1.RegisterTask task;

    public RegistrationSuccessRunnable(Main_Reg1.RegisterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AndroidUtils.showToast(task.outer, "Registration complete");
    }
}
