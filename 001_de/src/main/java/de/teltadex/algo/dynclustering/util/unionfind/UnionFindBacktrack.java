/*
 * Adds undoing of unions on top of UnionFind by forwarding splits and singleton checks to a
 * backtracking implementation, with path compression switched off.
 */
package de.teltadex.algo.dynclustering.util.unionfind;

public class UnionFindBacktrack<T> extends UnionFind<T> implements
		UnionFindBacktrackInterface<T> {

		protected UnionFindBacktrackImplementation<T> castedImp;
		
		public UnionFindBacktrack(UnionFindBacktrackImplementation<T> imp){
			super(imp, false);
			this.castedImp = imp;
		}
		
		public T backtrack(T anElement){
			return castedImp.split(find(anElement));
		}

		/**
		 * Splits the set once, then recurses into both parts until each is a singleton.
		 */
		public void backtrackCompletely(T anElement){
			T rep = find(anElement);
			if(!isSingleton(rep)){
				T newRep = backtrack(rep);
				backtrackCompletely(newRep);
				backtrackCompletely(rep);
			}
		}
		
		public void isolate(T anElement){
			while(!isRepresentative(anElement)){
				castedImp.split(find(anElement));
			}
		}
		
		public boolean isSingleton(T anElement){
			return castedImp.isSingleton(anElement);
		}
		

}
