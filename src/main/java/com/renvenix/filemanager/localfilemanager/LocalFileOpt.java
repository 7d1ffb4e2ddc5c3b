package com.renvenix.filemanager.localfilemanager;

/**
 * Local file operations of the storage layer; SourceType tells where a file list came from.
 */
public class LocalFileOpt {

	public enum SourceType {
		SourceTypeWithNone(0);

		private final int sourceType;

		SourceType(int sourceType) {
			this.sourceType = sourceType;
		}

		public int getSourceType() {
			return sourceType;
		}
	}
}
