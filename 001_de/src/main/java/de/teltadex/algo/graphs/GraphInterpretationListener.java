package de.teltadex.algo.graphs;

import y.base.Edge;

/**
 * this listener class is able to receive GraphInterpretationEvents
 */
public interface GraphInterpretationListener {
   /**
    * a weight changed event will be dispatched, if a weight of a single edge
    * has changed (without changing the graph structure)
    * @param e the edge of which the weight has changed
    * @param oldWeight the old weight, which the edge had before
    * @param newWeight the new weight that the edge gets
    */
   public void weightChangeEvent(Edge e, double oldWeight, double newWeight);
   
   /**
    * a new weights event will be dispatched, if the graph structure has
    * changed or all weights may be changed
    */
   public void newWeightsEvent();
}
