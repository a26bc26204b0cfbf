/*
 * Header button for a row or column clue number. A click toggles a struck-out display, and the
 * button draws a matte border that marks blocks of five. A number of 0 makes a blank cell that
 * gets no text or click listener, ignores focus and reports status -1. The border widths are kept
 * in fields so that update can rebuild the border and colours from Config.
 */
package picto.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import picto.app.interfaces.Focusable;
import picto.app.interfaces.Updatable;

/**
 * This Class is used for creating a text button that <br>
 * can immersed in a GUI for Row and column labels.
 * 
 */
public class TextButton extends JButton implements Updatable, Focusable {
	private static final long serialVersionUID = 56456565324256L;
	/**
	 * Tracks whether the number is shown struck through; getStatus reports this as TEXT_CROSSED.
	 */
	private boolean pressed = false;
	private final Byte number;
	private boolean is_column;

	/**
	 * Swing renders this HTML wrapper to draw the number with a strike line.
	 */
	private static String start = "<html><strike>";
	private static String end = "</strike></html>";

	/**
	 * setBorder zeroes only two of these, so a column always keeps left 1 and a row always keeps
	 * top 1.
	 */
	byte top = 1;
	byte left = 1;
	byte bottom = 0;
	byte right = 0;

	public TextButton(byte number, boolean is_column, byte position) {
		super();

		this.is_column = is_column;

		this.number = number;

		setFocusable(false);
		setDoubleBuffered(false);
		setContentAreaFilled(false);
		// Even with the content area unfilled, an opaque button still paints its background, and
		// giveFocus relies on that to highlight it.
		setOpaque(true);
		setBackground(Config.getColor("headerBackgroundColor"));

		setBorder(position);

		// A blank cell gets no text and no click handling.
		if (this.number != 0) {
			setForeground(Config.getColor("headerFontForeground"));
			setFont(Config.getFont("headerFont"));
			setText(this.number.toString());

			this.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Each click flips the state, and the second click restores the plain text
					// through reset.
					pressed = !pressed;

					if (pressed) {
						TextButton.this.setForeground(Config.getColor("strikedTextForeground"));
						TextButton.this.setText(start + TextButton.this.number + end);
					} else
						reset();
				}
			});
		}
	}

	@Override
	public void reset() {
		pressed = false;
		if (number != 0) {
			setForeground(Config.getColor("headerFontForeground"));
			setText(number.toString());
		}
	}

	/**
	 * Sets the border of the label according to the position of the button and
	 * its orientation (column or row label).
	 * 
	 * @param position
	 */
	private void setBorder(byte position) {

		// the position is needed in order to know if that is the last or the first
		// button of a block of five.
		// Thus we can add a border to separate the blocks.
		if (is_column) {
			bottom = 0;
			top = 0;

			// position % 5 == 0 (0, 5, 10) marks the first button of a block, and (position + 1) %
			// 5 == 0 (4, 9, 14) marks the last. For example, column position 9 gets a right width
			// of 1.
			if (position == 0 || (position + 1) % 5 == 1)
				left = 1;
			else if ((position + 1) % 5 == 0)
				right = 1;
		} else {
			right = 0;
			left = 0;

			if (position == 0 || (position + 1) % 5 == 1)
				top = 1;
			else if ((position + 1) % 5 == 0)
				bottom = 1;
		}

		setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, Config.getColor("headerBorderColor")));
	}

	@Override
	public void giveFocus() {
		if (number != 0)
			setBackground(Config.getColor("headerBackgroundFocusColor"));
	}

	@Override
	public void removeFocus() {
		if (number != 0)
			setBackground(Config.getColor("headerBackgroundColor"));
	}

	@Override
	public void setStatus(byte status) {
		// TEXT_CROSSED: the number is struck out
		if (status == TEXT_CROSSED) {
			// Only TEXT_CROSSED is acted on; any other value leaves the button unchanged, so this
			// method cannot clear the strike.
			pressed = true;
			setForeground(Config.getColor("strikedTextForeground"));
			setText(start + number + end);
		}
	}

	@Override
	public byte getStatus() {
		// Codes are -1 for a blank cell, TEXT_CROSSED for struck and TEXT_NORMAL for plain.
		if (number == 0)
			return -1;
		if (pressed)
			return TEXT_CROSSED;

		return TEXT_NORMAL;
	}

	@Override
	public void update() {
		// Rereads colours and fonts from Config so that changed values take effect; a blank cell
		// refreshes only its background and border.
		setBackground(Config.getColor("headerBackgroundColor"));

		setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, Config.getColor("headerBorderColor")));

		if (number == 0)
			return;

		// The text is not rebuilt here; only the colour follows the pressed state.
		if (getStatus() == TEXT_CROSSED) {
			setForeground(Config.getColor("strikedTextForeground"));
			setFont(Config.getFont("headerFont"));
		} else {
			setForeground(Config.getColor("headerFontForeground"));
			setFont(Config.getFont("headerFont"));
		}
	}
}
