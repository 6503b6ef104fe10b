package de.teltadex.algo.GT3D;

/**
 * An algorithm that can be stepped forward and back from the keyboard; init must run before
 * nextStep, and finished or atStart should be checked before each step.
 */
public interface StepwiseAlgorithm {

    /**
     * Reads and initializes the graph from a GraphML file with name
     * <code>filename</code>.
     *
     * @param filename name of the file to read.
     */
    public void init(String filename);

    /**
     * Executes the next step in the
     * algorithm.
     *
     * @throws BadStateException if the graph has not been initialized
     */
    public void nextStep();

    /**
     * Executes the previous step in the
     * algorithm.
     */
    public void previousStep();

    /**
     * Checks, if the algorithm is finished.
     *
     * @return <code>true</code>, if the algorithm is finished.
     *         <code>false</code> else.
     */
    public boolean finished();

    /**
     * Checks, if the algorithm is at the start, i.e. before the
     * first step.
     *
     * @return <code>true</code>, if the algorithm is at the start
     *         <code>false</code> else.
     */
    public boolean atStart();

}
