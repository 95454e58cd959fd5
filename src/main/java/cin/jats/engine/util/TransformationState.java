/*
 * Bundles a list of MicroTransformations with the ResultSet they share; source and target nodes
 * are read from a transformation by its list index.
 */
package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.transformation.MicroTransformation;

import java.util.List;
import java.util.Vector;

public class TransformationState { 
	private List transformation;
	private ResultSet results;
	
	public TransformationState(MicroTransformation transf, ResultSet results) {
		this.transformation = new Vector();
		this.transformation.add(transf);
		this.results = results;
	}
	
	/**
	 * Keeps the caller's list itself, so transformations added later through addTransformation
	 * also appear in the caller's list.
	 */
	public TransformationState(List transformations, ResultSet results) {
		this.transformation = transformations;
		this.results = results;
	}
	
	public MicroTransformation getTransformation(int id) {
		return (MicroTransformation) transformation.get(id);
	}
	
	public List getTransformation() {
		return transformation;
	}
	
	public void setTransformation(List list) {
		transformation = list;
	}
	
	public void addTransformation(MicroTransformation transf) {
		transformation.add(transf);
	}
	
	public ResultSet getResults() {
		return results;
	}
	
	public void setResults(ResultSet results) {
		this.results = results;
	}
	
	public INode getSource(int id) {
		return getTransformation(id).getSource();
	}
	
	public INode getTarget(int id) {
		return getTransformation(id).getTarget();
	}
		
	/**
	 * Wraps a clone of the results' table in a new ResultSet, so replacing the copy's table
	 * through setMappings or merge leaves the stored results unchanged.
	 */
	public ResultSet getResultSetClone() {
		return (ResultSet) getResults().clone();
	}
}
