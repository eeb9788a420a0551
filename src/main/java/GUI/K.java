/*
 * Holds shared layout sizes as public static fields and builds tab labels that all share one
 * style.
 */
package GUI;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class K {
	public static int vertFrameMargin = 35;
	public static int horzFrameMargin = 10;
	public static int vertTabMargin = 40;
	public static int horzTabMargin = 0;
	public static int ctrlPaneWidth = 250;
	public static int layerPaneWidth = 100;
	public static int mainPanelMargins = 2;
	public static int backButtonGap = 50;
	
	/**
	 * Each label gets a fixed 100 by 20 preferred size, centered text and the same foreground
	 * color, so tabs made here match.
	 */
	public static JLabel createTabLabel(String text) {
		JLabel tabL = new JLabel(text);
		tabL.setPreferredSize(new Dimension(100, 20));
		tabL.setHorizontalAlignment(SwingConstants.CENTER);
		tabL.setForeground(new Color(0xcccc00));
		return tabL;
	}
}
