/*
 * Moves a PositionTarget by setting its position to (velocity, 0); isActive reports false.
 */
package unnamed;

public class CoordinateMover {

    boolean isActive() {
        return false;
    }

    public void offsetTo(float velocity, float naturalFreq, float dampingRatio, PositionTarget target) {
        target.setPosition(velocity, 0);
    }
}
