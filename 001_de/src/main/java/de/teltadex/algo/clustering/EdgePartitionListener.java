/*
 * Keeps, for every cluster of a clustering, a list of the edges with both endpoints inside it and
 * a list of the edges with exactly one endpoint inside it, with their summed weights, plus a
 * global inner edge count, total weight and outer weight. Each clustering operation arrives as an
 * event. When getPolicy() is true the handler only marks the data stale, and the next query
 * rebuilds everything through reset(); otherwise the handler patches lists and totals in place.
 * The edge maps sourceCell and targetCell record, per edge, the list cell held for the source
 * endpoint's cluster and for the target endpoint's cluster, so an edge can be unlinked without
 * searching. Delete and move handlers act on the notification where notificationTime is true, and
 * the other incremental handlers act where it is false.
 */
package de.teltadex.algo.clustering;

import de.teltadex.algo.util.GYCursor;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.ListCell;
import y.base.Node;
import y.base.NodeCursor;

/** Clustering listeners that capture structural information about edges
 * and their relationship to clusters.
 * Listeners are attached to clusterings and get information about all
 * operations performed on the clustering. This listener maintains for each
 * cluster a partition of its adjacent edges into their inner part (both
 * endpoints contained in the cluster) and their border, i.e., the part of
 * an edge that lies in the cluster. Furthermore it maintains the number and
 * weight of all edges, both globally and locally. Listeners can be switched
 * between efficient and security mode.
 */
final class EdgePartitionListener extends DefaultListener
{
  /**
   * False means lists, cells and totals may be stale; assertValidity() then rebuilds them through
   * reset() before a query answers.
   */
  private boolean valid = false;
  /**
   * Per edge, the ListCell holding it in a list of its source endpoint's cluster, or null if the
   * source has no cluster; for an inner edge it is the same cell as in targetCell.
   */
  private EdgeMap sourceCell = null;
  /**
   * Mirror of sourceCell for the target endpoint; handlers test the pair to tell inner, border and
   * unclustered edges apart.
   */
  private EdgeMap targetCell = null;
  /**
   * Number of edges whose two endpoints share a cluster, summed over all clusters.
   */
  private int innerEdgeCount;
  /**
   * Sum of the interpretation weights of all graph edges; only reset() assigns it, and the
   * handlers read it.
   */
  private double overAllWeight;
  /**
   * overAllWeight minus the inner weight of all clusters; handlers add a cluster's old innerWeight
   * back and subtract its new one, so it moves by the difference.
   */
  private double outerWeight;
  private ClusterMap<ClusterInfo> info = null;

  EdgePartitionListener(Clustering clustering)
  {
    super(clustering);
    info = new ClusterMap<ClusterInfo>(clustering);
    // Both edge maps belong to the graph and are released again in disposeEvent().
    sourceCell = clustering.getGraph().createEdgeMap();
    targetCell = clustering.getGraph().createEdgeMap();
  }


  /** Must be called when switching between efficient and safe policy. */
  @Override
  protected void policyChanged(boolean policy) {
    // Before switching to in-place updates the data must be current, because those handlers patch
    // existing lists and totals instead of rebuilding them.
    if(!policy) assertValidity();
  }



  /** Returns the weight of all edges. */
  double getOverAllWeight()
  {
    assertValidity();
    return overAllWeight;
  }

  /** Returns the number of edges completely contained in the cluster. */
  int getInnerEdgeCount(Cluster cluster)
  {
     assertValidity();
     return get(cluster).inner.size();
  }

  /** Returns all edges completely contained in the cluster. */
  EdgeCursor innerEdges(Cluster cluster)
  {
     assertValidity();
     return get(cluster).inner.edges();
  }

  /** Returns all edges having exactly one endpoint in the cluster. */
  EdgeCursor borderEdges(Cluster cluster)
  {
     assertValidity();
     return get(cluster).border.edges();
  }

  /** Returns the number of edges having exactly one endpoint in the cluster. */
  int getBorderEdgeCount(Cluster cluster)
  {
     assertValidity();
     return get(cluster).border.size();
  }

  /** Returns the weight of all edges not contained in one cluster. */
  double getOuterWeight()
  {
     assertValidity();
     return outerWeight;
  }

  /** Returns the weight of all edges contained in the cluster. */
  double getInnerWeight(Cluster cluster)
  {
     assertValidity();
     return get(cluster).innerWeight;
  }

  /** Returns the weight of all edges contained in one cluster. */
  double getInnerWeight()
  {
     assertValidity();
     return getOverAllWeight() - getOuterWeight();
  }

  /** Returns the weight of all edges having exactly one endpoint in the cluster. */
  double getBorderWeight(Cluster cluster)
  {
     assertValidity();
     return get(cluster).borderWeight;
  }

  /** Returns the number of edges contained in one cluster. */
  int getInnerEdgeCount()
  {
     assertValidity();
     return innerEdgeCount;
  }

  /** Returns the number of edges not contained in one cluster. */
  int getOuterEdgeCount()
  {
     assertValidity();
     return clustering.getGraph().edgeCount() - innerEdgeCount;
  }

  /** Returns the number of pairs v,w of vertices from the same cluster
      such that (v,w) is no edge, plus the number of edges not contained
      in one cluster. */
  int getFailureEdgeCount()
  {
    assertValidity();
    int result = 0;
    GYCursor<Cluster> cc = clustering.clusters();
    while (cc.ok())
    {
      Cluster c = cc.active();
      // c.size()*(c.size()-1) counts ordered pairs of distinct members and is always even, so
      // halving the sum below yields the unordered pair count exactly.
      result += c.size() * (c.size()-1);
      cc.next();
    }
    result /= 2;
    // Adding edgeCount - 2*innerEdgeCount equals (pairs - inner) + (edgeCount - inner). Example:
    // one cluster of 3 nodes with 2 inner edges in a 5-edge graph gives 3 + 5 - 4 = 4, that is 1
    // missing pair plus 3 outer edges.
    result += clustering.getGraph().edgeCount() - 2*innerEdgeCount;
    return result;
  }

  /** Returns the object of class {@code ClusterInfo} of {@code cluster}. */
  ClusterInfo get(Cluster cluster)
  {
      // No validity check here, so in lazy mode the returned object may be stale or missing until
      // a query triggers reset().
      return info.get(cluster);
  }

  /**
   * valid starts false, so the first query always builds the data; afterwards it only turns false
   * through handlers running with getPolicy() true.
   */
  private void assertValidity()
  {
    if(!valid) reset();
  }

  /**
   * Rebuilds everything in one pass over the edges: a fresh ClusterInfo per cluster, then each
   * edge goes to the inner list of the cluster both endpoints share, or to the border list of each
   * endpoint's cluster.
   */
  protected void reset()
  {
    GYCursor<Cluster> cc = clustering.clusters();
    while(cc.ok()) {
      Cluster aCluster = cc.active();
      info.set(aCluster, new ClusterInfo());
      cc.next();
    }
    overAllWeight = 0;
    innerEdgeCount = 0;
    outerWeight = 0;
    double sumInnerWeight = 0;
    EdgeCursor ec = clustering.getGraph().edges();
    while(ec.ok()) {
      Edge anEdge = ec.edge();
      double weight = clustering.getInterpretation().getWeight(anEdge);
      overAllWeight += weight;
      Node source = anEdge.source();
      Node target = anEdge.target();
      Cluster sourceCluster = clustering.getCluster(source),
              targetCluster = clustering.getCluster(target);
      // Two endpoints without a cluster also compare equal, so the null test keeps such edges out
      // of every inner list; they reach the else branch and get null in both maps.
      if(sourceCluster == targetCluster && sourceCluster != null) {
        ListCell aCell = get(sourceCluster).inner.addLast(anEdge);
        innerEdgeCount++;
        sourceCell.set(anEdge, aCell); targetCell.set(anEdge, aCell);
        get(sourceCluster).innerWeight += weight;
        sumInnerWeight += weight;
      } else {
        if ( sourceCluster != null ) {
          sourceCell.set
            (anEdge, get(sourceCluster).border.addLast(anEdge));
          get(sourceCluster).borderWeight += weight;
        } else sourceCell.set(anEdge, null);
        if ( targetCluster != null ) {
          targetCell.set
            (anEdge, get(targetCluster).border.addLast(anEdge));
          get(targetCluster).borderWeight += weight;
        } else targetCell.set(anEdge, null);
      }
      ec.next();
    }
    // Derived once from the inner sum. Example: total weight 10 with inner edges weighing 3 and 4
    // gives outerWeight 3.
    outerWeight = overAllWeight - sumInnerWeight;
    valid = true;
  }


  /**
   * Handles operations without a dedicated handler: in lazy mode it invalidates, otherwise it
   * rebuilds at once.
   */
  protected void defaultEvent()
  {
    if ( getPolicy() ) valid = false;
    else reset();
  }

  protected void newClusterEvent(boolean notificationTime, Cluster c)
  {
    // This guard opens every incremental handler: in lazy mode it only marks the data stale and
    // leaves all lists and counters untouched.
    if ( getPolicy() ) { valid = false; return; }
    // The work is done when notificationTime is false, where c.members() and getCluster already
    // show the new cluster; no other cluster's ClusterInfo is touched.
    if ( notificationTime ) return;
    Clustering source = getClustering();
    ClusterInfo clusterInfo = new ClusterInfo();
    info.set(c, clusterInfo);
    NodeCursor nc = c.members();
    while( nc.ok() ) {
      Node aNode = nc.node();
      EdgeCursor ec = aNode.outEdges();
      while( ec.ok() ) {
        Edge anEdge = ec.edge();
        double weight = source.getInterpretation().getWeight(anEdge);
        Node targetNode = anEdge.target();
        Cluster targetCluster = source.getCluster(targetNode);
        // An edge between two members is met here as an out-edge and again in the in-edge loop;
        // only this pass lists it, so it is counted once.
        if ( targetCluster == c ) {
          ListCell aCell = clusterInfo.inner.addLast(anEdge);
          innerEdgeCount++;
          clusterInfo.innerWeight += weight;
          sourceCell.set(anEdge, aCell); targetCell.set(anEdge, aCell);
        } else {
          ListCell aCell = clusterInfo.border.addLast(anEdge);
          clusterInfo.borderWeight += weight;
          sourceCell.set(anEdge, aCell);
        }
        ec.next();
      }
      EdgeCursor ec1 = aNode.inEdges();
      while( ec1.ok() ) {
        Edge anEdge = ec1.edge();
        double weight = source.getInterpretation().getWeight(anEdge);
        Node sourceNode = anEdge.source();
        Cluster sourceCluster = source.getCluster(sourceNode);
        // In-edges coming from members were already listed as inner by the out-edge loop.
        if ( sourceCluster != c ) {
          ListCell aCell = clusterInfo.border.addLast(anEdge);
          clusterInfo.borderWeight += weight;
          targetCell.set(anEdge, aCell);
        }
        ec1.next();
      }
      nc.next();
    }
    // outerWeight drops by exactly the new cluster's inner weight.
    outerWeight -= clusterInfo.innerWeight;
  }

  /**
   * getCluster must still map c's members to c here, because the border pass uses it to decide
   * which side's cell to clear.
   */
  protected void deleteEvent(boolean notificationTime, Cluster c)
  {
    if ( getPolicy() ) { valid = false; return; }
    if ( !notificationTime ) return;
    ClusterInfo clusterInfo = get(c);
    // Read before info is cleared, since getInnerEdgeCount walks c's inner list.
    innerEdgeCount -= getInnerEdgeCount(c);
    // The cluster's inner edges become outer, so its inner weight returns to outerWeight.
    outerWeight += clusterInfo.innerWeight;
    EdgeCursor ec = clusterInfo.inner.edges();
    while( ec.ok() ) {
      Edge anEdge = ec.edge();
      sourceCell.set(anEdge, null); targetCell.set(anEdge, null);
      ec.next();
    }
    EdgeCursor ec1 = clusterInfo.border.edges();
    while( ec1.ok() ) {
      Edge anEdge = ec1.edge();
      Cluster sourceCluster = getClustering().getCluster(anEdge.source());
      // Only c's side is cleared; the other endpoint's cluster keeps its border cell.
      if ( sourceCluster == c ) sourceCell.set(anEdge, null);
      else targetCell.set(anEdge, null);
      ec1.next();
    }
    info.set(c, null);
  }

  /**
   * Nodes in nc have joined toCluster; each incident edge is sorted by which of its two cells
   * already exist.
   */
  protected void addEvent(boolean notificationTime, Cluster toCluster,
			  NodeCursor nc)
  {
    if ( getPolicy() ) { valid = false; return; }
    if ( notificationTime ) return;
    ClusterInfo clusterInfo = get(toCluster);
    // Old inner weight goes back now and the new one comes off at the end. Example: inner weight 5
    // before, 8 after, so outerWeight changes by -3.
    outerWeight += clusterInfo.innerWeight;
    while( nc.ok() ) {
      Node aNode = nc.node();
      EdgeCursor ec = aNode.outEdges();
      while( ec.ok() ) {
        Edge anEdge = ec.edge();
        double weight = getClustering().getInterpretation().getWeight(anEdge);
        Node targetNode = anEdge.target();
        Cluster targetCluster = getClustering().getCluster(targetNode);
        // No source-side cell yet: the edge enters toCluster's border only if its target lies
        // outside toCluster.
        if ( sourceCell.get(anEdge) == null ) {
          if ( targetCluster != toCluster) {
            ListCell aCell = clusterInfo.border.addLast(anEdge);
            clusterInfo.borderWeight += weight;
            sourceCell.set(anEdge, aCell);
          }
        } else {
          // Both sides hold cells: the target side's border cell is unlinked and the edge becomes
          // inner with one cell shared by both maps.
          if ( targetCell.get(anEdge) != null ) {
            clusterInfo.border.removeCell
	      ((ListCell)targetCell.get(anEdge));
            clusterInfo.borderWeight -= weight;
            ListCell aCell = clusterInfo.inner.addLast(anEdge);
            innerEdgeCount++;
            sourceCell.set(anEdge, aCell); targetCell.set(anEdge, aCell);
            clusterInfo.innerWeight += weight;
          }
        }
        ec.next();
      }
      EdgeCursor ec1 = aNode.inEdges();
      while( ec1.ok() ) {
        Edge anEdge = ec1.edge();
        double weight = getClustering().getInterpretation().getWeight(anEdge);
        Node sourceNode = anEdge.source();
        Cluster sourceCluster = getClustering().getCluster(sourceNode);
        // Same rules from the target side; in the promotion case the source side's border cell is
        // the one unlinked.
        if ( targetCell.get(anEdge) == null ) {
          if ( sourceCluster != toCluster) {
            ListCell aCell = clusterInfo.border.addLast(anEdge);
            clusterInfo.borderWeight += weight;
            targetCell.set(anEdge, aCell);
          }
        } else {
          if ( sourceCell.get(anEdge) != null ) {
            clusterInfo.border.removeCell
	      ((ListCell)sourceCell.get(anEdge));
            clusterInfo.borderWeight -= weight;
            ListCell aCell = clusterInfo.inner.addLast(anEdge);
            innerEdgeCount++;
            sourceCell.set(anEdge, aCell); targetCell.set(anEdge, aCell);
            clusterInfo.innerWeight += weight;
          }
        }
        ec1.next();
      }
      nc.next();
    }
    outerWeight -= clusterInfo.innerWeight;
  }



  /**
   * Nodes in nc have left fromCluster; each edge with a cell on the extracted node's side is
   * reclassified by where its other endpoint is now.
   */
  protected void extractEvent(boolean notificationTime, Cluster fromCluster,
			      NodeCursor nc)
  {
    if ( getPolicy() ) { valid = false; return; }
    if ( notificationTime ) return;
    Clustering source = getClustering();
    ClusterInfo clusterInfo = get(fromCluster);
    outerWeight += clusterInfo.innerWeight;
    while( nc.ok() ) {
      Node aNode = nc.node();
      EdgeCursor ec = aNode.outEdges();
      while( ec.ok() ) {
        Edge anEdge = ec.edge();
        double weight = source.getInterpretation().getWeight(anEdge);
        Node targetNode = anEdge.target();
        Cluster targetCluster = source.getCluster(targetNode);
        if ( sourceCell.get(anEdge) != null ) {
          // Other endpoint still in fromCluster: the former inner edge becomes a border edge held
          // on that endpoint's side.
          if ( targetCluster == fromCluster ) {
            clusterInfo.inner.removeCell
	      ((ListCell)sourceCell.get(anEdge));
            innerEdgeCount--;
            clusterInfo.innerWeight -= weight;
            ListCell aCell = clusterInfo.border.addLast(anEdge);
            clusterInfo.borderWeight += weight;
            targetCell.set(anEdge, aCell);
            sourceCell.set(anEdge, null);
          } else {
            // Other endpoint in another cluster: only fromCluster's border entry for this side
            // goes; the other cluster keeps its cell.
            if ( targetCluster != null) {
	      clusterInfo.border.removeCell
		((ListCell)sourceCell.get(anEdge));
              clusterInfo.borderWeight -= weight;
              sourceCell.set(anEdge, null);
            } else {
              // Other endpoint unclustered: a non-null targetCell means it left in this call too
              // and the edge was inner, otherwise the edge was a plain border edge.
              if ( targetCell.get(anEdge) == null ) {
                clusterInfo.border.removeCell
		  ((ListCell)sourceCell.get(anEdge));
                clusterInfo.borderWeight -= weight;
                sourceCell.set(anEdge, null);
              } else {
                clusterInfo.inner.removeCell
		  ((ListCell)sourceCell.get(anEdge));
                // innerWeight is lowered here only once, since both cells are cleared below.
                clusterInfo.innerWeight -= weight;
                innerEdgeCount--;
                targetCell.set(anEdge, null); sourceCell.set(anEdge, null);
              }
            }
          }
        }
        ec.next();
      }
      EdgeCursor ec1 = aNode.inEdges();
      while( ec1.ok() ) {
        Edge anEdge = ec1.edge();
        double weight = source.getInterpretation().getWeight(anEdge);
        Node sourceNode = anEdge.source();
        Cluster sourceCluster = source.getCluster(sourceNode);
        // Mirror of the out-edge rules from the target side; whichever pass first meets an inner
        // edge between two extracted nodes clears both cells, so the other pass skips it.
        if ( targetCell.get(anEdge) != null ) {
          if ( sourceCluster == fromCluster ) {
	    clusterInfo.inner.removeCell((ListCell)targetCell.get(anEdge));
            innerEdgeCount--;
            clusterInfo.innerWeight -= weight;
            ListCell aCell = clusterInfo.border.addLast(anEdge);
            clusterInfo.borderWeight += weight;
            sourceCell.set(anEdge, aCell);
            targetCell.set(anEdge, null);
          } else {
            if ( sourceCluster != null) {
	      clusterInfo.border.removeCell
		((ListCell)targetCell.get(anEdge));
              clusterInfo.borderWeight -= weight;
              targetCell.set(anEdge, null);
            } else {
              if ( sourceCell.get(anEdge) == null ) {
                clusterInfo.border.removeCell
		  ((ListCell)targetCell.get(anEdge));
                clusterInfo.borderWeight -= weight;
                targetCell.set(anEdge, null);
              } else {
                clusterInfo.inner.removeCell
		  ((ListCell)targetCell.get(anEdge));
                clusterInfo.innerWeight -= weight;
                innerEdgeCount--;
                sourceCell.set(anEdge, null); targetCell.set(anEdge, null);
              }
            }
          }
        }
        ec1.next();
      }
      nc.next();
    }
    outerWeight -= clusterInfo.innerWeight;
  }


  /**
   * After all memberships are dropped, every cell is cleared and all weight becomes outer; the
   * ClusterInfo objects are left as they are.
   */
  protected void resetEvent(boolean notificationTime)
  {
    if ( getPolicy() ) { valid = false; return; }
    if ( notificationTime ) return;
    Clustering cl = getClustering();
    EdgeCursor ec = cl.getGraph().edges();
    while ( ec.ok() ) {
      Edge anEdge = ec.edge();
      sourceCell.set(anEdge, null);
      targetCell.set(anEdge, null);
      ec.next();
    }
    outerWeight = overAllWeight;
    innerEdgeCount = 0;
  }

  /**
   * After every node gets its own cluster, each info is built from its only member's edges, where
   * only self-loops can be inner.
   */
  protected void resetSingletonsEvent(boolean notificationTime)
  {
    if ( getPolicy() ) { valid = false; return; }
    if ( notificationTime ) return;
    Clustering cl = getClustering();
    outerWeight = overAllWeight;
    innerEdgeCount = 0;
    GYCursor<Cluster> cc = cl.clusters();
    while (cc.ok())
    {
      Cluster aCluster = cc.active();
      info.set(aCluster, new ClusterInfo());
      // Takes the first member; the handler treats each cluster as holding one node.
      Node aNode = aCluster.members().node();
      EdgeCursor ec = aNode.outEdges();
      while( ec.ok() ) {
        Edge anEdge = ec.edge();
        if ( anEdge.target() == aNode) {
          ListCell aCell = get(aCluster).inner.addLast(anEdge);
          innerEdgeCount++;
          sourceCell.set(anEdge, aCell); targetCell.set(anEdge, aCell);
	  get(aCluster).innerWeight += cl.getInterpretation().getWeight(anEdge);
        } else {
          ListCell aCell = get(aCluster).border.addLast(anEdge);
          sourceCell.set(anEdge, aCell);
	  get(aCluster).borderWeight += cl.getInterpretation().getWeight(anEdge);
        }
        ec.next();
      }
      EdgeCursor ec1 = aNode.inEdges();
      while( ec1.ok() ) {
        Edge anEdge = ec1.edge();
        // Self-loops were listed as inner by the out-edge loop.
        if ( anEdge.source() != aNode) {
          ListCell aCell = get(aCluster).border.addLast(anEdge);
          targetCell.set(anEdge, aCell);
	  get(aCluster).borderWeight += cl.getInterpretation().getWeight(anEdge);
        }
        ec1.next();
      }
      outerWeight -= get(aCluster).innerWeight;
      cc.next();
    }
  }


  /**
   * One cluster c holds every node, so each edge becomes inner with a shared cell and no weight is
   * outer.
   */
  protected void resetLargeClusterEvent(boolean notificationTime,
					Cluster c)
  {
    if ( getPolicy() ) { valid = false; return; }
    if ( notificationTime ) return;
    Clustering cl = getClustering();
    info.set(c, new ClusterInfo());
    EdgeCursor ec = cl.getGraph().edges();
    while ( ec.ok() ) {
      Edge anEdge = ec.edge();
      ListCell aCell = get(c).inner.addLast(anEdge);
      innerEdgeCount++;
      sourceCell.set(anEdge, aCell); targetCell.set(anEdge, aCell);
      ec.next();
    }
    get(c).innerWeight = overAllWeight;
    outerWeight = 0;
    // Overwrites the per-edge increments above with the exact count, whatever innerEdgeCount held
    // before.
    innerEdgeCount = clustering.getGraph().edgeCount();
  }


  /**
   * Part of a's members now form b: border edges touching b are handed to b, then inner edges of a
   * are split between the two border lists or moved into b's inner list.
   */
  protected void splitEvent(boolean notificationTime, Cluster a, Cluster b)
  {
    if ( getPolicy() ) { valid = false; return; }
    if ( notificationTime ) return;
    Clustering clustering = getClustering();
    info.set(b, new ClusterInfo());
    // Order matters: the inner pass below appends to a's border edges that have an endpoint in b,
    // and running this pass after it would move those to b.
    EdgeCursor ec = get(a).border.edges();
    while ( ec.ok() ) {
      Edge anEdge = ec.edge();
      double weight = clustering.getInterpretation().getWeight(anEdge);
      Node sourceNode = anEdge.source();
      Node targetNode = anEdge.target();
      Cluster sourceCluster = clustering.getCluster(sourceNode);
      Cluster targetCluster = clustering.getCluster(targetNode);
      if ( sourceCluster == b || targetCluster == b ) {
	get(a).border.removeAt(ec);
	get(a).borderWeight -= weight;
	ListCell aCell = get(b).border.addLast(anEdge);
	get(b).borderWeight += weight;
	// Only the b-side cell changes; the other endpoint keeps its cell.
	if ( sourceCluster == b) sourceCell.set(anEdge, aCell);
	else targetCell.set(anEdge, aCell);
      }
      ec.next();
    }
    EdgeCursor ec1 = get(a).inner.edges();
    while ( ec1.ok() ) {
      Edge anEdge = ec1.edge();
      double weight = clustering.getInterpretation().getWeight(anEdge);
      Node sourceNode = anEdge.source();
      Node targetNode = anEdge.target();
      Cluster sourceCluster = clustering.getCluster(sourceNode);
      Cluster targetCluster = clustering.getCluster(targetNode);
      // Endpoints now split between a and b: the edge becomes outer and gets a border cell in each
      // cluster.
      if ( sourceCluster != targetCluster ) {
        get(a).inner.removeAt(ec1);
        innerEdgeCount--;
        get(a).innerWeight -= weight;
        outerWeight += weight;
	ListCell aCell = get(a).border.addLast(anEdge);
	get(a).borderWeight += weight;
	ListCell bCell = get(b).border.addLast(anEdge);
	get(b).borderWeight += weight;
	if ( sourceCluster == a ) {
          sourceCell.set(anEdge, aCell); targetCell.set(anEdge, bCell);
        } else {
          sourceCell.set(anEdge, bCell); targetCell.set(anEdge, aCell);
        }
      } else {
        // Both endpoints in b: the edge moves to b's inner list, and innerEdgeCount drops and
        // rises again, net zero.
        if ( sourceCluster == b ) {
          get(a).inner.removeAt(ec1);
          innerEdgeCount--;
          get(a).innerWeight -= weight;
          ListCell aCell = get(b).inner.addLast(anEdge);
          innerEdgeCount++;
          get(b).innerWeight += weight;
          sourceCell.set(anEdge, aCell); targetCell.set(anEdge, aCell);
        }
      }
      ec1.next();
    }
  }


  /**
   * nc's nodes still belong to from here, so getCluster on a neighbour tells whether it sits in
   * from, in to or elsewhere.
   */
  protected void moveEvent(boolean notificationTime, Cluster from,
			   Cluster to, NodeCursor nc)
  {
    if ( getPolicy() ) { valid = false; return; }
    if ( !notificationTime ) return;
    Clustering source = getClustering();
    ClusterInfo fromData = get(from);
    ClusterInfo toData = get(to);
    // Both clusters' old inner weights are added back now and their new ones subtracted at the
    // end.
    outerWeight += toData.innerWeight;
    outerWeight += fromData.innerWeight;
    while( nc.ok() ) {
      Node aNode = nc.node();
      EdgeCursor ec = aNode.outEdges();
      while( ec.ok() ) {
        Edge anEdge = ec.edge();
        double weight = source.getInterpretation().getWeight(anEdge);
        Node targetNode = anEdge.target();
        Cluster targetCluster = source.getCluster(targetNode);
	// Neighbour in from: the inner edge splits into a border cell in from and one in to; the
	// moving side gets the to cell.
	if ( targetCluster == from) {
	  fromData.inner.removeCell((ListCell)sourceCell.get(anEdge));
	  ListCell fromCell = fromData.border.addLast(anEdge);
	  ListCell toCell = toData.border.addLast(anEdge);
	  sourceCell.set(anEdge, toCell); targetCell.set(anEdge, fromCell);
	  fromData.innerWeight -= weight;
	  innerEdgeCount--;
	  fromData.borderWeight += weight; toData.borderWeight += weight;
	}
	// Neighbour in to: both border cells are unlinked and the edge becomes inner in to with one
	// shared cell.
	if ( targetCluster == to ) {
	  fromData.border.removeCell((ListCell)sourceCell.get(anEdge));
	  toData.border.removeCell((ListCell)targetCell.get(anEdge));
	  ListCell cell = toData.inner.addLast(anEdge);
	  sourceCell.set(anEdge, cell); targetCell.set(anEdge, cell);
	  fromData.borderWeight -= weight; toData.borderWeight -= weight;
	  toData.innerWeight += weight;
	  innerEdgeCount++;
	}
	// Neighbour elsewhere or unclustered: only the moving side's border cell moves from from to
	// to.
	if ( targetCluster != from && targetCluster != to ) {
	  fromData.border.removeCell((ListCell)sourceCell.get(anEdge));
	  sourceCell.set(anEdge, toData.border.addLast(anEdge));
	  fromData.borderWeight -= weight;
	  toData.borderWeight += weight;
	}
        ec.next();
      }
      EdgeCursor ec1 = aNode.inEdges();
      while( ec1.ok() ) {
        Edge anEdge = ec1.edge();
        double weight = source.getInterpretation().getWeight(anEdge);
        Node sourceNode = anEdge.source();
        Cluster sourceCluster = source.getCluster(sourceNode);
	// The same three cases for in-edges, with the roles of the two cell maps swapped.
	if ( sourceCluster == from) {
	  fromData.inner.removeCell((ListCell)targetCell.get(anEdge));
	  ListCell fromCell = fromData.border.addLast(anEdge);
	  ListCell toCell = toData.border.addLast(anEdge);
	  targetCell.set(anEdge, toCell); sourceCell.set(anEdge, fromCell);
	  fromData.innerWeight -= weight;
	  innerEdgeCount--;
	  fromData.borderWeight += weight; toData.borderWeight += weight;
	}
	if ( sourceCluster == to ) {
	  fromData.border.removeCell((ListCell)targetCell.get(anEdge));
	  toData.border.removeCell((ListCell)sourceCell.get(anEdge));
	  ListCell cell = toData.inner.addLast(anEdge);
	  targetCell.set(anEdge, cell); sourceCell.set(anEdge, cell);
	  fromData.borderWeight -= weight; toData.borderWeight -= weight;
	  toData.innerWeight += weight;
	  innerEdgeCount++;
	}
	if ( sourceCluster != from && sourceCluster != to ) {
	  fromData.border.removeCell((ListCell)targetCell.get(anEdge));
	  targetCell.set(anEdge, toData.border.addLast(anEdge));
	  fromData.borderWeight -= weight;
	  toData.borderWeight += weight;
	}
        ec1.next();
      }
      nc.next();
    }
    outerWeight -= toData.innerWeight;
    outerWeight -= fromData.innerWeight;
  }

  protected void disposeEvent()
  {
    // Once disposed is set, further calls return at once; otherwise both edge maps and the cluster
    // map are released before the base class finishes.
    if ( disposed ) return;

    clustering.getGraph().disposeEdgeMap(sourceCell);
    clustering.getGraph().disposeEdgeMap(targetCell);
    info.dispose();

    super.disposeEvent();
  }


  /** Holds the cluster data.
   * An object of this class stores in fields for each cluster the
   * set of all edges completely contained in that cluster, the set of
   * edges having one endpoint in that cluster and the other not, and
   * weight of all inner edges and weight of all border edges of
   * that cluster.
   */
  protected static class ClusterInfo
  {
    /**
     * Each cell here is shared by sourceCell and targetCell of its inner edge.
     */
    protected EdgeList inner = new EdgeList();
    /**
     * Each cell here is referenced by one endpoint's map only; an edge between two clusters has a
     * cell in each cluster's border list.
     */
    protected EdgeList border = new EdgeList();
    protected double innerWeight = 0;
    protected double borderWeight = 0;
  }

    @Override
    protected String id() {
	return "EdgePartitionListener";
    }

}
