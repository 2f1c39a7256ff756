/*
 * Models a three-level product category tree in which every node carries an id and a name. The top
 * level and Level2Bean each hold a list of children, while the leaf, Level3Bean, has an image URL
 * instead. The nested classes are static, so they can be built without an outer instance.
 */
package dravara.android.TempletShop.bean;

import java.util.List;

/**
 * 商品分类，三级
 */
public class CategoryStock {

	private String siteProductTypeID;
	private String name;
	/**
	 * Null until it is set; nothing here creates an empty list.
	 */
	private List<Level2Bean> children;

	public String getSiteProductTypeID() {
		return siteProductTypeID;
	}

	public void setSiteProductTypeID(String siteProductTypeID) {
		this.siteProductTypeID = siteProductTypeID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Level2Bean> getChildren() {
		return children;
	}

	public void setChildren(List<Level2Bean> children) {
		this.children = children;
	}

	/**
	 * The second level; its children are the leaf Level3Bean entries.
	 */
	public static class Level2Bean {

		private String siteProductTypeID;
		private String name;
		private List<Level3Bean> children;

		public String getSiteProductTypeID() {
			return siteProductTypeID;
		}

		public void setSiteProductTypeID(String siteProductTypeID) {
			this.siteProductTypeID = siteProductTypeID;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Level3Bean> getChildren() {
			return children;
		}

		public void setChildren(List<Level3Bean> children) {
			this.children = children;
		}

		/**
		 * The leaf level: it has no children, only an imageURL for its picture.
		 */
		public static class Level3Bean {

			private String siteProductTypeID;
			private String name;
			private String imageURL;

			public String getSiteProductTypeID() {
				return siteProductTypeID;
			}

			public void setSiteProductTypeID(String siteProductTypeID) {
				this.siteProductTypeID = siteProductTypeID;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getImageURL() {
				return imageURL;
			}

			public void setImageURL(String imageURL) {
				this.imageURL = imageURL;
			}
		}
	}
}
