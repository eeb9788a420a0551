/*
 * A Swing panel that shows a map background image scaled to map coordinates, with a coordinate
 * grid, each zone's polygon mesh, zone markers and two origin markers drawn on top, and lets the
 * user drag the vertices or barycenter of the selected zone's mesh. reloadMap gathers the per-zone
 * objects from the map file and works out the bounds and pixPerCoord. paint and the mouse handlers
 * then share those values through cX2pix/cY2pix and pix2cX/pix2cY. A press picks the nearest
 * point, a drag moves it while the BB areas layer is shown, and a release clears the pick. A
 * vertex's map position is its posX/posZ plus the zone's X/Y position plus the allied object's X/Z
 * position.
 */
package GUI;

import nordeLin.DT;

import file4DS.Face4DS;
import file4DS.Object4DS;
import file4DS.PolygonMesh4DS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import ralretec.UP;
import vallaTra.CLRS;

public class MMapImage extends JPanel {

	MainFrame mf;

	public boolean imageFound;
	public BufferedImage bufImage;
	public Image image;

	/**
	 * imgX is the left edge and imgY the top edge (the largest Y), because map Y grows upward
	 * while pixel Y grows downward.
	 */
	public float imgX, imgY, imgW, imgH; // orig image, in coord

	/**
	 * These starting values stay in use only until reloadMap finds the image and replaces them.
	 */
	float minCX = 100, minCY = 100, maxCX = -100, maxCY = -100; // the grid
	float CW = 0, CH = 0; // w and h, of the full grid, in coords

	/**
	 * Set to 500 times zoom, so a zoom of 2 gives 1000 pixels per map unit.
	 */
	public int pixPerCoord;
	float zoom = 2;
	/**
	 * Used as the spacing of the drawn grid, as the snapping step and as the unit of the margin
	 * added around the bounds.
	 */
	public float gridStep = 0.01f;
	boolean snap2grid = false;

	int curX, curY;

	/**
	 * -1 means no vertex is held; selectedBaricenter marks a held barycenter instead.
	 */
	int selectedVertexIdx = -1;
	boolean selectedBaricenter = false;

	/**
	 * Parallel arrays with one entry per zone, where index z holds the objects named zone(z+1) and
	 * allied(z+1).
	 */
	Object4DS zone[], allied[];
	PolygonMesh4DS poly[];

	public MMapImage(MainFrame parent) {
		mf = parent;
		initComponents();

		reloadMap();
	}

	private void initComponents() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				formMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				formMouseReleased(evt);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent evt) {
				formMouseDragged(evt);
			}

			public void mouseMoved(MouseEvent evt) {
				formMouseMoved(evt);
			}
		});
		setLayout(null);
	}

	private void formMouseDragged(MouseEvent evt) {
		mouseDragged(evt.getX(), evt.getY());
	}

	private void formMouseMoved(MouseEvent evt) {
		mouseMoved(evt.getX(), evt.getY());
	}

	private void formMousePressed(MouseEvent evt) {
		mouseClicked(evt.getX(), evt.getY());
	}

	private void formMouseReleased(MouseEvent evt) {
		mouseReleased(evt.getX(), evt.getY(), evt.isPopupTrigger());
	}

	/**
	 * Changing the zoom means recomputing pixPerCoord, the scaled image and the panel size, so the
	 * whole map is reloaded.
	 */
	public void changeZoom(int newZoom) {
		zoom = newZoom;
		reloadMap();
	}

	public void reloadMap() {
		int numZones = mf.mainPanel.checksP.getActualNumberOfZones();
		zone = new Object4DS[numZones];
		allied = new Object4DS[numZones];
		poly = new PolygonMesh4DS[numZones];
		for (int z = 0; z < numZones; z++) {
			zone[z] = mf.mapFile.getCenter().getChildByName("mapa").getChildByName("zone" + (z+1));
			allied[z] = zone[z].getChildByName("allied" + (z+1));
			poly[z] = allied[z].getPoly();
		}

		try {
			// The main maps directory is tried first and the alternate one only if the file is
			// missing there.
			File fileBmp = new File(mf.s().getMainMapsDir() + "/" + mf.mapFile.getBgImageName());
			if (!fileBmp.exists()) {
				fileBmp = new File(mf.s().getAltMapsDir() + "/" + mf.mapFile.getBgImageName());
			}
			if (!fileBmp.exists()) {
				imageFound = false;
			} else {
				bufImage = ImageIO.read(fileBmp);
				imageFound = true;
				// The image extents come from the "mapa" object's own min/max before the vertex
				// loop widens minCX..maxCY, so zone vertices outside the image enlarge the grid
				// but not the image.
				minCX = mf.mapFile.getCenter().getChildByName("mapa").getMinV('X');
				minCY = mf.mapFile.getCenter().getChildByName("mapa").getMinV('Y');
				maxCX = mf.mapFile.getCenter().getChildByName("mapa").getMaxV('X');
				maxCY = mf.mapFile.getCenter().getChildByName("mapa").getMaxV('Y');
				// find bounds
				imgX = minCX;
				imgY = maxCY;
				imgW = maxCX - minCX;
				imgH = maxCY - minCY;

				for (int p = 0; p < mf.mainPanel.checksP.getActualNumberOfZones(); p++) {
					for (int v = 0; v < poly[p].vertices.size(); v++) {
						// Mesh posZ is used as map Y, so the vertex is placed in map space by
						// adding the zone and allied offsets.
						float vCX = poly[p].vertices.get(v).posX + zone[p].getPos('X') + allied[p].getPos('X');
						float vCY = poly[p].vertices.get(v).posZ + zone[p].getPos('Y') + allied[p].getPos('Z');
						if (vCX > maxCX)
							maxCX = vCX;
						if (vCY > maxCY)
							maxCY = vCY;
						if (vCX < minCX)
							minCX = vCX;
						if (vCY < minCY)
							minCY = vCY;
					}
				}

				pixPerCoord = (int) (500 * zoom);

				// The image is stretched to its extent in map units, so an imgW of 0.5 at 1000
				// pixels per unit gives 500 pixels.
				image = bufImage.getScaledInstance((int) (imgW * pixPerCoord), (int) (imgH * pixPerCoord), Image.SCALE_SMOOTH);

				// Each bound is snapped to the grid and pushed out by two steps; with a step of
				// 0.01, a minCX of 0.123 snaps to 0.12 and becomes 0.10.
				minCX = snap2grid(minCX) - gridStep * 2;
				minCY = snap2grid(minCY) - gridStep * 2;
				maxCX = snap2grid(maxCX) + gridStep * 2;
				maxCY = snap2grid(maxCY) + gridStep * 2;

				CW = maxCX - minCX;
				CH = maxCY - minCY;
				// The preferred size covers the padded bounds so that an enclosing scroll pane can
				// reach the whole grid.
				setPreferredSize(new Dimension((int) (CW * pixPerCoord), (int) (CH * pixPerCoord)));
				revalidate();
			}
		} catch (IOException e) {
			e.printStackTrace();
			imageFound = false;
			UP.promptErr("Cannot read the map image");
		}
	}

	/**
	 * nX and nY are fractions of the image measured from its left and top edges; with imgX -1 and
	 * imgW 2, an nX of 0.5 gives an X of 0.
	 */
	public void setZonePosition(int idx, float nX, float nY) {
		float cx = imgW * nX + imgX;
		float cy = imgY - imgH * nY;
		mf.mapFile.setZonePosition(idx, cx, cy);
	}

	public void mouseMoved(int x, int y) {
		curX = x;
		curY = y;
		// Coordinates are only shown once the image was found, because only then were the bounds
		// and pixPerCoord computed.
		if (imageFound)
			mf.mainPanel.setCoordsLabel(pix2cX(curX), pix2cY(curY));
		if (mf.mainPanel.layersP.showBBAreas()) {

		}

		repaint();
	}

	public void mouseClicked(int x, int y) {
		// check if one of the vertex is clicked
		float bestDist = 10000;
		float maxDist = mf.s().maxSelectionDistance;
		selectedVertexIdx = -1;
		selectedBaricenter = false;
		// Only the zone selected in the list can be picked or dragged.
		int selected = mf.mainPanel.listZoneP.selected;
		float cx = pix2cX(x);
		float cy = pix2cY(y);
		float dist = (float) Math.sqrt(Math.pow(cx - (poly[selected].baricenterX + zone[selected].getPos('X') + allied[selected].getPos('X')), 2)
				+ Math.pow(cy - (poly[selected].baricenterZ + zone[selected].getPos('Y') + allied[selected].getPos('Z')), 2));
		if (dist < maxDist && dist < bestDist) {
			bestDist = dist;
			selectedVertexIdx = -1;
			selectedBaricenter = true;
		}
		for (int v = 0; v < poly[selected].vertices.size(); v++) {
			dist = (float) Math.sqrt(Math.pow(cx - (poly[selected].vertices.get(v).posX + zone[selected].getPos('X') + allied[selected].getPos('X')), 2)
					+ Math.pow(cy - (poly[selected].vertices.get(v).posZ + zone[selected].getPos('Y') + allied[selected].getPos('Z')), 2));
			if (dist < maxDist && dist < bestDist) {
				bestDist = dist;
				selectedVertexIdx = v;
				selectedBaricenter = false;
			}
		}
		// maybe move selected vertex to top of vertices list?
	}

	public void mouseDragged(int x, int y) {
		curX = x;
		curY = y;
		if (imageFound)
			mf.mainPanel.setCoordsLabel(pix2cX(curX), pix2cY(curY));
		if (mf.mainPanel.layersP.showBBAreas()) {
			int selected = mf.mainPanel.listZoneP.selected;
			float cx = pix2cX(x);
			float cz = pix2cY(y);
			if (snap2grid) {
				cx = snap2grid(cx);
				cz = snap2grid(cz);
			}
			// Removes the zone and allied offsets, the reverse of the placement in reloadMap, so
			// the mesh gets local coordinates.
			cx = cx - zone[selected].getPos('X') - allied[selected].getPos('X');
			cz = cz - zone[selected].getPos('Y') - allied[selected].getPos('Z');
			// Nothing moves unless the last press picked a vertex or the barycenter.
			if (selectedVertexIdx != -1) {
				poly[selected].dragVertex(selectedVertexIdx, cx, cz);
			} else if (selectedBaricenter) {
				poly[selected].dragBaricenter(cx, cz);
			}
		}
		repaint();
	}

	public void mouseReleased(int x, int y, boolean rightClick) {
		// Clearing the pick here stops later drags from moving anything until a new press selects
		// a point.
		selectedVertexIdx = -1;
		selectedBaricenter = false;

	}

	public int cX2pix(float c) {
		// Pixel X grows with map X from minCX; with minCX 0.1 and 1000 pixels per unit, 0.35 maps
		// to 250.
		return (int) ((c - minCX) * pixPerCoord);
	}

	public int cY2pix(float c) {
		// Y is flipped against maxCY; with maxCY 1 and 1000 pixels per unit, 0.8 maps to 200
		// pixels down.
		return (int) ((maxCY - c) * pixPerCoord);
	}

	public float pix2cX(int p) {
		return ((float) p / pixPerCoord + minCX);
	}

	public float pix2cY(int p) {
		// Reverses cY2pix: 200 pixels at 1000 per unit gives (0.2 - 1) * -1 = 0.8.
		return ((((float) p / pixPerCoord) - maxCY) * -1);
	}

	public float snap2grid(float f) {
		// Rounds to the nearest multiple of gridStep; with a step of 0.01, 0.127 becomes 12.7,
		// rounds to 13 and gives 0.13.
		return (Math.round(f / gridStep) * gridStep);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		int numZones = mf.mainPanel.checksP.getActualNumberOfZones();
		int selected = mf.mainPanel.listZoneP.selected;

		g2.setFont(new Font("Times New Roman", Font.BOLD, 14));

		// draw image/cartel
		if (imageFound) {
			// The scaled image is placed with its top-left corner at (imgX, imgY).
			g2.drawImage(image, cX2pix(imgX), cY2pix(imgY), this);
		} else {
			g2.setColor(Color.WHITE);
			g2.fillRect(cX2pix(imgX), cY2pix(imgY), (int) (imgW * pixPerCoord), (int) (imgH * pixPerCoord));
			g2.setColor(Color.BLACK);
			g2.drawRect(cX2pix(imgX), cY2pix(imgY), (int) (imgW * pixPerCoord), (int) (imgH * pixPerCoord));
		}

		// draw image/cartel bounds
		g2.setColor(Color.GREEN);
		// The image's top-left and bottom-right map coordinates are labelled at their corners.
		g2.drawString(imgX + "," + imgY, cX2pix(imgX), cY2pix(imgY));
		g2.drawString((imgX + imgW) + "," + (imgY - imgH), cX2pix(imgX + imgW), cY2pix(imgY - imgH));

		// draw grid
		g2.setColor(Color.LIGHT_GRAY);
		// Lines are drawn every gridStep across the padded bounds, vertical lines first and then
		// horizontal ones.
		for (float i = minCX; i <= maxCX; i += gridStep) {
			g2.drawLine(cX2pix(i), cY2pix(minCY), cX2pix(i), cY2pix(maxCY));
		}
		for (float i = minCY; i <= maxCY; i += gridStep) {
			g2.drawLine(cX2pix(minCX), cY2pix(i), cX2pix(maxCX), cY2pix(i));
		}

		int[] xPoints = new int[3];
		int[] yPoints = new int[3];
		// draw zone polys
		for (int z = 0; z < numZones; z++) {
			String lab;
			if (selected == z) {
				lab = "active";
			} else {
				lab = "others";
			}
			// Each face is a triangle whose three vertex indices point into the zone's vertex
			// list, placed in map space as in reloadMap.
			for (int a = 0; a < poly[z].areas.size(); a++) {
				for (int f = 0; f < poly[z].areas.get(a).faces.size(); f++) {
					Face4DS face = poly[z].areas.get(a).faces.get(f);

					xPoints[0] = cX2pix(poly[z].vertices.get(face.idx1).posX + zone[z].getPos('X') + allied[z].getPos('X'));
					xPoints[1] = cX2pix(poly[z].vertices.get(face.idx2).posX + zone[z].getPos('X') + allied[z].getPos('X'));
					xPoints[2] = cX2pix(poly[z].vertices.get(face.idx3).posX + zone[z].getPos('X') + allied[z].getPos('X'));
					yPoints[0] = cY2pix(poly[z].vertices.get(face.idx1).posZ + zone[z].getPos('Y') + allied[z].getPos('Z'));
					yPoints[1] = cY2pix(poly[z].vertices.get(face.idx2).posZ + zone[z].getPos('Y') + allied[z].getPos('Z'));
					yPoints[2] = cY2pix(poly[z].vertices.get(face.idx3).posZ + zone[z].getPos('Y') + allied[z].getPos('Z'));

					// Orientation is tested on pixel coordinates, where Y points down; clockwise
					// triangles get a translucent fill (alpha 100) and others a black fill, and
					// every triangle gets an opaque outline.
					boolean clockwise = DT.isClockwise(xPoints, yPoints, 3);

					if (clockwise) {
						g2.setColor(CLRS.poly(lab, 100));
						g2.fillPolygon(xPoints, yPoints, 3);
					} else {
						g2.setColor(Color.BLACK);
						g2.fillPolygon(xPoints, yPoints, 3);
					}

					g2.setColor(CLRS.poly(lab, 255));
					g2.drawPolygon(xPoints, yPoints, 3);
				}
			}
		}

		// draw zones
		for (int z = 0; z < numZones; z++) {
			// Zone markers use only the zone object's own X/Y position, without the allied offset.
			int x = cX2pix(zone[z].getPos('X'));
			int y = cY2pix(zone[z].getPos('Y'));
			g2.setColor(Color.DARK_GRAY);
			g2.fillOval(x - 10, y - 10, 20, 20);
			g2.setColor(Color.LIGHT_GRAY);
			g2.fillOval(x - 5, y - 5, 10, 10);
			g2.setColor(Color.WHITE);
			g2.drawString("zone" + (z + 1), x + 10, y);
		}

		// draw baricenter
		g2.setColor(Color.WHITE);
		// Only the selected zone's barycenter is drawn, at the same place mouseClicked measures
		// against.
		g2.fillOval(cX2pix(poly[selected].baricenterX + zone[selected].getPos('X') + allied[selected].getPos('X')) - 5,
				cY2pix(poly[selected].baricenterZ + zone[selected].getPos('Y') + allied[selected].getPos('Z')) - 5, 10, 10);

		// draw selected point
		g2.setColor(Color.GREEN);
		if (selectedVertexIdx != -1) {
			int x = cX2pix(poly[selected].vertices.get(selectedVertexIdx).posX + zone[selected].getPos('X') + allied[selected].getPos('X'));
			int y = cY2pix(poly[selected].vertices.get(selectedVertexIdx).posZ + zone[selected].getPos('Y') + allied[selected].getPos('Z'));

			g2.fillOval(x - 3, y - 3, 6, 6);
		}

		// draw faction origin
		g2.setColor(Color.GREEN);
		// The center object's X and Z positions are used as map X and Y for this marker, and the
		// cyan marker adds the "mapa" offset.
		g2.fillOval(cX2pix(mf.mapFile.getCenter().getPos('X')) - 5, cY2pix(mf.mapFile.getCenter().getPos('Z')) - 5, 10, 10);
		// draw allied origin
		g2.setColor(Color.CYAN);
		g2.fillOval(cX2pix(mf.mapFile.getCenter().getPos('X') + mf.mapFile.getCenter().getChildByName("mapa").getPos('X')) - 5,
				cY2pix(mf.mapFile.getCenter().getPos('Z') + mf.mapFile.getCenter().getChildByName("mapa").getPos('Z')) - 5, 10, 10);
	}

}
