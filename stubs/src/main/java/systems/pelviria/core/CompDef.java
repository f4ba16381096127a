// Stand-in for the host platform: a type's definition of one child.
package systems.pelviria.core;

public record CompDef(String childTypeUri, String customAssocTypeUri) {

	public String getChildTypeUri() {
		return childTypeUri;
	}

	public String getCompDefUri() {
		return customAssocTypeUri == null ? childTypeUri : childTypeUri + "#" + customAssocTypeUri;
	}
}
