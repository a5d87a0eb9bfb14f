/*
 * Starts a Swing window holding one PanelSimul whose callbacks go to a new Main, which prints each
 * sensor, position and moving report to standard output. All setup runs inside one Runnable on the
 * event dispatch thread, in this order: build and show the frame, call startProcess on the panel,
 * add a 60 by 60 black image at (200, 150), then switch on path recording and line drawing.
 */
package LanvoLix;

/**
 * Example caller: shows a PanelSimul in a window and prints each callback. A mouse press in the
 * panel sends the robot to that point.
 */
public class Main implements RobotSensorIF {
    public void robotSensor0Changed(int value) {
        System.out.println("sensor0 " + value);
    }
    public void robotSensor1Changed(int value) {
        System.out.println("sensor1 " + value);
    }
    public void robotSensor2Changed(int value) {
        System.out.println("sensor2 " + value);
    }
    public void robotPositionChanged(int x, int y, double alpha) {
        System.out.println("position " + x + " " + y + " " + alpha);
    }
    public void robotMoving(boolean moving) {
        System.out.println("moving " + moving);
    }
    public static void main(String[] args) {
        // Swing components are built and changed on the event dispatch thread, so the whole setup
        // is queued there rather than run on the main thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                javax.swing.JFrame frame = new javax.swing.JFrame("LanvoLix");
                frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
                PanelSimul panel = new PanelSimul(new Main());
                frame.getContentPane().add(panel);
                // Sizes the frame to the preferred size of its content before it is shown.
                frame.pack();
                frame.setVisible(true);
                panel.startProcess();
                // Filled opaque black over its whole 60 by 60 area before being handed to the
                // panel with its top-left corner at (200, 150).
                java.awt.image.BufferedImage block = new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                java.awt.Graphics g = block.getGraphics();
                g.setColor(java.awt.Color.BLACK);
                g.fillRect(0, 0, 60, 60);
                // Releases the drawing context once the fill is done; the image keeps its pixels.
                g.dispose();
                panel.addImage(block, 200, 150);
                panel.setRecordWay(true);
                panel.setDrawLine(true);
            }
        });
    }
}
