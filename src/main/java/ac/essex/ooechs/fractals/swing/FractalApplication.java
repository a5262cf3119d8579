/*
 * Desktop window for the Mandelbrot viewer. main builds the frame, and its constructor lays out a
 * FractalPanel in the centre, a coordinates field above it, and iteration, HiRes and status
 * controls below. Edits in those controls write directly into the shared Fractal's public fields
 * and then call renderAgain, so the panel repaints from the new state. Bound changes made with the
 * mouse come back through fractalUpdated, which reformats the coordinates field. The constructor's
 * own call to fractalUpdated must come after that field is created.
 */
package ac.essex.ooechs.fractals.swing;

import ac.essex.ooechs.fractals.colouring.Colourer;
import ac.essex.ooechs.fractals.colouring.FlameColourer;
import ac.essex.ooechs.fractals.maths.Fractal;
import ac.essex.ooechs.fractals.maths.Mandelbrot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FractalApplication extends JFrame implements FractalListener {
    protected JLabel status;

    protected JTextField bounds;

    protected JTextField max_iterations;

    protected Fractal fractal;

    protected FractalPanel fp;

    protected JCheckBox antialiasing;

    /**
     * Locale.ROOT fixes the decimal separator as a period, so the formatted bounds split on commas
     * and parse back without locale surprises.
     */
    protected DecimalFormat f = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * The constructor ends with setVisible, so constructing the frame is enough to show it.
     */
    public static void main(String[] args) {
        new FractalApplication();
    }

    public FractalApplication() {
        // Setup the Colourer
        fractal = new Mandelbrot();
        Colourer c = new FlameColourer();

        // Passing the frame as listener lets the panel update the coordinates text after every
        // mouse zoom.
        fp = new FractalPanel(this, fractal, c);

        ////////////////////////////////////////////////////////
        // North - Bounds of Fractal
        ////////////////////////////////////////////////////////
        final JPanel bpanel = new JPanel(new FlowLayout());
        bpanel.setBackground(Color.BLACK);
        bounds = new JTextField();
        bounds.setForeground(Color.WHITE);
        bounds.setBackground(Color.BLACK);
        bounds.setBorder(null);
        bounds.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // user specified coordinates
                    try {
                        // Input order is xmin,xmax,ymin,ymax; each pair may be reversed, so
                        // "1,-1,0.5,-0.5" gives x in [-1, 1] and y in [-0.5, 0.5].
                        String[] s = bounds.getText().split(",");
                        double x1 = 0;
                        double x2 = 0;
                        double y1 = 0;
                        double y2 = 0;

                        // A fifth or later entry must still be a number or the whole edit fails,
                        // yet its value is ignored; missing entries default to 0.
                        for (int i = 0; i < s.length; i++) {
                            double number = Double.parseDouble(s[i]);
                            switch (i) {
                                case 0:
                                    x1 = number;
                                    break;
                                case 1:
                                    x2 = number;
                                    break;
                                case 2:
                                    y1 = number;
                                    break;
                                case 3:
                                    y2 = number;
                                    break;
                            }
                        }

                        // Equal ends would give a zero span and collapse the picture to one column
                        // or row, so the edit is dropped and the text left as typed.
                        if (x1 == x2) {
                            // invalid
                            return;
                        }

                        if (y1 == y2) {
                            // invalid
                            return;
                        }

                        // Taking the min and max of each pair keeps the bounds ordered; otherwise
                        // the rendered image would be mirrored.
                        fractal.xmin = Math.min(x1, x2);
                        fractal.xmax = Math.max(x1, x2);
                        fractal.ymin = Math.min(y1, y2);
                        fractal.ymax = Math.max(y1, y2);

                        // renderAgain only flags the panel, and fractalUpdated then replaces the
                        // text with the normalised five-decimal bounds.
                        fp.renderAgain();
                        fractalUpdated(fractal);
                    } catch (NumberFormatException nfe) {
                        // An unparsable entry throws the edit away and shows the current bounds
                        // again.
                        fractalUpdated(fractal);
                    }
                }
            }
        });
        JLabel l = new JLabel("Coordinates: ");
        l.setForeground(Color.WHITE);
        bpanel.add(l);
        bpanel.add(bounds);

        ////////////////////////////////////////////////////////
        // South - Controls of Fractal
        ////////////////////////////////////////////////////////
        final JPanel ctrlpanel = new JPanel(new FlowLayout());
        ctrlpanel.setBackground(Color.BLACK);

        // Initial text is the Fractal's default limit, 128.
        max_iterations = new JTextField(String.valueOf(fractal.max_iterations));
        max_iterations.setForeground(Color.WHITE);
        max_iterations.setBackground(Color.BLACK);
        max_iterations.setBorder(null);
        max_iterations.setPreferredSize(new Dimension(50, 15));
        max_iterations.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // user specified iterations
                    try {
                        // Used as the new iteration cap and as the limit passed to the colourer
                        // from the next paint.
                        int iterations = Integer.parseInt(max_iterations.getText());
                        fractal.max_iterations = iterations;
                        fp.renderAgain();
                    } catch (NumberFormatException nfe) {
                        // Non-integer text is replaced with the last accepted limit.
                        max_iterations.setText(String.valueOf(fractal.max_iterations));
                    }
                }
            }
        });
        JLabel mi = new JLabel("Max Iterations: ");
        mi.setForeground(Color.WHITE);
        ctrlpanel.add(mi);
        ctrlpanel.add(max_iterations);

        // The HiRes box drives Fractal.hires, which averages the count at the pixel and at four
        // points half a pixel away.
        antialiasing = new JCheckBox("HiRes");
        antialiasing.setBackground(Color.BLACK);
        antialiasing.setForeground(Color.WHITE);
        antialiasing.setSelected(fractal.hires);
        ctrlpanel.add(antialiasing);
        antialiasing.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Change events also arrive on hover and press, so comparing with the flag avoids
                // needless re-renders.
                if (fractal.hires != antialiasing.isSelected()) {
                    fractal.hires = antialiasing.isSelected();
                    fp.renderAgain();
                }
            }
        });

        status = new JLabel("");
        status.setForeground(Color.WHITE);
        status.setBackground(Color.BLACK);
        ctrlpanel.add(status);

        // Puts the starting bounds into the coordinates field, which must already exist.
        fractalUpdated(fractal);

        /************************************************************
         * Main Frame
         ************************************************************/
        Container frame = getContentPane();
        frame.add(fp, BorderLayout.CENTER);
        frame.add(ctrlpanel, BorderLayout.SOUTH);
        frame.add(bpanel, BorderLayout.NORTH);
        // Closing the window exits the JVM.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Northwind Group : Mandelbrot Fractal");
        setSize(500, 500);
        setVisible(true);
    }

    /**
     * Invoked by the panel after mouse zooms and by the coordinates handler; the format matches
     * what the field parses.
     */
    public void fractalUpdated(Fractal fractal) {
        bounds.setText(f.format(fractal.xmin) + "," + f.format(fractal.xmax) + "," + f.format(fractal.ymin) + ","
                + f.format(fractal.ymax));
    }
}
