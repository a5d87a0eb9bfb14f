/*
 * Plain holder for one pixel's 0–255 channel values, filled by PanelSimul.getPixel.
 */
package LanvoLix;

class RGBColor {
    int alpha;
    int red;
    int green;
    int blue;
}
