package de.teltadex.algo.clustering.algorithms.newman.internal;

import de.teltadex.algo.clustering.Cluster;

import java.util.HashMap;
import java.util.Map;

/**
 * A bounded binary max-heap of clusters.
 * It saves 3 double values for a cluster.
 */
public class BoundedHeapOfClusterWithExtras
{
	/**
	 * Same heap layout as BoundedHeap, with two extra values carried along per cluster that never
	 * affect the ordering.
	 */
	private class dataType {
		/** The value describing the importance of the object */
		public double value;
		
		/** The object the value points to */
		public Cluster aCluster;

		/** mesaurementvalue */
		public double valueZ;

		/** meausrementvalue */
		public double valueN;
		
		/** Simple contructor just storing the values in the fields */
		public dataType (double value, Cluster aCluster, double valueZ, double valueN)
		{
			this.value = value;
			this.valueZ = valueZ;
			this.valueN = valueN;
			this.aCluster = aCluster;
		}
	}

	/** Points to the binary heap where all the data is stored */
	dataType[] heapData;

	/** Contains a mapping of object to the position in heapData, used by remove */ 
	Map<Cluster,Integer> indexToHeapPosition;
	
	/** The number of elements currently hold by the heap */
	int numberOfElements;	


	public BoundedHeapOfClusterWithExtras(int capacity)
	{
		// The capacity is fixed; insertElement throws once numberOfElements reaches it.
		heapData = new dataType[capacity];
		for(int i = 0; i < capacity; i++ )
		{
			heapData[i] = null;
		}
		
		indexToHeapPosition = new HashMap<Cluster,Integer>();
		numberOfElements = 0;
	}

	
	public void insertElement (double value, Cluster aCluster, double valueZ, double valueN)
	{
		if (numberOfElements < heapData.length) {
			int pos = numberOfElements;
			// Add new element
			while ( (pos > 0) && (heapData[parent(pos)].value < value))
			{
				// Let the parent float to the position in the array of the child
				heapData[pos] = heapData[parent(pos)];
				// The parent moves down a level, so its map entry must be changed to the child
				// slot.
				indexToHeapPosition.remove(heapData[parent(pos)].aCluster);
				indexToHeapPosition.put(heapData[parent(pos)].aCluster,pos);
				pos = parent(pos);				
			}
			// The extras are stored only here, and cannot be changed later without removing and
			// inserting again.
			heapData[pos]= new dataType(value,aCluster, valueZ, valueN);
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
	 * @param value the value of the cluster
	 * @param aCluster the cluster being inserted
	 * @param valueZ the first measurement value
	 * @param valueN the second measurement value
	 */	
	public void insertElement2 (double value, Cluster aCluster, double valueZ, double valueN)
	{
		if(numberOfElements  < heapData.length)
		{
			int position = numberOfElements ;
			// The new element is registered at the end; swap() updates its position as it moves up.
			heapData[position] = new dataType(value,aCluster,valueZ,valueN);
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
	public boolean existsElement (Cluster aCluster)
	{
		return indexToHeapPosition.containsKey(aCluster);
	}


	/**
	 * Returns the cluster with the maximum value
	 *
	 * @return cluster index
	 * @exception ArrayIndexOutOfBoundsException if there are no more elements available
	 */	
	public Cluster getMaximumCluster()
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
	public Cluster removeMaximum ()
	{
		if(numberOfElements  <= 0)
		{
			throw new ArrayIndexOutOfBoundsException("no more elements available");
		}

		Cluster indexOfMaximum = heapData[0].aCluster;
		
		// The old maximum's entry is removed before the last element takes over slot 0.
		indexToHeapPosition.remove(indexOfMaximum);
		
		if(numberOfElements  > 1)
		{
			// The last element becomes the root and sinks down in heapify, so the array stays
			// contiguous.
			heapData[0] = heapData[numberOfElements -1];
			
			indexToHeapPosition.remove(heapData[0].aCluster);
			indexToHeapPosition.put(heapData[0].aCluster,0);
			heapData[numberOfElements  - 1] = null;

			numberOfElements --;

			heapify(0);
		}
		else
		{
			heapData[0] = null;
			numberOfElements  = 0;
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
		for ( i=0;i<numberOfElements ;i++)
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
	public double valueOfCluster(Cluster aCluster)
	{
		if(!indexToHeapPosition.containsKey(aCluster))
		{
			return Double.NaN;
		}
		else
		{
			return heapData[indexToHeapPosition.get(aCluster)].value;
		}
	}	
	
	
	/**
	 * Returns the valueZ of an cluster.
	 * @param aCluster
	 * @return valueZ
	 */
	public double getMeasurementValue(Cluster aCluster){
		
		// A missing cluster gives NaN and a console message instead of throwing.
		if(!indexToHeapPosition.containsKey(aCluster))
		{
			System.out.println("Returned NaN.");
			return Double.NaN;
		}
		else
		{
			return heapData[indexToHeapPosition.get(aCluster)].valueZ;
		}
	}

	
	  
	/**
	 * Returns the valueN of an cluster.
	 * @param aCluster
	 * @return valueN
	 */
	public double getMeasurementEValue(Cluster aCluster){
		
		// Same rule as getMeasurementValue, but for valueN.
		if(!indexToHeapPosition.containsKey(aCluster))
		{
			System.out.println("Returned NaN.");
			return Double.NaN;
		}
		else
		{
			return heapData[indexToHeapPosition.get(aCluster)].valueN;
		}
	}	
	
	
	/**
	 * Deletes an cluster from the heap. Can be used to delete 
	 *  worse than expected changes within the partition.
	 * 
	 * @param aCluster the cluster to remove
	 */
	public void removeCluster (Cluster aCluster)
	{
		if(indexToHeapPosition.get(aCluster) != null)
		{
			int pos = indexToHeapPosition.remove(aCluster);
		
			// Removing the last slot needs no repair; any other slot gets the last element, which
			// is then moved down or up.
			if(pos < numberOfElements-1)
			{
				heapData[pos] = heapData[numberOfElements - 1];
				
				indexToHeapPosition.remove(heapData[pos].aCluster);
				indexToHeapPosition.put(heapData[pos].aCluster,pos);
				heapData[numberOfElements - 1] = null;
		
				numberOfElements--;
				// Only one of heapify or the upward loop can move the element.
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
		
		// This initial 0 is always replaced by one of the branches below.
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
		dataType tmp = heapData[index];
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
		// Parent of slot i is (i-1)/2; for slots 5 and 6 that is 2. For slot 0 the result is -1,
		// which callers prevent by checking pos > 0.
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
		indexToHeapPosition.clear();
		numberOfElements = 0;
	}

}
