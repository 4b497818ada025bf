package unnamed;

/**
 * Asks the main screen to close (before the login or register screen opens).
 */
public class CloseMainActivityEvent {
}
