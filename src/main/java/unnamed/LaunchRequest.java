package unnamed;

/**
 * A request to launch the game shown by a launch view.
 */
public class LaunchRequest {
}
