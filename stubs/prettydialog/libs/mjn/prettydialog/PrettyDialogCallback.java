/*
 * Stand-in for the PrettyDialog library (libs.mjn.prettydialog), which no registry serves:
 * a small working dialog with only the members this app calls, its view built in code.
 */
package libs.mjn.prettydialog;

/** Called when a dialog button (or the icon) is clicked. */
public interface PrettyDialogCallback {
    void onClick();
}
