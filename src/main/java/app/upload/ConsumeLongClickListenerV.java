/*
 * Same as ConsumeLongClickListener but built from a ServiceListFragment: every long press is
 * reported as consumed.
 */
package app.upload;

public class ConsumeLongClickListenerV implements android.view.View.OnLongClickListener {
    public ConsumeLongClickListenerV(ServiceListFragment serviceListFragment) {}

    @Override
    public boolean onLongClick(android.view.View v) {
        return true;
    }
}
