package wish.education.com.universityvolunteering.listener;

/**
 * Told when a pop-up window is dismissed.
 */
public interface PopDismallListener {

    /**
     * Takes no arguments, so an implementer that needs the window must keep its own reference.
     */
    void onMyDismiss();
}
