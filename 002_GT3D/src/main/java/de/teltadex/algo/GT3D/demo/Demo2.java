/*
 * Loads a GraphML graph into a BreadthFirstSearchDemo2, then shows it in a VisualizationFramework
 * built around a MyKeyListener that wraps the demo; start position and root come from the demo
 * before start.
 */
package de.teltadex.algo.GT3D.demo;

import de.teltadex.algo.GT3D.BreadthFirstSearchDemo2;
import de.teltadex.algo.GT3D.MyKeyListener;
import de.teltadex.algo.GT3D.StepwiseAlgorithm;
import de.teltadex.algo.GT3D.VisualizationFramework;

import java.awt.AWTException;

public class Demo2 {

	StepwiseAlgorithm theDemo = null;
	
	Demo2(StepwiseAlgorithm demo) {
		this.theDemo = new BreadthFirstSearchDemo2();
	}
	
	public static void main(String[] args) {
		BreadthFirstSearchDemo2 demo = new BreadthFirstSearchDemo2();
		demo.init("DerGraph.graphml");
		try {
			VisualizationFramework vizframe = new VisualizationFramework(new MyKeyListener(demo));
			vizframe.setStartPosition(demo.getStartPosition());
			vizframe.setRoot(demo.getChild());
			vizframe.start();
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}
}
