package de.teltadex.algo.clustering.algorithms;

import de.teltadex.algo.clustering.Cluster;
import de.teltadex.algo.clustering.Clustering;
import de.teltadex.algo.clustering.index.IndexFactory;
import de.teltadex.algo.clustering.operators.Product;
import de.teltadex.algo.util.GYCursor;

import java.util.Random;

import y.base.Edge;

/**
 * A genetic algorithm in order to use and test new quality measures
 */
public class Genetic implements Algorithm{
	int pop = 25;
	/**
	 * child must be at least 2*pop, because the first 2*pop slots are always filled.
	 */
	int child = 300;
	IndexFactory fac = null;
	/**
	 * @param f optimized quality function
	 */
	public Genetic(IndexFactory f){
		fac=f;
	}
	
	/** 
	 * Applies this <code>Algorithm</code> on a clustering of a graph. Implementing classes may 
	 * suppose that this function is applied to singleton clusters only.
	 * @param aClustering the clustering where this algorithm should be applied. 
	 */
	public void run(Clustering aClustering) {
		Random r = new Random();
		Clustering[] population = new Clustering[pop];
		for(int i=0; i<pop; i++){
			population[i] = new Clustering(aClustering.getGraph(), aClustering.getInterpretation());
			population[i].resetSingletons();
		}
		//population init
		double last = 0;
		double current = 0;
		double end = 3;
		//calculate next generation
		do{
			//init
			Clustering[] childs = new Clustering[child]; 
			double[] vals = new double[child];
			//calculate vals
			for(int i=0; i<pop; i++){
				// The current population is carried over unchanged, so a generation never loses
				// its best member.
				childs[i] = population[i];
				vals[i]=fac.getIndex(childs[i]).getValue();
			}
			// After selection, population is sorted by value in descending order, so this is the
			// weakest survivor of the previous generation.
			last = vals[pop-1];
			//double the pop
			for(int i=pop; i<2*pop; i++){
				// Each member is crossed with itself, which still adds random edge merges.
				childs[i] = getChild(population[i-pop], population[i-pop]);
				vals[i]=fac.getIndex(childs[i]).getValue();
			}
			//child
			for(int i=2*pop; i<child; i++){
				childs[i] = getChild(population[r.nextInt(pop)], population[r.nextInt(pop)]);
				vals[i]=fac.getIndex(childs[i]).getValue();
			}		
			//chose
			for(int choose=0; choose<pop; choose++){
				// Each round takes the highest remaining child and nulls it, so no child is chosen
				// twice.
				int best=0; double value=-1000;
				for(int k=0; k<child; k++){
					if(childs[k]!=null && vals[k]>value){
						best=k;
						value=vals[k];
					}
				}
				population[choose]=childs[best];
				childs[best]=null;
				// After the loop, current holds the value of the weakest new survivor.
				current=vals[best];
			}
			//dispose unused
			for(int i=0; i<child; i++){
				if(childs[i]!=null)childs[i].dispose();
			}
			end--;
			// The run stops after 3 generations, or after 10 in a row without the weakest survivor
			// improving.
			if(current>last)end=10;
		}while(end>0);
		// Only the best member, population[0], is copied into the given clustering.
		aClustering.reset();
		GYCursor<Cluster> cc =population[0].clusters();
		while(cc.ok()){
			aClustering.newCluster(cc.active().members());
			cc.next();
		}
	}

	/**Returns the product of the parents*/
	private Clustering getChild(Clustering clustering, Clustering other) {
		Random r = new Random();
		Clustering result = clustering.clone();
		new Product().run(result, other);
		// The bound is drawn anew on each test, so the number of merges is itself random.
		for(int k=0; k<r.nextInt((int)(result.size()/2.0)); k++){
			Edge e = clustering.getGraph().getEdgeArray()[r.nextInt(clustering.getGraph().E())];
			result.merge(e.source(), e.target());
		}
		return result;
	}

}
