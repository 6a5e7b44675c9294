package de.renbetor.sfb.lichtenstein.visualization;

import de.renbetor.sfb.lichtenstein.treebanks.SerialTree;
import de.renbetor.sfb.lichtenstein.treebanks.SerialTree.SerialNode;

import edu.uci.ics.jung.graph.DirectedOrderedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Context;
import edu.uci.ics.jung.graph.util.Pair;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ScalingControl;
import edu.uci.ics.jung.visualization.decorators.AbstractEdgeShapeTransformer;
import edu.uci.ics.jung.visualization.decorators.AbstractVertexShapeTransformer;
import edu.uci.ics.jung.visualization.decorators.NumberFormattingTransformer;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.renderers.DefaultEdgeLabelRenderer;
import edu.uci.ics.jung.visualization.renderers.DefaultVertexLabelRenderer;
import edu.uci.ics.jung.visualization.renderers.Renderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.collections15.Predicate;
import org.apache.commons.collections15.Transformer;
import org.apache.commons.collections15.functors.MapTransformer;

/**
 * Displays a serialized tree as a graph in its own frame.
 */
public final class VisualizationView {
    public final int WIDTH = 500;
    public final int HEIGHT = 500;
    public final Dimension DEFAULT_SIZE = new Dimension(WIDTH, HEIGHT);
    public final Color DEFAULT_BG_COLOR = Color.decode("#FAFBFF");
    
    /**
     * The actual graph visualization viewer.
     */
    private final VisualizationViewer<SerialNode,Number> vizViewer;
    /**
     * The graph layout
     */
    private final LinguisticLayout<SerialNode, Number> lingLayout;
       
    /**
     * Per-vertex values that select vertex shape and size
     */
    public Map<SerialNode, Number> voltages;
    /**
     * Labels for edges
     */
    private final Map<Number, String> edgeLabels;
    private Transformer<Number, String> es_none;
    /**
     * The new gradient renderer
     */
    private final NewGradientRenderer<SerialNode, Number> gr;
    /**
     * Vertex labels
     */
    private final Transformer<SerialNode, String> vs;
    /**
     * this sizes the vertices according to their voltages
     */
    private final VertexShapeSizeAspect<SerialNode, Number> vssa;
    /**
     * Edge label stringer
     */
    private final Transformer<Number, String> stringer;
    /**
     * Actual graph
     */
    private final Graph<SerialNode, Number> graph;
    /**
     * graph extents
     */
    private final float graphLength;
    private final float graphHeight;
    
    /**
     * Current row's y coordinate, lowered while the graph is built level by level.
     */
    int vY;

    

    /**
     * create an instance of a simple graph with controls to demo the
     * zoom features.
     * 
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws FileNotFoundException
     */
    public VisualizationView(String rtreeFile, String treeid) throws FileNotFoundException, IOException, ClassNotFoundException {
        // Throws if the file cannot be opened or read, before any window is built.
        SerialTree tree = getSerialTree(rtreeFile, treeid);
        graph = new DirectedOrderedSparseMultigraph<SerialNode, Number>();
        // Width leaves room for one DISTX per leaf plus one on each side, e.g. 10 leaves give 12 *
        // DISTX.
        graphLength = tree.getLeafs().size() * LinguisticLayout.DEFAULT_DISTX + 2 * LinguisticLayout.DEFAULT_DISTX;
        // Height is fixed at 10 levels plus a DISTY margin on each side, whatever the tree depth.
        graphHeight = 10 * LinguisticLayout.DEFAULT_DISTY + 2 * LinguisticLayout.DEFAULT_DISTY;
        // Leaves sit on the bottom row at y = HEIGHT, and each level above moves up by DISTY.
        vY = HEIGHT;
        /*
         * Calculate size of the visualized graph
        */
        lingLayout = new LinguisticLayout<SerialNode, Number>(graph, new Dimension((int)graphLength, HEIGHT + 2 * LinguisticLayout.DEFAULT_DISTY));
        // Renderer for the vertices
        gr = new NewGradientRenderer<SerialNode, Number>(Color.white, Color.white, true);
        // The upcoming map stores the voltage to use for vertex size and color scheme
        voltages = new HashMap<SerialNode, Number>();
        // prepare container for edge labels
        edgeLabels = new HashMap<Number, String>();
        // populate graph
        buildGraphBottomUp(tree);
        // center layout
        lingLayout.setCenter(new Point2D.Double(lingLayout.getSize().getWidth() / 2, 
        	                                    vY + 2 * LinguisticLayout.DEFAULT_DISTY + HEIGHT / 2));
        // Creating the viewer for the tree
        vizViewer = new VisualizationViewer<SerialNode, Number>(lingLayout, lingLayout.getCurrentSize());
        // Antialiasing
        Map<RenderingHints.Key,Object> hints =
		      new HashMap<RenderingHints.Key,Object>();
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		vizViewer.setRenderingHints(hints);
        // no special background for graph
		vizViewer.setBackground(Color.white);
        // This predicate draws arrows only on undirected edges, and every edge here is directed,
        // so no arrows appear.
        vizViewer.getRenderContext().setEdgeArrowPredicate(new RenderContext.UndirectedEdgeArrowPredicate<SerialNode, Number>());
        // filters stuff for vertex display
        VertexDisplayPredicate<SerialNode, Number> show_vertex =
            new VertexDisplayPredicate<SerialNode, Number>(false);
        // sets the labels of the vertices
        vizViewer.getRenderContext().setVertexLabelTransformer(new ToStringLabeller<SerialNode>());
        vizViewer.getRenderContext().setVertexLabelRenderer(new DefaultVertexLabelRenderer(Color.blue));
        vizViewer.setVertexToolTipTransformer(new ToStringLabeller<SerialNode>());
        vizViewer.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.CNTR);
        // use the gradient renderer for the vertices
        vizViewer.getRenderer().setVertexRenderer(gr);
        // only display certain vertices, use predicate for filtering
        vizViewer.getRenderContext().setVertexIncludePredicate(show_vertex);
        // EdgeShapeTransformer is an inner class because it reads the voltages map, so it needs this
        // instance.
        vizViewer.getRenderContext().setEdgeShapeTransformer(new EdgeShapeTransformer<SerialNode,Number>()); 
        vs = new NumberFormattingTransformer<SerialNode>(MapTransformer.getInstance(voltages));
        vssa = new VertexShapeSizeAspect<SerialNode, Number>(graph, voltages);
        vizViewer.getRenderContext().setVertexShapeTransformer(vssa);
        vssa.setScaling(true);

        stringer = new Transformer<Number, String>() {

            @Override
            public String transform(Number e) {
                // Returns null for an edge with no stored label.
                return edgeLabels.get(e);
            }
        };

        vizViewer.getRenderContext().setEdgeLabelTransformer(stringer);
        DefaultEdgeLabelRenderer def =
            new DefaultEdgeLabelRenderer(Color.red, true);
        vizViewer.getRenderContext().setEdgeLabelRenderer(def);
        def.setOpaque(true);
        def.setBackground(Color.red);

        final GraphZoomScrollPane gzsp = new GraphZoomScrollPane(vizViewer);
        DefaultModalGraphMouse<SerialNode, Number> graphMouse = new DefaultModalGraphMouse<SerialNode, Number>();
        vizViewer.setGraphMouse(graphMouse);
        final ScalingControl scaler = new CrossoverScalingControl();
        JButton plus = new JButton("+");
        plus.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                scaler.scale(vizViewer, 1.1f, vizViewer.getCenter());
            }
        });
        JButton minus = new JButton("-");
        minus.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // 1 / 1.1 undoes one "+" step, so both buttons zoom by 10% about the viewer
                // center.
                scaler.scale(vizViewer, 1 / 1.1f, vizViewer.getCenter());
            }
        });
        JPanel controls = new JPanel();
        controls.add(plus);
        controls.add(minus);
        JFrame jf = new JFrame(treeid);
        jf.getContentPane().add(gzsp);
        jf.getContentPane().add(controls, BorderLayout.SOUTH);
        jf.setSize(lingLayout.getSize());
        jf.setBackground(DEFAULT_BG_COLOR);
        jf.setVisible(true);
    }

    /**
     * The graph shall be built from the leaves to the root, adding 
     * vertices layer by layer.
     * 
     * @param tree the tree to display
     */
    private void buildGraphBottomUp(SerialTree tree) {
        CopyOnWriteArraySet<SerialNode> nextLevel = new CopyOnWriteArraySet<SerialNode>();
        int vX = 0;
        int vSpace = 0;
        for(SerialNode n: tree.getLeafs()) {
        	// A leaf counts as long when more than 15 characters follow its last '>'; with no '>'
        	// lastIndexOf is -1, so a label of 15 or more characters qualifies. A long leaf gets
        	// one extra DISTX before it and, through vSpace, one extra before the next leaf too.
        	if(n.getLabel().length() - n.getLabel().lastIndexOf('>') > 15) {
	        	vX += (2 * LinguisticLayout.DEFAULT_DISTX + vSpace);
	        	vSpace = LinguisticLayout.DEFAULT_DISTX;
	        	System.out.println("Long string" + n.getLabel());
        	} else {
	        	vX += (LinguisticLayout.DEFAULT_DISTX + vSpace);
        		vSpace = 0;
        	}
            // The set keeps each parent once, however many children lead to it.
            nextLevel.addAll(addNodeWithParentEdges(n));
            this.lingLayout.setLocation(n, new Point(vX, vY));
        }

        buildLevelsAbove(nextLevel);
    }

    private LinkedList<SerialNode> addNodeWithParentEdges(SerialNode n) {
        LinkedList<SerialNode> parents = new LinkedList<SerialNode>();
        graph.addVertex(n);
        // Each node gets one edge key, a random Double, and the label map is keyed by it, so the
        // label drawn on an edge is the child's getEdge().
        Double e = new Double(Math.random());
        edgeLabels.put(e, n.getEdge());
        for (SerialNode c : n.getParents()) {
            // Edges point from the child n to its parent c, so the graph runs upward from leaves
            // to root.
            graph.addEdge(e, n, c);
            parents.add(c);
        }
        /*
         * Fake voltages:
         * 0.7 -> ellipse for inner nodes
         * 0.9 -> rounded rectangle for the root
         * 1.5 -> leafs, drawn with size 0
         */
        if (n.isLeaf()) {
            // These three voltages act as node-kind tags, not sizes alone: the shape, size and
            // edge code test them with equals against the same Double literals, so a changed value
            // must change everywhere, and they must stay stored as Double.
            voltages.put(n, 1.5);
        } else if (n.getParents().isEmpty()) { //root node exception
        	voltages.put(n, 0.9);
        } else {
            voltages.put(n, 0.7);
        }
        return parents;
    }


    private void buildLevelsAbove(
            CopyOnWriteArraySet<SerialNode> level) {
        CopyOnWriteArraySet<SerialNode> nextLevel =
            new CopyOnWriteArraySet<SerialNode>();
        int vX = 0;
        // Moves this level one row up from the row below.
        vY -= LinguisticLayout.DEFAULT_DISTY;
        for (SerialNode n : level) {
            // A node reached again at a higher level is moved there, since setLocation overwrites
            // its earlier position.
            nextLevel.addAll(addNodeWithParentEdges(n));
            vX = (int)lingLayout.calculateDimensionX(n);
            lingLayout.setLocation(n, new Point(vX, vY));
        }
        // Recursion ends once a level has no parents, which is after the root.
        if (!nextLevel.isEmpty()) {
            buildLevelsAbove(nextLevel);
        }
    }

    private SerialTree getSerialTree(String treeFile, String id) throws IOException, FileNotFoundException, ClassNotFoundException {
    	SerialTree result = null;
        ObjectInputStream treeIn =
            new ObjectInputStream(new BufferedInputStream(new FileInputStream(treeFile)));
        try {          
            // Reads trees in file order until one has the requested id. The end of the file
            // before that tree means the file does not hold it.
            do {
                result = (SerialTree)treeIn.readObject();                
            } while(!id.equals(result.getId()));
        } catch(EOFException exc) {
            throw new IOException("No tree " + id + " in " + treeFile, exc);
        } finally {
            // Failures on close are ignored, since a found tree has already been read.
            try {
            	treeIn.close();
            } catch(IOException e) {
            }
        }
        return result;
    }
        
    /**
     * Sets the vertex shape according to the vertex voltage:<br>
     * leafs get size 0, the root is a rounded rectangle, other nodes
     * are ellipses.
     */
    private static final class VertexShapeSizeAspect<V, E> 
        extends AbstractVertexShapeTransformer<V> 
        implements Transformer<V, Shape> {

        protected boolean stretch = false;
        protected boolean scale = false;
        protected boolean funnyShapes = false;
        protected Map<V, Number> voltages;
        protected Graph<V, E> graph;

        public VertexShapeSizeAspect(Graph<V, E> graphIn, Map<V, Number> voltagesIn) {
            super();
            this.graph = graphIn;
            this.voltages = voltagesIn;
            this.setSizeTransformer(new Transformer<V, Integer>() {

                @Override
                public Integer transform(V v) {
                    // check if v is leaf -> return 0
                    if (voltages.get(v).equals(1.5)) {
                        // Leaves are drawn with no shape, so only their labels show.
                        return 0;
                    }
                    // other nodes are sized by their voltage
                    return (int)(voltages.get(v).doubleValue() * 30.0) + 20;
                }
            });

            this.setAspectRatioTransformer(new Transformer<V, Float>() {

                @Override
                public Float transform(V v) {
                    // The shape factory multiplies width by this ratio for height, so an inner
                    // node is 41 wide and about 16 high.
                    return 0.4f;
                }
            });

        }

        public void setStretching(boolean stretch) {
            this.stretch = stretch;
        }

        public void setScaling(boolean scale) {
            this.scale = scale;
        }

        public void useFunnyShapes(boolean use) {
            this.funnyShapes = use;
        }

        @Override
        public Shape transform(V v) {
            // Only inner nodes become ellipses. The root and the leaves get rounded rectangles,
            // and a leaf's rectangle has size 0.
            if (voltages.get(v).equals(0.7)) {
                return factory.getEllipse(v);
            } else {
                return factory.getRoundRectangle(v);
            }
        }

    }

    /**
     * a predicate class that decides which vertices are displayed;
     * currently every vertex is shown.
     */
    private final class VertexDisplayPredicate<V, E> implements Predicate<Context<Graph<V, E>, V>> {

        protected boolean filter_small;
        protected static final int MIN_DEGREE = 4;

        public VertexDisplayPredicate(boolean filter) {
            this.filter_small = filter;
        }

        public void filterSmall(boolean b) {
            this.filter_small = b;
        }

        public boolean evaluate(Context<Graph<V, E>, V> context) {
            Graph<V, E> graph = context.graph;
            V v = context.element;
                // Both branches return true, so every vertex is shown whatever filter_small holds.
                if (voltages.get(v).equals(0.9)) {
                    return true;
                }
                return true;
            }
        }
    
    /**
     * this supplies the edge shapes
     */
    public class EdgeShapeTransformer<V, E> extends AbstractEdgeShapeTransformer<V, E> {

        /**
         * One shared shape per kind is returned for every edge, so each call hands back the same
         * object.
         */
        private final Line2D line = new Line2D.Float(0,0,1,0);    
        private final QuadCurve2D curve = new QuadCurve2D.Float();
        
        
        @Override
        public Shape transform(Context<Graph<V, E>, E> context) {
            Graph<V, E> graph = context.graph;
            E e = context.element;
            Pair<V> endpoints = graph.getEndpoints(e);
            //curved edge from a leaf to the root, straight line otherwise
            if (voltages.get(endpoints.getFirst()).equals(1.5) &&
                    voltages.get(endpoints.getSecond()).equals(0.9)) {
                // Control point y is increment * (1 - 6) = -5 * control_offset_increment, so a
                // leaf-to-root edge bows to one side of the unit line from (0,0) to (1,0).
                float controlY = control_offset_increment + control_offset_increment * -6.0f;
                curve.setCurve(0, 0, .5, controlY, 1, 0);
                return curve;
            }
            else {
                return line;
            }
        }
    }
    
}
