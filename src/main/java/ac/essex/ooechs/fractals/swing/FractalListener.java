/*
 * Callback by which the panel reports that the fractal's bounds changed.
 */
package ac.essex.ooechs.fractals.swing;

import ac.essex.ooechs.fractals.maths.Fractal;

public interface FractalListener {
    public void fractalUpdated(Fractal fractal);
}
