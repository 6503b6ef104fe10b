/*
 * Disjoint-set forest over arbitrary elements, with optional path compression and union by rank.
 * parent holds every element's link, roots and isRoot both mark the representatives and must stay
 * in step, and rank is filled only when union by rank is on. find climbs parent links to a
 * self-parented root, and union joins two roots through link. remove detaches an element and
 * either hands its children to one of them or turns them into roots. Each element must be added
 * before link, union or remove is called on it.
 */
package de.teltadex.algo.generator.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class UnionFind<Element> {
	private ArrayList<Element> roots = new ArrayList<Element>();
	private HashMap<Element,Boolean> isRoot;
	private HashMap<Element,Element> parent;
	private HashMap<Element,Integer> rank;
	private final boolean pathCompression;
	private final boolean unionByRank;
	
	public UnionFind(Collection<Element> collection, boolean pathCompression, boolean unionByRank){
		this.parent = new HashMap<Element,Element>() ;
		this.rank = new HashMap<Element,Integer>();
		this.isRoot = new HashMap<Element,Boolean>(); 
		this.pathCompression = pathCompression;
		this.unionByRank = unionByRank;
		if(collection != null) {
			for(Element e : collection) {
				this.add(e);
			}
		}

	}
	
	/**
	 * The maps are copied entry by entry, so links in the copy change independently, while the
	 * elements themselves are shared.
	 */
	public UnionFind(UnionFind<Element> other) {
		this.roots = new ArrayList<Element>();
		for(Element root : other.roots) {
			this.roots.add(root);
		}
		this.isRoot = new HashMap<Element,Boolean>();
		for(Element e : other.isRoot.keySet()) {
			this.isRoot.put(e, other.isRoot.get(e));
		}
		this.parent = new HashMap<Element,Element>();
		for(Element e : other.parent.keySet()) {
			this.parent.put(e, other.parent.get(e));
		}
		this.unionByRank = other.unionByRank;
		this.rank = new HashMap<Element,Integer>();
		if(this.unionByRank) {
			for(Element e : other.rank.keySet()) {
				this.rank.put(e, other.rank.get(e));
			}
		}
		this.pathCompression = other.pathCompression;
	}
	private void makeRoot(Element e) {
		this.parent.put(e,e); // set as parent of itself
		this.roots.add(e); // add to root list
		this.isRoot.put(e,true);
		if(unionByRank) this.rank.put(e,0);
	}


	// Return root / representative of given element
	public Element find(Element e) throws ElementNotFoundException {
		if(!this.parent.containsKey(e)) {
			throw new ElementNotFoundException();
		} else {
			// By reference comparison, an element whose parent is itself is a root.
			if(this.parent.get(e) == e) { // is a root
				return e;
			} else {
				Element e_ = this.find(this.parent.get(e));
				// With compression, each node on the path is pointed straight at the root as the
				// recursion unwinds.
				if(this.pathCompression) this.parent.put(e,e_);		
				return e_;
			}
		}
	}

	// Adding a link between two elements
	public Element link (Element e, Element f){
		this.parent.put(e,f); // overwrites parent if necessary
		// e must be present, since its isRoot flag is unboxed; a former root is dropped from roots
		// so that the list holds only representatives.
		if(this.isRoot.get(e)) {
			this.isRoot.put(e,false);
			this.roots.remove(e);
		}
		return f;
	}

	// Joins two sets, by adding a link between roots, if both given elements are in separate groups
	public Element union(Element e, Element f) {
		try {
			// A shared root means there is nothing to join, so null is returned; otherwise the new
			// root is returned.
			if(this.find(e) == this.find(f)) return null;
			if(this.unionByRank) {
				// Ranks are read for e and f as passed, not for their roots; the root on the lower
				// side goes under the other, and on a tie e's rank grows by one.
				int i = this.rank.get(e);
				int j = this.rank.get(f);
				if (i < j) {
					return link(find(e),find(f));
				} else {
					if(i == j) this.rank.put(e, i+1);
					return link(find(f),find(e));
				}
			} else {
				return link(find(e),find(f));
			}
		} catch (ElementNotFoundException e1) {
			e1.printStackTrace();
		}
		return null;
	}


	// Removing a link splitting a graph, by making *that element* a root
	private void cut(Element e) {
		assert this.contains(e);
		this.makeRoot(e);
	}

	public ArrayList<Element> getRepresentatives(){
		// The live internal list is returned, so later unions and removals show up in it.
		return this.roots;
	}

	public boolean contains(Element e){
		return this.parent.containsKey(e);
	}

	public boolean isRepresentative(Element e) {
		assert this.contains(e);
		return this.isRoot.get(e);
	}

	public void add(Element e){
		assert !this.contains(e);
		this.makeRoot(e);
	}

	public void addAndLink(Element e, Element f) {
		assert(this.contains(f));
		this.add(e);
		this.link(e,f);
	}

	// Remove an element from the set
	public void remove(Element e, boolean adoption){
		assert this.contains(e);
		if(adoption) {
			boolean wasRoot = isRepresentative(e);
			// A root is its own parent, so without this getChildOf could return e itself.
			if(wasRoot) this.parent.remove(e); // a root is its own parent; keep it out of its children
			Element a = getChildOf(e);
			if(a!=null) {
				// adopt also relinks a to itself, so a briefly heads its own tree until makeRoot
				// or the union below places it.
				adopt(e,a);
				if(wasRoot) {
					this.makeRoot(a);
				} else {
					try {
						// e is still present, so find(e) gives e's old root, and a's tree rejoins
						// that set.
						this.union(a,find(e));
					} catch (ElementNotFoundException ex) {
						ex.printStackTrace();
					}
					
				}
				this.delete(e);							
			} else {
				this.delete(e);							
			}

		} else {
			// Only direct children become roots; grandchildren keep their parents, so each child's
			// subtree stays whole.
			this.explode(e); // just cut all child links
			this.delete(e);
		}
	}

	// Garbage collection on given element
	private void delete(Element e){
		// This has to run before isRoot.remove, because the flag is read here.
		if(this.isRoot.get(e)) this.roots.remove(e);
		this.isRoot.remove(e);
		this.parent.remove(e);
		this.rank.remove(e);
	}
	
	// Find child of given parent
	public Element getChildOf(Element p){
		for(Element e : this.parent.keySet()) {
			// The first match in HashMap order is returned, so which child is chosen is not
			// specified.
			if(this.parent.get(e)==p) {
				return e;
			}
		}
		return null;		
	}	
	// Make all children of given element roots
	private void explode(Element e){
		for(Element x : this.parent.keySet()) {
			if(x != e && this.parent.get(x)==e) {
				this.cut(x);
			}
		}		
	}
	// Move all children to adopted child
	private void adopt(Element p, Element a){
		for(Element x : this.parent.keySet()) {
			if(this.parent.get(x)==p) {
				this.link(x,a);
			}
		}
	}

	public void pairing(){
		ArrayList<Element> oldRoots = new ArrayList<Element>();
		oldRoots.addAll(this.roots);
		// The roots are copied first because union removes from this.roots; with 5 roots, pairs
		// (0,1) and (2,3) join and the last root stays alone, leaving 3 sets.
		for(int i = 0; i + 1 < oldRoots.size(); i = i + 2) {
			this.union(oldRoots.get(i),oldRoots.get(i+1));
		}
	}
	
	//DEBUGGING
	public void print() {
		System.out.print("roots: ");
		for(Element e : this.getRepresentatives()){
			System.out.print(e.toString() + ", ");
		}
		System.out.println();System.out.println("groups: ");
		for(Element e : this.parent.keySet()) {
			System.out.print(e.toString()+" ");
			System.out.print("=> ");
			Element p;
			try {
				p = this.find(e);
				System.out.print(p.toString()+", " );
			} catch (ElementNotFoundException e1) {
				System.out.print("? ");
			}			
		}
		System.out.println();System.out.println("links: ");
		for(Element e : this.parent.keySet()) {
			System.out.print(e.toString()+" ");
			System.out.print("-> ");
			Element p = this.parent.get(e);			
			System.out.print(p.toString()+", " );
		}
	}
	
	public String toOrderedPairs(){
		String s = "{";
		for(Element e : this.parent.keySet()) {
			s = s + "{" + e.toString() + "," + this.parent.get(e).toString() + "},";			
		}	
		s = s + "}";
		// This drops the trailing comma, so {{a,a},{b,a},} becomes {{a,a},{b,a}}; an empty
		// structure gives {}.
		s = s.replace("},}", "}}");
		return s;		
	}

}
