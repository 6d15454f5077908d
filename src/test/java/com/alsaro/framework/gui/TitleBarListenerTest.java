/*
 * Checks that TitleBarListener moves the window containing its component by the drag distance
 * measured from the press point. Events are sent straight to the panel with dispatchEvent, so no
 * real mouse is involved. The test is skipped on a headless JVM, where no window can be shown.
 */
package com.alsaro.framework.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JWindow;

import org.junit.Test;

public class TitleBarListenerTest {

	/** A title bar in a JWindow at (100,50), pressed at (10,5) and dragged to (15,8): the window goes to (105,53). */
	@Test
	public void dragMovesTheWindow() {
		// Marks the test as skipped, not failed, when there is no display.
		assumeFalse(GraphicsEnvironment.isHeadless());
		JWindow window = new JWindow();
		JPanel bar = new JPanel();
		window.add(bar);
		window.setBounds(100, 50, 300, 30);
		TitleBarListener listener = new TitleBarListener(bar);
		// Press and drag arrive through different listener interfaces, so the listener is
		// registered as both.
		bar.addMouseListener(listener);
		bar.addMouseMotionListener(listener);
		window.setVisible(true);
		bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 5, 1, false,
				MouseEvent.BUTTON1));
		bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 15, 8, 0, false));
		assertEquals(new Point(105, 53), window.getLocation());
		window.dispose();
	}
}
