/*
 * One specification name with its list of allowed values, Serializable, with plain accessors; the
 * list is held by reference and is null until set.
 */
package dravara.android.TempletShop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 规格名及可选值
 */
public class SKUInfos implements Serializable {

	private String name;
	private List<String> values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
