/*
 * Loads a GraphML file into a BreadthFirstSearchDemo and calls nextStep repeatedly until finished
 * returns true.
 */
package de.teltadex.algo.GT3D.demo;

import de.teltadex.algo.GT3D.BreadthFirstSearchDemo;

public class Demo1 {

	public static void main(String[] args) {
		BreadthFirstSearchDemo demo = new BreadthFirstSearchDemo();
		demo.init("ZacharysKarateClub_new.graphml");
		double r=2*Math.pow(10,10);
		while (!demo.finished()){
			demo.nextStep();
			// busy loop to slow down the steps
			for(int i=0;i<1000000;i++) {
				r=(r/Math.sqrt(1.1)); 
			}
		}

	}

}
