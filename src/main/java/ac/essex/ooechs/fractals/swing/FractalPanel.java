/*
 * Shows a Fractal through a cached image and turns mouse input into view changes. Painting is
 * lazy: a resize discards the image, and renderAgain only sets a flag, so the next paintComponent
 * rebuilds or re-renders the image before drawing it. A click recentres the view, a drag zooms to
 * the dragged rectangle and the wheel zooms about the panel centre. Each of these updates the
 * Fractal's bounds, tells the listener, then requests a render.
 */
package ac.essex.ooechs.fractals.swing;

import ac.essex.ooechs.fractals.colouring.Colourer;
import ac.essex.ooechs.fractals.maths.Fractal;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class FractalPanel extends JPanel {
	protected Fractal fractal;

	protected BufferedImage image;

	protected Colourer colourer;

	/**
	 * Pixel where the current press began, used to build the rubber band and to tell a click from
	 * a drag.
	 */
	private int startX, startY;

	/**
	 * Rubber band drawn over the image; it is null when none should be shown.
	 */
	private Rectangle dragRegion;

	/**
	 * True while the image is out of date; mouse zooms are ignored until a paint clears it.
	 */
	private boolean renderRequired;

    boolean rendering = false;

    /**
     * @param listener
     * @param f
     * @param c
     */
    public FractalPanel(final FractalListener listener, final Fractal f, final Colourer c) {
        this.fractal = f;
        this.colourer = c;

        // Redraw the image when the panel is resized
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Dropping the image makes paintComponent rebuild it at the new size and render
                // into it.
                image = null;
                repaint();
            }
        });

        /*****************************************************************************
         * Handle mouse press & dragging
         * 
         * - Sets Region - draws the rubber band
         *****************************************************************************/
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                startX = e.getX();
                startY = e.getY();
                // Starts the band at the press point; dragging replaces it.
                dragRegion = new Rectangle(startX, startY, 1, 1);
            }

            public void mouseReleased(MouseEvent e) {
                // The pixel-to-bounds mapping needs the image size matching the shown bounds, so
                // releases are ignored with no image or a pending render.
                if (image == null || renderRequired)
                    return;

                // A release on the press pixel is a click, which center handles as a zoom of
                // factor 1; any other release zooms to the band.
                if (e.getX() == startX && e.getY() == startY)
                    f.center(e.getX(), e.getY(), image);
                else
                    f.zoom(dragRegion, image);

                // Inform the listener of change in bounds
                listener.fractalUpdated(f);

                // Clearing the band leaves only the new render on the next paint.
                dragRegion = null;
                renderAgain();
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // Min and max let the drag go in any direction while width and height stay
                // non-negative.
                int x1 = Math.min(startX, e.getX());
                int x2 = Math.max(startX, e.getX());
                int y1 = Math.min(startY, e.getY());
                int y2 = Math.max(startY, e.getY());
                dragRegion = new Rectangle(x1, y1, x2 - x1, y2 - y1);
                repaint();
            }
        });

        /*****************************************************************************
         * Handles mouse wheel
         * 
         * - Zooms in and out
         *****************************************************************************/
        addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (renderRequired)
                    return;

                dragRegion = null;

                // A rotation of zero or less shrinks the span by 0.75 to zoom in, and a positive
                // one widens it 1.5 times; a span of 2.0 becomes 1.5 or 3.0.
                double zoom = 0.75;
                if (e.getWheelRotation() > 0)
                    zoom = 1.5;

                // Zoom about the centre of the panel
                int x = getWidth() / 2;
                int y = getHeight() / 2;
                // zoom maps the centre pixel back to the current view centre, so the middle of the
                // view stays in place.
                f.zoom(x, y, image, zoom);
                listener.fractalUpdated(f);
                renderAgain();
            }
        });
    }

	public void renderAgain() {
		// Only flags the work; the render itself runs inside paintComponent on the next repaint.
		renderRequired = true;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		// Recreate the image if we need to
		if (image == null) {
			// Matching the panel size gives one fractal sample per visible pixel.
			image = new BufferedImage(getWidth(), getHeight(),
					BufferedImage.TYPE_INT_RGB);
			renderRequired = true;
		}

		// Refresh the image if necessary
        if (renderRequired) {
            // Render the Fractal
            fractal.render(image, colourer);

            // Cleared after rendering, so later repaints such as rubber-band updates only redraw
            // the cached image.
            renderRequired = false;
        }

		// Draw the image
		g.drawImage(image, 0, 0, null);

		// Draw the drag-region if it exists
		if (dragRegion != null)
			g.drawRect(dragRegion.x, dragRegion.y, dragRegion.width,
					dragRegion.height);
	}
}
