/*
 * Callbacks through which the simulation panel reports sensor distances, position with heading in
 * degrees, and moving-state changes.
 */
package LanvoLix;

public interface RobotSensorIF {
    public void robotSensor0Changed(int value);
    public void robotSensor1Changed(int value);
    public void robotSensor2Changed(int value);
    public void robotPositionChanged(int x, int y, double alpha);
    public void robotMoving(boolean moving);
}
