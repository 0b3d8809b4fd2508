/*
 * Provides base classes for the two bookmark/catalog listener interfaces, so subclasses only write
 * the bookmark methods. The defaults return null for the catalog and false for the bookmark check,
 * and do nothing for the other callbacks.
 */
package com.baidu.wenku.bdreader.menu.listener;

import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.wenku.bdreader.catalog.model.CatalogItem;

import java.util.List;

/**
 * 阅读器停靠菜单抽象类
 *
 */
public class BDReaderMenuAbstractClass {

	/**
	 * Leaves updateBookMark, onBookmarkDelete, onBookPositionSelected and onCheckBookmark
	 * abstract, so a subclass must still implement those four.
	 */
	abstract public static class BookMarkCatalogAbstract implements
			BDReaderMenuInterface.IBookMarkCatalogListener {

		@Override
		public List<CatalogItem> updateCatalog() {
			// Null rather than an empty list stands for no catalog, so code that iterates the
			// result needs a null check.
			return null;
		}

		@Override
		public void onAllBookmarkDelete() {
		}

	}
	
	/**
	 * 目录、书签菜单默认指针
	 * 
	 */
	abstract public static class OnBookMarkCatalogAbstract implements
			BDReaderMenuInterface.OnBookMarkCatalogListener {

		@Override
		public List<CatalogItem> updateCatalog() {
			return null;
		}

		@Override
		public void onCatalogPositionSelected(CatalogItem btn) {
		}

		@Override
		public void onAllBookmarkDelete() {
		}

		@Override
		public boolean onCheckBookmark(WKBookmark oldBookmark,
				WKBookmark newBookmark) {
			// False reports that no bookmark needs to be added.
			return false;
		}
	}
	
}
