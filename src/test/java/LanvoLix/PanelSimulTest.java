/*
 * Drives PanelSimul one step at a time by calling handle directly, with an Owner that logs every
 * callback as text and keeps the latest sensor values, position and moving flag. Each test
 * compares that log, or pixels read back from the panel, with expected numbers. JUnit builds a new
 * test instance per method, so every test starts with a fresh Owner and panel.
 */
package LanvoLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PanelSimulTest {
    /**
     * Callback sink: the heard list keeps the order of reports, while the fields keep only the
     * most recent values.
     */
    static class Owner implements RobotSensorIF {
        java.util.ArrayList<String> heard = new java.util.ArrayList<String>();
        int[] sensor = new int[3];
        int x;
        int y;
        boolean moving;
        public void robotSensor0Changed(int value) {
            sensor[0] = value;
            heard.add("sensor0 " + value);
        }
        public void robotSensor1Changed(int value) {
            sensor[1] = value;
            heard.add("sensor1 " + value);
        }
        public void robotSensor2Changed(int value) {
            sensor[2] = value;
            heard.add("sensor2 " + value);
        }
        public void robotPositionChanged(int x, int y, double alpha) {
            this.x = x;
            this.y = y;
            // The angle is rounded so the logged text does not depend on floating-point digits.
            heard.add("position " + x + " " + y + " " + java.lang.Math.round(alpha));
        }
        public void robotMoving(boolean moving) {
            this.moving = moving;
            heard.add("moving " + moving);
        }
    }

    Owner owner = new Owner();
    /**
     * Constructing the panel already logs four reports (three sensors at -1 and position 50 50 0),
     * which several tests skip or count.
     */
    PanelSimul panel = new PanelSimul(owner);

    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            panel.handle();
        }
    }

    /**
     * The i == 0 term forces at least one tick, since moving is still false before the first one;
     * the loop then stops once a tick reports moving false, or after 300 ticks, and the assert
     * fails if the robot never stopped.
     */
    void tickUntilStill() {
        for (int i = 0; i < 300 && (owner.moving || i == 0); i++) {
            panel.handle();
        }
        assertFalse(owner.moving);
    }

    static java.awt.image.BufferedImage block(int w, int h) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.BLACK);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    static boolean isBlack(RGBColor c) {
        return c.red == 0 && c.green == 0 && c.blue == 0;
    }

    /**
     * The empty invokeAndWait returns only after the event queue has run everything posted before
     * it, so work triggered by the resize is done before pixels are read.
     */
    void resize(int w, int h) throws Exception {
        panel.setSize(w, h);
        java.awt.EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void showsTheSimulationAndRunsTheTimer() {
        assertEquals(java.util.Arrays.asList("sensor0 -1", "sensor1 -1", "sensor2 -1", "position 50 50 0"), owner.heard);
        panel.addImage(block(20, 20), 100, 100);
        panel.setPosition(200, 200);
        panel.setAngle(90);
        // A one-minute initial delay keeps the timer from firing during the test, leaving handle
        // calls as the only ticks.
        panel.timer.setInitialDelay(60000);
        panel.startProcess();
        assertTrue(panel.timer.isRunning());
        panel.handle();
        // Neither setPosition nor a tick without motion is expected to add a report, so the last
        // entry is still the one from construction.
        assertEquals("position 50 50 0", owner.heard.get(owner.heard.size() - 1));
        assertEquals(173, panel.getPixel(40, 40).red);
        assertFalse(isBlack(panel.getPixel(110, 110)));
        panel.setDelay(9);
        // A requested delay of 9 is expected to read back as 10.
        assertEquals(10, panel.timer.getDelay());
        panel.endProcess();
        assertFalse(panel.timer.isRunning());
    }

    @Test
    public void drivesByCommand() {
        panel.setPosition(100, 100);
        panel.setAngle(90);
        panel.goForward();
        ticks(2);
        panel.stop();
        ticks(1);
        panel.rotateLeft(java.lang.Math.PI / 2);
        ticks(2);
        // subList(4, ...) skips the construction reports. Facing 90, each tick moves x by 2 (100,
        // 102, 104); one quarter-turn left takes a single tick and gives angle 180.
        assertEquals(java.util.Arrays.asList("moving true", "position 102 100 90", "position 104 100 90", "moving false",
                "moving true", "position 104 100 180", "moving false"), owner.heard.subList(4, owner.heard.size()));
        owner.heard.clear();
        panel.setPosition(100, 100);
        panel.setAngle(0);
        panel.goBack();
        // Facing 0, going back lowers y by 2 per tick: 98, 96, 94.
        ticks(3);
        assertEquals(java.util.Arrays.asList("moving true", "position 100 98 0", "position 100 96 0", "position 100 94 0"), owner.heard);
    }

    @Test
    public void goesToAPointAndToAMousePress() {
        panel.setPosition(100, 100);
        panel.gotoCoordinated(160, 150);
        tickUntilStill();
        assertTrue(java.lang.Math.abs(owner.x - 160) <= 1 && java.lang.Math.abs(owner.y - 150) <= 1);
        panel.dispatchEvent(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 90, 70, 1, false));
        tickUntilStill();
        assertTrue(java.lang.Math.abs(owner.x - 90) <= 1 && java.lang.Math.abs(owner.y - 70) <= 1);
        // Only the direction is checked after 10 ticks: toward (150, 0), x must grow and y shrink.
        panel.dispatchEvent(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 150, 0, 1, false));
        ticks(10);
        assertTrue(owner.x > 90 && owner.y < 70);
    }

    @Test
    public void goesToAPointStraightAboveOrBelow() {
        panel.setPosition(100, 100);
        panel.gotoCoordinated(100, 40);
        tickUntilStill();
        // The target lies straight above, so x must stay exactly 100; the second case starts
        // facing 90 and must turn before moving.
        assertTrue(java.lang.Math.abs(owner.y - 40) <= 1 && owner.x == 100);
        panel.setAngle(90);
        panel.gotoCoordinated(100, 160);
        tickUntilStill();
        assertTrue(java.lang.Math.abs(owner.y - 160) <= 1 && owner.x == 100);
    }

    @Test
    public void stopsAtAnObstacleAndAtTheBorder() {
        panel.addImage(block(40, 40), 100, 160);
        panel.setPosition(120, 100);
        panel.goForward();
        // At 2 pixels per tick the robot would reach 180 in 40 ticks, but it must stop at 132,
        // short of the block's top edge at 160.
        ticks(40);
        assertEquals(132, owner.y);
        panel.clearImages();
        // With the block gone, 200 ticks cover up to 400 pixels, enough for the 340 from 132 to
        // 472.
        ticks(200);
        assertEquals(472, owner.y);
    }

    @Test
    public void sensorsReportTheFirstBlackPixelOnChange() {
        panel.setPosition(100, 100);
        panel.addImage(block(20, 20), 90, 150);
        ticks(2);
        assertEquals(-1, owner.sensor[0]);
        assertEquals(50, owner.sensor[1]);
        assertEquals(-1, owner.sensor[2]);
        // Two ticks give only one "sensor1 50" entry (block top 150 minus robot y 100), and
        // "sensor0 -1" appears only once from construction, so unchanged values are not reported
        // again.
        assertEquals(1, java.util.Collections.frequency(owner.heard, "sensor1 50"));
        assertEquals(1, java.util.Collections.frequency(owner.heard, "sensor0 -1"));
        panel.clearImages();
        ticks(1);
        assertEquals(-1, owner.sensor[1]);
    }

    @Test
    public void gripsCarriesAndDropsAnObject() {
        panel.setPosition(100, 100);
        panel.addPickableObject(100, 125);
        ticks(1);
        panel.setGreiferStatus(false);
        assertFalse(panel.getGreiferStatus());
        ticks(2);
        int held = owner.sensor[1];
        assertTrue(held > 30 && held < 40);
        panel.goForward();
        panel.setGreiferStatus(true);
        // A request made while the robot moves is ignored, so the status stays false.
        assertFalse(panel.getGreiferStatus());
        ticks(10);
        panel.stop();
        panel.setGreiferStatus(false);
        panel.goForward();
        ticks(5);
        panel.stop();
        ticks(1);
        // 10 ticks forward reached 120 and 5 more reach 130; the unchanged sensor value shows the
        // object travelled with the robot.
        assertEquals(130, owner.y);
        assertEquals(held, owner.sensor[1]);
        panel.setGreiferStatus(true);
        assertTrue(panel.getGreiferStatus());
        panel.goBack();
        ticks(10);
        // Opened while still, the grip releases the object, which stays put as the robot backs 20
        // pixels, so the reading grows by 20.
        assertEquals(held + 20, owner.sensor[1]);
    }

    @Test
    public void recordsAndDrawsThePathOnlyWhileAsked() {
        panel.setDrawLine(true);
        panel.setPosition(100, 110);
        panel.setAngle(90);
        panel.goForward();
        ticks(30);
        panel.setRecordWay(true);
        ticks(30);
        java.awt.image.BufferedImage shown = new java.awt.image.BufferedImage(500, 500, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        panel.paintComponent(shown.getGraphics());
        // The first 30 ticks (x 100 to 160) ran before recording was switched on, so (130, 110) is
        // not gray, while (190, 110) lies on the recorded stretch from 160 to 220.
        assertFalse(shown.getRGB(130, 110) == java.awt.Color.GRAY.getRGB());
        assertEquals(java.awt.Color.GRAY.getRGB(), shown.getRGB(190, 110));
        panel.clearWeg();
        panel.paintComponent(shown.getGraphics());
        assertFalse(shown.getRGB(190, 110) == java.awt.Color.GRAY.getRGB());
    }

    @Test
    public void drawsWithTheChosenLook() throws Exception {
        resize(300, 200);
        panel.setBackgroundColor(java.awt.Color.YELLOW);
        panel.setGridColor(java.awt.Color.BLUE);
        panel.setGridDX(110);
        panel.setGridDY(130);
        panel.setRobotImage(block(10, 10));
        ticks(1);
        // Grid steps of 110 and 130 put lines at x = 110 and y = 130, but none at x = 100.
        assertEquals(255, panel.getPixel(110, 7).blue);
        assertEquals(255, panel.getPixel(7, 130).blue);
        assertEquals(0, panel.getPixel(100, 7).blue);
        // The 10 by 10 black robot image covers (47, 47) near the start point (50, 50).
        assertTrue(isBlack(panel.getPixel(47, 47)));
        RGBColor outside = panel.getPixel(-1, 0);
        // A point left of the canvas reads as transparent black instead of failing.
        assertTrue(isBlack(outside) && outside.alpha == 0);
        panel.setGridVisible(false);
        ticks(1);
        assertEquals(0, panel.getPixel(110, 7).blue);
    }

    @Test
    public void resizingReplacesTheCanvas() throws Exception {
        resize(300, 200);
        assertEquals(255, panel.getPixel(299, 199).alpha);
        // Inside the new 300 by 200 canvas pixels are opaque; x = 300 is just outside and reads
        // alpha 0.
        assertEquals(0, panel.getPixel(300, 100).alpha);
        assertEquals(173, panel.getPixel(40, 40).red);
    }
}
