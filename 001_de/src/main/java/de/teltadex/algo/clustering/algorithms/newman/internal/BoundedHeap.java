package de.teltadex.algo.clustering.algorithms.newman.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a bounded binary heap.
 * 
 * Its essential behavior is the bounded storage of objects stored in this 
 * heap. All objects comes with a value which decides about where they could be
 * found. Every node points his child nodes with smaller values.
 * 
 * One can remove the maximum value or a given object and insert new objects with their values.
 */
public class BoundedHeap<T>
{
	/**
	 * This class is used to store the values and the object in the heap 
	 */
	private class dataType<D> {
		/** The value describing the importance of the object */
		public double value;
		
		/** The object the value points to */
		public D aCluster;
		
		/** Simple contructor just storing the values in the fields */
		public dataType (double value, D aCluster)
		{
			// The stored value is the heap key; aCluster is what the position map uses to find the
			// entry.
			this.value = value;
			this.aCluster = aCluster;
		}
	}

	/** Points to the binary heap where all the data is stored */
	dataType<T>[] heapData;

	/** Contains a mapping of object to the position in heapData, used by remove */ 
	Map<T,Integer> indexToHeapPosition;
	
	/** The number of elements currently hold by the heap */
	int numberOfElements;	


	/**
	 * Constructs a new BoundedHeap with a give capacity.
	 *
	 * @param capacity max number of elements stored in the Heap
	 */		
	@SuppressWarnings("unchecked")
	public BoundedHeap (int capacity)
	{
		// The capacity is fixed here; inserts past it throw instead of growing the array.
		heapData = (dataType<T>[]) new BoundedHeap.dataType[capacity];
		for(int i = 0; i < capacity; i++ )
		{
			heapData[i] = null;
		}
		
		indexToHeapPosition = new HashMap<T,Integer>();
		numberOfElements = 0;
	}

	
	/**
	 * Puts an element to the heap.
	 *
	 * @param value   the value of the object
	 * @param aCluster  the cluster being inserted
	 * @exception ArrayIndexOutOfBoundsException if the object can't be result in the heap
	 */	
	public void insertElement (double value, T aCluster)
	{
		if (numberOfElements < heapData.length) {
			int pos = numberOfElements;
			// Add new element
			while ( (pos > 0) && (heapData[parent(pos)].value < value))
			{
				// Let the parent float to the position in the array of the child
				heapData[pos] = heapData[parent(pos)];
				// The parent moves down one level, so its map entry has to point to the child
				// slot.
				indexToHeapPosition.remove(heapData[parent(pos)].aCluster);
				indexToHeapPosition.put(heapData[parent(pos)].aCluster,pos);
				pos = parent(pos);				
			}
			// Writing the new entry only once its final slot is known saves the swaps that
			// insertElement2 does.
			heapData[pos]= new dataType<T>(value,aCluster);
			indexToHeapPosition.put(aCluster,pos);
			numberOfElements++;
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException("heap is already full");
		}
	}
	
	
	/**
	 * This is an alternative implementation for insertElement.
	 * It puts the element at the end and swaps it upwards
	 * till it finds the right place     
	 * 
	 * @param value the value of the object
	 * @param aCluster the cluster being inserted
	 */	
	public void insertElement2 (double value, T aCluster)
	{
		if(numberOfElements < heapData.length)
		{
			int position = numberOfElements;
			// The new element is registered at the end slot; swap() keeps the position map up to
			// date while it moves upwards.
			heapData[position] = new dataType<T>(value,aCluster);
			indexToHeapPosition.put(aCluster,position);
			
			while((position > 0) 
				&& (heapData[parent(position)].value < value))
			{
				swap(position,parent(position));
				position = parent(position);
			}
			
			numberOfElements++;
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException("heap is already full");
		}
	}


	/**
	 * Returns true if there is already an element in the heap
	 * 
	 * @param aCluster The object asked for
	 * @return true if there is such an object in the heap
	 */
	public boolean existsElement (T aCluster)
	{
		return indexToHeapPosition.containsKey(aCluster);
	}


	/**
	 * Returns the cluster with the maximum value
	 *
	 * @return cluster index
	 * @exception ArrayIndexOutOfBoundsException if there are no more elements available
	 */	
	public T getMaximumElement()
	{
		if(numberOfElements <= 0)
		{
			throw new ArrayIndexOutOfBoundsException("no elements available");
		}

		return heapData[0].aCluster;
	}
	
	
	/**
	 * Returns the value of the top element
	 *
	 * @return value
	 * @exception ArrayIndexOutOfBoundsException if there are no more elements available
	 */
	public double getMaximumValue()
	{
		if(numberOfElements <= 0)
		{
			throw new ArrayIndexOutOfBoundsException("no elements available");
		}
		return heapData[0].value;		
	}


	/**
	 * Returns the Object the top most value is pointing to
	 * and removes it.
	 *
	 * @return object
	 * @exception ArrayIndexOutOfBoundsException if there are no more elements left
	 */	
	public T removeMaximum ()
	{
		if(numberOfElements <= 0)
		{
			throw new ArrayIndexOutOfBoundsException("no more elements available");
		}

		T indexOfMaximum = heapData[0].aCluster;
		
		// The map entry of the old maximum must be dropped before slot 0 is reused by the last
		// element.
		indexToHeapPosition.remove(indexOfMaximum);
		
		if(numberOfElements > 1)
		{
			// The last element fills the root and sinks down in heapify, which keeps the array
			// gap-free.
			heapData[0] = heapData[numberOfElements-1];
			
			indexToHeapPosition.remove(heapData[0].aCluster);
			indexToHeapPosition.put(heapData[0].aCluster,0);
			heapData[numberOfElements - 1] = null;

			numberOfElements--;

			heapify(0);
		}
		else
		{
			heapData[0] = null;
			numberOfElements = 0;
		}

		return indexOfMaximum;
	}


	/**
	 * Retuns number of clusters stored in the heap
	 * @return number of elements
	 */	
	public int size ()
	{
		return numberOfElements;
	}

	
	/** 
	 * Used for debugging just to show all the numbers in the heap 
	 */
	@Override
	public String toString()
	{
		StringBuffer cache = new StringBuffer();
		int i;
		for ( i=0;i<numberOfElements;i++)
		{
			cache.append("(").append(heapData[i].value).append(", ")
				.append(heapData[i].aCluster).append(") ");
		}
		return cache.toString();
	}	

	
	/**
	 * @param aCluster the cluster, which value is asked for 
	 * @return the value stored for the cluster, or NaN if the cluster
	 *         is not in the heap
	 */
	public double valueOfElement(T aCluster)
	{
		if(!indexToHeapPosition.containsKey(aCluster))
		{
			// NaN signals absence, so callers have to test with Double.isNaN rather than ==.
			return Double.NaN;
		}
		else
		{
			return heapData[indexToHeapPosition.get(aCluster)].value;
		}
	}	

	
	/**
	 * Deletes an cluster from the heap. Can be used to delete 
	 *  worse than expected changes within the partition.
	 * 
	 * @param aCluster the cluster to remove
	 */
	public void removeElement (T aCluster)
	{
		if(indexToHeapPosition.get(aCluster) != null)
		{
			// The key is removed first; if the removed element is the last one, the entry stays
			// removed and only the slot is cleared.
			int pos = indexToHeapPosition.remove(aCluster);
		
			if(pos < numberOfElements-1)
			{
				// The hole is filled with the last element, which may need to move down or up from
				// there.
				heapData[pos] = heapData[numberOfElements - 1];
				
				indexToHeapPosition.remove(heapData[pos].aCluster);
				indexToHeapPosition.put(heapData[pos].aCluster,pos);
				heapData[numberOfElements - 1] = null;
		
				numberOfElements--;
				// At most one of heapify and the upward loop actually moves the element.
				heapify(pos);
				// the moved element may also be larger than its new parent
				while((pos > 0) && (heapData[parent(pos)].value < heapData[pos].value))
				{
					swap(pos,parent(pos));
					pos = parent(pos);
				}
			}
			else
			{
				heapData[pos] = null;
				numberOfElements--;
			}
		}
	}


	/**
	 * Rebuild the heap from node.
	 *
	 * @param index  where should it be heapified
	 */	
	protected void heapify(int index)
	{
		// find the maximum of current node and his two direct children
		int indexOfLeftChild = leftChild(index);
		if (indexOfLeftChild >= numberOfElements)
		{
			// there is no left child -> there are no children at all
			return;
		}
		
		// This initial 0 is always overwritten below.
		int indexOfLocalMaximum = 0;
		if (heapData[indexOfLeftChild].value > heapData[index].value)
		{
			indexOfLocalMaximum = indexOfLeftChild;
		}
		else
		{
			indexOfLocalMaximum = index;
		}		
		
		int indexOfRightChild = rightChild(index);
		if((indexOfRightChild < numberOfElements)
			&& (heapData[indexOfRightChild].value > heapData[indexOfLocalMaximum].value))
		{
			indexOfLocalMaximum = indexOfRightChild;
		}

		// has something changed?
		if(indexOfLocalMaximum != index)
		{
			// change position of index and indexOfMaximum
			swap(index,indexOfLocalMaximum);
			
			// append heapify at position indexOfLocalMaximum
			heapify(indexOfLocalMaximum);
		}
	}
	
	
	/**
	 * Helper function to swapping the elements and aktualising the index list.
	 *
	 * @param  index        one pos to swap the data
	 * @param  otherIndex   another pos to swap the data
	 */
	private void swap (int index,int otherIndex)
	{
		// swap positons
		dataType<T> tmp = heapData[index];
		heapData[index] = heapData[otherIndex];
		heapData[otherIndex] = tmp;
		
		// reregister indexes
		indexToHeapPosition.remove(heapData[index].aCluster);
		indexToHeapPosition.remove(heapData[otherIndex].aCluster);
		indexToHeapPosition.put(heapData[index].aCluster,index);
		indexToHeapPosition.put(heapData[otherIndex].aCluster,otherIndex);
	}

	
	/**
	 * Retrieves the parent element of an index
	 * 
	 * @param index 
	 * @return parent of index
	 */
	public int parent(int index)
	{
		// Children of i sit at 2i+1 and 2i+2, so for example slots 3 and 4 both have parent 1.
		return (index-1) >> 1;
	}

   /**
    * Retrieves the left child element of an index
     *
    * @param index 
    * @return left child of index
    */
	public int leftChild(int index)
	{
		return (1+(index << 1));
	}

    /**
    * Retrieves the rigth child element of an index
     *
    * @param index 
    * @return rigth child of index
    */
	public int rightChild(int index)
	{
		return (2+(index << 1));
	}


	/**
	 * Clears the heap but doesnt change the capacity of the heap
	 */
	public void clear()
	{
		for(int i = 0; i < numberOfElements; i++ )
		{
			heapData[i] = null;
		}
		// Slots at or past numberOfElements are already null, so only the used part needs
		// clearing.
		indexToHeapPosition.clear();
		numberOfElements = 0;
	}

}
