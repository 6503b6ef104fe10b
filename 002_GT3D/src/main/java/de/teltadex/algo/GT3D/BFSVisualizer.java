/*
 * Builds and updates a Java 3D scene for a directed JUNG graph, in which each vertex becomes a
 * unit sphere and each edge becomes a cylinder carrying a cone. The constructor reads every
 * vertex's x, y and z user data once into nodeToLocation. showGraph must then run to build the
 * scene tree, lights and axes before getChild, setNodeLocation or highlight are used. Edges are
 * drawn from nodeToLocation, and each edge lives in its own detachable BranchGroup, so moving a
 * vertex can remove and re-add just its incident edges under edgeRoot. getStartPosition derives a
 * camera position that frames all vertices.
 */
package de.teltadex.algo.GT3D;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

import edu.uci.ics.jung.graph.DirectedGraph;
import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class BFSVisualizer implements Scene3DProvider {
    private DirectedGraph theGraph = null;
    
    /**
     * Top of the tree returned by getChild; it is null until showGraph has run.
     */
    private BranchGroup sceneRoot = null;

    /**
     * Holds nodeRoot, edgeRoot and dynLightRoot; its capabilities allow its children to be read,
     * replaced and added after the scene is live.
     */
    private BranchGroup dynamicRoot = null;

    /**
     * Receives the lights and the coordinate axes, which are never changed after showGraph, so no
     * capabilities are set on it.
     */
    private BranchGroup staticRoot = null;

    private BranchGroup nodeRoot = null;

    /**
     * Parent of every edge group; setNodeLocation attaches rebuilt edges here while the scene is
     * live.
     */
    private BranchGroup edgeRoot = null;

    private BranchGroup dynLightRoot = null;

    /**
     * Scaled vertex positions from the constructor. placeEdge and getStartPosition read them, and
     * highlight changes the stored vectors in place.
     */
    private Map<Vertex, Vector3f> nodeToLocation = new HashMap<Vertex, Vector3f>();

    private Map<Vertex, Sphere> nodeToSphere = new HashMap<Vertex, Sphere>();

    /**
     * TransformGroup above each vertex sphere; setNodeLocation rewrites its transform to move the
     * sphere.
     */
    private Map<Vertex, TransformGroup> nodeToTG = new HashMap<Vertex, TransformGroup>();

    private Map<Edge, Cylinder> edgeToCylinder = new HashMap<Edge, Cylinder>();

    /**
     * Latest BranchGroup for each edge; deleteEdge detaches it, and placeEdge overwrites the entry
     * with the new group.
     */
    private Map<Edge, BranchGroup> edgeToBG = new HashMap<Edge, BranchGroup>();

    /**
     * Radius of the edge cylinders; placeEdge sizes each arrow cone from it, with radius 3 times
     * and height 6 times this value.
     */
    final float edgeThickness = 0.3f;

    final float axisRadius = 0.2f;

    final float axisConeLength = 1.0f;

    final float axisConeRadius = 0.5f;

    /**
     * The X axis is twice as long as the Y and Z axes; axisTranslation shifts the axes' meeting
     * point off the world origin.
     */
    final float xAxisLength = 100.0f;

    final float axisLength = 50.0f;

    final float axisTranslation = 10.0f;

    /**
     * One instance is shared by all axis cylinders and cones; showGraph sets its colour before the
     * axes are built.
     */
    ColoringAttributes axisColoringAttributes = new ColoringAttributes();

    Material axisMaterial;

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
     * Only reads positions here; no scene objects exist until showGraph runs.
     */
    public BFSVisualizer(DirectedGraph aGraph) {
        theGraph = aGraph;
        Iterator vIt = theGraph.getVertices().iterator();

        while (vIt.hasNext()) {
            // Get current node (Vertex)
            Vertex currentNode = (Vertex) vIt.next();

            // Coordinates are stored as strings and divided by 10, so "25" places the vertex at
            // 2.5. A missing key passes null to parseFloat, which throws NullPointerException;
            // non-numeric text throws NumberFormatException.
            float currentNodeX = Float.parseFloat((String) currentNode
                    .getUserDatum("x")) / 10;
            float currentNodeY = Float.parseFloat((String) currentNode
                    .getUserDatum("y")) / 10;
            float currentNodeZ = Float.parseFloat((String) currentNode
                    .getUserDatum("z")) / 10;

            nodeToLocation.put(currentNode, new Vector3f(currentNodeX,
                    currentNodeY, currentNodeZ));
        }
    }
        
    public void showGraph() {
        axisColoringAttributes.setColor(darkgray);
        // axisMaterial is created here because createCoordinateSystem, called further down, reads
        // it.
        axisMaterial = new Material(black, darkgray, white, black, 4.0f);

        sceneRoot = new BranchGroup();
        dynamicRoot = new BranchGroup();
        // Capabilities must be set before the tree becomes live, or later child changes under
        // dynamicRoot would be refused.
        dynamicRoot
                .setCapability(javax.media.j3d.Group.ALLOW_CHILDREN_READ);
        dynamicRoot.setCapability(javax.media.j3d.Group.ALLOW_CHILDREN_WRITE);
        dynamicRoot.setCapability(javax.media.j3d.Group.ALLOW_CHILDREN_EXTEND);

        staticRoot = new BranchGroup();
        dynLightRoot = new BranchGroup();
        nodeRoot = new BranchGroup();
        edgeRoot = new BranchGroup();

        // ALLOW_DETACH on these groups, plus child write and extend on edgeRoot, let edges be
        // added under edgeRoot after the scene is shown.
        dynLightRoot
                .setCapability(BranchGroup.ALLOW_DETACH);
        edgeRoot
                .setCapability(BranchGroup.ALLOW_DETACH);
        edgeRoot.setCapability(javax.media.j3d.Group.ALLOW_CHILDREN_WRITE);
        edgeRoot.setCapability(javax.media.j3d.Group.ALLOW_CHILDREN_EXTEND);

        sceneRoot.addChild(dynamicRoot);
        sceneRoot.addChild(staticRoot);

        dynamicRoot.addChild(nodeRoot);
        dynamicRoot.addChild(edgeRoot);
        dynamicRoot.addChild(dynLightRoot);

        // lights of the world

        createLight(staticRoot);

        // coordinate system

        createCoordinateSystem(staticRoot);

        // place nodes and edges of the graph
        imprintSourceGraph(nodeRoot, edgeRoot);
    }

    /**
     * Each vertex gets a radius-1 sphere under its own TransformGroup, and both are recorded in
     * the maps. All edges are then built from nodeToLocation and added under eRoot.
     */
    private void imprintSourceGraph(BranchGroup nRoot, BranchGroup eRoot) {
        // iterate through all nodes of the source graph
        Iterator vIt = theGraph.getVertices().iterator();
        while (vIt.hasNext()) {
            // Get current node (Vertex)
            Vertex currentNode = (Vertex) vIt.next();
            float currentNodeRadius = 1.0f;
            Vector3f nodeLocation = getNodeLocation(currentNode);

            Sphere currentNodeSphere = new Sphere(currentNodeRadius);

            TransformGroup currentNodeTG = new TransformGroup();
            Transform3D currentNodeTrans3D = new Transform3D();
            Vector3f currentNodeTranslation = new Vector3f(nodeLocation.x,
                    nodeLocation.y, nodeLocation.z);
            currentNodeTrans3D.setTranslation(currentNodeTranslation);
            // ALLOW_TRANSFORM_WRITE must be set before the group goes live, so that
            // setNodeLocation can move the sphere afterwards.
            currentNodeTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

            currentNodeTG.setTransform(currentNodeTrans3D);

            currentNodeTG.addChild(currentNodeSphere);

            nodeToSphere.put(currentNode, currentNodeSphere);
            nodeToTG.put(currentNode, currentNodeTG);
            // add the node's TransformGroup to the node BranchGroup
            nRoot.addChild(currentNodeTG);
        }

        Iterator eIt = theGraph.getEdges().iterator();
        while (eIt.hasNext()) {
            Edge currentEdge = (Edge) eIt.next();

            // The first endpoint is passed as source and the second as target, which fixes which
            // way the edge's cone is oriented.
            eRoot.addChild(placeEdge(currentEdge, edgeThickness,
                    (Vertex) currentEdge.getEndpoints().getFirst(),
                    (Vertex) currentEdge.getEndpoints().getSecond()));
        }
    }

    private Vector3f getNodeLocation(Vertex currentNode) {
        return nodeToLocation.get(currentNode);
    }

    private Sphere getNodeSphere(Vertex currentNode) {
        return nodeToSphere.get(currentNode);
    }

    /**
     * A Java 3D Cylinder is centred on the origin along Y, so this transform turns Y onto the
     * direction v and moves the centre to the midpoint of the edge. Example: source (0,0,0) and
     * target (0,0,4) give v = (0,0,4), translation (0,0,2), angle acos(0) = π/2 and axis Y×v =
     * (4,0,0), a quarter turn about X that maps Y onto Z.
     */
    protected Transform3D getEdgeT3D(Vertex source, Vertex target) {
        Vector3f sourceLoc = getNodeLocation(source);
        Vector3f targetLoc = getNodeLocation(target);
        // Create direction vector
        Vector3f v = new Vector3f(-sourceLoc.x + targetLoc.x, -sourceLoc.y
                + targetLoc.y, -sourceLoc.z + targetLoc.z);

        Transform3D T3D = new Transform3D();

        // Translation to the center of every new cylinder
        Vector3f Translation = new Vector3f((0.5f * (sourceLoc.x + targetLoc.x)),
                0.5f * (sourceLoc.y + targetLoc.y), 0.5f
                        * (sourceLoc.z + targetLoc.z));

        // Orientation is initially to the Y-axis
        Vector3f RotAxis = new Vector3f(0.0f, 1.0f, 0.0f);

        // Rotation is equal to the angle between each edge and the y-axis...
        float RotAngle = (float) Math.acos(RotAxis.dot(v) / (v.length() * RotAxis.length()));

        // ... around the axis computed as follows (cross-produkt of y-axis and
        // the direction vector v)
        RotAxis.cross(RotAxis, v);

        AxisAngle4f Rotation = new AxisAngle4f(RotAxis.x, RotAxis.y, RotAxis.z,
                RotAngle);

        // setTranslation and setRotation each change only their own part of the matrix, so the
        // rotation does not undo the translation.
        T3D.setTranslation(Translation);
        T3D.setRotation(Rotation);
        return T3D;
    }

    /**
     * The cylinder's height equals the distance between the endpoints, so after getEdgeT3D its
     * ends meet both vertex centres. The cone hangs under the same TransformGroup, so it turns
     * with the edge and its apex, on the cone's +Y, points toward target.
     */
    private Node placeEdge(Edge theEdge, float thickness, Vertex source,
            Vertex target) {
        Vector3f sourceLoc = getNodeLocation(source);
        Vector3f targetLoc = getNodeLocation(target);

        Vector3f direction = new Vector3f(-sourceLoc.x + targetLoc.x,
                -sourceLoc.y + targetLoc.y, -sourceLoc.z + targetLoc.z);

        float length = direction.length();
        Cylinder cylinder = new Cylinder(thickness, length);

        BranchGroup bg = new BranchGroup();
        // ALLOW_DETACH must be set before the group goes live so that deleteEdge can remove it
        // later.
        bg.setCapability(BranchGroup.ALLOW_DETACH);

        TransformGroup TG = new TransformGroup();
        bg.addChild(TG);
        Transform3D T3D = getEdgeT3D(source, target);
        TG.setTransform(T3D);
        Cone edgeCone = new Cone(thickness * 3f, thickness * 6f);
        TransformGroup TGCone = new TransformGroup();
        Transform3D T3DCone = new Transform3D();
        Vector3f translationOfCone = new Vector3f(direction);
        translationOfCone.scale(0.5f);
        T3DCone.setTranslation(translationOfCone);
        TGCone.addChild(edgeCone);
        TG.addChild(TGCone);
        TG.addChild(cylinder);

        // Kanten für das Picken deaktivieren
        TG.setPickable(false);

        // Any entries already stored for this edge are replaced, so the maps always refer to the
        // most recent drawing of it.
        edgeToCylinder.put(theEdge, cylinder);
        edgeToBG.put(theEdge, bg);

        return bg;
    }

    /**
     * Expects placeEdge to have run for e. The map entry is kept after detaching, until placeEdge
     * replaces it.
     */
    protected void deleteEdge(Edge e) {
        BranchGroup bg = edgeToBG.get(e);
        bg.detach();
    }

    /**
     * The axes meet at an origin sphere at (-50,-10,-10), and all three start there. The X
     * cylinder is 100 long and centred at x = 0, so it spans x from -50 to 50. The Y and Z
     * cylinders are 50 long and centred at 25 - 10 = 15, so they span -10 to 40.
     */
    private void createCoordinateSystem(BranchGroup objRoot) {

        // create normal Axis appearance
        Appearance axisAppearance = new Appearance();

        axisAppearance.setMaterial(axisMaterial);
        // All axis cylinders and cones share this one Appearance, so a change to it affects every
        // part of the axes.
        axisColoringAttributes.setShadeModel(ColoringAttributes.NICEST);

        axisAppearance.setColoringAttributes(axisColoringAttributes);

        // coordinate system origin
        Sphere theOrigin = new Sphere(0.3f);
        TransformGroup originTG = new TransformGroup();
        Transform3D originTrans3D = new Transform3D();
        Vector3f originPosition = new Vector3f(-axisLength, -axisTranslation,
                -axisTranslation);
        originTrans3D.setTranslation(originPosition);
        originTG.setTransform(originTrans3D);
        originTG.addChild(theOrigin);
        objRoot.addChild(originTG);

        // create the three axis
        Cylinder xAxis = new Cylinder(axisRadius, xAxisLength, axisAppearance);
        Cylinder yAxis = new Cylinder(axisRadius, axisLength, axisAppearance);
        Cylinder zAxis = new Cylinder(axisRadius, axisLength, axisAppearance);

        // create Transformgroups to position the axis
        TransformGroup xAxisTG = new TransformGroup();
        TransformGroup yAxisTG = new TransformGroup();
        TransformGroup zAxisTG = new TransformGroup();

        Transform3D xAxisTrans3D = new Transform3D();
        Transform3D yAxisTrans3D = new Transform3D();
        Transform3D zAxisTrans3D = new Transform3D();

        // positioning the axis
        Vector3f xAxisPosition = new Vector3f(0f, -axisTranslation,
                -axisTranslation);
        Vector3f yAxisPosition = new Vector3f(-axisLength, axisLength / 2
                - axisTranslation, -axisTranslation);
        Vector3f zAxisPosition = new Vector3f(-axisLength, -axisTranslation,
                axisLength / 2 - axisTranslation);
        xAxisTrans3D.setTranslation(xAxisPosition);
        yAxisTrans3D.setTranslation(yAxisPosition);
        zAxisTrans3D.setTranslation(zAxisPosition);

        // rotating the axis
        xAxisTrans3D.setRotation(new AxisAngle4d(0d, 0d, 1d, Math.PI / 2.0d));
        yAxisTrans3D.setRotation(new AxisAngle4d(0d, 0d, 0d, 0d));
        zAxisTrans3D.setRotation(new AxisAngle4d(1d, 0d, 0d, Math.PI / 2.0d));

        // positioning the Axis-Transformgroup
        xAxisTG.setTransform(xAxisTrans3D);
        yAxisTG.setTransform(yAxisTrans3D);
        zAxisTG.setTransform(zAxisTrans3D);

        // adding the axis to the corresponding Transformgroup
        xAxisTG.addChild(xAxis);
        yAxisTG.addChild(yAxis);
        zAxisTG.addChild(zAxis);

        // adding the axis to the coordinate system branchgroup
        objRoot.addChild(xAxisTG);
        objRoot.addChild(yAxisTG);
        objRoot.addChild(zAxisTG);

        // create the axis cones
        Cone xAxisCone = new Cone(axisConeRadius, axisConeLength, axisAppearance);
        Cone yAxisCone = new Cone(axisConeRadius, axisConeLength, axisAppearance);
        Cone zAxisCone = new Cone(axisConeRadius, axisConeLength, axisAppearance);

        // create Transformgroups to position the axis cones

        TransformGroup xAxisConeTG = new TransformGroup();
        TransformGroup yAxisConeTG = new TransformGroup();
        TransformGroup zAxisConeTG = new TransformGroup();

        Transform3D xAxisConeTrans3D = new Transform3D();
        Transform3D yAxisConeTrans3D = new Transform3D();
        Transform3D zAxisConeTrans3D = new Transform3D();

        // Positioning the cones at the ends of the axis
        Vector3f xAxisConePosition = new Vector3f(xAxisLength / 2f + 0.5f,
                -axisTranslation, -axisTranslation);
        Vector3f yAxisConePosition = new Vector3f(-axisLength, axisLength
                - axisTranslation + 0.5f, -axisTranslation);
        Vector3f zAxisConePosition = new Vector3f(-axisLength, -axisTranslation,
                axisLength - axisTranslation + 0.5f);
        xAxisConeTrans3D.setTranslation(xAxisConePosition);
        yAxisConeTrans3D.setTranslation(yAxisConePosition);
        zAxisConeTrans3D.setTranslation(zAxisConePosition);

        // rotating the cones
        xAxisConeTrans3D
                .setRotation(new AxisAngle4d(0d, 0d, -1d, Math.PI / 2.0d));
        yAxisConeTrans3D.setRotation(new AxisAngle4d(0d, 0d, 0d, 0d));
        zAxisConeTrans3D
                .setRotation(new AxisAngle4d(1d, 0d, 0d, Math.PI / 2.0d));

        // positioning the Cone-Transformgroup
        xAxisConeTG.setTransform(xAxisConeTrans3D);
        yAxisConeTG.setTransform(yAxisConeTrans3D);
        zAxisConeTG.setTransform(zAxisConeTrans3D);

        // adding the cones to the corresponding Transformgroup
        xAxisConeTG.addChild(xAxisCone);
        yAxisConeTG.addChild(yAxisCone);
        zAxisConeTG.addChild(zAxisCone);

        // adding the cones to the Coordinatsystem branchgroup
        objRoot.addChild(xAxisConeTG);
        objRoot.addChild(yAxisConeTG);
        objRoot.addChild(zAxisConeTG);

    }

    /**
     * Adds four coloured directional lights. They affect only objects within 200 units of
     * (10,10,10); anything outside those bounds is not lit by them.
     */
    private void createLight(BranchGroup objRoot) {
        BoundingSphere lightBounds = new BoundingSphere(new Point3d(10.0, 10.0,
                10.0), 200.0);

        Color3f light1Color = orange;
        Vector3f light1Direction = new Vector3f(-1.0f, -1.0f, -1.0f);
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
    
    /**
     * Null until showGraph has run.
     */
    public BranchGroup getChild() {
        return sceneRoot;
    }
    
    /**
     * Without a graph, returns (0,0,50). Otherwise it centres the camera over the x/y extent of
     * all vertices and backs it off past the highest z by half the larger extent divided by
     * tan(π/8), so that extent fits a π/4 view angle. Example: x from -5 to 15, y from 0 to 10 and
     * zMax 3 give (5, 5, 3 + 10/0.414 ≈ 27.1).
     */
    public Vector3d getStartPosition() {
        Vector3d result = new Vector3d(0, 0, 50);

        if (theGraph != null) {
            double posX = 0;
            double posY = 0;
            double posZ = 0;
            double xRange = 0;
            double yRange = 0;
            // The extremes are seeded from the first vertex; on an empty graph next() throws
            // NoSuchElementException.
            double xMin = nodeToLocation.get(theGraph.getVertices().iterator()
                    .next()).x;
            double xMax = nodeToLocation.get(theGraph.getVertices().iterator()
                    .next()).x;
            double yMin = nodeToLocation.get(theGraph.getVertices().iterator()
                    .next()).y;
            double yMax = nodeToLocation.get(theGraph.getVertices().iterator()
                    .next()).y;
            double zMax = nodeToLocation.get(theGraph.getVertices().iterator()
                    .next()).z;
            Vertex currentVertex = null;
            Iterator vertices = theGraph.getVertices().iterator();

            while (vertices.hasNext()) {
                currentVertex = (Vertex) vertices.next();
                if (nodeToLocation.get(currentVertex).x < xMin)
                    xMin = nodeToLocation.get(currentVertex).x;
                if (nodeToLocation.get(currentVertex).x > xMax)
                    xMax = nodeToLocation.get(currentVertex).x;
                if (nodeToLocation.get(currentVertex).y < yMin)
                    yMin = nodeToLocation.get(currentVertex).y;
                if (nodeToLocation.get(currentVertex).y > yMax)
                    yMax = nodeToLocation.get(currentVertex).y;
                if (nodeToLocation.get(currentVertex).z > zMax)
                    zMax = nodeToLocation.get(currentVertex).z;
            }

            xRange = xMax - xMin;
            yRange = yMax - yMin;

            // center of the graph in x and y

            posX = xMin + xRange / 2;
            posY = yMin + yRange / 2;
            // Calculate distance between camera and scene
            posZ = zMax
                    + (Math.max(xRange / 2, yRange / 2) / (Math.tan(Math.PI
                            / 8)));

            result = new Vector3d(posX, posY, posZ);
        }

        // A fresh vector is returned, so the caller may modify it freely.
        return new Vector3d(result.x, result.y, result.z);
    }

    /**
     * Needs showGraph first, which fills nodeToTG and creates edgeRoot. Moves the sphere to loc,
     * then detaches and redraws every incident edge. The redrawn edges read nodeToLocation rather
     * than loc, so they follow loc only if the stored vector already holds it, as highlight
     * arranges.
     */
    public void setNodeLocation(Vertex v, Vector3f loc) {

        getNodeSphere(v);
        TransformGroup tg = nodeToTG.get(v);

        Transform3D t3d = new Transform3D();
        t3d.setTranslation(loc);
        tg.setTransform(t3d);

        // Update adjacent edges
        Iterator adjEdges = v.getIncidentEdges().iterator();
        while (adjEdges.hasNext()) {
            Edge currentEdge = (Edge) adjEdges.next();
            deleteEdge(currentEdge);
            edgeRoot.addChild(placeEdge(currentEdge, edgeThickness,
                    (Vertex) currentEdge.getEndpoints().getFirst(),
                    (Vertex) currentEdge.getEndpoints().getSecond()));
        }
    }

    /**
     * Raises the stored location vector itself, so the edges redrawn by setNodeLocation follow the
     * raised sphere. Each call lifts the vertex another 10 units, which is 100 in the file's
     * unscaled coordinates.
     */
    public void highlight(Vertex v) {
        Vector3f loc = getNodeLocation(v);
        loc.z = loc.z + 10;
        setNodeLocation(v, loc);
    }
}
