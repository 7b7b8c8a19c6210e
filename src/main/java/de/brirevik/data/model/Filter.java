package de.brirevik.data.model;

import java.io.Serializable;

/**
 * Configuration of one filter: its id, its label and the label of the "all" choice.
 */
public class Filter implements Serializable {

	public String id;
	public String label;
	public String labelAll;
	/**
	 * Fully qualified name of the IFilter class this filter stands for (config key "filterClass").
	 */
	public String filterClass;

	public Filter() {
	}
}
