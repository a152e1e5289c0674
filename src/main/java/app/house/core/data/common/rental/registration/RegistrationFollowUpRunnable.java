package app.house.core.data.common.rental.registration;

import brinoria.tamil.veedu.house.construction.rental.registration.Main_Reg1;

/**
 * Runs after the success notice: closes the registration form, back to the screen that opened it.
 */
public class RegistrationFollowUpRunnable implements Runnable {
    public final Main_Reg1.RegisterTask task;

    public RegistrationFollowUpRunnable(Main_Reg1.RegisterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.outer.finish();
    }
}
