package wish.education.com.universityvolunteering.listener;

/**
 * Observer callback registered with ObservableManager.
 */
public interface Function<Result, Param> {

    /**
     * Receives the args passed to ObservableManager.notify, in order. notify ignores the result.
     */
    Result function(Param... params);
}
