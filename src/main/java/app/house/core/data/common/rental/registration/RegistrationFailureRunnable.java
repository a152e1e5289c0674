package app.house.core.data.common.rental.registration;

import app.share.AndroidUtils;
import brinoria.tamil.veedu.house.construction.rental.registration.Main_Reg1;

/**
 * Runs when the server refuses the registration: an error toast, the form stays open.
 */
public class RegistrationFailureRunnable implements Runnable {
    public final Main_Reg1.RegisterTask task;

    public RegistrationFailureRunnable(Main_Reg1.RegisterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AndroidUtils.showToast(task.outer, "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
    }
}
