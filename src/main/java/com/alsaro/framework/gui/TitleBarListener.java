/*
 * Lets a title-bar component drag its enclosing window and quit the application. mousePressed
 * records the grab point, each drag moves the window that getFrame finds by the offset from that
 * point, and a click inside a fixed rectangle exits.
 */
package com.alsaro.framework.gui;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;
import javax.swing.event.MouseInputAdapter;

public class TitleBarListener extends MouseInputAdapter {

	private Container window;
	private Point mouseLocation = new Point();
	private int deltax = 0;
	private int deltay = 0;
	
	Point startLocation = new Point();
	Point startPoint = new Point();

	public TitleBarListener(Container window) {
		this.window = window;
	}

	@Override
	public void mousePressed(MouseEvent e) {

		Point windowLocation = getFrame().getLocation();
		mouseLocation.x = windowLocation.x + e.getX();
		mouseLocation.y = windowLocation.y + e.getY();
		startPoint = e.getPoint();
		e.consume();
	}

	// exit the application when the close image on the titlebar is clicked
	@Override
	public void mouseClicked(MouseEvent e) {

		// get the x and y of where user clicked on the titlebar
		Point point = e.getPoint();
		int x = (int) point.getX();
		int y = (int) point.getY();

		// Bounds are in the clicked component's coordinates, not the screen's.
		if (x >= 263 && x <= 300 && y >= 2 && y <= 20) {

			System.out.println("image clicked");
			System.exit(0);
		}
		e.consume();
	}

	@Override
	public void mouseDragged(MouseEvent e) {

		Window frame = getFrame();

		startLocation = frame.getLocation();
		// New position is current location minus press point plus drag point, which keeps the
		// grabbed spot under the cursor: a window at (100,50), pressed at (10,5) and dragged to
		// (15,8), moves to (105,53).
		frame.setLocation(startLocation.x - startPoint.x + e.getPoint().x, startLocation.y - startPoint.y
				+ e.getPoint().y);

		Toolkit.getDefaultToolkit().sync();
		frame.repaint();
		e.consume();
	}

	@Override
	public void mouseMoved(MouseEvent e) {

		e.consume();
	}

	@Override
	public void mouseEntered(MouseEvent e) {

		window.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Gives the container itself if it is a Window, else its nearest JWindow ancestor, or null
	 * when there is none.
	 */
	protected Window getFrame() {

		if (window instanceof Window) {
			return (Window) window;
		}

		Container p;

		for (p = window.getParent(); p != null; p = p.getParent()) {
			System.out.println(p.getClass());
			if (p instanceof JWindow) {
				return (JWindow) p;
			}
		}

		return null;
	}
}
