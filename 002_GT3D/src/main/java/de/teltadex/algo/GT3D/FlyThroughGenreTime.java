/*
 * Builds a Java 3D scene from a GraphML graph and lets the user fly a camera through it.
 * readSourceGraph loads the graph, parses each edge label as a weight and keeps the heaviest
 * out-edges of every node. imprintSourceGraph then places each node as a sphere on a tube, with
 * the layout's x giving the position along the tube and its y the angle around it, and joins the
 * kept edges with cylinders. createFamousHeads adds textured, spinning cylinders beside chosen
 * nodes, so it must run after the node maps are filled. A Swing timer calls actionPerformed every
 * tick, which spins the heads and applies the held key and the mouse-set rotations to camHeading
 * and camPosition; each pose can also be recorded to or replayed from navFile.
 */
package de.teltadex.algo.GT3D;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Container;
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
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.media.j3d.AlternateAppearance;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SpotLight;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Node;
import y.base.NodeCursor;
import y.view.Graph2D;

import yext.graphml.graph2D.GraphMLIOHandler;

/**
 * The frame is its own listener for the buttons, the timer, the keyboard and the mouse. All camera
 * and scene state lives in fields shared by these callbacks, which all run on the AWT event thread
 * because the timer is a Swing timer.
 */
public class FlyThroughGenreTime extends JFrame implements ActionListener,
	KeyListener, MouseMotionListener, MouseListener, MouseWheelListener {


	private Canvas3D c3d;
	/**
	 * readSourceGraph fills this with each edge's parsed label; the code below parses the label
	 * text again wherever it needs a weight.
	 */
	private EdgeMap edgeWeights;
	/**
	 * Edges kept by readSourceGraph, at most maxOutDegree per source node. Only these are drawn,
	 * and the weighted branch of imprintSourceGraph needs the list to be non-empty.
	 */
	private LinkedList<Edge> acceptedEdges;


	private JButton go = new JButton("Start");
	private JButton cameraInfo = new JButton("Camera Info");
	private JButton invertMouseY = new JButton("Invert Mouse (y)");
	private JButton steuerknueppelButton = new JButton(
		"use mouse joystick-like");
	private JLabel messageLabel = new JLabel("");
	private JLabel coordLabel = new JLabel("");
	private double rotation = 0.0;
	/**
	 * Key code of the one held key that keyEvaluation acts on each tick, or 0 when none is held.
	 * keyPressed sets it only while it is 0, and keyReleased clears it only for the same code, so
	 * a second key pressed meanwhile is ignored.
	 */
	private int currentPressedKey;
	private Timer timer;
	/**
	 * 20 ms gives 50 ticks a second; every per-tick step, such as 0.3 units of movement, scales
	 * with this value.
	 */
	private int timerMillis = 20;

	/**
	 * recordOn appends the camera pose to navFile on every rotateTheViewer call, and playOn reads
	 * poses back from it instead; statsWrite and statsRead are the open streams for these modes.
	 */
	boolean recordOn = false;
	boolean playOn = false;
	int tourCounter = 0;
	String navFile = "autopilot.txt";
	BufferedWriter statsWrite;
	BufferedReader statsRead;


	/**
	 * The constructor replaces this group with the view platform's transform group; moveCamera is
	 * the single Transform3D reused for every camera update.
	 */
	private TransformGroup flyingCamera = new TransformGroup();
	private Transform3D moveCamera = new Transform3D();
	private ViewingPlatform vPlatform;
	private PickCanvas pickCanvas;
	private BranchGroup scene;

	/**
	 * A red ray shown while a mouse button is held: mousePressed attaches dynamicStuffBG under
	 * dynamicParentGroup and mouseReleased detaches it again.
	 */
	private Cylinder fireRay;
	private BranchGroup dynamicStuffBG;
	private BranchGroup dynamicParentGroup;
	private TransformGroup TGFire, TGFireSub;
	private Transform3D T3DFire, T3DFireSub;

	private BoundingSphere headSpotlightBounds;
	/**
	 * Dead-zone radius in pixels around the reference point; smaller mouse offsets turn nothing,
	 * and larger ones are shortened by this amount.
	 */
	private int aimTolerance = 22;
	/**
	 * Radians of turn per pixel of mouse offset. In joystick mode the constructor multiplies it by
	 * knueppelSensitivity, giving 0.003 * 0.02 = 0.00006.
	 */
	private double lookSensitivity = 0.003;
	private double knueppelSensitivity = 0.02;
	private double moveSensitivity = 0.3;
	/**
	 * Multipliers on lookSensitivity for one tick of a turning key and for one mouse-wheel notch.
	 */
	private double keyRollFactor = 30;
	private double mWheelRollFactor = 200;
	/**
	 * When true, the mouse offset from the canvas centre sets a turn rate that is applied on every
	 * timer tick; when false, each mouse event turns the camera once and moves the reference point
	 * to the cursor.
	 */
	private boolean steuerKnueppelMode = true;


	private double edgeRelevancePercentageThreshold = 0.5;
	private double edgeRelevanceAbsoluteThreshold = 0;
	/**
	 * Number of heaviest out-edges per node that readSourceGraph may keep.
	 */
	private int maxOutDegree = 2;


	/**
	 * Camera orientation, with columns holding the camera's local axes in world coordinates. Keys,
	 * mouse and wheel post-multiply rotations onto it, so each turn happens in the camera's own
	 * frame.
	 */
	private Matrix3d camHeading = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Vector3d camPosition = new Vector3d(0, 0, 20);

	/**
	 * Per-axis rotation matrices. Mouse handlers store the current turn rate in rotMatX and
	 * rotMatY between ticks, and rotMatReset sets all three back from unitMatrix3D, which must
	 * therefore stay the identity.
	 */
	private Matrix3d rotMatX = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	private Matrix3d rotMatY = (Matrix3d) rotMatX.clone();
	private Matrix3d rotMatZ = (Matrix3d) rotMatX.clone();
	private Matrix3d unitMatrix3D = (Matrix3d) rotMatX.clone();
	private Matrix3d rotMatYtoMinusZ = (Matrix3d) rotMatX.clone();

	/**
	 * Orientation applied at start-up and restored by resetPosAndHeading; it is close to the
	 * identity, with a slight tilt.
	 */
	private Matrix3d startRotation = new Matrix3d(new double[] { 
	 0.9986783280557308, 0.0035689514255241466, -0.05127240639502675, 0.001182416936916051,
	 0.9957267237888925, 0.09234117945324663, 0.051382866424537106, -0.09227976006878073,
	 0.9944064797252914 }); 
	  
	/**
	 * Scratch vector that holds one camHeading column scaled into a movement step.
	 */
	private Vector3d dazuPosition = new Vector3d(0., 0., 0.);
	/**
	 * Start position at z 86.3, far outside the tube radius of 5, so with the near-identity
	 * startRotation the camera first looks along negative z toward the tube.
	 */
	private Vector3d startPosition = new Vector3d(-7.59,6.89,86.3);
/**
 * Local y axis of each head, the axis of its cylinder, around which actionPerformed spins the
 * heads.
 */
private	Vector3f tempRotAxis = new Vector3f(0, 1, 0);

	/**
	 * Last mouse or wheel offsets together with their cosines and sines, shared between the
	 * handlers that fill the rotation matrices.
	 */
	double mX = 0, cosmX = 0, sinmX = 0;
	double mY = 0, cosmY = 0, sinmY = 0;
	double mZ = 0, cosmZ = 0, sinmZ = 0;
	/**
	 * Screen point from which mouse offsets are measured; the component listener keeps it at the
	 * canvas centre.
	 */
	double refX = 0, refY = 0;
	Point canvasTopLeft;
	/**
	 * Sign applied to vertical mouse offsets; the 'y' key and the invert button flip it, which
	 * inverts pitch.
	 */
	double Ysign = -1;

	/**
	 * Created in main; resetPosAndHeading uses it to move the pointer back near the reference
	 * point.
	 */
	static Robot theRobot;

	static int resolutionX = 1000;
	static int resolutionY = 700;

	/**
	 * Nodes are placed on a circle of radius tubeRadius and spread over tubeLength - 1 along the x
	 * axis.
	 */
	float tubeLength = 60.0f;
	float tubeRadius = 5.0f;
	double tubeTransparency = 0.1;
	boolean tubeTextureOn = false;
	boolean nodeTextureOn = true;
	int xDivision = 30;
	int yDivision = 1;

	/**
	 * Resolved relative to this class with getResource.
	 */
	String sourceGraphString = "resource/genreTimeTransition5.graphml";
	boolean graphIsDirected = true;

	boolean restrictArrowCones = true;

	/**
	 * These flags choose which measure gives node radius and edge thickness in imprintSourceGraph.
	 */
	boolean graphEdgesAreWeighted = true;
	boolean inWeightRelevant = false;
	boolean graphNodeWidthRelevant = true;

	/**
	 * Filled by imprintSourceGraph; HeadSet reads nodeToLocation and nodeToSphere, and
	 * mousePressed maps a picked sphere back to its node through sphereToNode.
	 */
	Map<Node, Sphere> nodeToSphere;
	Map<Sphere, Node> sphereToNode;
	Map<Node, Vector3f> nodeToLocation;
	Map<Node, Double> nodeToInWeight;
	Map<Edge, Cylinder> edgeToCylinder;
	Map<Edge, Cone> edgeToCone;
	Set<HeadSet> allHeads;



	/**
	 * Normals are needed for lighting and texture coordinates for the head images; node spheres
	 * use the same flags.
	 */
	int headPrimflags = Primitive.GENERATE_NORMALS
		| Primitive.GENERATE_TEXTURE_COORDS;

	/**
	 * Each ColoringAttributes object is shared by every appearance of its kind, so a setShadeModel
	 * call on one changes all of them.
	 */
	ColoringAttributes nodeSphereColoringAttributes = new ColoringAttributes();
	ColoringAttributes axisColoringAttributes = new ColoringAttributes();
	ColoringAttributes edgeColoringAttributes = new ColoringAttributes();
	ColoringAttributes tubeColoringAttributes = new ColoringAttributes();
	ColoringAttributes fireRayColoringAttributes = new ColoringAttributes();
	ColoringAttributes headColoringAttributes = new ColoringAttributes();

	Material axisMaterial;
	Material edgeMaterial;
	Material tubeMaterial;
	Material fireRayMaterial;
	Material boomMaterial;
	Material headMaterial;

	/**
	 * boomAppearance is the appearance of pickAppearance, whose scope grows with the origin sphere
	 * and with every primitive picked.
	 */
	Appearance boomAppearance = new Appearance();
	AlternateAppearance pickAppearance = new AlternateAppearance();

	Color3f black = new Color3f(0.0f, 0.0f, 0.0f);
	Color3f white = new Color3f(1.0f, 1.0f, 1.0f);
	Color3f red = new Color3f(1.0f, 0.0f, 0.0f);
	Color3f lightred = new Color3f(1.0f, 0.85f, 0.8f);
	Color3f blue = new Color3f(0.0f, 0.0f, 1.0f);
	Color3f lightblue = new Color3f(0.25f, 0.25f, 0.5f);
	Color3f darkblue = new Color3f(0.0f, 0.0f, 0.3f);
	Color3f yellow = new Color3f(1.0f, 1.0f, 0.0f);
	Color3f darkyellow = new Color3f(0.6f, 0.6f, 0.0f);
	Color3f lightyellow = new Color3f(0.9f, 0.9f, 0.65f);
	Color3f orange = new Color3f(1.0f, 0.5f, 0.0f);
	Color3f green = new Color3f(0.0f, 1.0f, 0.0f);
	Color3f darkgreen = new Color3f(0.0f, 0.5f, 0.0f);
	Color3f lightgreen = new Color3f(0.8f, 1.0f, 0.8f);
	Color3f brown = new Color3f(0.9f, 0.6f, 0.0f);
	Color3f darkgray = new Color3f(0.3f, 0.3f, 0.3f);
	Color3f lightgray = new Color3f(0.7f, 0.7f, 0.7f);
	Color3f darkergray = new Color3f(0.2f, 0.2f, 0.2f);


	/**
	 * Default sphere material with a dark yellow diffuse colour; adultNodeSphereMaterial below
	 * uses dark blue and is assigned to several genres.
	 */
	Material nodeSphereMaterial = new Material(black, darkyellow, white,
		black, 16f);



	Material adultNodeSphereMaterial  = new Material(black, darkblue, white, black, 16f);
	Material musicNodeSphereMaterial  = new Material();
	Material comedyNodeSphereMaterial  = new Material();
	Material familyNodeSphereMaterial  = new Material();
	Material dramaNodeSphereMaterial  = new Material();
	Material thrillerNodeSphereMaterial  = new Material();
	Material crimeNodeSphereMaterial  = new Material();
	Material animationNodeSphereMaterial  = new Material();
	Material warNodeSphereMaterial  = new Material();
	Material adventureNodeSphereMaterial  = new Material();
	Material actionNodeSphereMaterial  = new Material();
	Material mysteryNodeSphereMaterial  = new Material();
	Material musicalNodeSphereMaterial  = new Material();
	Material romanceNodeSphereMaterial  = new Material();
	Material fantasyNodeSphereMaterial  = new Material();
	Material scifiNodeSphereMaterial = new Material();
	Material westernNodeSphereMaterial  = new Material();
	Material horrorNodeSphereMaterial  = new Material();
	Material filmnoirNodeSphereMaterial  = new Material();



	/**
	 * Materials and shared attributes are set first because the builders and HeadSet read them.
	 * The graph is imprinted before the heads are created, since HeadSet looks up node positions
	 * and sphere radii.
	 */
	public BranchGroup createSceneGraph() {


		nodeSphereColoringAttributes.setColor(darkyellow);
		axisColoringAttributes.setColor(darkgray);
		edgeColoringAttributes.setColor(darkgray);
		tubeColoringAttributes.setColor(darkgray);
		fireRayColoringAttributes.setColor(red);

		axisMaterial = new Material(black, darkgray, white, black, 4.0f);
		edgeMaterial = new Material(black, darkgreen, lightgray, black,
			4.0f);
		tubeMaterial = new Material(black, black, darkgray, black, 1f);
		fireRayMaterial = new Material(black, black, lightgray, red,
			1.0f);
		headMaterial = new Material(black, lightgray, white, black, 1f);
		boomMaterial = new Material(white, white, lightgray, black, 1f);

		boomAppearance.setColoringAttributes(nodeSphereColoringAttributes);
		boomAppearance.setMaterial(boomMaterial);
		pickAppearance.setAppearance(boomAppearance);

		// Built before the universe exists, so capabilities set on its children below still take
		// effect before it goes live.
		BranchGroup objRoot = new BranchGroup();

		createLight(objRoot);
		createBaseTube(objRoot);
		createCoordinateSystem(objRoot);

		Graph2D sourceGraph;
		sourceGraph = readSourceGraph();
		imprintSourceGraph(sourceGraph, objRoot);
		createFamousHeads(objRoot, sourceGraph);
		
		return objRoot;
	}

	private void createNonsense(BranchGroup objRoot) {
		Sphere sphere = new Sphere(.5f);
		objRoot.addChild(sphere);
	}

	/**
	 * Gives a head to each node whose label contains one of ten genre and year strings. Because
	 * contains is used, a label matching several strings would get several heads. Heads are 0.6
	 * long with radius 0.4.
	 */
	private void createFamousHeads(BranchGroup objRoot, Graph2D sourceGraph) {
		allHeads = new HashSet<HeadSet>(10);
		float headLength = 0.6f;
		float headRadius = 0.4f;

		NodeCursor nc = sourceGraph.nodes();
		while (nc.ok()) {
			if (sourceGraph.getLabelText(nc.node()).contains("Drama_1999")) {
				HeadSet myHead = new HeadSet(
					sourceGraph,
					objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/Drama1998_horsewhisp.jpg"),
					headRadius, headLength, nc.node(), 1);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Western_1992")) {
				HeadSet myHead = new HeadSet(sourceGraph, objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/western1992.jpg"),
					headRadius, headLength, nc.node(), 1f);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Animation_1990")) {
				HeadSet myHead = new HeadSet(sourceGraph, objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/animation19XX_Bart.jpg"),
					headRadius, headLength, nc.node(), 1f);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Fantasy_1984")) {
				HeadSet myHead = new HeadSet(sourceGraph, objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/fantasy1984_momo.jpg"),
					headRadius, headLength, nc.node(), 1f);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Crime_1989")) {
				HeadSet myHead = new HeadSet(sourceGraph, objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/crime1989.jpg"),
					headRadius, headLength, nc.node(), 1);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Comedy_2001")) {
				HeadSet myHead = new HeadSet(sourceGraph, objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/comedy2001_amelie.jpg"),
					headRadius, headLength, nc.node(), 1);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Action_1984")) {
				HeadSet myHead = new HeadSet(sourceGraph, objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/Action1984_T1.jpg"),
					headRadius, headLength, nc.node(), 1);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Crime_1998")) {
				HeadSet myHead = new HeadSet(sourceGraph, objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/Crime1998_OutOfSight.jpg"),
					headRadius, headLength, nc.node(), 1);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Romance_1990")) {
				HeadSet myHead = new HeadSet(sourceGraph, objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/romance1990_prettywoman.jpg"),
					headRadius, headLength, nc.node(), 1);
				allHeads.add(myHead);
			}
			if (sourceGraph.getLabelText(nc.node()).contains("Adventure_2003")) {
				HeadSet myHead = new HeadSet(
					sourceGraph,
					objRoot,
					FlyThroughGenreTime.class
						.getResource("resource/famousHeads/Adventure2003_cradleoflife.jpg"),
					headRadius, headLength, nc.node(), 1);
				allHeads.add(myHead);
			}

			// Each if block is checked for every node, so one node can match more than one block.
			nc.next();
		}
	}

	/**
	 * Each instance adds its own head and spotlight to objRoot in the constructor. The outer group
	 * places and tilts the head, and the inner group holds only the spin that actionPerformed
	 * rewrites on every tick.
	 */
	public class HeadSet {
		protected Cylinder theHead;

		protected TransformGroup headTransGroup;
		protected Transform3D headTrans3D;
		protected TransformGroup headPostTransGroup;
		protected Transform3D headPostTrans3D;

		protected Vector3f headPosi;
		protected AxisAngle4f headPreRotation;
		protected AxisAngle4f headPostRotation;

		protected SpotLight headSpotLight;

		protected Color3f headSpotLightColor;
		protected Point3f headSpotLightPosition;
		protected Vector3f headSpotLightDirection;
		protected float spreadAngle;

		protected float concentration;

		protected float rotSpeed;

		public HeadSet(Graph2D sourceGraph, BranchGroup objRoot,
				URL texturePath, float headRadius, float headLength,
				Node referenceNode, float rotationSpeed) {

			// Copies the node's location so that the scaling below leaves the stored vector
			// unchanged.
			Vector3f headPosition = new Vector3f(
					FlyThroughGenreTime.this.nodeToLocation.get(referenceNode));

			// With x set to zero, the scale moves the point only outward in the y-z plane, away
			// from the tube axis; x is restored afterwards. Example: a node at (x, 0, 5) with
			// sphere radius 1 and headLength 0.6 gets factor 1 + (1.3 / 5) * 1.1 = 1.286, so z
			// becomes 6.43.
			headPosition.x = 0;

			headPosition.scale(1f
				+ (FlyThroughGenreTime.this.nodeToSphere.get(referenceNode)
						.getRadius() + headLength / 2f)
				/ headPosition.length() * 1.1f);

			headPosition.x = FlyThroughGenreTime.this.nodeToLocation.get(
				referenceNode).x;

			Appearance headAppearance = new Appearance();

			// The new Container only serves as the image observer the loader asks for.
			TextureLoader textureLoader = new TextureLoader(texturePath, "RGB",
				new Container());

			Texture texture = textureLoader.getTexture();

			texture.setBoundaryModeS(Texture.WRAP);
			texture.setBoundaryModeT(Texture.WRAP);
			texture.setBoundaryColor(new Color4f(0.0f, 1f, 0.0f, 0.0f));

			TextureAttributes texAttr = new TextureAttributes();
			// MODULATE multiplies the image by the lit material colour, so the head still responds
			// to the scene lights.
			texAttr.setTextureMode(TextureAttributes.MODULATE);

			headAppearance.setTexture(texture);
			headAppearance.setMaterial(headMaterial);
			headAppearance.setTextureAttributes(texAttr);
			// headColoringAttributes is shared by all heads, so this setting applies to each of
			// them.
			headColoringAttributes
				.setShadeModel(ColoringAttributes.NICEST);
			headAppearance.setColoringAttributes(headColoringAttributes);
			headAppearance.setMaterial(headMaterial);

			theHead = new Cylinder(headRadius, headLength, headPrimflags,
				headAppearance);

			headTransGroup = new TransformGroup();
			headTrans3D = new Transform3D();

			headPostTransGroup = new TransformGroup();
			headPostTrans3D = new Transform3D();

			// A rotation about x by atan(z / y) turns the cylinder's y axis onto the line through
			// (y, z), so the head stands radially. For the example (0, 6.43) the division gives
			// infinity, and atan gives pi/2, which turns y onto z.
			headPreRotation = new AxisAngle4f(new Vector3f(1, 0, 0),
					(float) Math.atan(headPosition.z / headPosition.y));
			// Angle 0 for now; actionPerformed replaces it every tick with an angle about
			// tempRotAxis.
			headPostRotation = new AxisAngle4f(new Vector3f(0, headPosition.y,
				headPosition.z), 0f);

			rotSpeed = rotationSpeed;
			headPosi = new Vector3f(headPosition);
			headTrans3D.setTranslation(headPosi);
			headTrans3D.setRotation(headPreRotation);
			headPostTrans3D.setRotation(headPostRotation);

			headTransGroup.setTransform(headTrans3D);
			headPostTransGroup.setTransform(headPostTrans3D);

			headPostTransGroup.addChild(theHead);
			headTransGroup.addChild(headPostTransGroup);

			objRoot.addChild(headTransGroup);

			// Must be set before the scene goes live, or the per-tick setTransform in
			// actionPerformed would be refused.
			headPostTransGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

			headSpotLightColor = white;
			// The light sits 1.2 times farther out along the same radial line and points back
			// toward the tube axis, onto the head.
			headSpotLightPosition = new Point3f(headPosi.x, headPosi.y * 1.2f,
				headPosi.z * 1.2f);
			headSpotLightDirection = new Vector3f(0, -headPosi.y, -headPosi.z);
			spreadAngle = 0.3926991f;
			concentration = 0;
			Point3f attenuation = new Point3f(1, 1, 1);
			headSpotLight = new SpotLight(true, headSpotLightColor,
				headSpotLightPosition, attenuation, headSpotLightDirection,
				spreadAngle, concentration);
			headSpotLight.setInfluencingBounds(headSpotlightBounds);

			objRoot.addChild(headSpotLight);
			// Lets the light be switched on or off after the scene is live.
			headSpotLight.setCapability(SpotLight.ALLOW_STATE_WRITE);
		}
	}

	/**
	 * An IOException is only printed, and the method then continues with whatever graph was read.
	 * Every edge label must parse as a double, or parseDouble throws NumberFormatException.
	 */
	private Graph2D readSourceGraph() {
		Graph2D inputGraph = new Graph2D();
		edgeWeights = inputGraph.createEdgeMap();

		try {
			new GraphMLIOHandler().read(inputGraph,
				FlyThroughGenreTime.class.getResource(sourceGraphString));
		} catch (IOException ioe) {
			System.out.println("(EE) " + ioe);
		}

		EdgeCursor ec = inputGraph.edges();
		while (ec.ok()) {
			double w = Double.parseDouble(inputGraph.getLabelText(ec.edge()));
			edgeWeights.setDouble(ec.edge(), w);
			ec.next();
		}

		acceptedEdges = new LinkedList<Edge>();
		NodeCursor nc = inputGraph.nodes();
		while (nc.ok()) {
			// Out-edges are copied into an array so that they can be sorted.
			Edge[] outEdges = new Edge[nc.node().outDegree()];
			int i = 0;
			EdgeCursor ec1 = nc.node().outEdges();
			while (ec1.ok()) {
				outEdges[i] = ec1.edge();
				ec1.next();
				i++;
			}
			// heaviest out-edges first
			Arrays.sort(outEdges, new Comparator<Edge>() {
				// Returns -1 when o1 has the larger weight and 1 otherwise, including equal
				// weights.
				public int compare(Edge o1, Edge o2) {
					Graph2D g = (Graph2D) o1.getGraph();
					double J = (Double.parseDouble(g.getLabelText(o2))
						- Double.parseDouble(g.getLabelText(o1)));
					return ((J < 0) ? -1 : 1);
				}
			});
			// Example with maxOutDegree 2: weights 5, 3 and 0.5 keep 5 and 3; weights 5, 0.7 and
			// 0.4 keep only 5, because only the first two sorted edges are tested against the
			// limit of 1.
			for (i = 0; i < maxOutDegree && i < outEdges.length; i++) {
				double w = Double.parseDouble(inputGraph
					.getLabelText(outEdges[i]));
				// Keeps weights of 1 or more.
				if (!(w < 1)) {
					acceptedEdges.add(outEdges[i]);
				}
			}
			nc.next();
		}

		return inputGraph;
	}

	/**
	 * Two passes over the nodes, one to find extents and one to build spheres, followed by one
	 * pass over the accepted edges. The graph must have at least one node, because the extents
	 * start from the first node.
	 */
	private void imprintSourceGraph(Graph2D sourceGraph, BranchGroup objRoot) {
		// Extents start from the first node's values, so the ranges always come from real data.
		double maxX = sourceGraph.getCenterX(sourceGraph.nodes().node());
		double minX = sourceGraph.getCenterX(sourceGraph.nodes().node());
		double maxY = sourceGraph.getCenterY(sourceGraph.nodes().node());
		double minY = sourceGraph.getCenterY(sourceGraph.nodes().node());
		double maxR = sourceGraph.getWidth(sourceGraph.nodes().node());
		double minR = sourceGraph.getWidth(sourceGraph.nodes().node());
		double minW = 0;
		double maxW = 0;
		double circumferentialRange = 0;
		double circumferentialOffset = 0;
		float longitudinalRange = 0;
		float longitudinalOffset = 0;
		float nodeThicknessRange = 0;
		float nodeThicknessOffset = 0;
		Node currentNode = null;
		Node currentSource = null;
		Node currentTarget = null;
		float currentNodeX = 0;
		float currentNodeY = 0;
		float currentNodeZ = 0;
		float currentNodeRadius = 0;
		float currentEdgeThickness = 0;
		float edgeThicknessRange = 0;
		float edgeThicknessOffset = 0;
		double thisNodeThickness = 0;

		nodeToInWeight = new HashMap<Node, Double>(sourceGraph.N());

		NodeCursor nc = sourceGraph.nodes();
		while (nc.ok()) {
			currentNode = nc.node();

			if (sourceGraph.getCenterX(currentNode) > maxX) {
				maxX = sourceGraph.getCenterX(currentNode);
			}
			if (sourceGraph.getCenterX(currentNode) < minX) {
				minX = sourceGraph.getCenterX(currentNode);
			}

			if (sourceGraph.getCenterY(currentNode) > maxY) {
				maxY = sourceGraph.getCenterY(currentNode);
			}
			if (sourceGraph.getCenterY(currentNode) < minY) {
				minY = sourceGraph.getCenterY(currentNode);
			}

			// Picks the thickness measure: the summed incoming weights, or the in-degree for a
			// directed graph without width, or else the degree. With graphNodeWidthRelevant also
			// set, the width is folded into the same minR and maxR, so a node of degree 1 can
			// lower minR below every width.
			if (inWeightRelevant) {
				thisNodeThickness = 0;
				EdgeCursor ec = currentNode.inEdges();
				while (ec.ok()) {
					thisNodeThickness += Double.parseDouble(sourceGraph
						.getLabelText(ec.edge()));
					ec.next();
				}
				nodeToInWeight.put(currentNode, thisNodeThickness);
				if (thisNodeThickness > maxR) {
					maxR = thisNodeThickness;
				}
				if (thisNodeThickness < minR) {
					minR = thisNodeThickness;
				}
			} else if (graphIsDirected && !graphNodeWidthRelevant) {
				if (currentNode.inDegree() > maxR) {
					maxR = currentNode.inDegree();
				}
				if (currentNode.inDegree() < minR) {
					minR = currentNode.inDegree();
				}
			} else {
				if (currentNode.degree() > maxR) {
					maxR = currentNode.degree();
				}
				if (currentNode.degree() < minR) {
					minR = currentNode.degree();
				}
			}

			if (graphNodeWidthRelevant) {
				if (sourceGraph.getWidth(currentNode) > maxR) {
					maxR = sourceGraph.getWidth(currentNode);
				}
				if (sourceGraph.getWidth(currentNode) < minR) {
					minR = sourceGraph.getWidth(currentNode);
				}
				nodeToInWeight.put(currentNode, thisNodeThickness);
			}

			nc.next();
		}


		// the nodes cover 340 degrees of the tube's circumference
		circumferentialRange = 5.934119456780721 / (maxY - minY);
		// Angle = offset + (y - minY) * range. Example with minY 0 and maxY 200: range is 0.02967
		// per unit, so a node at y 100 gets 2.967 rad, which gives Y = 5 * sin(2.967) = 0.87 and Z
		// = 5 * cos(2.967) = -4.92.
		circumferentialOffset = -1 * circumferentialRange * minY;
		// Maps x onto tubeLength - 1 = 59 units starting at -29.5. Example: for an x span of 0 to
		// 590, a node at x 295 lands at -29.5 + 0.1 * 295 = 0.
		longitudinalRange = (tubeLength - 1f) / (float) (maxX - minX);
		longitudinalOffset = -.5f * tubeLength + .5f;

		// Node radii run from 0.25 to 1.6. Example with minR 10 and maxR 50: a width of 30 gives
		// 0.25 + 20 * 1.35 / 40 = 0.925.
		nodeThicknessRange = 1.35f / (float) (maxR - minR);
		nodeThicknessOffset = 0.25f;


		sphereToNode = new HashMap<Sphere, Node>(sourceGraph.N());
		nodeToSphere = new HashMap<Node, Sphere>(sourceGraph.N());
		nodeToLocation = new HashMap<Node, Vector3f>(sourceGraph.N());

		// Each genre texture is loaded once and shared by all spheres of that genre.
		TextureLoader romanceNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/romance.jpeg"), "RGB",
				new Container());
		Texture romanceNodeTexture = romanceNodeTextureLoader.getTexture();
		TextureLoader adultNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/adult.jpg"), "RGB",
				new Container());
		Texture adultNodeTexture = adultNodeTextureLoader.getTexture();
		TextureLoader westernNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/western.jpg"), "RGB",
				new Container());
		Texture westernNodeTexture = westernNodeTextureLoader.getTexture();
		TextureLoader horrorNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/horror.jpg"), "RGB",
				new Container());
		Texture horrorNodeTexture = horrorNodeTextureLoader.getTexture();
		TextureLoader warNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/war.jpg"), "RGB",
				new Container());
		Texture warNodeTexture = warNodeTextureLoader.getTexture();
		TextureLoader scifiNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/scifi.jpg"), "RGB",
				new Container());
		Texture scifiNodeTexture = scifiNodeTextureLoader.getTexture();
		TextureLoader musicNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/music.jpg"), "RGB",
				new Container());
		Texture musicNodeTexture = musicNodeTextureLoader.getTexture();
		TextureLoader comedyNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/comedy.jpg"), "RGB",
				new Container());
		Texture comedyNodeTexture = comedyNodeTextureLoader.getTexture();
		TextureLoader familyNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/family.jpg"), "RGB",
				new Container());
		Texture familyNodeTexture = familyNodeTextureLoader.getTexture();
		TextureLoader dramaNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/drama.jpg"), "RGB",
				new Container());
		Texture dramaNodeTexture = dramaNodeTextureLoader.getTexture();
		TextureLoader thrillerNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/thriller.jpg"), "RGB",
				new Container());
		Texture thrillerNodeTexture = thrillerNodeTextureLoader.getTexture();
		TextureLoader crimeNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/crime.jpg"), "RGB",
				new Container());
		Texture crimeNodeTexture = crimeNodeTextureLoader.getTexture();
		TextureLoader mysteryNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/mystery.jpg"), "RGB",
				new Container());
		Texture mysteryNodeTexture = mysteryNodeTextureLoader.getTexture();
		TextureLoader fantasyNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/fantasy.jpg"), "RGB",
				new Container());
		Texture fantasyNodeTexture = fantasyNodeTextureLoader.getTexture();
		TextureLoader animationNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/animation.jpg"), "RGB",
				new Container());
		Texture animationNodeTexture = animationNodeTextureLoader.getTexture();
		TextureLoader adventureNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/adventure.jpg"), "RGB",
				new Container());
		Texture adventureNodeTexture = adventureNodeTextureLoader.getTexture();
		TextureLoader musicalNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/musical.jpg"), "RGB",
				new Container());
		Texture musicalNodeTexture = musicalNodeTextureLoader.getTexture();
		TextureLoader filmnoirNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/filmnoir.jpg"), "RGB",
				new Container());
		Texture filmnoirNodeTexture = filmnoirNodeTextureLoader.getTexture();
		TextureLoader actionNodeTextureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/action.jpg"), "RGB",
				new Container());
		Texture actionNodeTexture = actionNodeTextureLoader.getTexture();

		// REPLACE shows the texture colour in place of the lit material. Sphere-map generation
		// computes the texture coordinates from the view, so the image shifts as the camera moves.
		TextureAttributes nodeTexAttr = new TextureAttributes();
		nodeTexAttr.setTextureMode(TextureAttributes.REPLACE);
		TexCoordGeneration nodeSphereTextCoord = new TexCoordGeneration(
			TexCoordGeneration.SPHERE_MAP, TexCoordGeneration.TEXTURE_COORDINATE_3);

		int yearOfNode = 0;
		NodeCursor nc1 = sourceGraph.nodes();

		while (nc1.ok()) {
			currentNode = nc1.node();
			// A fresh Appearance per node lets each sphere get its own texture or material without
			// changing the others.
			Appearance nodeSphereAppearance = new Appearance();

			nodeSphereColoringAttributes.setShadeModel(ColoringAttributes.NICEST);
			nodeSphereAppearance.setColoringAttributes(nodeSphereColoringAttributes);
			nodeSphereAppearance.setMaterial(nodeSphereMaterial);
			
			nodeSphereAppearance.setTextureAttributes(nodeTexAttr);
			nodeSphereAppearance.setTexCoordGeneration(nodeSphereTextCoord);

			// The year is read from the last four characters of the label, so "Drama_1995" gives
			// 1995; a label that does not end in four digits makes parseInt throw.
			yearOfNode = Integer.parseInt(sourceGraph
				.getLabelText(nc1.node())
				.substring(
					sourceGraph.getLabelText(nc1.node()).length() - 4));
			// only nodes of years divisible by five get a genre texture
			if (nodeTextureOn && (yearOfNode / 5) * 5 >= yearOfNode) {
				// Example: 1997 gives 1995, which is smaller, so no texture is set, while 1995
				// passes. Later matches override earlier ones, and "Music_" keeps Musical labels
				// from also picking the music texture.
				if (sourceGraph.getLabelText(nc1.node()).contains("Romance")) {
					nodeSphereAppearance.setTexture(romanceNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Adult")) {
					nodeSphereAppearance.setTexture(adultNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Western")) {
					nodeSphereAppearance.setTexture(westernNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("War")) {
					nodeSphereAppearance.setTexture(warNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Sci-Fi")) {
					nodeSphereAppearance.setTexture(scifiNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Horror")) {
					nodeSphereAppearance.setTexture(horrorNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Music_")) {
					nodeSphereAppearance.setTexture(musicNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Comedy")) {
					nodeSphereAppearance.setTexture(comedyNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Family")) {
					nodeSphereAppearance.setTexture(familyNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Drama")) {
					nodeSphereAppearance.setTexture(dramaNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Thriller")) {
					nodeSphereAppearance.setTexture(thrillerNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Crime")) {
					nodeSphereAppearance.setTexture(crimeNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Mystery")) {
					nodeSphereAppearance.setTexture(mysteryNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Fantasy")) {
					nodeSphereAppearance.setTexture(fantasyNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Animation")) {
					nodeSphereAppearance.setTexture(animationNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node())
					.contains("Adventure")) {
					nodeSphereAppearance.setTexture(adventureNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Musical")) {
					nodeSphereAppearance.setTexture(musicalNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node())
					.contains("FilmNoir")) {
					nodeSphereAppearance.setTexture(filmnoirNodeTexture);
				}
				if (sourceGraph.getLabelText(nc1.node()).contains("Action")) {
					nodeSphereAppearance.setTexture(actionNodeTexture);
				}
			}

			// These ten genre names switch to the dark blue material; every other node keeps the
			// dark yellow nodeSphereMaterial.
			if (sourceGraph.getLabelText(nc1.node()).contains("Adult"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Animation"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Crime"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Family"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Film-Noir"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Horror"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Musical"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Romance"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Thriller"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
			if (sourceGraph.getLabelText(nc1.node()).contains("Western"))
				nodeSphereAppearance.setMaterial(adultNodeSphereMaterial);
	
			// Uses the same measure as the first pass, so the value falls between minR and maxR.
			if (inWeightRelevant) {
				thisNodeThickness = nodeToInWeight.get(currentNode)
					.doubleValue();
			} else if (graphIsDirected && !graphNodeWidthRelevant) {
				thisNodeThickness = currentNode.inDegree();
			} else {
				thisNodeThickness = currentNode.degree();
			}

			if (graphNodeWidthRelevant) {
				thisNodeThickness = sourceGraph.getWidth(currentNode);
			}


			currentNodeRadius = nodeThicknessOffset
				+ (float) (thisNodeThickness - minR) * nodeThicknessRange;

			// Along the tube, x runs from -29.5 to 29.5; y and z put the node on the circle of
			// radius tubeRadius at the angle worked out above.
			currentNodeX = longitudinalOffset
				+ longitudinalRange
				* (((float) sourceGraph.getCenterX(currentNode)) - (float) minX);
			currentNodeY = tubeRadius
				* (float) (Math.sin(circumferentialOffset
					+ (sourceGraph.getCenterY(currentNode) - minY)
					* circumferentialRange));
			currentNodeZ = tubeRadius
				* (float) (Math.cos(circumferentialOffset
					+ (sourceGraph.getCenterY(currentNode) - minY)
					* circumferentialRange));

			Sphere currentNodeSphere = new Sphere(currentNodeRadius,
				headPrimflags, nodeSphereAppearance);
			TransformGroup currentNodeTG = new TransformGroup();
			Transform3D currentNodeTrans3D = new Transform3D();

			Vector3f currentNodeTranslation = new Vector3f(currentNodeX,
				currentNodeY, currentNodeZ);
			currentNodeTrans3D.setTranslation(currentNodeTranslation);

			// Has to be set before the scene goes live so the sphere's appearance can still change
			// afterwards.
			currentNodeSphere.setCapability(Primitive.ENABLE_APPEARANCE_MODIFY);
			currentNodeTG.setTransform(currentNodeTrans3D);
			currentNodeTG.addChild(currentNodeSphere);
			objRoot.addChild(currentNodeTG);

			// The same translation vector is stored in nodeToLocation; HeadSet and placeEdge read
			// it.
			nodeToSphere.put(currentNode, currentNodeSphere);
			sphereToNode.put(currentNodeSphere, currentNode);
			nodeToLocation.put(currentNode, currentNodeTranslation);

			nc1.next();
		}


		// minW and maxW are seeded from the first accepted edge and then updated over every edge
		// that is not a self-loop; an empty acceptedEdges makes getFirst throw
		// NoSuchElementException.
		if (graphEdgesAreWeighted) {
			minW = Double.parseDouble(sourceGraph
				.getLabelText(acceptedEdges.getFirst()));
			maxW = minW;
			double currentWeight = 0;
			for (Edge e : acceptedEdges) {
				currentSource = e.source();
				currentTarget = e.target();
				if (currentTarget.equals(currentSource)) {
					continue;
				}
				currentWeight = Double.parseDouble(sourceGraph.getLabelText(e));
				if (minW > currentWeight) {
					minW = currentWeight;
				}
				if (maxW < currentWeight)
					maxW = currentWeight;
			}
			// Edge radii run from 0.01 to 0.46. Example with minW 1 and maxW 11: a weight of 3
			// gives 0.01 + 0.45 * 2 / 10 = 0.1.
			edgeThicknessRange = 0.45f / (float) (maxW - minW);
			edgeThicknessOffset = 0.01f;
		}
		edgeToCylinder = new HashMap<Edge, Cylinder>(sourceGraph.E());

		// placeEdge writes to edgeToCone only under the same graphIsDirected condition, so the map
		// exists whenever it is used.
		if (graphIsDirected)
			edgeToCone = new HashMap<Edge, Cone>(sourceGraph.E());
		boolean tooThin = false;
		for (Edge e : acceptedEdges) {
			currentSource = e.source();
			currentTarget = e.target();

			tooThin = false;
			// Self-loops are skipped, since source and target share one position and the edge
			// would have zero length.
			if (currentTarget.equals(currentSource))
				continue;
			if (graphEdgesAreWeighted) {
				currentEdgeThickness = edgeThicknessOffset
					+ edgeThicknessRange
					* (Float.parseFloat(sourceGraph.getLabelText(e)) - (float) minW);
			} else {
				// Unweighted edges get 0.3 times the radius of the smaller of their two end
				// spheres.
				if (nodeToSphere.get(currentSource).getRadius() < nodeToSphere
					.get(currentTarget).getRadius()) {
					currentEdgeThickness = nodeToSphere.get(currentSource)
						.getRadius();
				} else {
					currentEdgeThickness = nodeToSphere.get(currentTarget)
						.getRadius();
				}
				currentEdgeThickness = currentEdgeThickness * 0.3f;
			}

			if (!tooThin) {
				objRoot.addChild(placeEdge(e, currentEdgeThickness,
					currentSource, currentTarget));
			}

		}
	}

	private float spaceOnEdge(Edge edge) {
		float space = 0;

		Vector3f sourceLoc = nodeToLocation.get(edge.source());
		Vector3f targetLoc = nodeToLocation.get(edge.target());

		Vector3f v = new Vector3f(-sourceLoc.x + targetLoc.x, -sourceLoc.y
			+ targetLoc.y, -sourceLoc.z + targetLoc.z);
		space = v.length();
		space -= nodeToSphere.get(edge.source()).getRadius();
		space -= nodeToSphere.get(edge.source()).getRadius();
		return space;
	}

	/**
	 * Builds one edge as a cylinder between the two node centres and, where a cone is drawn, the
	 * arrow cone in the same group. It returns the group for the caller to attach and records the
	 * shapes in edgeToCylinder and edgeToCone.
	 */
	private javax.media.j3d.Node placeEdge(Edge theEdge, float thickness,
			Node source, Node target) {
		Vector3f sourceLoc = nodeToLocation.get(source);
		Vector3f targetLoc = nodeToLocation.get(target);
		Vector3f v = new Vector3f(-sourceLoc.x + targetLoc.x, -sourceLoc.y
			+ targetLoc.y, -sourceLoc.z + targetLoc.z);

		float length = v.length();

		Appearance edgeAppearance = new Appearance();
		edgeColoringAttributes.setShadeModel(ColoringAttributes.NICEST);
		edgeAppearance.setColoringAttributes(edgeColoringAttributes);
		edgeAppearance.setMaterial(edgeMaterial);

		// The Cylinder primitive is centred on the origin along y, so the group below moves it to
		// the midpoint and turns y onto v.
		Cylinder cylinder = new Cylinder(thickness, length, edgeAppearance);
		TransformGroup TG = new TransformGroup();
		Transform3D T3D = new Transform3D();
		Vector3f Translation = new Vector3f(0.5f * (sourceLoc.x + targetLoc.x),
			0.5f * (sourceLoc.y + targetLoc.y), 0.5f * (sourceLoc.z + targetLoc.z));
		Vector3f RotAxis = new Vector3f(0, 1, 0);
		// The angle is between y and v, and the axis is y cross v. Example: v = (1, 0, 0) gives
		// angle pi/2 about axis (0, 0, -1), which turns y onto x.
		float RotAngle = (float) Math.acos(RotAxis.dot(v)
			/ (v.length() * RotAxis.length()));
		RotAxis.cross(RotAxis, v);


		AxisAngle4f Rotation = new AxisAngle4f(RotAxis.x, RotAxis.y,
			RotAxis.z, RotAngle);

		// arrow cones only for edges between different genres
		if (graphIsDirected
			&& !((Graph2D) theEdge.getGraph()).getLabelText(target)
				.split("_")[0]
				.equals(((Graph2D) theEdge.getGraph()).getLabelText(source)
					.split("_")[0])) {

			// The cone's radius is 3 times and its height 6 times the edge thickness. As a child
			// of TG it shares the edge's midpoint and rotation, so its axis lies along v.
			Cone edgeCone = new Cone(thickness * 3, thickness * 6,
				edgeAppearance);
			TransformGroup TGCone = new TransformGroup();
			Transform3D T3DCone = new Transform3D();
			Vector3f translationOfCone = new Vector3f(v);
			translationOfCone.scale(0.5f);
			T3DCone.setTranslation(translationOfCone);
			TGCone.addChild(edgeCone);
			TG.addChild(TGCone);

			edgeToCone.put(theEdge, edgeCone);
		}


		T3D.setTranslation(Translation);

		T3D.setRotation(Rotation);
		TG.setTransform(T3D);
		TG.addChild(cylinder);
		// Edges are not pickable, so mousePressed picks the spheres behind them.
		TG.setPickable(false);




		edgeToCylinder.put(theEdge, cylinder);

		return TG;
	}

	/**
	 * Draws the three axes below and behind the tube: they are shifted by tubeRadius + 3 = 8 in
	 * negative y and z. The x axis is 70 long and centred on x 0, and the y and z axes are 15 long
	 * and start at the origin sphere at (-35, -8, -8).
	 */
	private void createCoordinateSystem(BranchGroup objRoot) {
		float axisRadius = 0.2f;

		float xAxisLength = tubeLength + 10f;
		float axisLength = 2 * tubeRadius + 5;
		float axisConeLength = 1f;
		float axisConeRadius = 0.5f;

		float axisTranslation = tubeRadius + 3;

		Appearance axisAppearance = new Appearance();
		axisAppearance.setMaterial(axisMaterial);
		axisColoringAttributes.setShadeModel(ColoringAttributes.NICEST);
		axisAppearance.setColoringAttributes(axisColoringAttributes);

		Cylinder xAxis = new Cylinder(axisRadius, xAxisLength, axisAppearance);
		Cylinder yAxis = new Cylinder(axisRadius, axisLength, axisAppearance);
		Cylinder zAxis = new Cylinder(axisRadius, axisLength, axisAppearance);

		TransformGroup xAxisTG = new TransformGroup();
		TransformGroup yAxisTG = new TransformGroup();
		TransformGroup zAxisTG = new TransformGroup();

		Transform3D xAxisTrans3D = new Transform3D();
		Transform3D yAxisTrans3D = new Transform3D();
		Transform3D zAxisTrans3D = new Transform3D();

		Vector3f xAxisPosition = new Vector3f(0, -1 * axisTranslation,
			(-1 * axisTranslation));
		Vector3f yAxisPosition = new Vector3f(-1 * xAxisLength / 2, (float) (axisLength / 2.0 - axisTranslation),
			(-1 * axisTranslation));
		Vector3f zAxisPosition = new Vector3f(-1 * xAxisLength / 2, (-1 * axisTranslation),
			(float) (axisLength / 2.0 - axisTranslation));
		xAxisTrans3D.setTranslation(xAxisPosition);
		yAxisTrans3D.setTranslation(yAxisPosition);
		zAxisTrans3D.setTranslation(zAxisPosition);

		// Cylinders lie along y; a quarter turn about z lays the x axis along x, and one about x
		// lays the z axis along z. An angle of 0 leaves the y axis unchanged.
		xAxisTrans3D.setRotation(new AxisAngle4d(0f, 0f, 1f, Math.PI / 2));
		yAxisTrans3D.setRotation(new AxisAngle4d(0f, 0f, 0f, 0f));
		zAxisTrans3D.setRotation(new AxisAngle4d(1f, 0f, 0f, Math.PI / 2));

		xAxisTG.setTransform(xAxisTrans3D);
		yAxisTG.setTransform(yAxisTrans3D);
		zAxisTG.setTransform(zAxisTrans3D);

		xAxisTG.addChild(xAxis);
		yAxisTG.addChild(yAxis);
		zAxisTG.addChild(zAxis);

		objRoot.addChild(xAxisTG);
		objRoot.addChild(yAxisTG);
		objRoot.addChild(zAxisTG);

		Sphere theOrigin = new Sphere(axisRadius * 1.5f);
		TransformGroup originTG = new TransformGroup();
		Transform3D originTrans3D = new Transform3D();
		Vector3f originPosition = new Vector3f(-1 * xAxisLength / 2, -1 * axisTranslation,
			-1 * axisTranslation);
		originTrans3D.setTranslation(originPosition);
		originTG.setTransform(originTrans3D);
		originTG.addChild(theOrigin);
		objRoot.addChild(originTG);
		// Adds the origin sphere to pickAppearance's scope.
		pickAppearance.addScope(theOrigin);

		Cone xAxisCone = new Cone(axisConeRadius, axisConeLength, axisAppearance);
		Cone yAxisCone = new Cone(axisConeRadius, axisConeLength, axisAppearance);
		Cone zAxisCone = new Cone(axisConeRadius, axisConeLength, axisAppearance);

		TransformGroup xAxisConeTG = new TransformGroup();
		TransformGroup yAxisConeTG = new TransformGroup();
		TransformGroup zAxisConeTG = new TransformGroup();
		Transform3D xAxisConeTrans3D = new Transform3D();
		Transform3D yAxisConeTrans3D = new Transform3D();
		Transform3D zAxisConeTrans3D = new Transform3D();

		// Each cone sits half its length past the end of its axis cylinder.
		Vector3f xAxisConePosition = new Vector3f(xAxisLength / 2 + axisConeLength / 2, (-1 * axisTranslation),
			(-1 * axisTranslation));
		Vector3f yAxisConePosition = new Vector3f((-1 * xAxisLength / 2), (axisLength - axisTranslation + axisConeLength / 2),
			(-1 * axisTranslation));
		Vector3f zAxisConePosition = new Vector3f((-1 * xAxisLength / 2), (-1 * axisTranslation),
			(axisLength - axisTranslation + axisConeLength / 2));
		xAxisConeTrans3D.setTranslation(xAxisConePosition);
		yAxisConeTrans3D.setTranslation(yAxisConePosition);
		zAxisConeTrans3D.setTranslation(zAxisConePosition);

		xAxisConeTrans3D.setRotation(new AxisAngle4d(0f, 0f, -1f, Math.PI / 2));
		yAxisConeTrans3D.setRotation(new AxisAngle4d(0f, 0f, 0f, 0f));
		zAxisConeTrans3D.setRotation(new AxisAngle4d(1f, 0f, 0f, Math.PI / 2));

		xAxisConeTG.setTransform(xAxisConeTrans3D);
		yAxisConeTG.setTransform(yAxisConeTrans3D);
		zAxisConeTG.setTransform(zAxisConeTrans3D);

		xAxisConeTG.addChild(xAxisCone);
		yAxisConeTG.addChild(yAxisCone);
		zAxisConeTG.addChild(zAxisCone);

		objRoot.addChild(xAxisConeTG);
		objRoot.addChild(yAxisConeTG);
		objRoot.addChild(zAxisConeTG);
	}

	private void createLight(BranchGroup objRoot) {
		// The bounds, centred at (10, 10, 10) with radius 200, cover the whole tube and axes;
		// lights have no effect outside their influencing bounds.
		BoundingSphere lightBounds = new BoundingSphere(new Point3d(
			10.0, 10.0, 10.0), 200.0);

		Color3f ambientColor = new Color3f(1.0f, 1.0f, 1.0f);
		AmbientLight ambientLightNode = new AmbientLight(ambientColor);
		ambientLightNode.setInfluencingBounds(lightBounds);

		Color3f light1Color = orange;
		Vector3f light1Direction = new Vector3f(-1.0f, -1.0f, -1.0f);

		// Four coloured directional lights shine from different directions, so surfaces facing
		// different ways take different tints.
		DirectionalLight light1 = new DirectionalLight(light1Color,
			light1Direction);
		light1.setInfluencingBounds(lightBounds);
		objRoot.addChild(light1);

		Color3f light2Color = yellow;
		Vector3f light2Direction = new Vector3f(1.0f, 0.2f, 0.2f);

		DirectionalLight light2 = new DirectionalLight(light2Color,
			light2Direction);
		light2.setInfluencingBounds(lightBounds);
		objRoot.addChild(light2);

		Color3f light3Color = red;
		Vector3f light3Direction = new Vector3f(0.2f, 1.0f, 0.2f);

		DirectionalLight light3 = new DirectionalLight(light3Color,
			light3Direction);
		light3.setInfluencingBounds(lightBounds);
		objRoot.addChild(light3);

		Color3f light4Color = blue;
		Vector3f light4Direction = new Vector3f(0.2f, 0.2f, 1.0f);

		DirectionalLight light4 = new DirectionalLight(light4Color,
			light4Direction);
		light4.setInfluencingBounds(lightBounds);
		objRoot.addChild(light4);
	}

	private void createBaseTube(BranchGroup objRoot) {
		Appearance tubeAppearance = new Appearance();
		// The image is loaded as luminance, but it is only applied when tubeTextureOn is set.
		TextureLoader textureLoader = new TextureLoader(
				FlyThroughGenreTime.class
						.getResource("resource/famousHeads/adult.jpg"), "LUMINANCE",
				new Container());
		Texture texture = textureLoader.getTexture();

		texture.setBoundaryModeS(Texture.WRAP);
		texture.setBoundaryModeT(Texture.WRAP);
		texture.setBoundaryColor(new Color4f(0.0f, 1.0f, 0.0f, 0.0f));
		TextureAttributes texAttr = new TextureAttributes();
		texAttr.setTextureMode(TextureAttributes.MODULATE);

		if (tubeTextureOn) {
			tubeAppearance.setTexture(texture);
			tubeAppearance.setTextureAttributes(texAttr);
		}

		// A transparency value of 0.1 leaves the tube mostly opaque while blending it with what
		// lies behind.
		TransparencyAttributes transAttr = new TransparencyAttributes(
			TransparencyAttributes.BLENDED, (float) tubeTransparency,
			TransparencyAttributes.BLEND_SRC_ALPHA,
			TransparencyAttributes.BLEND_SRC_ALPHA);
		tubeAppearance.setTransparencyAttributes(transAttr);

		tubeColoringAttributes.setShadeModel(ColoringAttributes.NICEST);
		tubeAppearance.setColoringAttributes(tubeColoringAttributes);
		tubeAppearance.setMaterial(tubeMaterial);

		int tubePrimflags = Primitive.GENERATE_NORMALS;
		tubePrimflags = tubePrimflags | Primitive.GENERATE_TEXTURE_COORDS;

		Cylinder theTube;
		theTube = new Cylinder(tubeRadius, tubeLength, tubePrimflags,
			tubeAppearance);

		TransformGroup tubeTransGroup = new TransformGroup();
		Transform3D tubeTrans3D = new Transform3D();

		Vector3f tubePosition = new Vector3f(0, 0, 0);
		tubeTrans3D.setTranslation(tubePosition);
		// A quarter turn about z lays the tube's axis along x, so it spans -30 to 30, just around
		// the nodes' range of -29.5 to 29.5.
		tubeTrans3D.setRotation(new AxisAngle4d(0f, 0f, 1f, Math.PI / 2));
		tubeTransGroup.setTransform(tubeTrans3D);
		tubeTransGroup.addChild(theTube);
		// The tube is not pickable, so clicks reach the spheres on it.
		theTube.setPickable(false);
		objRoot.addChild(tubeTransGroup);
	}

	/**
	 * Wires the canvas, listeners and status bar, builds the scene, adds the fire-ray groups, and
	 * then makes the scene live with the start pose. The timer is created but not started; Enter
	 * or the Start button starts it.
	 */
	public FlyThroughGenreTime() {
		super();
		setTitle("Fly Through GenreTime");
		setSize(new Dimension(600, 400));
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setLayout(new BorderLayout());

		GraphicsConfiguration config = SimpleUniverse
			.getPreferredConfiguration();
		c3d = new Canvas3D(config);


		canvasTopLeft = c3d.getLocationOnScreen();
		c3d.setDoubleBufferEnable(true);
		c3d.addMouseMotionListener(this);
		c3d.addKeyListener(this);
		c3d.addMouseListener(this);
		c3d.addMouseWheelListener(this);
		c3d.setMinimumSize(new Dimension(600, 400));
		// Keeps refX and refY at the canvas centre in screen coordinates, because the mouse
		// handlers add canvasTopLeft to event points before subtracting them.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				super.componentResized(e);
				if (c3d == null)
					return;
				resolutionY = c3d.getHeight();
				resolutionX = c3d.getWidth();
				refX = canvasTopLeft.getX() + ((double) resolutionX / 2);
				refY = canvasTopLeft.getY() + ((double) resolutionY / 2);
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				super.componentMoved(e);
				canvasTopLeft = c3d.getLocationOnScreen();
				refX = canvasTopLeft.getX() + ((double) resolutionX / 2);
				refY = canvasTopLeft.getY() + ((double) resolutionY / 2);
			}
		});

		add(c3d, BorderLayout.CENTER);

		timer = new Timer(timerMillis, this);
		currentPressedKey = 0;
		JPanel buttons = new JPanel();
		go.setPreferredSize(invertMouseY.getPreferredSize());
		buttons.add(go);
		buttons.add(invertMouseY);
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		JPanel statusbar = new JPanel(new BorderLayout());
		statusbar.add(buttons, BorderLayout.LINE_START);
		statusbar.add(messageLabel, BorderLayout.CENTER);
		statusbar.add(coordLabel, BorderLayout.LINE_END);
		add(statusbar, BorderLayout.PAGE_END);

		go.addActionListener(this);
		go.addKeyListener(this);

		invertMouseY.addActionListener(this);
		invertMouseY.addKeyListener(this);

		// In joystick mode the offset turns the camera on every tick, so the sensitivity is scaled
		// down to 0.00006 rad per pixel.
		if (steuerKnueppelMode)
			lookSensitivity *= knueppelSensitivity;
		scene = createSceneGraph();

		// Its child-read, child-write and child-extend capabilities are set before the scene goes
		// live, so mousePressed may attach the fire-ray group afterwards.
		dynamicParentGroup = new BranchGroup();
		dynamicParentGroup
			.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		dynamicParentGroup
			.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		dynamicParentGroup
			.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		scene.addChild(dynamicParentGroup);

		dynamicStuffBG = new BranchGroup();
		// ALLOW_DETACH lets mouseReleased remove the group while it is live.
		dynamicStuffBG.setCapability(BranchGroup.ALLOW_DETACH);

		fireRay = new Cylinder(.05f, 100.0f);

		TGFire = new TransformGroup();
		TGFireSub = new TransformGroup();
		TGFire.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		T3DFire = new Transform3D();
		T3DFireSub = new Transform3D();

		TGFire.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		// A quarter turn about negative x turns the cylinder's y axis onto -z, the direction the
		// camera looks; the translation moves the ray 0.2 units below the eye.
		AxisAngle4f FireRayPreRotation = new AxisAngle4f(-1f, 0f, 0f,
			(float) (Math.PI / 2));

		Vector3f FireRayPreTranslation = new Vector3f(0, -.2f, 0);

		T3DFireSub.setRotation(FireRayPreRotation);
		T3DFireSub.setTranslation(FireRayPreTranslation);
		TGFireSub.setTransform(T3DFireSub);
		TGFireSub.addChild(fireRay);
		TGFire.addChild(TGFireSub);
		dynamicStuffBG.addChild(TGFire);

		Appearance fireRayAppearance = new Appearance();

		fireRayColoringAttributes.setShadeModel(ColoringAttributes.NICEST);
		fireRayAppearance.setColoringAttributes(fireRayColoringAttributes);
		fireRayAppearance.setMaterial(fireRayMaterial);

		pickCanvas = new PickCanvas(c3d, scene);
		// Picking tests bounding volumes rather than exact geometry.
		pickCanvas.setMode(PickTool.BOUNDS);

		// addBranchGraph makes the scene live; after that, only changes allowed by capabilities
		// set earlier are possible.
		SimpleUniverse u = new SimpleUniverse(c3d);

		u.addBranchGraph(scene);
		vPlatform = u.getViewingPlatform();
		vPlatform.setNominalViewingTransform();
		flyingCamera = vPlatform.getViewPlatformTransform();

		// Overrides the nominal viewing transform with the start pose.
		moveCamera.setTranslation(startPosition);
		moveCamera.setRotation(startRotation);
		flyingCamera.setTransform(moveCamera);

		// A back clip distance of 100 keeps the far end of the 60-long tube visible from the start
		// position.
		u.getViewer().getView().setBackClipDistance(100);

	}

	private void rotMatReset() {
		// Sets all three matrices back to the identity, which also clears the turn rates the mouse
		// stored in rotMatX and rotMatY.
		rotMatX.set(unitMatrix3D);
		rotMatY.set(unitMatrix3D);
		rotMatZ.set(unitMatrix3D);
	}

	public void keyPressed(KeyEvent e) {
		// Character keys act at once: 'r' resets the pose, 'n' prints it, 't' toggles playback,
		// 'z' toggles recording and 'y' inverts pitch. Enter starts the timer, and any other key
		// becomes the held key for keyEvaluation.
		if (e.getKeyChar() == 'r') {
			resetPosAndHeading();
		} else if (e.getKeyChar() == 'n') {
			printCameraStats();
		} else if (e.getKeyChar() == 't') {
			// Toggles playback. If navFile cannot be opened, playback stays off.
			// Playback starts from the top of the file each time.
			tourPlay();
			tourCounter = 0;
			playOn = !playOn;
			try {
				if (playOn)
					statsRead = new BufferedReader(new FileReader(navFile));
				else
					statsRead.close();
			} catch (IOException e1) {
				System.err.println("HILFEEEEEEEEEEE " + e1.getMessage());
				// An open failure leaves playback off with no reader.
				playOn = false;
				statsRead = null;
			}
		} else if (e.getKeyChar() == 'z') {
			tourRecord();
		} else if (e.getKeyChar() == 'y') {
			Ysign *= -1.0;
		} else if (e.getKeyChar() == 10 && !timer.isRunning()) {
			timer.start();
			resetPosAndHeading();
		} else if (currentPressedKey == 0) {
			currentPressedKey = e.getKeyCode();
		}

	}

	/**
	 * Called once per tick with the held key code; 0 or an unmapped code does nothing. Movement
	 * adds 0.3 units along one column of camHeading, and turning post-multiplies a rotation of
	 * lookSensitivity * 30 rad, which is 0.0018 rad in joystick mode.
	 */
	public void keyEvaluation(int keyNumber) {



		if (keyNumber == KeyEvent.VK_S) {
			// Column 0 is the camera's local x axis, so S and F move left and right. SPACE and
			// LESS use column 1, the local y axis, while E and D use column 2, the local z axis,
			// with E moving toward negative z, where the camera looks.
			camHeading.getColumn(0, dazuPosition);
			dazuPosition.scale(-1 * moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_F) {
			camHeading.getColumn(0, dazuPosition);
			dazuPosition.scale(1 * moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_SPACE) {
			camHeading.getColumn(1, dazuPosition);
			dazuPosition.scale(-1 * moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_LESS) {
			camHeading.getColumn(1, dazuPosition);
			dazuPosition.scale(1 * moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_E) {
			camHeading.getColumn(2, dazuPosition);
			dazuPosition.scale(-1 * moveSensitivity);
			camPosition.add(dazuPosition);
		} else if (keyNumber == KeyEvent.VK_D) {
			camHeading.getColumn(2, dazuPosition);
			dazuPosition.scale(1 * moveSensitivity);
			camPosition.add(dazuPosition);
		}

		else if (keyNumber == KeyEvent.VK_J) {
			cosmY = Math.cos(lookSensitivity * (-1) * keyRollFactor);
			sinmY = Math.sin(lookSensitivity * (-1) * keyRollFactor);
			rotMatY.setColumn(0, cosmY, 0, sinmY);
			rotMatY.setColumn(2, -sinmY, 0, cosmY);

			camHeading.mul(rotMatY);
			// The reset also clears the mouse-set rates, so joystick turning stops until the mouse
			// moves again.
			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_L) {
			cosmY = Math.cos(lookSensitivity * 1 * keyRollFactor);
			sinmY = Math.sin(lookSensitivity * 1 * keyRollFactor);
			rotMatY.setColumn(0, cosmY, 0, sinmY);
			rotMatY.setColumn(2, -sinmY, 0, cosmY);
			camHeading.mul(rotMatY);
			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_I) {
			cosmX = Math.cos(lookSensitivity * (-1) * keyRollFactor);
			sinmX = Math.sin(lookSensitivity * (-1) * keyRollFactor);
			rotMatX.setColumn(1, 0, cosmX, -sinmX);
			rotMatX.setColumn(2, 0, sinmX, cosmX);
			camHeading.mul(rotMatX);
			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_K) {
			cosmX = Math.cos(lookSensitivity * 1 * keyRollFactor);
			sinmX = Math.sin(lookSensitivity * 1 * keyRollFactor);
			rotMatX.setColumn(1, 0, cosmX, -sinmX);
			rotMatX.setColumn(2, 0, sinmX, cosmX);
			camHeading.mul(rotMatX);
			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_U) {
			cosmZ = Math.cos(lookSensitivity * 1 * keyRollFactor);
			sinmZ = Math.sin(lookSensitivity * 1 * keyRollFactor);
			rotMatZ.setColumn(0, cosmZ, sinmZ, 0);
			rotMatZ.setColumn(1, -sinmZ, cosmZ, 0);
			camHeading.mul(rotMatZ);
			rotMatReset();
		} else if (keyNumber == KeyEvent.VK_O) {
			cosmZ = Math.cos(lookSensitivity * (-1) * keyRollFactor);
			sinmZ = Math.sin(lookSensitivity * (-1) * keyRollFactor);
			rotMatZ.setColumn(0, cosmZ, sinmZ, 0);
			rotMatZ.setColumn(1, -sinmZ, cosmZ, 0);
			camHeading.mul(rotMatZ);
			rotMatReset();
		}

	}

	/**
	 * Writes two blank lines, then the matrix text and the vector text; rotateTheViewer's parser
	 * expects exactly this layout.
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
			// FileWriter truncates navFile, so every new recording replaces the previous one. If
			// opening fails, statsWrite keeps its previous value.
			statsWrite = new BufferedWriter(new FileWriter(navFile));
		} catch (IOException e) {
			System.err.println("HILFEEEEEEEEEEE");
		}
	}

	private void tourRecord() {
		// Toggles recording: turning it on opens navFile, and turning it off closes the writer,
		// which flushes the buffered poses.
		recordOn = !recordOn;
		if (recordOn)
			initializeNavFile();
		else
			{
			try {
				statsWrite.close();
			} catch (IOException e) {
				System.err.println("HILFEEEEEEEEEEE");
			}
		}
	}

	private void tourPlay() {

	}

	/**
	 * Restores the start pose and moves the pointer to 10 px below the reference point, which is
	 * inside the 22 px dead zone, so the next mouse event produces no turn. It needs theRobot to
	 * be set by main.
	 */
	public void resetPosAndHeading() {
		camHeading.set(startRotation);
		camPosition.set(startPosition);

		theRobot.mouseMove((int) refX, (((int) refY) + 10));
		rotMatReset();
	}

	public void keyReleased(KeyEvent e) {
		if (currentPressedKey == e.getKeyCode()) {
			currentPressedKey = 0;
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Handles timer ticks and button clicks alike, so a click also runs one tick's worth of camera
	 * work. The Start button starts the timer and resets the pose only while the timer is stopped.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == go && !timer.isRunning()) {
			timer.start();
			resetPosAndHeading();
		}

		// Advances 0.1 rad per tick and wraps at 2 pi, so a head with speed 1 turns once about
		// every 63 ticks, which is roughly 1.26 s at 20 ms per tick.
		rotation += 0.1;
		if (rotation > 2 * Math.PI) {
			rotation -= 2 * Math.PI;
		}

		// The post-transform groups may be written while live because HeadSet set
		// ALLOW_TRANSFORM_WRITE on them.
		for (HeadSet currentHeadSet : allHeads) {
			currentHeadSet.headPostRotation.set(tempRotAxis,
				currentHeadSet.rotSpeed * (float) rotation);
			currentHeadSet.headPostTrans3D
				.setRotation(currentHeadSet.headPostRotation);
			currentHeadSet.headPostTransGroup
				.setTransform(currentHeadSet.headPostTrans3D);
		}

		keyEvaluation(currentPressedKey);

		// In joystick mode rotateTheViewer applies either the mouse rates or the next recorded
		// pose; when it returns false at the end of the file, playback stops and the reader is
		// closed. Otherwise only the current heading is written here.
		if (steuerKnueppelMode) {
			try {
				if (!rotateTheViewer()) {
					playOn = false;
					statsRead.close();
				}
			} catch (IOException e1) {
			}
		} else
			moveCamera.setRotation(camHeading);

		// Skipped during playback because rotateTheViewer has already written the recorded
		// translation.
		if (!playOn) {
			moveCamera.setTranslation(camPosition);
			flyingCamera.setTransform(moveCamera);
		}

		if (e.getSource() == invertMouseY) {
			Ysign = -1 * Ysign;
		}
		if (e.getSource() == cameraInfo) {
			printCameraStats();
		}
	}

	/**
	 * Applies one step to the camera and returns false only when playback reaches the end of
	 * navFile. In playback it parses the next pose written by addStatsToNavFile; otherwise it
	 * post-multiplies the mouse rates onto camHeading.
	 */
	public boolean rotateTheViewer() throws IOException {
		if (playOn) {
			if (statsRead != null) {
				String line = "";
				// Skips the blank lines that addStatsToNavFile writes before each pose.
				while (line != null && line.length() == 0)
					line = statsRead.readLine();
				if (line == null)
					return false;
				// Each of the next three lines is split on spaces and commas into one row of
				// camHeading.
				for (int i = 0; i < 3; i++) {

					System.out.println("> " + line);
					StringTokenizer tokens = new StringTokenizer(line, " ,");
					int j = -1;
					while (j < 3 && tokens.hasMoreTokens())
						camHeading.setElement(i, ++j, Double
							.parseDouble(tokens.nextToken()));
					line = statsRead.readLine();
				}

				System.out.println(camHeading + "\n");

				System.out.println("> " + line);
				// Parentheses are also treated as separators, so the position line yields its
				// three numbers.
				StringTokenizer tokens = new StringTokenizer(line, " ,()");
				int j = -1;
				double myVect[] = new double[3];
				while (j < 3 && tokens.hasMoreTokens())
					myVect[++j] = Double.parseDouble(tokens.nextToken());

				System.out.println(new Vector3d(myVect));
				camPosition.set(new Vector3d(myVect));

				// Reads and discards the line after the position before the next pose.
				statsRead.readLine();
			}
			moveCamera.setTranslation(camPosition);

		} else {
			// Applies pitch and then yaw in the camera frame; in joystick mode this runs on every
			// tick, so the mouse offset acts as a turn rate.
			camHeading.mul(rotMatX);
			camHeading.mul(rotMatY);
		}
		moveCamera.setRotation(camHeading);

		flyingCamera.setTransform(moveCamera);

		// While recording, every call appends a pose, so a 20 ms timer writes 50 poses per second.
		if (recordOn)
			addStatsToNavFile();
		return true;
	}

	/**
	 * Same steering as mouseMoved, and additionally keeps the fire ray aligned with the camera
	 * heading while a button is held.
	 */
	public void mouseDragged(MouseEvent m) {
		Point mousePoint = m.getPoint();
		// Offset of the pointer from the reference point in screen pixels, with the 22 px dead
		// zone removed. Example: an offset of 122 px is scaled by 1 - 22 / 122, leaving 100 px,
		// which in joystick mode turns 0.006 rad per tick.
		Vector2d aim = new Vector2d(mousePoint.x + canvasTopLeft.getX()
			- refX, mousePoint.y + canvasTopLeft.getY() - refY);
		if (aim.length() < aimTolerance ) {
			aim.set(0, 0);

		} else {
			aim.scale(1 - (aimTolerance / aim.length()));
		}

		// Vertical offset pitches the camera about local x, and horizontal offset yaws it about
		// local y.
		mX = aim.y;
		mY = aim.x;
		mX = mX * Ysign;
		cosmX = Math.cos(lookSensitivity * mX);
		sinmX = Math.sin(lookSensitivity * mX);
		rotMatX.setColumn(1, 0, cosmX, -sinmX);
		rotMatX.setColumn(2, 0, sinmX, cosmX);
		cosmY = Math.cos(lookSensitivity * mY);
		sinmY = Math.sin(lookSensitivity * mY);
		rotMatY.setColumn(0, cosmY, 0, sinmY);
		rotMatY.setColumn(2, -sinmY, 0, cosmY);
		// Outside joystick mode the cursor position becomes the new reference, and the turn is
		// applied once right away.
		if (!steuerKnueppelMode) {
			refY = m.getY();
			refX = m.getX();
			try {
				rotateTheViewer();
			} catch (IOException e) {
			}
		}
		T3DFire.setRotation(camHeading);
		TGFire.setTransform(T3DFire);
	}

	/**
	 * Stores the steering rates from the pointer's offset and shows the camera position and the
	 * third heading column, the camera's local z axis, in coordLabel.
	 */
	public void mouseMoved(MouseEvent m) {
		Point mousePoint = m.getPoint();

		Vector2d aim = new Vector2d(mousePoint.x + canvasTopLeft.getX()
			- refX, mousePoint.y + canvasTopLeft.getY() - refY);
		if (aim.length() < aimTolerance ) {
			aim.set(0, 0);

		} else {
			aim.scale(1 - (aimTolerance / aim.length()));
		}

		mX = aim.y;
		mY = aim.x;
		mX = mX * Ysign;
		cosmX = Math.cos(lookSensitivity * mX);
		sinmX = Math.sin(lookSensitivity * mX);
		rotMatX.setColumn(1, 0, cosmX, -sinmX);
		rotMatX.setColumn(2, 0, sinmX, cosmX);
		cosmY = Math.cos(lookSensitivity * mY);
		sinmY = Math.sin(lookSensitivity * mY);

		rotMatY.setColumn(0, cosmY, 0, sinmY);
		rotMatY.setColumn(2, -sinmY, 0, cosmY);
		if (!steuerKnueppelMode) {
			refY = m.getY();
			refX = m.getX();
			try {
				rotateTheViewer();
			} catch (IOException e) {
			}
		}

		coordLabel.setText("Position: " + printVector(camPosition, 2, 1)
			+ "   Heading: "
			+ printVector(new Vector3d(camHeading.m02, camHeading.m12,
				camHeading.m22), 1, 2));

	}

	/**
	 * Formats each component with exactly decDig integer and fracDig fraction digits. Example with
	 * decDig 2 and fracDig 1: 3.14 gives "03.1", and 123.4 gives "23.4", because the high digits
	 * are dropped.
	 */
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
		System.out
			.println("----------------------------------------------------------------------------");
		System.out.print("Camera heads: \n" + camHeading);
		System.out.println("Camera sits at: " + camPosition);
		System.out.println();
	}

	/**
	 * Picks the closest shape under the cursor, reports it, and attaches the fire ray at the
	 * camera's position with the camera's heading; mouseReleased removes the ray again.
	 */
	public void mousePressed(MouseEvent m) {
		pickCanvas.setShapeLocation(m);
		PickResult result = pickCanvas.pickClosest();
		if (result == null) {
			System.out.println("Nothing picked");
		} else {
			Primitive p = (Primitive) result
				.getNode(PickResult.PRIMITIVE);
			Shape3D s = (Shape3D) result.getNode(PickResult.SHAPE3D);
			// The result is null for primitives that are not node spheres, such as axes or heads,
			// so the label then shows "null".
			Node pickedNode = sphereToNode.get(p);
			if (p != null) {
				messageLabel.setText("Picked Node: " + pickedNode);
				pickAppearance.addScope(p);
			} else if (s != null) {
				messageLabel.setText("Nothing Picked");
			} else {
				System.out.println("null");
			}
		}



		T3DFire.setRotation(camHeading);

		// The ray starts 0.01 units in front of the camera along world z.
		T3DFire.setTranslation(new Vector3f(((float) camPosition.x),
			((float) camPosition.y), ((float) camPosition.z) - 0.01f));
		TGFire.setTransform(T3DFire);

		dynamicParentGroup.addChild(dynamicStuffBG);
	}

	public void mouseReleased(MouseEvent m) {
		dynamicStuffBG.detach();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseWheelMoved(MouseWheelEvent e) {

		// Each wheel notch rolls the camera about its local z axis by lookSensitivity * 200, which
		// is 0.012 rad in joystick mode, and the change is applied at once instead of waiting for
		// the next tick.
		mZ = e.getWheelRotation();
		cosmZ = Math.cos(lookSensitivity * mZ * mWheelRollFactor);
		sinmZ = Math.sin(lookSensitivity * mZ * mWheelRollFactor);
		rotMatZ.setColumn(0, cosmZ, sinmZ, 0);
		rotMatZ.setColumn(1, -sinmZ, cosmZ, 0);
		camHeading.mul(rotMatZ);

		moveCamera.setRotation(camHeading);
		flyingCamera.setTransform(moveCamera);

	}

	public static void main(String[] args) {
		System.out.println("Program Started");

		// The frame builds and shows the scene itself; it also listens for its own keys, and the
		// Robot is created before the frame becomes visible.
		FlyThroughGenreTime fh = new FlyThroughGenreTime();
		fh.addKeyListener(fh);
		try {
			theRobot = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
		}
		fh.setVisible(true);
	}
}
