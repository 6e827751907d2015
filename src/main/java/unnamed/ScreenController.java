package unnamed;

/**
 * A screen that redraws itself from its current state when update is called.
 */
public interface ScreenController {
    void update();
}
