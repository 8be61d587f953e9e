// Stand-in for the share SDK's platform: a name, and the parameters of one share.
package cn.sharesdk.framework;

public abstract class Platform {
	private final String name;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private String text;
		private String imagePath;

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
