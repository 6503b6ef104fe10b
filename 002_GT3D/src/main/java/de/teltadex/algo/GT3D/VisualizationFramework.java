/*
 * Hosts a Java 3D canvas in a Swing window and flies its camera from keyboard, mouse and wheel
 * input, or replays a recorded flight from a text file. Input handlers only update shared state:
 * the held key code, the pointer-derived rotation matrices, and, for wheel rolls, the heading
 * itself. A Swing timer then applies that state on each tick, moving camHeading and camPosition
 * and writing them into the view platform transform. While recording it appends each step to the
 * nav file, and during playback it reads each step from that file instead. setRoot must run before
 * start so that the timer drives the universe's view transform and picking has a canvas.
 */
package de.teltadex.algo.GT3D;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.StringTokenizer;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

@SuppressWarnings("serial")
public class VisualizationFramework extends JFrame implements ActionListener,
		KeyListener, MouseMotionListener, MouseListener, MouseWheelListener {

	private Canvas3D c3d;

	private JButton cameraInfo = new JButton("Camera Info");
	private JButton invertMouseY = new JButton("Invert Mouse (y)");
	private JLabel messageLabel = new JLabel("");
	private JLabel coordLabel = new JLabel("");

	/**
	 * Key code of the single key currently held, 0 for none; the timer applies it once per tick.
	 */
	private int currentPressedKey;
	private Timer timer;
	/**
	 * Tick period in milliseconds; at 20 ms the timer fires 50 times a second, so every per-tick
	 * step below repeats 50 times per second.
	 */
	private int timerMillis = 20;

	/**
	 * Recording appends each tick's heading and position to navFile; playback reads them back and
	 * overrides all manual steering.
	 */
	boolean recordOn = false;
	boolean playOn = false;
	int tourCounter = 0;
	String navFile = "autopilot.txt";
	BufferedWriter statsWrite;
	BufferedReader statsRead;

	private TransformGroup flyingCamera = new TransformGroup();
	private Transform3D moveCamera = new Transform3D();
	private ViewingPlatform vPlatform;
	private PickCanvas pickCanvas;
	private BranchGroup scene;

	/**
	 * Radius in pixels of the dead zone around the reference point; smaller pointer offsets give
	 * no turn, and larger ones are shortened by this amount.
	 */
	private int aimTolerance = 22;
	/**
	 * Radians of turn per pixel of pointer offset; in joystick mode the constructor multiplies it
	 * by knueppelSensitivity, giving 0.003 * 0.02 = 0.00006.
	 */
	private double lookSensitivity = 0.003;
	private double knueppelSensitivity = 0.02;
	/**
	 * Distance moved per tick along one camera axis while a movement key is held.
	 */
	private double moveSensitivity = 0.3;
	/**
	 * Multipliers on lookSensitivity: with 0.00006, a held rotation key turns 0.003 rad per tick
	 * and one wheel notch rolls 0.024 rad.
	 */
	private double keyRollFactor = 50;
	private double mWheelRollFactor = 400;
	/**
	 * When true, the pointer's offset from a fixed reference point sets a steady turn applied on
	 * every tick.
	 */
	private boolean steuerKnueppelMode = true;

	/**
	 * Camera orientation whose columns are the camera's local x, y and z axes in world
	 * coordinates; rotations are multiplied on the right, so they turn about these local axes.
	 */
	private Matrix3d camHeading = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Vector3d camPosition = new Vector3d(0, 0, 20);
	/**
	 * Per-axis incremental rotations; rotMatX and rotMatY hold the pointer-derived turn that the
	 * timer applies, and rotMatZ holds the latest roll step.
	 */
	private Matrix3d rotMatX = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Matrix3d rotMatY = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Matrix3d rotMatZ = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Matrix3d unitMatrix3D = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Matrix3d rotMatYtoMinusZ = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Matrix3d startRotation = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Vector3d dazuPosition = new Vector3d(0, 0, 0);
	private Vector3d startPosition = new Vector3d(0, 0, 0);
	private Vector3f tempRotAxis = new Vector3f(0, 1, 0);

	double mX = 0;
	double cosmX = 0;
	double sinmX = 0;
	double mY = 0;
	double cosmY = 0;
	double sinmY = 0;
	double mZ = 0;
	double cosmZ = 0;
	double sinmZ = 0;
	/**
	 * Screen coordinates of the reference point that pointer offsets are measured from, kept at
	 * the canvas centre by the component listener.
	 */
	double refX = 0;
	double refY = 0;
	Point canvasTopLeft;
	/**
	 * Multiplies the vertical pointer offset; the y key and the invert button flip it, which
	 * reverses the pitch direction.
	 */
	double Ysign = -1;

	/**
	 * Canvas size in pixels; these fields are static, so they are shared by every instance and
	 * updated on resize.
	 */
	static int resolutionX = 1000;
	static int resolutionY = 700;
	/**
	 * Moves the system pointer back near the reference point on reset and on q.
	 */
	Robot theRobot;

	public VisualizationFramework(KeyListener keyListener) throws AWTException {
		setTitle("Navigable Universe");
		setSize(new Dimension(600, 400));
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());

		GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
		c3d = new Canvas3D(config);
		canvasTopLeft = c3d.getLocationOnScreen();

		c3d.setDoubleBufferEnable(true);
		c3d.addMouseMotionListener(this);
		c3d.addKeyListener(this);
		// The caller's listener is attached to both the canvas and the button, so it receives the
		// same key events as this class whichever component has focus.
		c3d.addKeyListener(keyListener);
		c3d.addMouseListener(this);
		c3d.addMouseWheelListener(this);
		c3d.setMinimumSize(new Dimension(600, 400));

		// keep the screen reference point at the centre of the canvas
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				super.componentResized(e);
				if (c3d == null) {
					return;
				}
				// Example: a 600 by 400 canvas at screen position (100, 50) gives the reference
				// point (400, 250).
				resolutionY = c3d.getHeight();
				resolutionX = c3d.getWidth();
				refX = canvasTopLeft.getX() + resolutionX / 2.0;
				refY = canvasTopLeft.getY() + resolutionY / 2.0;
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				super.componentMoved(e);
				canvasTopLeft = c3d.getLocationOnScreen();
				refX = canvasTopLeft.getX() + resolutionX / 2.0;
				refY = canvasTopLeft.getY() + resolutionY / 2.0;
			}
		});

		add(c3d, BorderLayout.CENTER);

		// The timer calls actionPerformed on this object; start or the Enter key starts it.
		timer = new Timer(timerMillis, this);
		currentPressedKey = 0;

		JPanel buttons = new JPanel();
		buttons.add(invertMouseY);

		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel statusbar = new JPanel(new BorderLayout());
		statusbar.add(buttons, BorderLayout.LINE_START);
		statusbar.add(messageLabel, BorderLayout.CENTER);
		statusbar.add(coordLabel, BorderLayout.LINE_END);
		add(statusbar, BorderLayout.PAGE_END);

		invertMouseY.addActionListener(this);
		invertMouseY.addKeyListener(this);
		invertMouseY.addKeyListener(keyListener);

		if (steuerKnueppelMode)
			lookSensitivity *= knueppelSensitivity;

		theRobot = new Robot();
	}

	public void setRoot(BranchGroup rootNode) {
		scene = rootNode;
		// made here, since the scene to pick from is only known now
		pickCanvas = new PickCanvas(c3d, scene);
		pickCanvas.setMode(PickCanvas.BOUNDS);

		SimpleUniverse universe = new SimpleUniverse(c3d);
		universe.addBranchGraph(scene);

		vPlatform = universe.getViewingPlatform();
		vPlatform.setNominalViewingTransform();
		// From here on, flyingCamera is the view platform's own transform group, so the timer's
		// setTransform moves the viewer.
		flyingCamera = vPlatform.getViewPlatformTransform();
		moveCamera.setTranslation(startPosition);
		moveCamera.setRotation(startRotation);
		flyingCamera.setTransform(moveCamera);
		// Geometry more than 100 units from the viewer is clipped.
		universe.getViewer().getView().setBackClipDistance(100);

	}

	/**
	 * Also wipes any pointer-derived turn in rotMatX and rotMatY until the next mouse event
	 * recomputes them.
	 */
	private void rotMatReset() {
		rotMatX.set(unitMatrix3D);
		rotMatY.set(unitMatrix3D);
		rotMatZ.set(unitMatrix3D);
	}

	/**
	 * Handles single-shot commands by character; each one clears currentPressedKey, which stops
	 * any movement key held at that moment.
	 */
	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() == 'r') {
			resetPosAndHeading();
			currentPressedKey = 0;
			return;
		} else if (e.getKeyChar() == 'q') {
			// Puts the pointer 10 px below the reference point, inside the 22 px dead zone, so the
			// resulting mouse event computes zero turn.
			theRobot.mouseMove((int) refX, (int) refY + 10);
			currentPressedKey = 0;
			return;
		} else if (e.getKeyChar() == 'n') {
			printCameraStats();
			currentPressedKey = 0;
			return;
		} else if (e.getKeyChar() == 't') {
			tourPlay();
			tourCounter = 0;
			// The file is opened when playback turns on and closed when it turns off; a failed
			// open or close leaves playback off with no reader.
			playOn = !playOn;
			try {
				if (playOn) {
					statsRead = new BufferedReader(new FileReader(navFile));
				} else {
					statsRead.close();
				}
			} catch (IOException e1) {
				System.err.println("HILFEEEEEEEEEEE " + e1.getMessage());
				playOn = false;
				statsRead = null;
			}
			currentPressedKey = 0;
			return;
		} else if (e.getKeyChar() == 'z') {
			tourRecord();
			currentPressedKey = 0;
			return;
		} else if (e.getKeyChar() == 'y') {
			Ysign *= -1;
			currentPressedKey = 0;
			return;
		} else if (e.getKeyChar() == '\n') {
			// Enter acts only while the timer is stopped; it starts the timer and puts the camera
			// at the start pose.
			if (!timer.isRunning()) {
				timer.start();
				resetPosAndHeading();
				currentPressedKey = 0;
			}
			return;
		}
	}

	/**
	 * Only the first key pressed is kept; a second key is ignored until the first is released.
	 */
	public void keyPressed(KeyEvent e) {
		if (currentPressedKey == 0) {
			currentPressedKey = e.getKeyCode();
		}
	}

	public void keyReleased(KeyEvent e) {
		if (currentPressedKey == e.getKeyCode())
			currentPressedKey = 0;
	}

	// moves the camera along its axes or rotates it, depending on the held key code
	public void keyEvaluation(int keyNumber) {
		if (keyNumber == KeyEvent.VK_S)
		{
			// Column 0 of camHeading is the camera's local x axis, so S and F step 0.3 units along
			// minus or plus x. The pairs SPACE and <, and E and D, use the y and z columns the
			// same way.
			camHeading.getColumn(0, dazuPosition);
			dazuPosition.scale(-1 * moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_F)
		{
			camHeading.getColumn(0, dazuPosition);
			dazuPosition.scale(moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_SPACE)
		{
			camHeading.getColumn(1, dazuPosition);
			dazuPosition.scale(-1 * moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_LESS)
		{
			camHeading.getColumn(1, dazuPosition);
			dazuPosition.scale(moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_E)
		{
			camHeading.getColumn(2, dazuPosition);
			dazuPosition.scale(-1 * moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_D)
		{
			camHeading.getColumn(2, dazuPosition);
			dazuPosition.scale(moveSensitivity);
			camPosition.add(dazuPosition);
		}
		else if (keyNumber == KeyEvent.VK_J)
		{
			// Turns about local y by 0.00006 * -1 * 50 = -0.003 rad at once; rotMatReset then
			// clears rotMatY so the timer's multiplication does not apply this turn a second time.
			cosmY = Math.cos(lookSensitivity * -1 * keyRollFactor);
			sinmY = Math.sin(lookSensitivity * -1 * keyRollFactor);
			rotMatY.setColumn(0, cosmY, 0, sinmY);
			rotMatY.setColumn(2, -sinmY, 0, cosmY);
			camHeading.mul(rotMatY);

			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_L)
		{
			cosmY = Math.cos(lookSensitivity * 1 * keyRollFactor);
			sinmY = Math.sin(lookSensitivity * 1 * keyRollFactor);
			rotMatY.setColumn(0, cosmY, 0, sinmY);
			rotMatY.setColumn(2, -sinmY, 0, cosmY);
			camHeading.mul(rotMatY);

			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_I)
		{
			cosmX = Math.cos(lookSensitivity * -1 * keyRollFactor);
			sinmX = Math.sin(lookSensitivity * -1 * keyRollFactor);
			rotMatX.setColumn(1, 0, cosmX, -sinmX);
			rotMatX.setColumn(2, 0, sinmX, cosmX);
			camHeading.mul(rotMatX);

			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_K)
		{
			cosmX = Math.cos(lookSensitivity * 1 * keyRollFactor);
			sinmX = Math.sin(lookSensitivity * 1 * keyRollFactor);
			rotMatX.setColumn(1, 0, cosmX, -sinmX);
			rotMatX.setColumn(2, 0, sinmX, cosmX);
			camHeading.mul(rotMatX);

			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_U)
		{
			cosmZ = Math.cos(lookSensitivity * 1 * keyRollFactor);
			sinmZ = Math.sin(lookSensitivity * 1 * keyRollFactor);
			rotMatZ.setColumn(0, cosmZ, sinmZ, 0);
			rotMatZ.setColumn(1, -sinmZ, cosmZ, 0);
			camHeading.mul(rotMatZ);

			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_O)
		{
			cosmZ = Math.cos(lookSensitivity * -1 * keyRollFactor);
			sinmZ = Math.sin(lookSensitivity * -1 * keyRollFactor);
			rotMatZ.setColumn(0, cosmZ, sinmZ, 0);
			rotMatZ.setColumn(1, -sinmZ, cosmZ, 0);
			camHeading.mul(rotMatZ);

			rotMatReset();
		}
	}

	/**
	 * Writes two line breaks, then the heading and the position as text; getNextStepData skips
	 * blank lines, then reads three row lines and a parenthesised position line.
	 */
	private void addStatsToNavFile() {
		try {
			statsWrite.newLine();
			statsWrite.newLine();
			statsWrite.append(camHeading.toString());
			statsWrite.append(camPosition.toString());
		} catch (IOException e) {
			System.err.println("HILFEEEEEEEEEEE");
		}
	}

	private void initializeNavFile() {
		try {
			// Creating a FileWriter with just a file name overwrites any earlier recording in
			// navFile.
			statsWrite = new BufferedWriter(new FileWriter(navFile));
		} catch (IOException e) {
			System.err.println("HILFEEEEEEEEEEE");
		}
	}

	private void tourRecord() {
		recordOn = !recordOn;
		if (recordOn) {
			initializeNavFile();
		} else {
			try {
				// Closing the BufferedWriter flushes the buffered steps to the file.
				statsWrite.close();
			} catch (IOException e) {
				System.err.println("HILFEEEEEEEEEEE");
			}
		}
	}

	private void tourPlay() {

	}

	public void resetPosAndHeading() {
		camHeading.set(startRotation);
		camPosition.set(startPosition);
		theRobot.mouseMove((int) refX, (int) refY + 10);
		rotMatReset();
	}

	/**
	 * On each tick, either loads the next recorded step or applies the held key and the pointer
	 * turn, then pushes heading and position into the view transform and the status label.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == timer) {
			if (playOn) {
				try {
					// When the file runs out, playback ends and keys and pointer take over again
					// on the next tick.
					if (!getNextStepData()) {
						playOn = false;
						statsRead.close();
					}
				} catch (IOException e1) {
					System.err.println("HILFEEEEEEE! " + e1.getStackTrace());
				}
			} else {
				keyEvaluation(currentPressedKey);

				// rotMatX and rotMatY persist between mouse events, so a pointer held off-centre
				// keeps turning the camera. Example: 122 px right of centre shrinks to 100 px
				// after the dead zone, giving 0.006 rad per tick, or 0.3 rad per second.
				camHeading.mul(rotMatX);
				camHeading.mul(rotMatY);
				if (recordOn) {
					addStatsToNavFile();
				}
			}

			moveCamera.setRotation(camHeading);
			moveCamera.setTranslation(camPosition);
			flyingCamera.setTransform(moveCamera);
			// Position is shown with two integer digits and one decimal; the heading, which is the
			// camera's local z axis, is shown with one integer digit and two decimals.
			// DecimalFormat drops higher integer digits, so x = 123.4 appears as 23.4.
			coordLabel.setText("Position: "
					+ printVector(camPosition, 2, 1) + "   Heading: "
					+ printVector(new Vector3d(camHeading.m02, camHeading.m12, camHeading.m22), 1, 2));
		}
		if (e.getSource() == invertMouseY) {
			Ysign *= -1;
		}
		if (e.getSource() == cameraInfo) {
			printCameraStats();
		}
	}

	// reads the next recorded heading (three matrix rows) and position from the nav file
	private boolean getNextStepData() throws IOException {
		// With no reader open, the step counts as done and the pose stays as it is.
		if (statsRead == null) {
			return true;
		}
		String line = "";
		// Skips blank lines; reaching end of file leaves line null and ends playback.
		while (!(line == null)) {
			if (line.length() == 0) {
				line = statsRead.readLine();
			} else {
				break;
			}
		}
		if (line == null) {
			return false;
		} else {
			// Each of the three lines fills one row of camHeading, with tokens split on spaces and
			// commas.
			for (int i = 0; i < 3; i++) {
				StringTokenizer tokens = new StringTokenizer(line, " ,");
				int j = -1;
				while ((j < 3) && (tokens.hasMoreTokens())) {
					j++;
					camHeading.setElement(i, j, Double.parseDouble(tokens.nextToken()));
				}
				line = statsRead.readLine();
			}
			// Parentheses are also stripped from the position line before its numbers are parsed.
			StringTokenizer tokens = new StringTokenizer(line, " ,()");
			int j = -1;
			double[] position = new double[3];
			while ((j < 3) && (tokens.hasMoreTokens())) {
				j++;
				position[j] = Double.parseDouble(tokens.nextToken());
			}
			System.out.println(new Vector3d(position));
			camPosition.set(new Vector3d(position));
			// Consumes the line after the position; any blank lines after it are skipped on the
			// next call.
			statsRead.readLine();
		}
		return true;
	}

	public void mouseDragged(MouseEvent m) {
		updateCameraTransformation(m.getPoint());
	}

	public void mouseMoved(MouseEvent m) {
		updateCameraTransformation(m.getPoint());
	}

	private void updateCameraTransformation(Point mousePoint) {
		// Converts the canvas-relative pointer position to screen coordinates and measures its
		// offset from the reference point.
		Vector2d aim = new Vector2d(mousePoint.x + canvasTopLeft.getX() - refX, mousePoint.y
				+ canvasTopLeft.getY()
				- refY);
		// dead zone around the reference point
		if (aim.length() < aimTolerance)
			aim.set(0, 0);
		else
			aim.scale(1 - aimTolerance / aim.length());
		// The vertical offset drives pitch about local x and the horizontal offset drives yaw
		// about local y.
		mX = aim.y;
		mY = aim.x;
		mX *= Ysign;

		cosmX = Math.cos(lookSensitivity * mX);
		sinmX = Math.sin(lookSensitivity * mX);
		rotMatX.setColumn(1, 0, cosmX, -sinmX);
		rotMatX.setColumn(2, 0, sinmX, cosmX);

		cosmY = Math.cos(lookSensitivity * mY);
		sinmY = Math.sin(lookSensitivity * mY);
		rotMatY.setColumn(0, cosmY, 0, sinmY);
		rotMatY.setColumn(2, -sinmY, 0, cosmY);

		// Outside joystick mode, the reference point is replaced by the pointer's canvas position.
		if (!steuerKnueppelMode) {
			refY = mousePoint.y;
			refX = mousePoint.x;
		}
	}

	private String printVector(Vector3d vec, int decDig, int fracDig) {
		StringBuffer s = new StringBuffer(15);
		NumberFormat nf = new DecimalFormat();
		nf.setMaximumFractionDigits(fracDig);
		nf.setMinimumFractionDigits(fracDig);
		nf.setMaximumIntegerDigits(decDig);
		nf.setMinimumIntegerDigits(decDig);
		s.append(nf.format(vec.x)).append(' ');
		s.append(nf.format(vec.y)).append(' ');
		s.append(nf.format(vec.z));
		return s.toString();
	}

	public void mouseClicked(MouseEvent m) {

	}

	public void printCameraStats() {
		System.out.println("----------------------------------------------------------------------------");
		System.out.print("Camera heads: \n" + camHeading);
		System.out.println("Camera sits at: " + camPosition);
		System.out.println();
	}

	/**
	 * Picks the closest node whose bounds lie under the pointer; pickCanvas exists only after
	 * setRoot, and a miss is only reported.
	 */
	public void mousePressed(MouseEvent m) {
		pickCanvas.setShapeLocation(m);
		PickResult result = pickCanvas.pickClosest();
		if (result == null) {
			System.out.println("Nothing picked");
		}
	}

	public void mouseReleased(MouseEvent m) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * The roll is applied at once rather than per tick: each notch turns 0.00006 * 400 = 0.024
	 * rad, with the sign following the wheel direction.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		mZ = e.getWheelRotation();
		cosmZ = Math.cos(lookSensitivity * mZ * mWheelRollFactor);
		sinmZ = Math.sin(lookSensitivity * mZ * mWheelRollFactor);
		rotMatZ.setColumn(0, cosmZ, sinmZ, 0);
		rotMatZ.setColumn(1, -sinmZ, cosmZ, 0);
		camHeading.mul(rotMatZ);
	}

	public void setStartPosition(Vector3d startPos) {
		// The vector is copied, so later changes to the caller's vector do not move the start; it
		// takes effect at the next reset or setRoot.
		startPosition = new Vector3d(startPos);
	}

	/**
	 * Starts ticking, puts the camera at the start pose, then shows the window.
	 */
	public void start() {
		timer.start();
		resetPosAndHeading();
		setVisible(true);
	}
}
