/*
 * Simulates a robot on an offscreen image. A Swing timer calls handle on each tick, which moves
 * the robot 2 px along its heading and redraws obstacles, pickable dots and the robot onto the
 * canvas. It then probes that canvas for black pixels to detect collisions and to compute three
 * distance sensors. Results go to a RobotSensorIF owner only when they change, and paintComponent
 * copies the canvas to the screen with the recorded path on top. Commands such as goForward,
 * gotoCoordinated and setGreiferStatus only set flags and the heading, and the next tick acts on
 * them; startProcess clears the scene before starting the timer, so images and objects must be
 * added after it.
 */
package LanvoLix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.ImageIcon;

public class PanelSimul extends javax.swing.JPanel {
    public javax.swing.Timer timer;
    /**
     * The command methods set at most one of goForward and goBack, and draw reads them to step the
     * robot each tick.
     */
    private boolean goForward = false;
    private boolean goBack = false;
    /**
     * Heading in radians: a step moves x by sin(alpha) and y by cos(alpha), so 0 points down the
     * screen (+y).
     */
    public double alpha = 0.0d;
    /**
     * Heading seen at the previous movement check; handleMoving compares it with alpha so that
     * turning counts as moving.
     */
    public double oldAlpha = 0.0d;
    private double counter = 0.0d;
    /**
     * Current robot centre on the canvas in pixels, kept as doubles so that 2 px steps at any
     * angle accumulate without rounding.
     */
    private double oldX;
    private double oldY;
    /**
     * Last position and heading sent to robotPositionChanged.
     */
    private double myOldX;
    private double myOldY;
    private double myOldAlpha;
    /**
     * Position before the last step; a collision in handle moves the robot back here.
     */
    private double oldoldX;
    private double oldoldY;
    private java.awt.Image image;
    private java.awt.image.BufferedImage canvas;
    private java.awt.Graphics canvasG;
    private RobotSensorIF owner;
    /**
     * Gripper quadrilateral from the latest drawGreifer call, tested by setGreiferStatus; it stays
     * null until the first handle call draws it.
     */
    private java.awt.Polygon poly;
    private int delay = 0;
    private boolean recording = false;
    private java.awt.Stroke strockeWand = new BasicStroke(10.0f);
    private boolean gotoActive = false;
    /**
     * Last sensor readings sent to the owner; because they start at 0, an initial reading of -1
     * (nothing seen) is still reported.
     */
    private int oldP0;
    private int oldP1;
    private int oldP2;
    private java.awt.Color backColor = java.awt.Color.WHITE;
    /**
     * Target of gotoCoordinated; while gotoActive is set, handle stops the robot once it is within
     * 1 px of the target on both axes.
     */
    private double gotoX;
    private double gotoY;
    private int greiferXa;
    private int greiferYa;
    private int greiferXb;
    private int greiferYb;
    private int greiferXc;
    private int greiferYc;
    private int greiferXd;
    private int greiferYd;
    /**
     * Index into pickableObject of the dot being carried, or -1 when the gripper holds nothing.
     */
    private int pickableObjectIndex = -1;
    private boolean open = true;
    private java.util.ArrayList<ImageX> imageList = new java.util.ArrayList<ImageX>();
    private java.util.ArrayList<java.awt.Point> pickableObject = new java.util.ArrayList<java.awt.Point>();
    /**
     * Path points recorded by handle while recording is on, drawn by drawWeg as a polyline.
     */
    private java.util.ArrayList<java.awt.Point> weg = new java.util.ArrayList<java.awt.Point>();
    private boolean drawLine = false;

    public boolean gridVisible = true;
    public java.awt.Color gridColor = java.awt.Color.LIGHT_GRAY;
    public int gridDX = 20;
    public int gridDY = 20;

    public void setGridVisible(boolean visible) {
        gridVisible = visible;
        updateUI();
    }
    public void setGridColor(java.awt.Color color) {
        gridColor = color;
        updateUI();
    }
    public void setGridDX(int dx) {
        gridDX = dx;
        updateUI();
    }
    public void setGridDY(int dy) {
        gridDY = dy;
        updateUI();
    }
    public void clearImages() {
        imageList.clear();
        updateUI();
    }
    public void setBackgroundColor(java.awt.Color color) {
        backColor = color;
        updateUI();
    }
    /**
     * Only empties the list; the old line stays on screen until the next repaint.
     */
    public void clearWeg() {
        weg.clear();
    }
    public void setDrawLine(boolean flag) {
        drawLine = flag;
    }
    /**
     * Images are drawn at their top-left corner on every tick, so their black pixels block the
     * robot and are seen by the sensors; a null image is ignored.
     */
    public void addImage(java.awt.Image image, int x, int y) {
        if (image != null) {
            ImageX img = new ImageX();
            img.image = image;
            img.p = new java.awt.Point(x, y);
            imageList.add(img);
        }
    }
    public void setRobotImage(java.awt.Image image) {
        this.image = image;
    }
    public void setRecordWay(boolean flag) {
        recording = flag;
    }
    public void clearPickableObjects() {
        pickableObject.clear();
        pickableObjectIndex = -1;
    }
    /**
     * Dots are drawn black with radius 4, so the sensors and the collision check also see them.
     */
    public void addPickableObject(int x, int y) {
        pickableObject.add(new java.awt.Point(x, y));
    }
    /**
     * initComponents runs first so the listeners and layout exist. The closing handle call draws
     * the start pose at (50,50) facing +y and reports it, but the timer only starts in
     * startProcess.
     */
    public PanelSimul(RobotSensorIF owner) {
        initComponents();
        this.owner = owner;
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/Mouse.png"));
        image = icon.getImage();
        canvas = new java.awt.image.BufferedImage(500, 500, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        canvasG = canvas.createGraphics();
        oldX = 50.0d;
        oldY = 50.0d;
        oldoldX = oldX;
        oldoldY = oldY;
        alpha = 0.0d;
        // Adding one keeps the timer interval at 1 ms or more when delay is 0.
        timer = new javax.swing.Timer(delay + 1, new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                handle();
            }
        });
        handle();
    }
    /**
     * Reports only changes of state to the owner. Turning counts as moving: after rotateLeft(0.1)
     * while stopped, the next tick sees alpha differ from oldAlpha and reports true, and the tick
     * after sees them equal and reports false.
     */
    public void handleMoving() {
        if ((!goForward && !goBack) && (oldAlpha == alpha)) {
            if (isMoving) {
                if (owner != null) {
                    owner.robotMoving(false);
                }
                isMoving = false;
            }
        } else {
            // oldAlpha is refreshed only here, so one turn marks a single tick as moving.
            oldAlpha = alpha;
            if (!isMoving) {
                if (owner != null) {
                    owner.robotMoving(true);
                }
                isMoving = true;
            }
        }
    }
    /**
     * One simulation tick. draw must run first: it advances the position and redraws the scene, so
     * the goto check, the collision probes and the sensors all see the new pose. The collision
     * ring, sensor rays and gripper are drawn only after the readings.
     */
    public void handle() {
        handleMoving();
        draw(canvasG);
        if (gotoActive) {
            // The arrival test uses the position after this tick's step; stop clears gotoActive,
            // so this test fires once.
            if ((java.lang.Math.abs(gotoX - oldX) <= 1.0d) && (java.lang.Math.abs(gotoY - oldY) <= 1.0d)) {
                stop();
            }
        }
        // The carried dot is moved 35 px ahead of the centre, which for a 40 px tall image equals
        // the gripper tip distance h2+15. Because this happens after draw, the dot appears at its
        // new place on the canvas from the next tick.
        if (pickableObjectIndex > -1) {
            Point p = pickableObject.get(pickableObjectIndex);
            p.x = (int) (oldX + 35 * Math.sin(alpha));
            p.y = (int) (oldY + 35 * Math.cos(alpha));
        }
        int reach = 5;
        // Half the image width serves as the robot's collision radius.
        int radius = image.getWidth(this) / 2;
        // Collision check around the robot: on contact, step back to the previous position
        for (double angle = 0.0d; angle < (java.lang.Math.PI * 2); angle = angle + 0.3d) {
            // distance can only be -1, radius+6 or radius+7, so any black pixel in that 2 px ring
            // counts as contact. With a 40 px wide image, the probes sit 26 and 27 px from the
            // centre, in 21 directions.
            int distance = getSensorDistance((int) (oldX), (int) (oldY), angle, radius+reach, radius+3+reach);
            if ((distance > radius+3) && (distance < radius+3+reach)) {
                oldX = oldoldX;
                oldY = oldoldY;
                break;
            }
        }
        // The side sensors point 0.4 rad either side of the heading; each reports the first black
        // pixel 31 to 79 px out, or -1.
        double sensorAngle = 0.4d;
        int sensor0 = getSensorDistance((int) (oldX), (int) (oldY), alpha + sensorAngle, 30, 80);
        int sensor1 = getSensorDistance((int) (oldX), (int) (oldY), alpha, 30, 80);
        int sensor2 = getSensorDistance((int) (oldX), (int) (oldY), alpha - sensorAngle, 30, 80);
        // Each sensor value is sent only when it changed since the last report.
        if (owner != null) {
            if (sensor0 != oldP0) {
                oldP0 = sensor0;
                owner.robotSensor0Changed(sensor0);
            }
            if (sensor1 != oldP1) {
                oldP1 = sensor1;
                owner.robotSensor1Changed(sensor1);
            }
            if (sensor2 != oldP2) {
                oldP2 = sensor2;
                owner.robotSensor2Changed(sensor2);
            }
        }
        // myOld* start at 0, so the first tick always reports a position. The path point is
        // recorded only while recording is on.
        if ((oldX != myOldX) || (oldY != myOldY) || (alpha != myOldAlpha)) {
            // The owner gets truncated integer coordinates and the heading in degrees.
            double grad1 = java.lang.Math.toDegrees(alpha);
            if (owner != null) {
                owner.robotPositionChanged((int) (oldX), (int) (oldY), grad1);
            }
            if (recording) {
                weg.add(new java.awt.Point((int) (oldX), (int) (oldY)));
            }
            myOldX = oldX;
            myOldY = oldY;
            myOldAlpha = alpha;
        }
        // The collision ring is drawn at radius+5 with a 5 px translucent stroke, for display
        // only.
        int radius0 = radius + reach;

        int xa = (int) (oldX);
        int ya = (int) (oldY);
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) canvasG;
        g2.setColor(new java.awt.Color(255, 0, 0, 30));
        g2.setStroke(strockeCollisionsAbfrage);
        g2.drawOval(xa - radius0, ya - radius0, radius0 * 2 + 1, radius0 * 2 + 1);
        g2.setStroke(strockeStandard);
        g2.setColor(new java.awt.Color(255, 100, 100, 40));
        int rd = 80;
        drawSensor2(g2, (int) (oldX), (int) (oldY), alpha, 30, rd);
        drawSensor2(g2, (int) (oldX), (int) (oldY), alpha - sensorAngle, 30, rd);
        drawSensor2(g2, (int) (oldX), (int) (oldY), alpha + sensorAngle, 30, rd);
        drawGreifer(g2);
        // The repaint is queued on the event queue rather than done inside the tick.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                updateUI();
            }
        });
    }
    private boolean isMoving = false;
    /**
     * The heading follows sin for x and cos for y. For example, target (oldX+10, oldY+10) gives
     * atan(1)=π/4, newAlpha=-π/4 and alpha=π/4, so the robot moves +x,+y. dx=0 gives alpha 0 for
     * a point below and π for one above.
     */
    public void gotoCoordinated(double x, double y) {
        // A target within 1 px on both axes starts no motion, but it still replaces gotoX and
        // gotoY below.
        if ((java.lang.Math.abs(x - oldX) > 1.0d) || (java.lang.Math.abs(y - oldY) > 1.0d)) {
            double dx = x - oldX;
            double dy = y - oldY;
            double newAlpha = 0.0d;

            if (dx >= 0.0d) {
                newAlpha = -java.lang.Math.atan(dy / dx);
                alpha = (java.lang.Math.PI / 2) + newAlpha;
            }

            if (dx < 0.0d) {
                newAlpha = -java.lang.Math.atan(dy / dx);
                alpha = (java.lang.Math.PI * 1.5d) + newAlpha;
            }

            // goForward clears gotoActive, so the flag must be set after that call.
            stop();
            goForward();
            gotoActive = true;
        }
        gotoX = x;
        gotoY = y;
    }
    /**
     * This also changes the interval of the running timer.
     */
    public void setDelay(int delay) {
        this.delay = delay;
        timer.setDelay(delay + 1);
    }
    /**
     * Setting the previous position as well stops a collision on the next tick from pulling the
     * robot back to its former spot.
     */
    public void setPosition(double x, double y) {
        stop();
        oldX = x;
        oldY = y;
        oldoldX = oldX;
        oldoldY = oldY;
    }
    /**
     * Resets the pose, path, obstacle images and pickable dots before starting the timer, so
     * anything added earlier is lost.
     */
    public void startProcess() {
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/Mouse.png"));
        image = icon.getImage();

        oldX = 50.0d;
        oldY = 50.0d;
        oldoldX = oldX;
        oldoldY = oldY;
        alpha = 0.0d;
        weg.clear();
        imageList.clear();
        pickableObject.clear();
        pickableObjectIndex = -1;
        timer.start();
    }
    public void endProcess() {
        timer.stop();
    }
    /**
     * Coordinates outside the canvas read as black, so the canvas edge acts as a wall for the
     * sensors and the collision check. The channels come from the packed ARGB int: 0xFF102030
     * gives alpha 255, red 16, green 32 and blue 48.
     */
    public RGBColor getPixel(int x, int y) {
        if ((x < 0) || (y < 0) || (x > canvas.getWidth() - 1) || (y > canvas.getHeight() - 1)) {
            RGBColor col = new RGBColor();
            col.red = 0;
            col.green = 0;
            col.blue = 0;
            return col;
        } else {
            int pixel = canvas.getRGB(x, y);
            RGBColor col = new RGBColor();
            col.alpha = (pixel >>24) & 0xff;
            col.red = (pixel >> 16) & 0xff;
            col.green = (pixel >> 8) & 0xff;
            col.blue = pixel & 0xff;
            return col;
        }
    }
    public void goForward() {
        gotoActive = false;
        goForward = true;
        goBack = false;
    }
    /**
     * Ignored while driving forward or back. Closing picks the first dot inside the last drawn
     * gripper polygon, and if no dot is inside, the carried index keeps its old value. Opening, or
     * having no polygon yet, drops any carried dot where it was last placed.
     */
    public void setGreiferStatus(boolean open) {
        gotoActive = false;
        if ((!goForward) && (!goBack)) {
            this.open = open;
            if ((poly != null) && (!open)) {
                for (int i = 0; i < pickableObject.size(); i++) {
                    Point p = pickableObject.get(i);
                    if (poly.contains(p.x, p.y)) {
                        pickableObjectIndex = i;
                        break;
                    }
                }
            } else {
                pickableObjectIndex = -1;
            }
            updateUI();
        }
    }
    public boolean getGreiferStatus() {
        return open;
    }
    public void goBack() {
        goBack = true;
        goForward = false;
        gotoActive = false;
    }
    public void stop() {
        gotoActive = false;
        goForward = false;
        goBack = false;
    }
    /**
     * Angles are in radians and left increases alpha; there is no wrap-around, so alpha can grow
     * past 2π.
     */
    public void rotateLeft(double alpha) {
        this.alpha += alpha;
    }
    /**
     * Takes degrees, unlike rotateLeft and rotateRight.
     */
    public void setAngle(double a) {
        gotoActive = false;
        alpha = Math.toRadians(a);
    }
    public void rotateRight(double alpha) {
        this.alpha -= alpha;
    }
    public void drawHindernisse(java.awt.Graphics2D g) {
        for (int i = 0; i < imageList.size(); i++) {
            ImageX img = imageList.get(i);
            g.drawImage(img.image, img.p.x, img.p.y, null);
        }
    }
    /**
     * Clamps to 0..width and 0..height inclusive, so the centre can sit exactly on the far edge.
     */
    public void correctRanges() {
        if (oldX < 0.0d) {
            oldX = 0.0d;
        }
        if (oldY < 0.0d) {
            oldY = 0.0d;
        }
        if (oldX > canvas.getWidth()) {
            oldX = canvas.getWidth();
        }
        if (oldY > canvas.getHeight()) {
            oldY = canvas.getHeight();
        }
    }
    public void drawPickableObjects(java.awt.Graphics2D g) {
        g.setColor(Color.BLACK);
        for (int i = 0; i < pickableObject.size(); i++) {
            Point p = pickableObject.get(i);
            int d = 4;
            g.fillOval(p.x - d, p.y - d, d * 2, d * 2);
        }
    }

    /**
     * Lines start at the origin every dx and dy pixels and span the panel's size, not the
     * canvas's.
     */
    private void drawGrid(java.awt.Graphics g, int dx, int dy) {
        int w = this.getWidth();
        int h = this.getHeight();
        g.setColor(gridColor);
        for (int y = 0; y < h; y += dy) {
            g.drawLine(0, y, w, y);
        }
        for (int x = 0; x < w; x += dx) {
            g.drawLine(x, 0, x, h);
        }
    }

    /**
     * Rebuilds the whole scene on each call, then takes one 2 px step. Forward adds (2 sin α, 2
     * cos α), and back uses α−π for the opposite direction; for α=π/2, a forward step moves x by
     * +2.
     */
    public void draw(java.awt.Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(backColor);
        g2.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (gridVisible) {
            drawGrid(g, gridDX, gridDY);
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        drawHindernisse(g2);
        drawPickableObjects(g2);
        if (goForward) {
            double x = oldX + (2 * java.lang.Math.sin(alpha));
            double y = oldY + (2 * java.lang.Math.cos(alpha));
            // The previous position is saved only on ticks that move, so the collision rollback
            // undoes exactly one step.
            oldoldX = oldX;
            oldoldY = oldY;
            oldX = x;
            oldY = y;
        } else if (goBack) {
            double x = oldX + (2 * java.lang.Math.sin(alpha - java.lang.Math.PI));
            double y = oldY + (2 * java.lang.Math.cos(alpha - java.lang.Math.PI));
            oldoldX = oldX;
            oldoldY = oldY;
            oldX = x;
            oldY = y;
        }
        correctRanges();
        drawRobot(g2, oldX, oldY);
        drawDirection(g2, (int) (oldX), (int) (oldY));
    }
    private Stroke strockeCollisionsAbfrage = new java.awt.BasicStroke(5.0f);
    private Stroke strockeStandard = new java.awt.BasicStroke(1.0f);
    /**
     * Each jaw runs from a base point h2 from the centre at alpha∓winkel to a tip h2+15 out,
     * angled inward by tipInset. With h2=20 and the gripper open, the bases sit 20 px out at ±0.6
     * rad and the tips 35 px out at ±0.32 rad; closing narrows the tips to ±0.15 rad.
     */
    public void drawGreifer(java.awt.Graphics2D g2) {
        g2.setColor(java.awt.Color.BLACK);
        int h2 = image.getHeight(this) / 2;
        double winkel = 0.6d;
        double tipInset = 0.28d;
        if (open) {
            winkel = 0.6d;
            tipInset = 0.28d;
        } else {
            winkel = 0.3d;
            tipInset = 0.15d;
        }
        int xa = (int) (oldX + (h2 * java.lang.Math.sin(alpha - winkel)));
        int ya = (int) (oldY + (h2 * java.lang.Math.cos(alpha - winkel)));
        int xb = (int) (oldX + (h2 * java.lang.Math.sin(alpha + winkel)));
        int yb = (int) (oldY + (h2 * java.lang.Math.cos(alpha + winkel)));
        int xc = (int) (oldX + ((h2 + 15) * java.lang.Math.sin(alpha + winkel - tipInset)));
        int yc = (int) (oldY + ((h2 + 15) * java.lang.Math.cos(alpha + winkel - tipInset)));
        int xd = (int) (oldX + ((h2 + 15) * java.lang.Math.sin(alpha - winkel + tipInset)));
        int yd = (int) (oldY + ((h2 + 15) * java.lang.Math.cos(alpha - winkel + tipInset)));
        g2.setStroke(strockeCollisionsAbfrage);
        g2.drawLine(xa, ya, xd, yd);
        g2.drawLine(xb, yb, xc, yc);
        greiferXa = xa;
        greiferYa = ya;
        greiferXb = xb;
        greiferYb = yb;
        greiferXc = xc;
        greiferYc = yc;
        greiferXd = xd;
        greiferYd = yd;
        g2.setStroke(strockeStandard);
        // The points go in the order a, b, c, d so the quadrilateral's edges don't cross;
        // setGreiferStatus tests dots against it.
        poly = new Polygon();
        poly.addPoint(xa, ya);
        poly.addPoint(xb, yb);
        poly.addPoint(xc, yc);
        poly.addPoint(xd, yd);
    }

    /**
     * Draws an arrow 20 px long along the heading, flipped by π while going back; the two head
     * strokes end 15 px from the centre (20 minus 25%) at ±0.3 rad.
     */
    public void drawDirection(java.awt.Graphics2D g2, int mx, int my) {
        double vecLen = 20.0d;
        double procent = (vecLen * 25d) / 100d;
        double dd = 0.0d;
        if (goBack) {
            dd = -java.lang.Math.PI;
        }
        double x1 = vecLen * java.lang.Math.sin(alpha + dd);
        double y1 = vecLen * java.lang.Math.cos(alpha + dd);

        double x2 = ((vecLen - procent) * java.lang.Math.sin(alpha + dd - 0.3d));
        double y2 = ((vecLen - procent) * java.lang.Math.cos(alpha + dd - 0.3d));

        double x3 = ((vecLen - procent) * java.lang.Math.sin(alpha + dd + 0.3d));
        double y3 = ((vecLen - procent) * java.lang.Math.cos(alpha + dd + 0.3d));

        int xx = (int) (mx + x1);
        int yy = (int) (my + y1);
        g2.setColor(Color.ORANGE);
        g2.drawLine(mx, my, xx, yy);
        g2.drawLine(xx, yy, (int) (mx + x2), (int) (my + y2));
        g2.drawLine(xx, yy, (int) (mx + x3), (int) (my + y3));
    }

    /**
     * Draws the image centred on (x,y) and rotated by −alpha to match the sin/cos heading. It
     * works on a copy of the graphics, so the caller's transform is left untouched.
     */
    public void drawRobot(java.awt.Graphics2D g2, double x, double y) {
        int w2 = image.getWidth(this) / 2;
        int h2 = image.getHeight(this) / 2;
        Graphics2D gx = (java.awt.Graphics2D) g2.create();
        gx.translate(x, y);
        gx.rotate(-alpha);
        gx.drawImage(image, -w2, -h2, this);
        gx.translate(-x, -y);
        gx.rotate(alpha);
        gx.dispose();
    }

    /**
     * Plots one dot per step along the same ray points that getSensorDistance samples.
     */
    public void drawSensor(java.awt.Graphics2D g2, int mx, int my, double alpha, int s1, int s2) {
        int startX = mx;
        int startY = my;
        double p = alpha;

        for (double c = 0; c < s2; c += 1.0d) {
            int x1 = (int) (startX + (c * java.lang.Math.sin(p)));
            int y1 = (int) (startY + (c * java.lang.Math.cos(p)));

            if (c > s1) {
                g2.drawLine(x1, y1, x1, y1);
            }
        }
    }
    /**
     * Draws the sensor ray as one line from s1 to s2 px along the angle.
     */
    public void drawSensor2(java.awt.Graphics2D g2, int mx, int my, double alpha, int s1, int s2) {
        int startX = mx;
        int startY = my;
        double p = alpha;
        int x1 = (int) (startX + (s1 * java.lang.Math.sin(p)));
        int y1 = (int) (startY + (s1 * java.lang.Math.cos(p)));
        int x2 = (int) (startX + (s2 * java.lang.Math.sin(p)));
        int y2 = (int) (startY + (s2 * java.lang.Math.cos(p)));
        g2.drawLine(x1, y1, x2, y2);
    }

    /**
     * Walks the ray one pixel at a time but tests only steps s1+1 to s2−1. It returns the first
     * step whose pixel is pure black, ignoring alpha, or -1 if none is; for s1=30 and s2=80 that
     * covers 31 to 79 px.
     */
    public int getSensorDistance(int mx, int my, double alpha, int s1, int s2) {
        int startX = mx;
        int startY = my;
        double p = alpha;

        for (double c = 0; c < s2; c += 1.0d) {
            int x1 = (int) (startX + (c * java.lang.Math.sin(p)));
            int y1 = (int) (startY + (c * java.lang.Math.cos(p)));

            if (c > s1) {
                RGBColor color = getPixel(x1, y1);
                if ((color.red == 0) && (color.green == 0) && (color.blue == 0)) {
                    return (int) (c);
                }
            }
        }
        return -1;
    }

    /**
     * The path is drawn on screen in paintComponent rather than on the canvas, so it never shows
     * up as an obstacle.
     */
    public void drawWeg(java.awt.Graphics2D g) {
        if (drawLine) {
            java.awt.Polygon polygon = new java.awt.Polygon();
            for (int i = 0; i < weg.size(); i++) {
                java.awt.Point p = weg.get(i);
                polygon.addPoint(p.x, p.y);
            }
            g.setColor(Color.GRAY);
            g.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
        }
    }

    /**
     * Copies the canvas as it is, then draws the path and a dark grey border with the 10 px wall
     * stroke over it.
     */
    @Override
    public void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
        g.drawImage(canvas, 0, 0, null);
        drawWeg(g2);
        g2.setStroke(strockeWand);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
    private void initComponents() {
        setBackground(new java.awt.Color(255, 255, 255));
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                formMouseMoved(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );
    }
    /**
     * A click sends the robot to that point.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        int x = evt.getX();
        int y = evt.getY();
        gotoCoordinated(x, y);
    }
    /**
     * Replaces the canvas with one the size of the panel, discarding the old image, and redraws at
     * once.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        canvas = new java.awt.image.BufferedImage(this.getWidth(), this.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        canvasG = canvas.createGraphics();
        handle();
        updateUI();
    }
    private void formMouseMoved(java.awt.event.MouseEvent evt) {
    } 
}
