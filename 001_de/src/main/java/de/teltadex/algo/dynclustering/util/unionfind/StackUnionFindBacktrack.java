package de.teltadex.algo.dynclustering.util.unionfind;

import java.util.HashMap;
import java.util.Objects;
import java.util.Stack;

public class StackUnionFindBacktrack<T> extends HashUnionFind<T> implements UnionFindBacktrackImplementation<T> {
	// Helper methods for instantiating.
	public static <T> UnionFindBacktrack<T> getInstance() {
		return new UnionFindBacktrack<T>(new StackUnionFindBacktrack<T>());
	}
	
	protected HashMap<T, Stack<T>> stackMap = new HashMap<T, Stack<T>>();
	
	/**
	 * The stack of a root holds the root at the bottom and its appended children above it, in join
	 * order; popping the top child undoes the most recent join into this root.
	 */
	public T split(T root) {
		Stack<T> stack = stackMap.get(root);
		if (!Objects.equals(stack.peek(), root)) {
			T newRoot = stack.pop();
			// The popped child becomes a root again and setCount goes up by one, mirroring the
			// decrement in join.
			makeRoot(newRoot);
			return newRoot;
		}
		// When only the root itself is left on the stack, nothing is split and the root is
		// returned unchanged.
		return stack.peek();		
	}


	
	
	public void add(T anElement) {
		makeRoot(anElement);
		Stack<T> stack = new Stack<T>();
		stack.push(anElement);
		stackMap.put(anElement, stack);
	}
	
	public void remove(T anElement) {
		// A singleton has no children to hand over, so only its own map entries are removed.
		if (!isSingleton(anElement)) {
			Stack<T> stack = stackMap.get(anElement);
			T firstChild = stack.pop();
			if(!isRoot(anElement)) {
				T parent = getParent(anElement);
				Stack<T> parentStack = stackMap.get(parent);
				Stack<T> tempStack = new Stack<T>();
				// This rebuilds the parent's stack so that the removed element's top child, if any,
				// takes its exact slot, keeping the join order intact for later splits.
				while(!parentStack.isEmpty()) {
					if(parentStack.peek().equals(anElement)) {
						parentStack.pop();
						if (!firstChild.equals(anElement)) {
							tempStack.push(firstChild);
						}
					} else {
						tempStack.push(parentStack.pop());
					}
				}
				while(!tempStack.isEmpty()) {
					parentStack.push(tempStack.pop());
				}
				if (!firstChild.equals(anElement)) {
					parentMap.put(firstChild, parent);
					handOverChildren(stack, firstChild);
				}
			} else {
				// When a root is removed, its latest child takes over as a new root; the remaining
				// children are handed over to it.
				makeRoot(firstChild);
				handOverChildren(stack, firstChild);
			}
		}	
		stackMap.remove(anElement);
		parentMap.remove(anElement);
	}
	

	private void handOverChildren(Stack<T> stack, T newParent) {
		Stack<T> newStack = stackMap.get(newParent);
		for (int i = 1; i < stack.size(); i++) {
			T child = stack.get(i);
			parentMap.put(child, newParent);
			newStack.push(child);
		}
	}

	public void append(T parent, T child) {
		parentMap.put(child, parent);
		Stack<T> stack = stackMap.get(parent);
		// The parent must already be added, otherwise stackMap has no stack for it.
		stack.push(child);
	}

	
	
	
	public boolean isSingleton(T anElement) {
		if (isRoot(anElement)) {
			Stack<T> stack = stackMap.get(anElement);
			return stack.peek().equals(anElement);
		}
		return false;
	}
}
