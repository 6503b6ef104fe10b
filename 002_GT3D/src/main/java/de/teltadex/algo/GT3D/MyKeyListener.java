/*
 * Maps typed '+' and '-' characters to stepping a StepwiseAlgorithm forward or backward, using
 * finished() and atStart() as guards; all other keys are ignored.
 */
package de.teltadex.algo.GT3D;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MyKeyListener implements KeyListener {
    StepwiseAlgorithm theDemo = null;

    public MyKeyListener(StepwiseAlgorithm aDemo) {
        theDemo=aDemo;

    }

    public void keyTyped(KeyEvent e) {

        if (e.getKeyChar()=='+' && ! theDemo.finished()) {
            theDemo.nextStep();
        }

        if (e.getKeyChar()=='-' && ! theDemo.atStart()) {
            theDemo.previousStep();
        }

    }
    
    public void keyPressed(KeyEvent e) { }

    public void keyReleased(KeyEvent e) { }

}
