/*
 * Turns an escape count and its limit into a pixel colour.
 */
package ac.essex.ooechs.fractals.colouring;

import java.awt.Color;

public interface Colourer {
    public static Color black = Color.BLACK;

    public Color getColor(double iterations, int max_iterations);
}
