/*
 * Plain bean for one API entry, with get and set pairs for name, url and describe; all fields
 * start null.
 */
package test;

/**
 * dining-api.xml 中的一个接口：常量名、相对地址、说明
 */
public class Api {
	private String name;
	private String url;
	private String describe;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
