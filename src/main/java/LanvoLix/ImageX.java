package LanvoLix;

/**
 * An obstacle image and the canvas point of its top-left corner.
 */
class ImageX {
    java.awt.Image image;
    java.awt.Point p;
}
